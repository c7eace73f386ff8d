/*
 * Answers what Flutter pages ask of the app. Calls that report something become FlutterEvent
 * objects with a Flutter event id and are posted on the EventBus. Others open pages through
 * FlutterService or the feature api's Flutter side, read the current user's id, or only log.
 * Several answers are fixed: an empty gift list, a 404 for any single gift, and empty room
 * messages serialized to bytes.
 */
package com.hs.app.featureApi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.intimate.IIntimateService;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.session.IMasterProfile;
import com.google.protobuf.nano.MessageNano;
import com.talrelin.miya.config.AppConfig;
import com.vellara.app.flutter.FlutterService;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.HashMap;
import java.util.Map;

import proto.client.nano.Flutter;

/**
 * The app side of the feature api: what Flutter pages ask of the app. Events from Flutter are
 * posted on the EventBus as FlutterEvent; the module handlers answer the channel's messages.
 */
public final class MiYaFeature extends BaseFeature implements IFeatureMiYa {
    private static final String TAG = "MiYaFeature";

    @Override
    public void showUserCard(long userId) {
        // Hands the user id to FlutterService, which opens that user's home page.
        ServiceCenter.get(FlutterService.class).toUserHomePage(userId);
    }

    /** No message is taken before the module handlers. */
    @Override
    public boolean handleFlutterMsg(int miId, int swapId, @Nullable Map<?, ?> params, @NonNull BasicMessageChannel.Reply<Object> replyUI) {
        return false;
    }

    /**
     * Each value is turned into a string, then parsed, so numbers, booleans and strings from the
     * channel all work. A missing key becomes "null", which makes Long.parseLong and
     * Integer.parseInt throw NumberFormatException, while Boolean.parseBoolean returns false.
     */
    @Override
    public void sendIntimateInvitation(@NonNull Map<?, ?> params) {
        // The invitation dialog's answer: the player invited, the relation, the gift and its days.
        ServiceCenter.get(IIntimateService.class).onFlutterApplyIntimateResult(
                Long.parseLong(String.valueOf(params.get("playerId"))), Integer.parseInt(String.valueOf(params.get("relationId"))),
                Boolean.parseBoolean(String.valueOf(params.get("reverseRelation"))), Integer.parseInt(String.valueOf(params.get("giftId"))),
                Integer.parseInt(String.valueOf(params.get("day"))));
    }

    @Override
    public void onStringEvent(@NonNull String event) {
        // The raw string becomes the params of an event with the Flutter.OnStringEvent id.
        EventBus.post(new FlutterEvent(Flutter.OnStringEvent, event));
    }

    @Override
    public void onStringMapEvent(@NonNull String event, @NonNull Map<String, String> params) {
        // Copied into an Object map so "event" can be added without touching the caller's map; an
        // "event" key already in params is overwritten, so {"a":"1","event":"x"} with event "y"
        // posts {"a":"1","event":"y"}.
        Map<String, Object> data = new HashMap<>(params);
        data.put("event", event);
        EventBus.post(new FlutterEvent(Flutter.OnStringMapEvent, data));
    }

    @Override
    public void onFlutterEvent(int eventId, @Nullable Object params) {
        // eventId and params pass through unchanged, so subscribers must know what each id
        // carries.
        EventBus.post(new FlutterEvent(eventId, params));
    }

    @Override
    public void onShareBountyResult(long result) {
        // The long result is boxed and posted under the Flutter.BountyGameShareAction id.
        EventBus.post(new FlutterEvent(Flutter.BountyGameShareAction, result));
    }

    @Override
    public void onDestroyFlutter() {
        Log2.info(TAG, "flutter destroyed");
    }

    @Override
    public void openChargeDialog() {
        // Opens the Flutter charge page with empty params through whatever Flutter api the
        // FeatureApi service returns.
        ServiceCenter.get(FeatureApi.class).getFlutterApi().openFlutterPage(Flutter.ChargePage, new HashMap<>());
    }

    @Override
    public void getGetIntimateRelationConfig(MapCallback<Map<String, Object>> callback) {
        // Replies at once, on the caller's thread, with an empty map.
        callback.onData(new HashMap<>());
    }

    @Override
    public void presentWishGift(int giftId, long toUserId) {
        Map<String, Object> data = new HashMap<>();
        data.put("giftId", giftId);
        data.put("toUserId", toUserId);
        EventBus.post(new FlutterEvent(Flutter.GiftModule, data));
    }

    @Override
    public void getGiftConfigList(FeatureCallback<MessageNano> callback) {
        // Success code 0 with an empty gift list.
        callback.onResult(new FeatureResponse<>(Flutter.GetGiftConfigList, 0, null, new Flutter.GiftConfigList()));
    }

    @Override
    public void getGiftConfigItem(int giftId, FeatureCallback<MessageNano> callback) {
        // Always a 404 with no body; giftId 7 gives the message "no gift 7".
        callback.onResult(new FeatureResponse<>(Flutter.GetGiftConfigItem, 404, "no gift " + giftId, null));
    }

    @NonNull
    @Override
    public String getCdn() {
        return AppConfig.getResourceBaseUrl();
    }

    @NonNull
    @Override
    public String getOldCdn() {
        // Returns the same base url as getCdn.
        return AppConfig.getResourceBaseUrl();
    }

    @Override
    public void purchaseIntimateGem(@NonNull String deviceId, int wendorId) {
        // deviceId and wendorId are not used; this only opens the charge page.
        openChargeDialog();
    }

    @Override
    public byte[] getCurrentRoomChairs() {
        return MessageNano.toByteArray(new Flutter.RoomChairs());
    }

    @Override
    public long getCurrentUserId() {
        IMasterProfile profile = ServiceCenter.get(IUserService.class).getUserSession().getMasterProfile();
        // 0 stands for no logged-in profile.
        return profile == null ? 0 : profile.getId();
    }

    @Override
    public byte[] getCurrentRoomInfo() {
        return MessageNano.toByteArray(new Flutter.CurrentRoomInfo());
    }

    @Override
    public void modifyFriendShip(long userId, int type) {
        // type is not used; only userId goes into the posted event.
        EventBus.post(new FlutterEvent(Flutter.OnModifyIntimateRelationSuccessEvent, userId));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void registerPush(int pushType) {
        // Only logs the push type; unregisterPush below does the same.
        Log2.info(TAG, "flutter listens to push " + pushType);
    }

    @Override
    public void unregisterPush(int pushType) {
        Log2.info(TAG, "flutter stops listening to push " + pushType);
    }

    @Override
    public void shareSomething(int type, int channel, String title, String content, String url) {
        // Only logs the title and url; type, channel and content are not used.
        Log2.info(TAG, "share " + title + " " + url);
    }

    @Override
    public void submitReport(long userId, String reason) {
        Log2.info(TAG, "report " + userId + ": " + reason);
    }

    @Override
    public void uploadFile(byte[] data, StringCallback callback) {
    }

    @Override
    public <REQ extends MessageNano, RSP extends MessageNano> void invoke(@NonNull Request<REQ> req, @Nullable FeatureCallback<RSP> callback) {
    }
}
