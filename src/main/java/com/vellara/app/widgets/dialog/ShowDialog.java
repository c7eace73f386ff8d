package com.vellara.app.widgets.dialog;

import android.content.Context;
import android.view.View;

import com.vellara.app.widgets.dialog.anim.DialogAnimator;

/**
 * A centered dialog built from a layout (getLayoutResId) and filled by onUpdate before each show.
 * showAnim and dismissAnim replace the default show and hide animators of the content.
 */
public abstract class ShowDialog extends CenterBaseDialog<ShowDialog> implements DialogContent {
    protected DialogHelper helper;
    private DialogAnimator showAnimator;
    private DialogAnimator dismissAnimator;

    public ShowDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        helper = new DialogHelper(getContext(), getLayoutResId());
        contentView = helper.getContentView();
        return contentView;
    }

    @Override
    public void setUiBeforShow() {
        onUpdate(helper);
    }

    public ShowDialog showAnim(DialogAnimator animator) {
        showAnimator = animator;
        return this;
    }

    public ShowDialog dismissAnim(DialogAnimator animator) {
        dismissAnimator = animator;
        return this;
    }

    @Override
    protected DialogAnimator getShowAnimator() {
        return showAnimator != null ? showAnimator : super.getShowAnimator();
    }

    @Override
    protected DialogAnimator getHideAnimator() {
        return dismissAnimator != null ? dismissAnimator : super.getHideAnimator();
    }
}
