package com.vellara.app.room.view.chairgamenickname;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A seated player's name in the game, under the seat; hidden while there is none. */
public class ChairGameNickNameView extends AppCompatTextView {
    public ChairGameNickNameView(Context context) {
        super(context);
    }

    public ChairGameNickNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGameNickName(String nickName) {
        setText(nickName);
        setVisibility(TextUtils.isEmpty(nickName) ? GONE : VISIBLE);
    }
}
