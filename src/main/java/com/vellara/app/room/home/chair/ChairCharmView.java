package com.vellara.app.room.home.chair;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A seat's charm value under its player. */
public class ChairCharmView extends AppCompatTextView {
    public ChairCharmView(Context context) {
        super(context);
    }

    public ChairCharmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCharmValue(int charmValue) {
        setText(String.valueOf(charmValue));
    }

    /** With a background (the seat's own charm badge) or without (over the singer's big seat). */
    public void setIsHaveBackGround(boolean haveBackground) {
        setBackgroundResource(haveBackground ? com.vellara.skin.R.drawable.room_chair_charm_bg : 0);
    }
}
