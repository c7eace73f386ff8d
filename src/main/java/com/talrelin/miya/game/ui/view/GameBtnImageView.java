/*
 * An ImageView subclass with the three standard view constructors; its setVisibility override only
 * forwards to ImageView, so it behaves like a plain ImageView.
 */
package com.talrelin.miya.game.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class GameBtnImageView extends ImageView {
    public GameBtnImageView(Context context) {
        super(context);
    }

    public GameBtnImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameBtnImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

}
