/*
 * Login-related event payloads, grouped as static nested classes that are built once and read only
 * through getters after posting. The error-style events extend ErrorEvent and share its code and
 * message, so a subscriber can treat them alike and still tell them apart by type.
 * CreateNewTokenEvent carries either a token response or an error, and its constructor decides
 * which.
 */
package com.garradex.miya.service.user.event;

import proto.nano.UpdateProtocol;

/**
 * Login events posted by LoginManager and UserPush.
 */
public class EventLogin {

    /**
     * Both fields are final, so no subscriber can change the outcome before another one reads it.
     */
    public static class LoginCompleteEvent {
        private final boolean loginSuccess;
        private final String msg;

        public LoginCompleteEvent(boolean loginSuccess, String msg) {
            this.loginSuccess = loginSuccess;
            this.msg = msg;
        }

        public boolean isLoginSuccess() {
            return loginSuccess;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Same payload as LoginCompleteEvent; only the class tells a switch-account login apart from a
     * plain one.
     */
    public static class SwitchLoginCompleteEvent extends LoginCompleteEvent {
        public SwitchLoginCompleteEvent(boolean loginSuccess, String msg) {
            super(loginSuccess, msg);
        }
    }

    /**
     * A failed request: code and message as the server gave them.
     */
    public static class ErrorEvent {
        private final int code;
        private final String msg;

        public ErrorEvent(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Adds no fields to ErrorEvent; the subclass type alone says which request failed.
     */
    public static class LoginPhoneFailed extends ErrorEvent {
        public LoginPhoneFailed(int code, String msg) {
            super(code, msg);
        }
    }

    public static class LoginLongLingError extends ErrorEvent {
        public LoginLongLingError(int code, String msg) {
            super(code, msg);
        }
    }

    public static class UpdateIdPassword extends ErrorEvent {
        public UpdateIdPassword(int code, String msg) {
            super(code, msg);
        }
    }

    /**
     * Either the new token's response or the error's code and message.
     */
    public static class CreateNewTokenEvent extends ErrorEvent {
        private final UpdateProtocol.CreateNewTokenResponse response;

        /**
         * Success form: code 0 and an empty message, with the response set.
         */
        public CreateNewTokenEvent(UpdateProtocol.CreateNewTokenResponse response) {
            super(0, "");
            this.response = response;
        }

        /**
         * Failure form: getResponse returns null for events built this way, so read the code and
         * message instead.
         */
        public CreateNewTokenEvent(int code, String msg) {
            super(code, msg);
            this.response = null;
        }

        public UpdateProtocol.CreateNewTokenResponse getResponse() {
            return response;
        }
    }

    /**
     * Has no payload; posting it is the whole signal.
     */
    public static class OnLongLoginSuccess {
    }

    public static class PlayerLogin {
        private final int type;
        private final UpdateProtocol.PlayerResponse.Player player;

        /**
         * type is stored as given; no set of values for it is checked here.
         */
        public PlayerLogin(int type, UpdateProtocol.PlayerResponse.Player player) {
            this.type = type;
            this.player = player;
        }

        public int getType() {
            return type;
        }

        public UpdateProtocol.PlayerResponse.Player getPlayer() {
            return player;
        }
    }

    public static class UserBan {
        private final UpdateProtocol.BroadcastBan ban;

        /**
         * Holds the ban broadcast exactly as the server sent it.
         */
        public UserBan(UpdateProtocol.BroadcastBan ban) {
            this.ban = ban;
        }

        public UpdateProtocol.BroadcastBan getBan() {
            return ban;
        }
    }
}
