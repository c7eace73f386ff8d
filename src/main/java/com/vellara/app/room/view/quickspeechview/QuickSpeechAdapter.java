/*
 * Binds the quick speech bar's list: each SpeechMessage gets a row inflated from
 * quick_speech_item, and the row shows the message's content as its text.
 */
package com.vellara.app.room.view.quickspeechview;

import android.view.View;
import android.widget.TextView;

import com.vellara.app.modules.room.R;
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter;

import proto.nano.ChairMessages;

/** The quick speech bar's lines, one pill each. */
public class QuickSpeechAdapter extends BaseRecyclerAdapter<ChairMessages.SpeechMessage> {
    @Override
    protected int getItemLayoutId() {
        return R.layout.quick_speech_item;
    }

    /**
     * The row's root view is cast straight to TextView, so the layout's root must be one or
     * binding throws.
     */
    @Override
    protected void onBind(View itemView, ChairMessages.SpeechMessage item, int position) {
        ((TextView) itemView).setText(item.content);
    }
}
