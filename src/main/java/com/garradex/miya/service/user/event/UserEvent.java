/*
 * User-state event payloads for the event bus. The empty classes signal a change by type alone,
 * and the rest wrap a server message or a pair of ids unchanged. Fields are set only in
 * constructors, and UserPrivacySetting exposes its single field directly instead of through a
 * getter.
 */
package com.garradex.miya.service.user.event;

import proto.message.UserExt;
import proto.nano.AssetsProto;
import proto.nano.UpdateProtocol;

/**
 * User-state events of the user service.
 */
public class UserEvent {

    /**
     * No payload; subscribers act on the type, as with the other empty classes here.
     */
    public static class LoginOutWithOtherDeviceEvent {
    }

    public static class UserFlagChanged {
    }

    public static class UserFlagsKVChangedEvent {
    }

    public static class PersonTagListChanged {
    }

    public static class OnUserInfoUpdate {
    }

    /** The privacy settings the server holds for the user. */
    public static class UserPrivacySetting {
        /**
         * Public but final, so subscribers read it directly and the reference cannot be swapped
         * after posting.
         */
        public final UserExt.GetPrivacySettingRes privacySettingRes;

        public UserPrivacySetting(UserExt.GetPrivacySettingRes privacySettingRes) {
            this.privacySettingRes = privacySettingRes;
        }
    }

    public static class BindPhoneDialogDestroyEvent {
    }

    public static class BindPhoneSuccessEvent {
    }

    public static class ShowNoMoneyDialogEvent {
    }

    public static class ShowQuickReChargeViewEvent {
        private final long needMoney;

        public ShowQuickReChargeViewEvent() {
            // Delegates with 0, so a view opened this way is given no required amount.
            this(0);
        }

        public ShowQuickReChargeViewEvent(long needMoney) {
            // needMoney is stored as given; 0 comes from the no-argument form.
            this.needMoney = needMoney;
        }

        public long getNeedMoney() {
            return needMoney;
        }
    }

    public static class OnUserEffectGet {
        private final long playerId;
        private final UserExt.GetPlayerEffectRes response;

        /**
         * playerId is kept next to the response so subscribers know whose effect was loaded.
         */
        public OnUserEffectGet(long playerId, UserExt.GetPlayerEffectRes response) {
            this.playerId = playerId;
            this.response = response;
        }

        public long getPlayerId() {
            return playerId;
        }

        public UserExt.GetPlayerEffectRes getResponse() {
            return response;
        }
    }

    public static class setUseGoodAccount {
        private final long shortId;
        private final long playerId;

        /**
         * Both ids are stored as given, with no relation between them checked here.
         */
        public setUseGoodAccount(long shortId, long playerId) {
            this.shortId = shortId;
            this.playerId = playerId;
        }

        public long getShortId() {
            return shortId;
        }

        public long getPlayerId() {
            return playerId;
        }
    }

    public static class BroadcastVoiceColorAppraisalEvent {
        private final UpdateProtocol.BroadcastVoiceColorAppraisal data;

        /**
         * Wraps the voice-color appraisal broadcast unchanged; the label-config and first-purchase
         * events below do the same with their messages.
         */
        public BroadcastVoiceColorAppraisalEvent(UpdateProtocol.BroadcastVoiceColorAppraisal data) {
            this.data = data;
        }

        public UpdateProtocol.BroadcastVoiceColorAppraisal getData() {
            return data;
        }
    }

    public static class BroadcastUserLabelConfEvent {
        private final UpdateProtocol.BroadcastUserLabelConf data;

        public BroadcastUserLabelConfEvent(UpdateProtocol.BroadcastUserLabelConf data) {
            this.data = data;
        }

        public UpdateProtocol.BroadcastUserLabelConf getData() {
            return data;
        }
    }

    public static class UserFirstPurchaseEvent {
        private final AssetsProto.FirstChargeResult data;

        public UserFirstPurchaseEvent(AssetsProto.FirstChargeResult data) {
            this.data = data;
        }

        public AssetsProto.FirstChargeResult getData() {
            return data;
        }
    }

    /** The server switched the player's young mode. */
    public static class YoungModeChangeEvent {
        /**
         * Referenced by its full name because its package is not imported.
         */
        private final hall.proto.HomeExt.YoungModeChange change;

        public YoungModeChangeEvent(hall.proto.HomeExt.YoungModeChange change) {
            this.change = change;
        }

        public hall.proto.HomeExt.YoungModeChange getChange() {
            return change;
        }
    }
}
