/*
 * Feature API for user, gift, friendship, push, sharing, report and upload actions, plus entry
 * points that take messages and events coming from Flutter; it also inherits invoke from
 * FeatureInvoker.
 */
package com.hs.app.featureApi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.nano.MessageNano;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Map;

public interface IFeatureMiYa extends FeatureInvoker {
    void showUserCard(long userId);

    /**
     * replyUI is the Flutter message channel's reply handle, so the implementation answers the
     * Flutter caller through it.
     */
    boolean handleFlutterMsg(int miId, int swapId, @Nullable Map<?, ?> params, @NonNull BasicMessageChannel.Reply<Object> replyUI);

    void sendIntimateInvitation(@NonNull Map<?, ?> params);

    void onStringEvent(@NonNull String event);

    void onStringMapEvent(@NonNull String event, @NonNull Map<String, String> params);

    void onFlutterEvent(int eventId, @Nullable Object params);

    void onShareBountyResult(long result);

    void onDestroyFlutter();

    void openChargeDialog();

    /**
     * Results come back through the callback instead of a return value, as with the gift config
     * methods and uploadFile.
     */
    void getGetIntimateRelationConfig(MapCallback<Map<String, Object>> callback);

    void presentWishGift(int giftId, long toUserId);

    void getGiftConfigList(FeatureCallback<MessageNano> callback);

    void getGiftConfigItem(int giftId, FeatureCallback<MessageNano> callback);

    @NonNull
    String getCdn();
    @NonNull
    String getOldCdn();
    void purchaseIntimateGem(@NonNull String deviceId, int wendorId);

    /**
     * Returns a byte array instead of a typed object, as getCurrentRoomInfo does.
     */
    byte[] getCurrentRoomChairs();
    long getCurrentUserId();

    byte[] getCurrentRoomInfo();

    void modifyFriendShip(long userId, int type);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void registerPush(int pushType);

    void unregisterPush(int pushType);

    void shareSomething(int type, int channel, String title, String content, String url);

    void submitReport(long userId, String reason);

    void uploadFile(byte[] data, StringCallback callback);
}
