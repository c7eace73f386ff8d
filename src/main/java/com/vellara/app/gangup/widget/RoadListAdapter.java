/*
 * Shows each bounty lane name as one row of the lane list.
 */
package com.vellara.app.gangup.widget;

import android.view.View;
import android.widget.TextView;

import com.vellara.app.gangup.R;
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter;

/** The lane picker's lanes, each shown by its name. */
public class RoadListAdapter extends BaseRecyclerAdapter<String> {
    @Override
    protected int getItemLayoutId() {
        return R.layout.item_select_bounty_road;
    }

    /**
     * The item layout's root must be the TextView itself, or this cast fails.
     */
    @Override
    protected void onBind(View itemView, String item, int position) {
        ((TextView) itemView).setText(item);
    }
}
