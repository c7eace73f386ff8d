package com.vellara.app.room.home.gangupguide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The gang-up room's guide layer over the room screen (hidden until a gang-up guide shows).
 */
public class GangUpGuideView extends FrameLayout {
    public GangUpGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
