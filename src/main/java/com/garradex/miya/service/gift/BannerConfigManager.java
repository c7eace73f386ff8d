/*
 * Keeps flow banner background configs from the server, keyed by banner id, along with the local
 * unpacked path of each background downloaded so far. reqBannerConfig sends the request; a
 * response goes to setBannerConfig, which replaces the configs and starts one download per entry.
 * Each finished download stores its path in mPathArray. getBannerSrcUnzipPath reads that path and,
 * while a path is missing, starts a new request or download and returns null. Because of this,
 * callers must ask again after the asynchronous work finishes.
 */
package com.garradex.miya.service.gift;

import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.URLUtil;

import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.gift.data.FlowBannerBean;
import com.vellara.service.protocol.GiftConfigProtocol;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.data.exception.DataException;

import pb.nano.GiftProto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BannerConfigManager implements IBannerConfigManager {

    private final String TAG = "BannerConfigManager";
    private final String SUB_PATH = "banner";
    /**
     * Maps banner id to bean; cleared and refilled by every non-null response.
     */
    private SparseArray<FlowBannerBean> bannerConfigs = new SparseArray<>();
    /**
     * Filled only by download callbacks and never cleared in this class, so stored paths survive a
     * config reload.
     */
    private final SparseArray<String> mPathArray = new SparseArray<>();

    public BannerConfigManager() {
    }

    @Override
    public FlowBannerBean getFlowBanner(int id) {
        return bannerConfigs.get(id);
    }

    @Override
    public void reqBannerConfig() {
        new GiftConfigProtocol.GetFlowBannerBgSrc(new GiftProto.GetFlowBannerBgSrcReq()) {
            @Override
            public void onResponse(GiftProto.GetFlowBannerBgSrcRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // Stays null when the response or its map is null, so the log then prints "null"
                // for the size.
                Integer size = null;
                StringBuilder sb = new StringBuilder("GetFlowBannerBgSrc success ");
                sb.append(" size->");
                final Map map = (response != null) ? ((GiftProto.GetFlowBannerBgSrcRes) response).infoMap : null;
                if (map != null) {
                    size = Integer.valueOf(map.size());
                }
                sb.append(size);
                Log2.info(TAG, sb.toString());
                setBannerConfig(response);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error(TAG, "GetFlowBannerBgSrc error->" + (error != null ? error.getMessage() : null));
            }
        }.execute();
    }

    @Override
    public String getBannerSrcUnzipPath(int id) {
        String path;
        // Non-positive ids return null at once and start no request.
        if (id <= 0) {
            return null;
        }
        // An unknown id starts a full config request and returns null for now.
        if (bannerConfigs.indexOfKey(id) < 0) {
            Log2.warn(TAG, "getBannerSrcUnzipPath  , bannerConfigs is not contain banner id " + id + " , try reqBannerConfig again");
            reqBannerConfig();
            return null;
        }
        path = mPathArray.get(id);
        // The config is known but nothing has been downloaded yet: start the download again and
        // still return null on this call; the path appears once onComplete stores it.
        if (path == null) {
            FlowBannerBean flowBannerBean = bannerConfigs.get(id);

            if (flowBannerBean != null) {
                Log2.info(TAG, "try download BannerBg again , id: " + flowBannerBean.getFlowBannerBgSrc().id + " , url : " + flowBannerBean.getFlowBannerBgSrc().url);
                GiftProto.FlowBannerBgSrc bgSrc = flowBannerBean.getFlowBannerBgSrc();
                downloadFlowBannerBgSrc(bgSrc);
            }
        }

        return path;
    }

    private final void startDownload(List<? extends GiftProto.FlowBannerBgSrc> list) {
        // With an empty or null list nothing is downloaded; the method only logs.
        if (list == null || list.isEmpty()) {
            Log2.error(TAG, "bannerConfig is null");
            return;
        } else {
            Log2.debug(TAG, "start download banner configs");
            for (GiftProto.FlowBannerBgSrc item : list) {
                downloadFlowBannerBgSrc(item);
            }
        }
    }

    @Override
    public void downloadFlowBannerBgSrc(final GiftProto.FlowBannerBgSrc item) {
        // Entries with an empty url are skipped, so no path is ever recorded for their id.
        if (TextUtils.isEmpty((CharSequence) item.url)) {
            Log2.warn(TAG, "FlowBannerBgSrc bgId : " + item.id + "  uri is empty  ");
            return;
        }
        String url = PathData.getCdnImagePath(item.url);
        if (URLUtil.isNetworkUrl(url)) {
            // The version goes into the query, which DownloadUtils turns into the folder suffix;
            // for example, version 3 gives "?v=3" and a folder ending in "v3". As a result, a new
            // version downloads to a new folder instead of being treated as already present.
            String url2 = url + "?v=" + item.version;
            DownloadUtils.downloadIfNotExist(this.SUB_PATH, url2, new DownloadUtils.IDownload() {
                @Override
                public void onComplete(String path) {
                    Log2.info(TAG, "banner bgId id = " + item.id + "  unzipPath= " + path + "    url===== " + " " + url);
                    // When the key is not larger than every existing key, SparseArray.append
                    // behaves like put, so downloading again replaces the stored path.
                    mPathArray.append(item.id, path);
                }

                @Override
                public void onError() {
                    Log2.error(TAG, "banner bgId id = " + item.id + "  error==" + url2);
                }
            });
        }
    }

    /**
     * An empty pushed map triggers a fresh request and keeps the current configs, unlike a direct
     * empty response, which clears them.
     */
    public final void updateBannerConfig(GiftProto.GetFlowBannerBgSrcRes response) {
        final Map map = (response != null) ? ((GiftProto.GetFlowBannerBgSrcRes) response).infoMap : null;
        if (map == null || map.isEmpty()) {
            Log2.info(TAG, "updateBannerConfig response infoMap is nullOrEmpty , try reqBannerConfig");
            reqBannerConfig();
        } else {
            setBannerConfig(response);
        }
    }

    private final void setBannerConfig(GiftProto.GetFlowBannerBgSrcRes response) {
        if (response != null) {
            // Clears before the map is checked, so a non-null response with an empty map leaves no
            // configs.
            bannerConfigs.clear();
            Map map = (response != null) ? ((GiftProto.GetFlowBannerBgSrcRes) response).infoMap : null;

            if (map == null || map.isEmpty()) {
                return;
            } else {
                ArrayList<GiftProto.FlowBannerBgSrc> list = new ArrayList<>();
                for (final Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    bannerConfigs.put(((Number) entry.getKey()).intValue(), new FlowBannerBean((GiftProto.FlowBannerBgSrc) entry.getValue()));
                    list.add((GiftProto.FlowBannerBgSrc) entry.getValue());
                }
                startDownload((List<? extends GiftProto.FlowBannerBgSrc>) list);
            }
        }
    }
}
