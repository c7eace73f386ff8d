/*
 * Holds the string constants shared by the user module: slash-separated paths that name
 * activities, fragments, dialogs and controllers, plus plain key names for dress-store and dress
 * values. A path's first segment is user, login or server.
 */
package com.garradex.miya.service.user;

/**
 * Every field of an interface is implicitly public static final. These String constants are
 * therefore inlined into the code that reads them, so after changing a value, the callers must be
 * rebuilt as well.
 */
public interface UserPageConstants {
    //test
    String H5UnifiedPortalActivity = "/user/ui/testh5/H5UnifiedPortalActivity";


    //UI
    String SetActivity = "/user/ui/setting/SetActivity";

    /**
     * This path sits under /user/zone rather than /user/ui. Lookups use the exact path string, not
     * the constant's name or its place in this file.
     */
    String GrayGiftWallActivity = "/user/zone/gift/GrayGiftWallActivity";

    //实验室
    String ExperimentActivity = "/user/ui/experiment/ExperimentActivity";

    /**
     * The value keeps the spelling LevelConroller. Anything matched against it must use this exact
     * string, so respelling it here would change the path.
     */
    String LevelConroller = "/user/ui/LevelConroller";

    String FeedActivity = "/user/ui/setting/FeedActivity";

    String CertificationController = "/user/ui/setting/CertificationController";

    //视听信息认证
    String AccreditationSetController = "/user/ui/AccreditationSetController";

    String IdLoginUpdatePassword = "/user/ui/setting/IdLoginUpdatePassword";
    String IdLoginInitPassword = "/user/ui/setting/IdLoginInitPassword";

    //个人页自定义标签
    String SetUserTagActivity = "/user/ui/setting/SetUserTagActivity";

    String DecoratorActivity = "/user/ui/setting/DecoratorActivity";

    String MyZonePagePath = "/user/zone/MyZoneActivity";
    String ZoneFragmePath = "/user/zone/ZoneFragment";
    // 录制语音
    String VoiceSignRecordActivityPath = "/user/zone/VoiceSignRecordActivity";

    /**
     * These are key names, not paths. Each is a distinct string; for example DressStore_Type is
     * dressStoreType while Dress_Type is dressType, so the two cannot stand in for each other.
     */
    String DressStore_ID = "dressStoreId";// 装扮商店的 -- ID
    String DressStore_Type = "dressStoreType";// 装扮商店的 -- 类型
    String DressStore_Num = "dressStoreNum";//装扮商店的 -- 数量
    String DressStore_Price = "dressStorePrice";//装扮商店的 -- 金额
    String DressStore_Name = "dressStoreName";//装扮商店的 -- 装扮名
    /**
     * This key begins with a capital D, unlike the lower-camel keys above it. Writer and reader
     * must use the same case.
     */
    String DressStore_Data = "DressStoreData";

    String Dress_Type = "dressType";//装扮商店的 -- 类型
    String Dress_Data = "DressData";

    /**
     * The name says ImagePage, but the value ends in ImagePagerActivity.
     */
    String ImagePageActivity = "/user/ui/personal/ImagePagerActivity";
    String TaillightDetailActivity = "/user/ui/TaillightDetailActivity";

    //用户权限
    String PrivacySettingActivity = "/user/ui/setting/PrivacyActivity";

    String MallActivity = "/user/ui/mall/MallActivity";

    String MallExplainActivity = "/user/ui/mall/MallExplainActivity";

    /**
     * This path contains the segment MeowControl rather than a lowercase folder like its
     * neighbours.
     */
    String RecentVisitorActivity = "/user/ui/MeowControl/RecentVisitorActivity";

    String userDetailBestFriendControl = "/user/ui/UserDetailBestFriendControl";

    String IntimateRecordDialog = "/user/ui/IntimateRecordDialog";

    //邀请好友
    String InviteActivity = "/user/ui/invite/InviteActivity";

    //邀好账单
    String InviteBillActivity = "/user/ui/invite/InviteBillActivity";
    //yong活厅日常排行榜
    String AccompanyRankActivity = "/user/ui/AccompanyRankActivity";
    //赠送给我的人
    String PresentFriendsActivity = "/user/ui/present/PresentFriendsActivity";

    String BindPhoneDialog = "/user/ui/BindPhoneDialog";

    /**
     * This is one of two bind-phone paths: this one is under /login/phone, and BIND_PHONE_ACTIVITY
     * is under /login/login. They are different strings and name different targets.
     */
    String BindPhoneActivity = "/login/phone/BindPhoneActivity";

    String IntimateRecordActivity = "/user/ui/IntimateRecordActivity";

    String AutographActivity = "/user/ui/personal/AutographActivity";

    /**
     * The value ends in SearchPresentActivity, not SearchPresenterActivity.
     */
    String SearchPresenterActivity = "/user/ui/present/SearchPresentActivity";

    String DailyTaskCenterActivity = "/user/ui/DailyTaskCenterActivity";
    //个人信息
    String PersonalInfoActivity = "/user/ui/personal/PersonalInfoActivity";

    String PersonBlackListActivity = "/user/ui/setting/PersonBlackListActivity";
    /**
     * 我
     */
    String InfoFragment = "/user/ui/InfoFragment";

    /**
     * The name says GoodAccount, but the value names NiceNumActivity under a goodaccount folder.
     */
    String GoodAccountActivity = "/user/ui/goodaccount/NiceNumActivity";

    /**
     * 用户手机号相关设置页面
     */
    String BIND_PHONE_ACTIVITY = "/login/login/BindPhoneActivity";
    String CHANGE_PHONE_ACTIVITY = "/login/login/ChangePhoneActivity";

    /**
     * 登录相关页面
     */
    String LOGIN_SMS_CODE_ACTIVITY = "/login/login/LoginSMSCodeActivity";
    String RESET_PASSWORD_ACTIVITY = "/login/login/ResetPasswordActivity";
    String LOGIN_PASSWORD_ACTIVITY = "/login/login/LoginPasswordActivity";
    String INVITATION_CODE_ACTIVITY = "/login/login/InvitationCodeActivity";
    String LOGIN_SELECT_SEX_ACTIVITY = "/login/login/LoginSelectSexActivity";
    String LOGIN_CHANGE_ACCOUNT = "/login/login/ChangeAccountActivity";
    String SELECT_ACCOUNT_ACTIVITY = "/login/login/SelectAccountActivity";
    String LOGIN_SELECT_ACTIVITY = "/login/login/LoginSelectActivity";

    /**
     * This is the only path under /server.
     */
    String ServerChoiceActivity = "/server/ServerChoiceActivity";
    // user PROTOCOL
    String UserProtocolActivity = "/login/UserProtocolActivity";

    //私信
    String ImPaymentSettingActivity = "/user/ui/setting/ImPaymentSettingActivity";

    // 商城中心
    String UserMallActivity = "/user/ui/mall/UserMallActivity";

    //软萌识别
    String SoundIdentificationActivity = "/user/ui/mewo/sound/SoundIdentificationActivity";
    //软萌识别-生成卡片页面
    String SoundIdentificationCardActivity = "/user/ui/mewo/sound/SoundIdentificationCardActivity";
    //软萌识别-等待界面
    String SoundIdentificationWaitingActivity = "/user/ui/mewo/sound/SoundIdentificationWaitingActivity";
    //软萌识别-结果页面
    String SoundIdentificationResultActivity = "/user/ui/mewo/sound/SoundIdentificationResultActivity";

}
