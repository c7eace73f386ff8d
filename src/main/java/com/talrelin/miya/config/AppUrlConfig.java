package com.talrelin.miya.config;

/**
 * Web pages the login screens link to, on the app's server: the user protocol, the privacy policy
 * (also the two links of the one-click page) and the children's privacy policy.
 */
public final class AppUrlConfig {
    private AppUrlConfig() {
    }

    public static String getUserProtocolUrl() {
        return WebUrlProvider.getUserProtocolUrl();
    }

    public static String getPrivacyPolicyUrl() {
        return WebUrlProvider.getPrivacyPolicyUrl();
    }

    public static String getChildrenPrivacyUrl() {
        return AppConfig.getCurrentUrl() + "h5/children_privacy.html";
    }

    public static String getContactUsUrl() {
        return AppConfig.getCurrentUrl() + "h5/contact_us.html";
    }

    public static String getCommunityUrl() {
        return AppConfig.getCurrentUrl() + "h5/community.html";
    }

    public static String getYoungModeUrl() {
        return AppConfig.getCurrentUrl() + "h5/young_mode.html";
    }

    /** The recharge page (the first-recharge page's pay link opens it with "price"). */
    public static String getRechargeUrl() {
        return AppConfig.getCurrentUrl() + "h5/recharge.html";
    }

    public static String getWrittenOffUrl() {
        return AppConfig.getCurrentUrl() + "h5/written_off.html";
    }

    /** The guild page of guildId, as the player uid sees it. */
    public static String getGuildUrl(long uid, long guildId) {
        return AppConfig.getCurrentUrl() + "h5/guild.html?uid=" + uid + "&guildId=" + guildId;
    }

    /** The billiards game's rules page, as the player uid sees it. */
    public static String getZhuoQiuRuleUrl(long uid) {
        return AppConfig.getCurrentUrl() + "h5/zhuoqiu_rule.html?uid=" + uid;
    }

    /** The mate room's rules (its help button). */
    public static String getMateRegulationUrl() {
        return AppConfig.getCurrentUrl() + "h5/mate_regulation.html";
    }

    /** The week star list (the room's week rank entry and "star" links). */
    public static String getWeekStarRankUrl() {
        return AppConfig.getCurrentUrl() + "h5/week_star.html";
    }

    /** The charm level page; the player's id is appended. */
    public static String getCharmLevelUrl() {
        return AppConfig.getCurrentUrl() + "h5/charm_level.html?playerId=";
    }

    /** The wealth level page; the player's id is appended. */
    public static String getWealthLevelUrl() {
        return AppConfig.getCurrentUrl() + "h5/wealth_level.html?playerId=";
    }

    /** The room PK's rules. */
    public static String getPkRuleUrl() {
        return AppConfig.getCurrentUrl() + "h5/pk_rule.html";
    }

    public static String getUrlFirst() {
        return getUserProtocolUrl();
    }

    public static String getUrlSecond() {
        return getPrivacyPolicyUrl();
    }
}
