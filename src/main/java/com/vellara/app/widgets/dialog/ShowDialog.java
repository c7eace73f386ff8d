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
    /** What the left (cancel) and right (confirm) buttons of a two-button dialog run. */
    protected DialogClickListener mOnBtnLeftClickL;
    protected DialogClickListener mOnBtnRightClickL;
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

    /** The listeners of the left and the right button, in that order. */
    public void setOnDialogClickListener(DialogClickListener... listeners) {
        mOnBtnLeftClickL = listeners.length > 0 ? listeners[0] : null;
        mOnBtnRightClickL = listeners.length > 1 ? listeners[1] : null;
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
