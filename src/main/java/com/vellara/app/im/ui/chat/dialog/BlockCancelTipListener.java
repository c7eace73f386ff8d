/*
 * Cancel callback for the block or unblock confirmation tip that only dismisses the NormalTip
 * given to its constructor.
 */
package com.vellara.app.im.ui.chat.dialog;

import com.vellara.app.widgets.dialog.CancelListener;
import com.vellara.app.widgets.dialog.NormalTip;

final class BlockCancelTipListener implements CancelListener {
    final NormalTip tip;

    @Override
    public final void onCancel() {
        this.tip.dismiss();
    }

    BlockCancelTipListener(NormalTip tip) {
        this.tip = tip;
    }
}
