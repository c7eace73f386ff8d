/*
 * A tip dialog whose follow row is shown only when it is built with handUp true. onUpdate fetches
 * the checkbox and its row from the DialogHelper. isFollowChecked reports the box state
 * afterwards.
 */
package com.vellara.app.halfloveroom.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.vellara.app.halfloveroom.R;
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.dialog.NormalTip;

public final class HalfLoveBossHandUpDialog extends NormalTip {
   private final boolean handUp;
   private CheckBox followCheckBox;
   public HalfLoveBossHandUpDialog(Context context, boolean handUp) {
      super(context);
      this.handUp = handUp;
   }

   public int getLayoutResId() {
      return R.layout.half_love_boss_hand_up_dialog;
   }

   public void onUpdate(DialogHelper helper) {
      super.onUpdate(helper);
      // With a null helper the checkbox reference is set to null, so isFollowChecked then returns
      // false.
      this.followCheckBox = helper != null?(CheckBox)helper.getView(R.id.cbFollow):null;
      View llFollow = helper != null?helper.getView(R.id.llFollow):null;
      if(llFollow != null) {
         ViewVisibilityUtils.setVisible(llFollow, this.handUp);
      }

   }

   /**
    * Returns false when handUp is false or before onUpdate has found the checkbox, rather than
    * failing on a null.
    */
   public final boolean isFollowChecked() {
      if(!this.handUp) {
         return false;
      } else {
         CheckBox checkBox = this.followCheckBox;
         return checkBox != null?checkBox.isChecked():false;
      }
   }
}
