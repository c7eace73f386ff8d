package com.vellara.app.room.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.charge.IChargeService;
import com.vellara.skin.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Coins short for a payment: shows the balance and the price; agreeing opens the recharge page
 * (IChargeService), declining closes and calls back (agreeCharge: the gift panel's caller posts
 * its charge cancel event with it).
 */
public class ChargeDialog extends AlertDialog {
    public ChargeDialog(Activity activity, long userId, long money, boolean isCharge, boolean chargePrise, int i,
                        Function0 agreeCharge, Function1<Integer, Integer> book) {
        super(activity);
        setMessage(activity.getString(R.string.charge_not_enough, userId, money));
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.cancel), (d, w) -> {
            if (agreeCharge != null) {
                agreeCharge.invoke();
            }
            dismiss();
        });
        setButton(BUTTON_POSITIVE, activity.getString(R.string.charge_go), (d, w) ->
                ServiceCenter.get(IChargeService.class).toMyMoneyPage());
    }
}
