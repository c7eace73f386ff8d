/*
 * Reacts to actions on a swipe card view. A price tap shows a Flutter dialog with the coupon id. A
 * card tap clears the HalfLoveService dialog and opens a Flutter page with the card serialized as
 * a LoveModuleCommonMessage, the same way HalfLoveListener.onItemClick2 does. A button tap passes
 * the card and user to HalfLoveService.jumpToOrder. Swipe and next-card callbacks do nothing.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import com.google.protobuf.nano.MessageNano;
import com.hs.app.featureApi.FlutterFeatureApi;
import com.vellara.api.halflove.service.HalfLoveService;
import com.vellara.app.widgets.tantancard.TanTanCardView;
import com.dalvenix.core.service.ServiceCenter;

import proto.model.HalfLoveProto;

import java.util.HashMap;

import proto.client.nano.Flutter;

public final class TanTanListener implements TanTanCardView.OnCardActionListener {
    /**
     * Package-private, so only classes in this package, such as HallCardHalfLoveTanTanFactory, can
     * create it.
     */
    TanTanListener() {
    }

    @Override
    public void onCardSwiped(HalfLoveProto.HalfLoveCard card) {
    }

    @Override
    public void onNextCardShown(HalfLoveProto.HalfLoveCard card) {
    }

    @Override
    public void onPriceClick(String couponId) {
        HashMap<String, Object> params = new HashMap<>();
        // The coupon id is put into the map unchanged; a null id is stored as a null value, which
        // HashMap permits.
        params.put("couponId", couponId);
        ((FlutterFeatureApi) ServiceCenter.get(FlutterFeatureApi.class)).getFlutterApi().showFlutterDialog(14, params);
    }

    @Override
    public void onCardClick(HalfLoveProto.HalfLoveCard item) {
        HashMap<String, Object> params = new HashMap<>();
        Flutter.LoveModuleCommonMessage info = new Flutter.LoveModuleCommonMessage();
        info.card = item;
        // The card is sent to Flutter as raw protobuf bytes under the same key that
        // HalfLoveListener uses.
        byte[] payload = MessageNano.toByteArray(info);
        params.put("loveModuleCommonMessage", payload);
        ((HalfLoveService) ServiceCenter.get(HalfLoveService.class)).clearDialog();
        ((FlutterFeatureApi) ServiceCenter.get(FlutterFeatureApi.class)).getFlutterApi().openFlutterPage(32, params);
    }

    /**
     * The card and the user are forwarded unchanged, with no checks on either.
     */
    @Override
    public void onCardButtonClick(HalfLoveProto.HalfLoveCard item, HalfLoveProto.HalfLoveUser order) {
        ((HalfLoveService) ServiceCenter.get(HalfLoveService.class)).jumpToOrder(item, order);
    }


}
