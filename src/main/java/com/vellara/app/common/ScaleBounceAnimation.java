/*
 * Provides the dialog entry animation: the view scales on both axes from 0.2 up to 1.2 and settles
 * at 1.0. The two ObjectAnimators are added to the inherited animatorSet so they run together.
 */
package com.vellara.app.common;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.vellara.app.widgets.dialog.anim.DialogAnimator;

public final class ScaleBounceAnimation
  extends DialogAnimator
{
  /**
   * Package-private, so only this package can create it.
   */
  ScaleBounceAnimation() {}

  @Override
  public void animate(View view)
  {
    ObjectAnimator xScale = ObjectAnimator.ofFloat(view, "scaleX", new float[] { 0.2F, 1.2F, 1.0F });
    ObjectAnimator yScale = ObjectAnimator.ofFloat(view, "scaleY", new float[] { 0.2F, 1.2F, 1.0F });
    animatorSet.playTogether((Animator)xScale, (Animator)yScale);
  }
}
