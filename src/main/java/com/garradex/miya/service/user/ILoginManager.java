/*
 * Holds login type codes, result and logout codes, and the login operations: third-party, quick,
 * password, token and switch-account login, logout, profile refresh, push id and password updates.
 */
package com.garradex.miya.service.user;

/**
 * <p>
 * 存放登录相关常量
 */
public interface ILoginManager {
    // QQ登陆
    public static final int QQ = 1010;
    // 微信登陆
    public static final int WeChat = 1011;
    // 手机验证码登陆
    public static final int Phone = 1012;
    // id登陆
    public static final int ID = 1013;
    // id登陆测试
    public static final int IDTest = 1014;
    // 复杂手机注册登录
    public static final int REGISTERLOGIN = 1015;
    // 手机号，密码登录
    public static final int Phone_TWO = 1016;

    /**
     * Result and logout codes share one int space: ACC_PWD_ERROR and NOT_LOGOUT are both 1, so a
     * value of 1 is read according to which field it came from.
     */
    public static final int SUCCEED_HTTP = 0;
    public static final int ACC_PWD_ERROR = 1;
    public static final int NOT_LOGOUT = 1;// 未注销
    public static final int LOGOUT = 2;

    public static final int LOGIN_OFTEN = 10;// 登录次数频繁
    public static final int ERROR_TOKEN = 11;// 登录错误

    void thirdLogin(int accountLoginType, String thirdId, String thirdToken);

    void refreshSelfProfile(long user);

    void quickLogin(String account, String pwd);

    void switchAccount(boolean logout, int account_type, String account, String password, String token);

    void createNewTokenAndLogin(String token, long uid, String account, String password, boolean isId);

    void logout();

    void handleShortLoginSuccess(String token, boolean isClearPass, int accountType, String account, boolean isPassWordNull, String passWord, String uid);

    /**
     * Overloads the no-arg logout with two flags, so callers choose the variant by how much they
     * need to say about the logout.
     */
    void logout(boolean isSwitchLoginType, boolean isForce);

    void updatePushCId(String pushCId);

    void updatePassword(String countryCode, String phoneNum, String pass);

    void handleBindPhoneCompleted();
}
