package com.vellara.app.room.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.vellara.skin.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Coins short for a payment: shows the balance and the price; agreeing goes on to recharge
 * (agreeCharge), declining closes.
 */
public class ChargeDialog extends AlertDialog {
    public ChargeDialog(Activity activity, long userId, long money, boolean isCharge, boolean chargePrise, int i,
                        Function0 agreeCharge, Function1<Integer, Integer> book) {
        super(activity);
        setMessage(activity.getString(R.string.charge_not_enough, userId, money));
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.cancel), (d, w) -> dismiss());
        setButton(BUTTON_POSITIVE, activity.getString(R.string.charge_go), (d, w) -> {
            if (agreeCharge != null) {
                agreeCharge.invoke();
            }
        });
    }
}
