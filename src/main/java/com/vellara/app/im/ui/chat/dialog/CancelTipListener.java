/*
 * Cancel callback for the delete-history confirmation tip that only dismisses the NormalTip given
 * to its constructor.
 */
package com.vellara.app.im.ui.chat.dialog;

import com.vellara.app.widgets.dialog.CancelListener;
import com.vellara.app.widgets.dialog.NormalTip;

final class CancelTipListener implements CancelListener {
    final NormalTip tip;

    @Override
    public final void onCancel() {
        this.tip.dismiss();
    }

    CancelTipListener(NormalTip tip) {
        this.tip = tip;
    }
}
