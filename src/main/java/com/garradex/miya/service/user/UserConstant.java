/*
 * Holds log tags, preference key names, nice-id settings and report types for the user service.
 * The key getters build their names when called, from the current server host or the signed-in
 * user's id.
 */
package com.garradex.miya.service.user;

import com.dalvenix.core.app.config.ServerConfig;
import com.dalvenix.core.service.ServiceCenter;

/**
 *常量类
 */
public class UserConstant  {
    /**
     * These tags are not final, and the derived tags are concatenated once when the class
     * initialises, so assigning TAG later does not change LOGIN_TAG or the others.
     */
    public static String TAG = "UserService";
    public static String LOGIN_TAG = TAG + "_LoginTAG";
    public static String PASSWORD_TAG = TAG + "_PasswordTAG";
    public static String MONEY_TAG = TAG + "_MoneyTAG";
    public static String PAY_TAG = TAG + "_PayTAG";
    public static String USER_TAG = TAG + "_UserTAG";
    public static String USER_HOMEPAGE_TAG = TAG + "_UserHomePageTAG";
    public static String USER_SMS_TAG = TAG + "_SMSTAG";

    public static final int FOLLOW_TYPE_HALL = 3;
    public static final int FOLLOW_TYPE_TOP_LINE = 5;

    /**
     * Computed on each call from the current servant host, so a host of "api" gives "api_token",
     * and each host gets its own key.
     */
    public static String getLoginToken() {
        return ServerConfig.getServantHost() + "_token";
    }


    public static String getLoginType() {
        return ServerConfig.getServantHost() + "_loginType";
    }

    public static String getDeviceId() {
        return ServerConfig.getServantHost() + "_DeviceId";
    }

    public static String getPhoneBigToken() {
        return ServerConfig.getServantHost() + "_phoneBigToken";
    }

    public static final String LAST_ACCOUNT = "last_account";
    public static final String PRE_LOGIN_TYPE = "pre_login_type";
    public static final String LAST_ACCOUNT_LOGIN_TYPE = "last_account_login_type";

    public static final String LAST_BOUNTY_ID = "LAST_BOUNTY_ID";

    public static String NICE_ID_TAG = TAG + "_GOOD_ACCOUNT";
    public static String NICE_ID_NULL = "-1";
    public static String NICE_ID_TEMP = "-2";
    public static int NICE_ID_NORMAL_TYPE = 0;
    public static int NICE_ID_EDIT_TYPE = 1;
    public static int NICE_MAX_SIZE = 6;
    public static int NICE_ID_DIALOG_MODE = 1;
    public static int NICE_ID_ACTIVITY_MODE = 0;

    public static String IM_CUR_CHAT_ID = "IM_CUR_CHAT_ID";


    //举报房间 类型
    public static final int TYPE_REPORT_ROOM = 0;
    //举报玩家 类型
    public static final int TYPE_REPORT_PLAYER = 1;


    private static final String USER_MATCH_SUCCESS_KEY = "USER_MATCH_SUCCESS_KEY";
    public static String getUserMatchSuccessKey(){
        // Needs a user service with a session and a master profile at call time; for profile id 42
        // the key is "USER_MATCH_SUCCESS_KEY_42".
        return USER_MATCH_SUCCESS_KEY+"_"+ServiceCenter.get(IUserService.class).getUserSession().getMasterProfile().getId();
    }
}
