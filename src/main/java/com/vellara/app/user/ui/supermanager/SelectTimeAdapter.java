/*
 * Supplies BaseRecyclerAdapter with the row layout for duration labels and writes each label
 * string into its row's tvTime.
 */
package com.vellara.app.user.ui.supermanager;

import android.view.View;
import android.widget.TextView;

import com.vellara.app.modules.user.R;
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter;

/** The duration labels of SelectTimeDialog, one row each. */
public class SelectTimeAdapter extends BaseRecyclerAdapter<String> {
    @Override
    protected int getItemLayoutId() {
        return R.layout.user_supermanager_select_time_item;
    }

    /**
     * The label is shown as it is given; a null label leaves the text empty.
     */
    @Override
    protected void onBind(View itemView, String item, int position) {
        ((TextView) itemView.findViewById(R.id.tvTime)).setText(item);
    }
}
