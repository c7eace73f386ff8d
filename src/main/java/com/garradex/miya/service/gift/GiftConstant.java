/*
 * Shared constants for the gift feature: route paths, config keys, banner type codes, argument
 * keys, %-prefixed tokens and fixed gift ids. Values overlap across groups (1 is TYPE_BARRAGE,
 * BIG_ANIMATION_TYPE and TYPE_DIALOG_FROM_MESSAGE), so a value only has meaning together with the
 * field that holds it.
 */
package com.garradex.miya.service.gift;

public class GiftConstant {
    public static final String GIFT_DEBUG_PATH = "/gift/debug";
    public static final String GIFT_LOCAL_CONFIG = "gift_local_config";
    public static final String CONFIG_KEY_SURPRISE_TIPS = "gift_config_key_surprise_tips";
    public static final int SMALL_GIFT_PRICE = 5200;
    //***************************************************gift**************************************************
    public static final String GIFT_BUY_DIALOG = "/gift/buydialog";
    public static final String GIFT_NOTICE_DIALOG = "/gift/noticeDialog";
    public static final int TYPE_VALUE_BANNER = 0; //礼物横幅
    public static final int TYPE_BARRAGE = 1; //弹幕
    public static final int TYPE_NOTICE_BANNER = 2; //小礼物宝箱 走 TYPE_NOTICE_BANNER
    public static final int TYPE_NOTICE_EGG_BANNER = 3; //充值奖励解锁宠物
    public static final int TYPE_NOTICE_PK_BANNER = 4; //pk横幅礼物
    public static final int TYPE_UNIFORM_BANNER = 5; //表情横幅
    public static final int TYPE_ALL_UNIFORM_BANNER = 6; //周礼物横幅
    public static final int TYPE_BLIND_DATE_BANNER = 7; //脱单卡礼物横幅
    /**
     * Although listed with the banner types, GiftDataManager compares this against gift ids, not
     * banner types, and it equals FREE_FLOWER_ID. Gift 8 therefore passes the display filters even
     * when showInRoom() is false.
     */
    public static final int DREAM_GIFT = 8;
    //***************************************************animation**************************************************
    public static final int BIG_ANIMATION_TYPE = 1; //大动画
    public static final String ARG_ROOM_NAME = "roomName";
    public static final String ARG_NOTICE_CONTENT = "noticeContent";
    public static final String ARG_FROM_ID = "fromId";
    public static final String ARG_FROM_ID2 = "fromId2";
    public static final String ARG_TO_ID2 = "toId2";
    public static final String ARG_FROM_NAME = "fromName";
    public static final String ARG_TO_NAME = "toName";
    public static final String ARG_FROM_ICON = "fromIcon";
    public static final String ARG_TO_ICON = "toIcon";
    public static final String ARG_GIFT_ID = "giftId";
    public static final String ARG_SEND_TIME = "sendTime";
    public static final String ARG_SHOW_CARD = "showCard";
    public static final String ARG_FROM_TYPE = "fromType";
    public static final String ARG_TO_ID = "toId";
    public static final String TAG = "gift_event";
    /**
     * Each token is a '%' followed by a name, kept as plain strings with no formatting arguments
     * attached.
     */
    public static final String PREFIX_FROM_NAME = "%from_name";
    public static final String PREFIX_TO_NAME = "%to_name";
    public static final String PREFIX_TO_ID = "%to_id";
    public static final String PREFIX_FROM_ID = "%from_id";
    public static final String GIFT_NOTICE_CARD_PATH = "/gift/noticeCardActivity";
    public static final String BLACK_GOLD_PHOTO = "/gift/blackgold";
    /**
     * Negative, so GiftDataManager.isWeekGift always returns false for it: that method rejects any
     * id below zero before scanning the week list.
     */
    public static final int FIRST_RECHARGE_ID = -1000;
    public static final int FREE_FLOWER_ID = 8;
    public static final int EGG_MIAO_QIU_ID = 33;
    public static final int HAMMER_ID = 305;
    public static final int BLACK_TOP_GIFT_ID = 108;
    public static final int CAT_ID = 102;
    public static final int TYPE_DIALOG_FROM_MESSAGE = 1;
    public static final int TYPE_DIALOG_FROM_CHAT = 2;
}
