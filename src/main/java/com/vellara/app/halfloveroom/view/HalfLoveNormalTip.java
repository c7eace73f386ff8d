/*
 * A countdown tip with its own layout. It sets title colour -1 before the base UI setup runs,
 * which is opaque white as an ARGB int. Each update applies widthScale 0.76 after the base update.
 */
package com.vellara.app.halfloveroom.view;

import android.content.Context;

import com.vellara.app.halfloveroom.R;
import com.vellara.app.widgets.dialog.CountDownTip;
import com.vellara.app.widgets.dialog.DialogHelper;

public final class HalfLoveNormalTip extends CountDownTip {
   public HalfLoveNormalTip(Context context) {
      super(context);
   }

   public void setUiBeforShow() {
      this.setTitleColor(-1);
      super.setUiBeforShow();
   }

   public void onUpdate(DialogHelper helper) {
      super.onUpdate(helper);
      this.widthScale(0.76F);
   }

   @Override
   public int getLayoutResId() {
      return R.layout.half_love_normal_dialog;
   }
}
