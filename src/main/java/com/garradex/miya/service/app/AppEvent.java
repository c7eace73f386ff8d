package com.garradex.miya.service.app;

import java.util.List;

import proto.nano.DialogProto;
import proto.nano.UpdateProtocol;

/**
 * App-wide events.
 */
public class AppEvent {

    public static class ClanInfoChangeEvent {
        private final long playerId;
        private final long clanId;

        public ClanInfoChangeEvent(long playerId, long clanId) {
            this.playerId = playerId;
            this.clanId = clanId;
        }

        public long getPlayerId() {
            return playerId;
        }

        public long getClanId() {
            return clanId;
        }
    }

    /** Asks the screen on top to show the tip dialog the server asked for. */
    public static class UpdateTipDialogEvent {
    }

    /**
     * The switches changed: all of them (no type), or the one of the given type.
     */
    public static class OnOffEvent {
        private final int type;
        private final boolean on;

        public OnOffEvent() {
            this(0, false);
        }

        public OnOffEvent(int type, boolean on) {
            this.type = type;
            this.on = on;
        }

        public int getType() {
            return type;
        }

        public boolean isOn() {
            return on;
        }
    }

    /** The server announced a maintenance (push 101004). */
    public static class SysMaintain {
        private final DialogProto.SysMaintainPush push;

        public SysMaintain(DialogProto.SysMaintainPush push) {
            this.push = push;
        }

        public DialogProto.SysMaintainPush getPush() {
            return push;
        }
    }

    /** What the new version brings (push 500015). */
    public static class OnNewVersionContentEvent {
        private final UpdateProtocol.UpdateContent content;

        public OnNewVersionContentEvent(UpdateProtocol.UpdateContent content) {
            this.content = content;
        }

        public UpdateProtocol.UpdateContent getContent() {
            return content;
        }
    }

    /** A server config changed (push 101013); its type says which. */
    public static class OnSystemUpdateEvent {
        private final DialogProto.ConfigUpdatePush sysConfUpdate;

        public OnSystemUpdateEvent(DialogProto.ConfigUpdatePush sysConfUpdate) {
            this.sysConfUpdate = sysConfUpdate;
        }

        public DialogProto.ConfigUpdatePush getSysConfUpdate() {
            return sysConfUpdate;
        }
    }

    /** A dialog the server asks the app to pop (push 101023). */
    public static class OnDialogNoticeEvent {
        private final DialogProto.DialogPopPush dialogNotice;

        public OnDialogNoticeEvent(DialogProto.DialogPopPush dialogNotice) {
            this.dialogNotice = dialogNotice;
        }

        public DialogProto.DialogPopPush getDialogNotice() {
            return dialogNotice;
        }
    }

    /** A notice to show in the common notice dialog (push 101027, type 1). */
    public static class CommonNoticeDialogEvent {
        private final DialogProto.NoticeInfo notice;

        public CommonNoticeDialogEvent(DialogProto.NoticeInfo notice) {
            this.notice = notice;
        }

        public DialogProto.NoticeInfo getNotice() {
            return notice;
        }
    }

    /** The gift ids of the current room changed. */
    public static class RoomGiftListChanged {
        public final List<Integer> giftIds;

        public RoomGiftListChanged(List<Integer> giftIds) {
            this.giftIds = giftIds;
        }
    }
}
