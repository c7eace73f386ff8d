package com.vellara.app.im.ui.chat.adapter;

import android.view.View;
import android.widget.TextView;

import com.vellara.app.im.R;
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter;

import proto.nano.IntimateProto;

/**
 * The common phrases row above the chat input; a tap sends the phrase.
 */
public class CommonMsgAdapter extends BaseRecyclerAdapter<IntimateProto.CommonMsg> {
    @Override
    protected int getItemLayoutId() {
        return R.layout.im_item_common_msg;
    }

    @Override
    protected void onBind(View itemView, IntimateProto.CommonMsg item, int position) {
        ((TextView) itemView.findViewById(R.id.tv_common_msg)).setText(item.msg);
    }
}
