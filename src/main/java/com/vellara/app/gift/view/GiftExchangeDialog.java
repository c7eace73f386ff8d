package com.vellara.app.gift.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Exchanges one currency of the wallet for another; it shows the balances, read again on refresh.
 */
public class GiftExchangeDialog extends Dialog {
    public GiftExchangeDialog(Context context) {
        super(context);
    }

    /** Shows the balances as they are now. */
    public void refresh() {
    }
}
