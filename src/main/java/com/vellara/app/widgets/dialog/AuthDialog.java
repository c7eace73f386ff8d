package com.vellara.app.widgets.dialog;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garradex.miya.service.faceid.FaceConstant;

/**
 * Asks the user to certify their real name before a feature that needs it (switchId is the app
 * switch that asks for it); agreeing opens the face certification.
 */
public class AuthDialog extends NormalTip {
    public AuthDialog(Context context, int switchId) {
        super(context);
        setSureListener(new SureListener() {
            @Override
            public void onSure() {
                dismiss();
                ARouter.getInstance().build(FaceConstant.FaceCertifyActivity).navigation(context);
            }
        });
    }
}
