/*
 * Reacts to taps on a half-love card view. An item tap wraps the card in a
 * LoveModuleCommonMessage, serializes it with MessageNano, clears the HalfLoveService dialog and
 * opens a Flutter page. A call tap either shows a Flutter dialog carrying the card and a sex value
 * derived from the signed-in profile, or jumps straight to the order flow, depending on a stored
 * preference flag. onNext and onMove do nothing.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import com.google.protobuf.nano.MessageNano;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.session.IMasterProfile;
import com.hs.app.featureApi.FlutterFeatureApi;
import com.vellara.api.halflove.service.HalfLoveService;
import com.vellara.app.widgets.halflovecard.HalfLoveCardView;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.PreferenceHelper;

import proto.model.HalfLoveProto;

import java.util.HashMap;

import proto.client.nano.Flutter;

public final class HalfLoveListener implements HalfLoveCardView.CardListener {
    /**
     * Package-private, so only classes in this package, such as HallCardHalfLoveFactory, can
     * create it.
     */
    HalfLoveListener() {
    }

    @Override
    public void onItemClick2(HalfLoveProto.HalfLoveCard card) {
        HashMap<String, Object> params = new HashMap<>();
        Flutter.LoveModuleCommonMessage info = new Flutter.LoveModuleCommonMessage();
        info.card = card;
        // Flutter receives the message as raw protobuf bytes under the key
        // "loveModuleCommonMessage"; onCallClick and TanTanListener.onCardClick use the same key
        // and message type.
        byte[] payload = MessageNano.toByteArray(info);
        params.put("loveModuleCommonMessage", payload);
        ((HalfLoveService) ServiceCenter.get(HalfLoveService.class)).clearDialog();
        ((FlutterFeatureApi) ServiceCenter.get(FlutterFeatureApi.class)).getFlutterApi().openFlutterPage(32, params);
    }

    @Override
    public void onCallClick(HalfLoveProto.HalfLoveCard item) {
        // The flag defaults to true when it has never been stored, so the confirmation dialog is
        // shown until something writes false.
        if (PreferenceHelper.getInstance(BaseApp.getContext()).getBoolean("HALF_MAKE_SURE_ORDER_STATUS", true)) {
            HashMap<String, Object> params = new HashMap<>();
            Flutter.LoveModuleCommonMessage module = new Flutter.LoveModuleCommonMessage();
            module.card = item;
            // 性别互换：1→2，2→1，其他为0
            Object object = ServiceCenter.get(IUserService.class);
            IMasterProfile masterProfile = ((IUserService) object).getUserSession().getMasterProfile();
            // The profile is read a second time only when this first check yields 0. For example,
            // getSex() 2 gives 0 here and then 1 below, while any value other than 1 or 2 leaves
            // module.sex at 0.
            module.sex = 1 == masterProfile.getSex() ? 2 : 0;
            if (module.sex == 0) {
                object = ServiceCenter.get(IUserService.class);
                masterProfile = ((IUserService) object).getUserSession().getMasterProfile();
                module.sex = 2 == masterProfile.getSex() ? 1 : 0;
            }
            byte[] payload = MessageNano.toByteArray(module);
            params.put("loveModuleCommonMessage", payload);
            ((HalfLoveService) ServiceCenter.get(HalfLoveService.class)).recordPage();
            ((FlutterFeatureApi) ServiceCenter.get(FlutterFeatureApi.class)).getFlutterApi().showFlutterDialog(13, params);
        } else {
            // This is the Kotlin default-argument helper: mask 2 marks the second parameter as
            // defaulted, so the null passed for it is replaced by the service's default.
            HalfLoveService.DefaultImpls.jumpToOrder$default((HalfLoveService) ServiceCenter.get(HalfLoveService.class), item, null, 2, null);
        }
    }

    @Override
    public void onNext(HalfLoveProto.HalfLoveCard data) {
    }

    @Override
    public void onMove(HalfLoveProto.HalfLoveCard position) {
    }
}
