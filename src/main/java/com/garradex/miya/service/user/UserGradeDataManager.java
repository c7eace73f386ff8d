/*
 * Keeps two tables that map a level to a popup resource URL, one for charm and one for wealth,
 * filled from a server grade config. When hall-mode data finishes loading, the manager requests
 * config type 4 and then type 3. Each response goes to downloadConfigResource, which empties the
 * matching table and downloads every usable entry. A URL is added to the table only once its
 * download completes. The getters and every table write lock the same instance monitor, and a
 * getter returns null for any level whose resource has not finished downloading.
 */
package com.garradex.miya.service.user;

import android.text.TextUtils;
import android.util.LongSparseArray;
import android.webkit.URLUtil;

import com.garradex.miya.service.gift.DownloadUtils;
import com.vellara.service.protocol.UserGradeProtocol;
import com.talrelin.miya.config.AppConfig;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.log.Log2;

import gradeproto.nano.GradeConfigProto;

public final class UserGradeDataManager implements IUserGradeDataManager {

    final String TAG = UserGradeDataManager.class.toString();

    /**
     * Charm table (config type 3), keyed by level; each value is the full download URL including
     * its version query.
     */
    LongSparseArray<String> charmLevelUpPopup = new LongSparseArray<>();

    /**
     * Wealth table (config type 4), filled the same way as the charm table.
     */
    LongSparseArray<String> wealthLevelUpPopup = new LongSparseArray<>();

    @Override public void onHallModeDataLoadComplete() {
        requestUserGradeConfig(4);
        requestUserGradeConfig(3);
    }

    @Override public synchronized String getCharmLevelUpPopup(long level) {
        return charmLevelUpPopup.get(level);
    }

    @Override public synchronized String getWealthLevelUpPopup(long level) {
        return wealthLevelUpPopup.get(level);
    }

    /**
     * The type goes into the request and is captured for the callback, so each response lands in
     * its own table. A null response or null resInfo changes nothing, and an error only logs, so
     * the previous table contents stay.
     */
    private void requestUserGradeConfig(final int type) {
        GradeConfigProto.GetGradeConfigReq request = new GradeConfigProto.GetGradeConfigReq();
        request.type = type;

        new UserGradeProtocol.Request(request) {

            @Override public void onResponse(GradeConfigProto.GetGradeConfigRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                if (response != null && response.resInfo != null) {
                    Log2.info(UserGradeDataManager.this.TAG, "requestUserGradeConfig  true  ,  resInfo === " + response.resInfo.length);
                    // 下载资源并清空数据
                    downloadConfigResource(type, response.resInfo);
                }
            }

            @Override public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error(UserGradeDataManager.this.TAG, "requestUserGradeConfig  false  , error === " + (error != null ? error.getMessage() : null));
            }
        }.execute();
    }

    /**
     * The table is cleared before any download starts, so getters return null for every level
     * until each onComplete refills it. A type other than 3 or 4 clears nothing, and its completed
     * downloads are dropped by the switch. For example, path x/lv5.png at version 3 yields the URL
     * base + x/lv5.png?v=3.
     */
    @Override public void downloadConfigResource(final int type, GradeConfigProto.GradeResInfo[] resInfo) {
        // 3: charm level config, 4: wealth level config
        synchronized (this) {
            switch (type) {
                case 3:
                    charmLevelUpPopup.clear();
                    break;
                case 4:
                    wealthLevelUpPopup.clear();
                    break;
            }
        }

        for (final GradeConfigProto.GradeResInfo info : resInfo) {
            final String url = AppConfig.getResourceBaseUrl() + info.path + "?v=" + info.version;

            // Entries are skipped when the level is 0, the path is null or empty, or the built URL
            // is not an http or https URL.
            if (info.level != 0 && !TextUtils.isEmpty(info.path) && URLUtil.isNetworkUrl(url)) {
                DownloadUtils.downloadIfNotExist("usergrade", url, new DownloadUtils.IDownload() {

                    // The table stores the remote url, not localPath. Completions can arrive in
                    // any order, and a later entry with the same level overwrites an earlier one.
                    @Override public void onComplete(String localPath) {
                        synchronized (UserGradeDataManager.this) {
                            switch (type) {
                                case 3:
                                    charmLevelUpPopup.put(info.level, url);
                                    break;
                                case 4:
                                    wealthLevelUpPopup.put(info.level, url);
                                    break;
                            }
                        }
                    }

                    // On failure that level stays absent, so its getter keeps returning null until
                    // the next config response.
                    @Override public void onError() {
                        Log2.error(UserGradeDataManager.this.TAG, "downloadConfigResource failed: " + url);
                    }
                });
            }
        }
    }
}
