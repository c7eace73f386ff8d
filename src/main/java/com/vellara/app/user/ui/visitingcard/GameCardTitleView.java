/*
 * Builds a game tab in code: a square icon above a white name, centred in a vertical layout.
 * setGameIcon shows the fallback drawable first and starts a URL load only when the icon string is
 * non-empty, so a null or empty icon keeps the bundled image. Selection sets the whole view to
 * full opacity and deselection sets it to half.
 */
package com.vellara.app.user.ui.visitingcard;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianyun.ui.indicateView.a.a.a.d;
import com.vellara.app.glide.GlideImageView;

/** A game card tab: the game's icon (the bundled one until the config's loads) and name, faded while not selected. */
public class GameCardTitleView extends LinearLayout implements d {
    private final GlideImageView iconView;
    private final TextView nameView;

    public GameCardTitleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Converts 32 dp to pixels; at a density of 3.0 the icon is 96 by 96 px, and the cast
        // drops any fraction.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        iconView = new GlideImageView(context);
        addView(iconView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setTextColor(0xFFFFFFFF);
        addView(nameView);
    }

    public void setGameName(String name) {
        nameView.setText(name);
    }

    public void setGameIcon(String icon, int fallbackResId) {
        iconView.setImageResource(fallbackResId);
        if (icon != null && !icon.isEmpty()) iconView.load(icon);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setAlpha(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setAlpha(0.5f);
    }
}
