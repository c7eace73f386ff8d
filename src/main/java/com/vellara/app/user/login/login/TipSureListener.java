/*
 * Dismisses the NormalTip it was built with when that tip's confirm action fires.
 */
package com.vellara.app.user.login.login;

import com.vellara.app.widgets.dialog.NormalTip;
import com.vellara.app.widgets.dialog.SureListener;

final class TipSureListener implements SureListener {
    final NormalTip tip;

    @Override
    public final void onSure() {
        this.tip.dismiss();
    }

    TipSureListener(NormalTip tip) {
        this.tip = tip;
    }
}
