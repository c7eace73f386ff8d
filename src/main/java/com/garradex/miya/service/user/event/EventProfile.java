/*
 * Profile, level and money event payloads, each fixed in its constructor and then only read. The
 * empty classes signal a change by their type alone, and the others wrap a server broadcast, a
 * money message or a loaded profile unchanged. GetProfileRsp carries back the caller's query tag
 * and uid, so each caller can pick out its own reply.
 */
package com.garradex.miya.service.user.event;

import com.garradex.miya.service.user.IUserBean;

import proto.message.UserExt;
import proto.nano.UpdateProtocol;

/**
 * Profile, level and money events of the user service.
 */
public class EventProfile {

    /**
     * No payload; subscribers react to the type alone.
     */
    public static class PlayerRefresh {
    }

    public static class UserAuditDetailChangedEvent {
    }

    public static class BindPhoneGiftItemEvent {
    }

    public static class BindPhoneGiftItemTypeEvent {
        private final int type;

        /**
         * The type value is stored as given, with no range check.
         */
        public BindPhoneGiftItemTypeEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public static class CharmLevelChange {
        private final UpdateProtocol.BroadcastCharmLevel event;

        /**
         * Wraps the charm-level broadcast unchanged; WealthLevelChange below does the same for
         * wealth.
         */
        public CharmLevelChange(UpdateProtocol.BroadcastCharmLevel event) {
            this.event = event;
        }

        public UpdateProtocol.BroadcastCharmLevel getEvent() {
            return event;
        }
    }

    public static class WealthLevelChange {
        private final UpdateProtocol.BroadcastWealthLevel event;

        public WealthLevelChange(UpdateProtocol.BroadcastWealthLevel event) {
            this.event = event;
        }

        public UpdateProtocol.BroadcastWealthLevel getEvent() {
            return event;
        }
    }

    public static class MoneyChangeEvent {
        private final UserExt.MoneyInfo money;

        public MoneyChangeEvent(UserExt.MoneyInfo money) {
            this.money = money;
        }

        public UserExt.MoneyInfo getMoney() {
            return money;
        }
    }

    /**
     * The answer to ProfileManager.asyncGetProfile: queryFrom is the tag the caller gave.
     */
    public static class GetProfileRsp {
        private final int queryFrom;
        /**
         * The uid the profile was asked for, so replies can be matched even when several requests
         * are in flight.
         */
        private final long id;
        private final IUserBean userProfile;

        public GetProfileRsp(int queryFrom, long id, IUserBean userProfile) {
            this.queryFrom = queryFrom;
            this.id = id;
            this.userProfile = userProfile;
        }

        public int getQueryFrom() {
            return queryFrom;
        }

        public long getId() {
            return id;
        }

        public IUserBean getUserProfile() {
            return userProfile;
        }
    }

    public static class KingGloryResultRsp {
        private final boolean isSucceed;
        private final String msg;

        /**
         * isSucceed false with msg is the failed-upload report that uploadKingPicToOss posts.
         */
        public KingGloryResultRsp(boolean isSucceed, String msg) {
            this.isSucceed = isSucceed;
            this.msg = msg;
        }

        public boolean isSucceed() {
            return isSucceed;
        }

        public String getMsg() {
            return msg;
        }
    }
}
