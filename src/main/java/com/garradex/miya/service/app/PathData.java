/*
 * Builds image and resource URLs from stored path keys and hosts read from AppConfig on each call.
 * Absolute http(s) URLs mostly pass through, and hosts containing "myqcloud.com" may get an
 * imageView2 width query. Keys that isOssPath recognises by their folder prefix go to the OSS host
 * with an x-oss-process resize-and-webp style. Every other relative key goes through
 * getOldCdnPath's sharded CDN layout. The class keeps no state besides the two mutable static
 * voice strings, so the methods can be called in any order.
 */
package com.garradex.miya.service.app;

import android.text.TextUtils;

import com.talrelin.miya.config.AppConfig;
import com.dalvenix.core.AppContext;

public class PathData {
    public static final int IMAGE_BIG = 0;
    public static final int IMAGE_SMALL = 1;
    /** The switch-account screen's route (SetActivity opens it). */
    public static final String SwitchAccountPageActivity = "/login/login/ChangeAccountActivity";
    public static String voiceName = "";
    public static String voicePath = "";

    /**
     * Seconds since the epoch, cut from the millisecond clock and narrowed to int.
     */
    public static int getTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * No slash is added, so path must begin with one for the URL to be well formed.
     */
    public static String getPcMsgImage(String path) {
        return AppConfig.getCdnHost() + path;
    }

    /**
     * Uses size 0, so an old CDN key gets the "_0.webp" suffix, while OSS and cloud URLs get their
     * fixed 120 width.
     */
    public static String getPlayerImage(String path) {
        return getHeadImgUrl(path, 0);
    }

    /**
     * path must have at least 5 characters, or substring throws. Example: "abcdefg" with 2 gives
     * host + "/upload/date_room/cards/abc/abcde/abcdefg_2.webp".
     */
    public static String getDatingImage(String path, int size) {
        return AppConfig.getCdnHost() + "/upload/date_room/cards/" + path.substring(0, 3) + "/" + path.substring(0, 5) + "/" + path + "_" + size + ".webp";
    }

    public static String getChatPhoto(String path, int size) {
        // Returns the same result as getPicPath, whose own guard rejects the same short or empty
        // inputs.
        return (TextUtils.isEmpty(path) || path.length() < 4) ? "" : getPicPath(path, size);
    }

    public static String getPicPath(String path, int size) {
        if (TextUtils.isEmpty(path) || path.length() < 4) {
            return "";
        }
        // Absolute URLs come back unchanged, and size is not applied to them.
        if (!(path.startsWith("http://") || path.startsWith("https://"))) {
            if (isOssPath(path)) {
                // size == 0 means no resize. Otherwise, "prod/a.png" with 300 gives the OSS host +
                // "/prod/a.png?x-oss-process=image/resize,w_300/format,webp".
                if (size == 0) {
                    return getOssStyle(AppConfig.getOssHost() + "/" + path);
                }
                // If path already carries an x-oss-process query, the appended style makes a
                // second one, and getOssStyle(String) merges the two into one chain.
                return getOssStyle(AppConfig.getOssHost() + "/" + path + getOssStyle(size));
            }
            // Relative non-OSS keys always use size 1 here, whatever size is.
            path = getOldCdnPath(path, 1);
        }
        return path;
    }

    /**
     * Non-OSS keys ignore path and build the path from id only. Example: id = 123456789 gives
     * ".../image/123/12345/123456789_0.webp".
     */
    public static String getMeowNestPhoto(String path, long id) {
        if (TextUtils.isEmpty(path) || path.length() < 4) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            // The 300-wide OSS style is appended to any absolute URL, whatever its host.
            return path + getOssStyle(300);
        }
        return isOssPath(path) ? getOssStyle(AppConfig.getOssHost() + "/" + path + getOssStyle(300)) : AppConfig.getCdnHost() + "/upload/dynamic/image/" + (id / 1000000) + "/" + (id / 10000) + "/" + id + "_0.webp";
    }

    public static String getOssCdnUrl(String path) {
        // Size 0 means OSS keys get no resize style, while old CDN keys still get size 1 from
        // getPicPath.
        return getPicPath(path, 0);
    }

    public static String getHeadImgUrl(String path, int size) {
        if (TextUtils.isEmpty(path) || path.length() < 4) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            // Only myqcloud.com URLs that have no query yet get the 120-wide imageView2 parameter;
            // every other absolute URL is returned as is.
            if (isMyQCloud(path) && !path.contains("?")) {
                path = path + "?imageView2/1/w/120";
            }
        } else if (isOssPath(path)) {
            // OSS heads are always 120 wide. size only picks the old CDN size suffix.
            path = getOssStyle(AppConfig.getOssHost() + "/" + path + getOssStyle(120));
        } else {
            path = getOldCdnPath(path, size);
        }
        return path;
    }

    /**
     * Unlike getHeadImgUrl there is no length check. width sets the width for cloud and OSS paths,
     * and size sets the old CDN suffix.
     */
    public static String getBigHeadImgUrl(String path, int size, int width) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            if (isMyQCloud(path) && !path.contains("?")) {
                path = path + "?imageView2/1/w/" + width;
            }
        } else if (isOssPath(path)) {
            path = getOssStyle(AppConfig.getOssHost() + "/" + path + getOssStyle(width));
        } else {
            path = getOldCdnPath(path, size);
        }
        return path;
    }

    /**
     * A key with a slash is treated as a path under the CDN root. A short key is returned raw, and
     * a bare name is sharded by its first 2 and first 4 characters.
     */
    public static String getOldCdnPath(String path, int size) {
        if (path.contains("/")) {
            return AppConfig.getCdnHost() + "/" + path;
        } else if (path.length() < 4) {
            return path;
        } else {
            // Example: "abcdef" with size 0 gives host + "/upload/icon/ab/abcd/abcdef_0.webp".
            path = AppConfig.getCdnHost() + "/upload/icon/" + path.substring(0, 2) + "/" + path.substring(0, 4) + "/" + path;
            // size == -1 leaves off both the size suffix and the extension.
            return size != -1 ? (path + "_") + size + ".webp" : path;
        }
    }

    private static boolean isMyQCloud(String path) {
        return path.contains("myqcloud.com");
    }

    public static String getBigPagerImgUrl(String path, int size) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // For cloud URLs, size is the imageView2 width. Relative keys go to getPicPath, where size
        // is the OSS width and the 4-character minimum applies.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            if (isMyQCloud(path) && !path.contains("?")) {
                path = path + "?imageView2/1/w/" + size;
            }
        } else {
            return getPicPath(path, size);
        }
        return path;
    }

    public static String getBigImgUrl(String path, int size) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (!(path.startsWith("http://") || path.startsWith("https://"))) {
            if (isOssPath(path)) {
                // OSS keys are returned with no resize style, so the full image is served; old CDN
                // keys still get the size suffix.
                return AppConfig.getOssHost() + "/" + path;
            }
            path = getOldCdnPath(path, size);
        }
        return path;
    }

    public static boolean isOssPath(String originPath) {
        if (TextUtils.isEmpty(originPath)) {
            return false;
        }
        // Only the first slash is removed, which here is the leading one, so "/prod/a.png" and
        // "prod/a.png" both match.
        String path = originPath.startsWith("/") ? originPath.replaceFirst("/", "") : originPath;
        // The key matches only under one of these folders (prod, beta, alpha or pre), either bare
        // or below "upload/".
        return path.startsWith("upload/prod/") || path.startsWith("prod/") || path.startsWith("upload/beta/") || path.startsWith("beta/") || path.startsWith("upload/alpha/") || path.startsWith("alpha/") || path.startsWith("upload/pre/") || path.startsWith("pre/");
    }

    public static String getOssStyle(int size) {
        // Example: 300 gives "?x-oss-process=image/resize,w_300/format,webp".
        return "?x-oss-process=image/resize,w_" + size + "/format,webp";
    }

    private static String getOssStyle(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Merges repeated x-oss-process queries into one. Example:
            // "h/a.png?x-oss-process=image/crop,w_10?x-oss-process=image/resize,w_120" splits into
            // 3 parts and becomes "h/a.png?x-oss-process=image/crop,w_10/resize,w_120".
            String[] split = path.split("\\?x-oss-process=image/");
            // With one occurrence or none, the split yields at most 2 parts and path is returned
            // unchanged.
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
                path = stringBuilder.toString();
            }
        }
        return path;
    }

    public static String getVoiceGamesUrl(String path) {
        return AppConfig.getCdnHost() + "/upload/resources/activity/" + path;
    }

    public static String getCdnImagePath(String originPath) {
        // Null, empty and absolute inputs are returned as they are. Old CDN keys always get size
        // 1, and OSS keys get no style.
        if (!TextUtils.isEmpty(originPath) && !originPath.startsWith("http://") && !originPath.startsWith("https://")) {
            if (isOssPath(originPath)) {
                return AppConfig.getOssHost() + "/" + originPath;
            }
            originPath = getOldCdnPath(originPath, 1);
        }
        return originPath;
    }

    public static String getOfficialImgUrl() {
        // The test environment resolves its icon through AppConfig.getResUrl; every other
        // environment uses the fixed absolute URL.
        if (AppContext.isTestEnv()) {
            return AppConfig.getResUrl("client/res/icon/share.png");
        }
        return "https://cdn.example/client/res/share/app/logo.png";
    }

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

    public static String getShopBackPic(String id) {
        // The "/show_" prefix gives the same URL as getIntimateBigPreRoomImage for the same id.
        return getIntimateResult(id, "/show_");
    }

    public static String getPreviewBigPng(String id) {
        // The "/bg_" prefix gives the same URL as getIntimateRoomBg for the same id.
        return getIntimateResult(id + "", "/bg_");
    }

    private static String getIntimateResult(String id, String prefix) {
        return getIntimateResult(id, "/upload/resources/friend/bg/", prefix);
    }

    /**
     * prefix is the file prefix. Example: "12" with "/show_" gives host +
     * "/upload/resources/friend/bg/12/show_12.png".
     */
    private static String getIntimateResult(String id, String folder, String prefix) {
        return AppConfig.getCdnHost() + folder + id + prefix + id + ".png";
    }

    public static String getWaterMarkUrl(String path, long id) {
        // id is not read, so the result depends on path alone.
        return getCdnImagePath(path);
    }
}
