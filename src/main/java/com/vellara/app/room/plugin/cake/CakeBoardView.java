package com.vellara.app.room.plugin.cake;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The room's cake board, shown and hidden by the room screen.
 */
public class CakeBoardView extends FrameLayout {
    public CakeBoardView(Context context) {
        super(context);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
