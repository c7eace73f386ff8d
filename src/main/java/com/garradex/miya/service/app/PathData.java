package com.garradex.miya.service.app;

import android.text.TextUtils;

import com.talrelin.miya.config.AppConfig;
import com.dalvenix.core.AppContext;

/**
 * Builds full URLs from server keys or relative paths. Absolute http(s) URLs pass through, paths
 * under an environment prefix go to the OSS host, and the rest go to the CDN layout.
 */
public class PathData {
    public static final int IMAGE_BIG = 0;
    public static final int IMAGE_SMALL = 1;
    /** The switch-account screen's route (SetActivity opens it). */
    public static final String SwitchAccountPageActivity = "/login/login/ChangeAccountActivity";
    public static String voiceName = "";
    public static String voicePath = "";

    /**
     * Current time in whole seconds, not milliseconds.
     */
    public static int getTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static String getPcMsgImage(String str) {
        return AppConfig.getCdnHost() + str;
    }

    public static String getPlayerImage(String str) {
        return getHeadImgUrl(str, 0);
    }

    /**
     * The key needs at least 5 characters or substring throws. Example: "abcdefg", 2 gives host +
     * "/upload/date_room/cards/abc/abcde/abcdefg_2.webp".
     */
    public static String getDatingImage(String str, int i) {
        return AppConfig.getCdnHost() + "/upload/date_room/cards/" + str.substring(0, 3) + "/" + str.substring(0, 5) + "/" + str + "_" + i + ".webp";
    }

    public static String getChatPhoto(String str, int i) {
        return (TextUtils.isEmpty(str) || str.length() < 4) ? "" : getPicPath(str, i);
    }

    /**
     * Keys that are empty or shorter than 4 characters return "".
     */
    public static String getPicPath(String str, int i) {
        if (TextUtils.isEmpty(str) || str.length() < 4) {
            return "";
        }
        if (!(str.startsWith("http://") || str.startsWith("https://"))) {
            if (isOssPath(str)) {
                // i == 0 means no resize. Otherwise, "prod/a.png" with 300 gives the OSS host +
                // "/prod/a.png?x-oss-process=image/resize,w_300/format,webp".
                if (i == 0) {
                    return getOssStyle(AppConfig.getOssHost() + "/" + str);
                }
                return getOssStyle(AppConfig.getOssHost() + "/" + str + getOssStyle(i));
            }
            // Relative non-OSS keys always use size 1 here, whatever i is.
            str = getOldCdnPath(str, 1);
        }
        return str;
    }

    /**
     * Non-OSS keys ignore str and build the path from j only. Example: j = 123456789 gives
     * ".../image/123/12345/123456789_0.webp".
     */
    public static String getMeowNestPhoto(String str, long j) {
        if (TextUtils.isEmpty(str) || str.length() < 4) {
            return "";
        }
        if (str.startsWith("http://") || str.startsWith("https://")) {
            // Absolute URLs always get the 300-wide suffix appended.
            return str + getOssStyle(300);
        }
        return isOssPath(str) ? getOssStyle(AppConfig.getOssHost() + "/" + str + getOssStyle(300)) : AppConfig.getCdnHost() + "/upload/dynamic/image/" + (j / 1000000) + "/" + (j / 10000) + "/" + j + "_0.webp";
    }

    public static String getOssCdnUrl(String str) {
        return getPicPath(str, 0);
    }

    public static String getHeadImgUrl(String str, int i) {
        if (TextUtils.isEmpty(str) || str.length() < 4) {
            return "";
        }
        if (str.startsWith("http://") || str.startsWith("https://")) {
            // A query string is only added when none exists, so the URL never gets a second "?".
            if (isMyQCloud(str) && !str.contains("?")) {
                str = str + "?imageView2/1/w/120";
            }
        } else if (isOssPath(str)) {
            // OSS heads are always 120 wide. i only picks the old CDN size suffix.
            str = getOssStyle(AppConfig.getOssHost() + "/" + str + getOssStyle(120));
        } else {
            str = getOldCdnPath(str, i);
        }
        return str;
    }

    /**
     * Unlike getHeadImgUrl there is no length check. i2 sets the width for cloud and OSS paths,
     * and i sets the old CDN suffix.
     */
    public static String getBigHeadImgUrl(String str, int i, int i2) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (str.startsWith("http://") || str.startsWith("https://")) {
            if (isMyQCloud(str) && !str.contains("?")) {
                str = str + "?imageView2/1/w/" + i2;
            }
        } else if (isOssPath(str)) {
            str = getOssStyle(AppConfig.getOssHost() + "/" + str + getOssStyle(i2));
        } else {
            str = getOldCdnPath(str, i);
        }
        return str;
    }

    /**
     * Paths containing "/" are only prefixed with the CDN host.
     */
    public static String getOldCdnPath(String str, int i) {
        if (str.contains("/")) {
            return AppConfig.getCdnHost() + "/" + str;
        } else if (str.length() < 4) {
            return str;
        } else {
            // Bare keys are bucketed by their first 2 and 4 characters. Example: "abcdef", 1 gives
            // host + "/upload/icon/ab/abcd/abcdef_1.webp".
            str = AppConfig.getCdnHost() + "/upload/icon/" + str.substring(0, 2) + "/" + str.substring(0, 4) + "/" + str;
            // i == -1 leaves off both the size suffix and the extension.
            return i != -1 ? (str + "_") + i + ".webp" : str;
        }
    }

    private static boolean isMyQCloud(String str) {
        return str.contains("myqcloud.com");
    }

    public static String getBigPagerImgUrl(String str, int i) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (str.startsWith("http://") || str.startsWith("https://")) {
            if (isMyQCloud(str) && !str.contains("?")) {
                str = str + "?imageView2/1/w/" + i;
            }
        } else {
            return getPicPath(str, i);
        }
        return str;
    }

    public static String getBigImgUrl(String str, int i) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (!(str.startsWith("http://") || str.startsWith("https://"))) {
            if (isOssPath(str)) {
                return AppConfig.getOssHost() + "/" + str;
            }
            str = getOldCdnPath(str, i);
        }
        return str;
    }

    public static boolean isOssPath(String originPath) {
        if (TextUtils.isEmpty(originPath)) {
            return false;
        }
        // Only one leading slash is stripped before matching the environment prefixes, with or
        // without "upload/".
        String str = originPath.startsWith("/") ? originPath.replaceFirst("/", "") : originPath;
        return str.startsWith("upload/prod/") || str.startsWith("prod/") || str.startsWith("upload/beta/") || str.startsWith("beta/") || str.startsWith("upload/alpha/") || str.startsWith("alpha/") || str.startsWith("upload/pre/") || str.startsWith("pre/");
    }

    /**
     * Example: 120 gives "?x-oss-process=image/resize,w_120/format,webp".
     */
    public static String getOssStyle(int i) {
        return "?x-oss-process=image/resize,w_" + i + "/format,webp";
    }

    /**
     * Merges repeated x-oss-process markers into one query by joining their operations with "/".
     * Example: "u?x-oss-process=image/A?x-oss-process=image/B" becomes
     * "u?x-oss-process=image/A/B".
     */
    private static String getOssStyle(String str) {
        if (!TextUtils.isEmpty(str)) {
            String[] split = str.split("\\?x-oss-process=image/");
            // With one marker or none, the string is returned as is.
            if (split.length > 2) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < split.length; i++) {
                    if (i == 0) {
                        stringBuilder.append(split[i]);
                        stringBuilder.append("?");
                        stringBuilder.append("x-oss-process=image/");
                    } else if (i == 1) {
                        stringBuilder.append(split[i]);
                    } else {
                        stringBuilder.append("/");
                        stringBuilder.append(split[i]);
                    }
                }
                str = stringBuilder.toString();
            }
        }
        return str;
    }

    public static String getVoiceGamesUrl(String str) {
        return AppConfig.getCdnHost() + "/upload/resources/activity/" + str;
    }

    /**
     * Empty input and absolute URLs are returned unchanged. OSS paths are not resized, and old CDN
     * keys use size 1.
     */
    public static String getCdnImagePath(String originPath) {
        if (!TextUtils.isEmpty(originPath) && !originPath.startsWith("http://") && !originPath.startsWith("https://")) {
            if (isOssPath(originPath)) {
                return AppConfig.getOssHost() + "/" + originPath;
            }
            originPath = getOldCdnPath(originPath, 1);
        }
        return originPath;
    }

    /**
     * Test builds take the icon from the configured resource URL, and other builds use a fixed CDN
     * logo.
     */
    public static String getOfficialImgUrl() {
        if (AppContext.isTestEnv()) {
            return AppConfig.getResUrl("client/res/icon/share.png");
        }
        return "https://cdn.example/client/res/share/app/logo.png";
    }

    /**
     * The room id is both the folder and the file name. Example: 7 gives
     * ".../friend/bg/7/bg_7.png".
     */
    public static String getIntimateRoomBg(long roomId) {
        return AppConfig.getCdnHost() + "/upload/resources/friend/bg/" + roomId + "/bg_" + roomId + ".png";
    }

    public static String getIntimateBigPreRoomImage(long roomId) {

        return AppConfig.getCdnHost() + "/upload/resources/friend/bg/" + roomId + "/show_" + roomId + ".png";
    }

    public static String getIntimateSmallPreRoomImage(long roomId) {
        return AppConfig.getCdnHost() + "/upload/resources/friend/bg/" + roomId + "/show_min_" + roomId + ".png";
    }

    public static String getIntimateStaticPreview(long roomId) {
        return AppConfig.getCdnHost() + "/upload/resources/friend/bg/" + roomId + "/show_static_" + roomId + ".png";
    }

    public static String getShopBackPic(String str) {
        return getIntimateResult(str, "/show_");
    }

    public static String getPreviewBigPng(String str) {
        return getIntimateResult(str + "", "/bg_");
    }

    private static String getIntimateResult(String str, String str2) {
        return getIntimateResult(str, "/upload/resources/friend/bg/", str2);
    }

    /**
     * str3 is the file prefix. Example: "12" with "/show_" gives host +
     * "/upload/resources/friend/bg/12/show_12.png".
     */
    private static String getIntimateResult(String str, String str2, String str3) {
        return AppConfig.getCdnHost() + str2 + str + str3 + str + ".png";
    }

    public static String getWaterMarkUrl(String str, long j) {
        return getCdnImagePath(str);
    }
}
