/*
 * A countdown tip dialog that holds a checkbox with id cbNoTipsMore; onUpdate runs the base setup
 * and then keeps a reference to that checkbox. startCountdown reports whether the box is checked,
 * and it returns false until onUpdate has bound the box.
 */
package com.vellara.app.mate.view;

import android.content.Context;
import android.widget.CheckBox;

import com.vellara.app.mate.R;
import com.vellara.app.widgets.dialog.CountDownTip;
import com.vellara.app.widgets.dialog.DialogHelper;

public final class MateSnatchCpDialog extends CountDownTip {
    private CheckBox noTipsCheckBox;

    public MateSnatchCpDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mate_dialog_snatch_cp;
    }

    @Override
    public void onUpdate(DialogHelper helper) {
        super.onUpdate(helper);
        noTipsCheckBox = helper != null ? (CheckBox) helper.getView(R.id.cbNoTipsMore) : null;
    }

    public final boolean startCountdown() {
        return  noTipsCheckBox != null ? noTipsCheckBox.isChecked() : false;
    }

}
