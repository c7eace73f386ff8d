/*
 * Fetches the room VIP grade configs once the hall's data has loaded, then downloads each level's
 * resource. It keeps one map from level to local path for cards and one for enter effects.
 * requestConfig asks the server for one type, and its response feeds downloadConfigResource. That
 * method empties the type's map and refills it as each download completes. The getters read each
 * map under the same lock that the download callbacks use to write it.
 */
package com.garradex.miya.service.gift;

import android.text.TextUtils;
import android.util.LongSparseArray;
import android.webkit.URLUtil;

import com.vellara.service.protocol.UserGradeProtocol;
import com.talrelin.miya.config.AppConfig;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.log.Log2;

import gradeproto.nano.GradeConfigProto;

/**
 * The room VIP resources by VIP level: the card (type 1) and the enter effect (type 2). A level
 * gets its entry once its resource is downloaded.
 */
public class RoomVipDataManager implements IRoomVipDataManager {
    private static final String TAG = "RoomVipDataManager";
    private final LongSparseArray<String> cardRes = new LongSparseArray<>();
    private final LongSparseArray<String> enterRes = new LongSparseArray<>();

    @Override
    public void onHallModeDataLoadComplete() {
        requestConfig(1);
        requestConfig(2);
    }

    private void requestConfig(final int type) {
        GradeConfigProto.GetGradeConfigReq request = new GradeConfigProto.GetGradeConfigReq();
        request.type = type;
        new UserGradeProtocol.Request(request) {
            @Override
            public void onResponse(GradeConfigProto.GetGradeConfigRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // A null response or a null resource list leaves both maps as they were.
                if (response != null && response.resInfo != null) {
                    downloadConfigResource(type, response.resInfo);
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error(TAG, "room vip config " + type + " error " + error.getMessage());
            }
        }.execute();
    }

    @Override
    public void downloadConfigResource(final int resType, GradeConfigProto.GradeResInfo[] resources) {
        // Only types 1 and 2 have a map. Any other type, or a null resource array, leaves both
        // maps untouched.
        final LongSparseArray<String> res = resType == 1 ? cardRes : resType == 2 ? enterRes : null;
        if (res == null || resources == null) {
            return;
        }
        // The map is emptied before downloading starts, so a level's getter returns null until
        // that level's file arrives.
        synchronized (res) {
            res.clear();
        }
        for (final GradeConfigProto.GradeResInfo info : resources) {
            // The version is part of the query, so each version of a path gives a different URL.
            final String url = AppConfig.getResourceBaseUrl() + info.path + "?v=" + info.version;
            // Level 0 and an empty path are skipped, and only an http or https URL is downloaded.
            if (info.level != 0 && !TextUtils.isEmpty(info.path) && URLUtil.isNetworkUrl(url)) {
                DownloadUtils.downloadIfNotExist("roomvip", url, new DownloadUtils.IDownload() {
                    @Override
                    public void onComplete(String localPath) {
                        synchronized (res) {
                            res.put(info.level, localPath);
                        }
                    }

                    @Override
                    public void onError() {
                        Log2.error(TAG, "room vip resource failed: " + url);
                    }
                });
            }
        }
    }

    @Override
    public String getRoomVipCardRes(long vipId) {
        synchronized (cardRes) {
            return cardRes.get(vipId);
        }
    }

    @Override
    public String getRoomVipEnterRes(long vipId) {
        synchronized (enterRes) {
            return enterRes.get(vipId);
        }
    }
}
