package com.vellara.app.user.login.bean;

/**
 * An account that logged in on this device, kept for the account picker of the login screen.
 */
public class LoginPlayerInfo {
    private final long uid;
    private final String nickname;
    private final String avatar;
    private final int sex;
    private final String coins;
    private final int level;
    private final boolean selected;
    private final String password;

    public LoginPlayerInfo(long uid, String nickname, String avatar, int sex, String coins, int level, boolean selected, String password) {
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.sex = sex;
        this.coins = coins;
        this.level = level;
        this.selected = selected;
        this.password = password;
    }

    public long getUid() {
        return uid;
    }

    /** The login screens name the uid the account id or player id, and the avatar its icon. */
    public long getId() {
        return uid;
    }

    public long getPlayerId() {
        return uid;
    }

    public String getIcon() {
        return avatar;
    }

    public String getPassword() {
        return password;
    }
}
