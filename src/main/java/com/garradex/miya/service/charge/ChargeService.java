package com.garradex.miya.service.charge;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.service.BaseService;
import com.talrelin.miya.config.AppUrlConfig;

/**
 * Recharging coins: the wallet page is the recharge web page, along the bottom of the screen on
 * top (the web dialog route, as the first-recharge page's pay links open it).
 */
public class ChargeService extends BaseService implements IChargeService {
    @Override
    public void toMyMoneyPage() {
        Activity top = BaseApp.gStack.getTopActivity();
        if (top instanceof FragmentActivity) {
            ((DialogFragment) ARouter.getInstance().build("/common/webview/XWebViewDialogFragment")
                    .withString("url", AppUrlConfig.getRechargeUrl()).navigation())
                    .show(((FragmentActivity) top).getSupportFragmentManager(), "XWebViewDialogFragment");
        }
    }
}
