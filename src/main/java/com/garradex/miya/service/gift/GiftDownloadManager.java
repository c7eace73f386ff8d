/*
 * Singleton that takes the gift config list, records every gift by id, starts pre-downloads of
 * animation archives for gifts that qualify, then passes the config to GiftDataManager.setData.
 * setGiftDataManager must be called before the list form of startDownload, which dereferences the
 * data manager at its end. The single-gift form downloads one animation at high priority and posts
 * GiftReloadFinishAction when the archive is ready. Download results are only logged.
 */
package com.garradex.miya.service.gift;

import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.URLUtil;

import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.gift.data.GiftAnimBean;
import com.garradex.miya.service.gift.data.GiftsBean;
import com.vellara.app.download.Downloader;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.util.FileUtil;

import java.util.List;

public class GiftDownloadManager {

    private static final String TAG = "GiftDownloadManager";

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private static volatile GiftDownloadManager defaultInstance;
    /**
     * Never cleared, so gifts from earlier calls stay. A repeated id overwrites the old entry,
     * since SparseArray.append falls back to put when a key is not above the last one. This
     * instance itself is handed to GiftDataManager.
     */
    private SparseArray<GiftsBean> mGiftConfigArray = new SparseArray<>();
    private GiftDataManager mGiftDataManager;

    private GiftDownloadManager() {
    }

    public static GiftDownloadManager getInstance() {
        if (null == defaultInstance) {
            synchronized (GiftDownloadManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new GiftDownloadManager();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * @param giftConfigResponse 礼物配置
     * @param downloadPath       下载路径
     */
    public void startDownload(List<GiftsBean> giftConfigResponse, final String downloadPath) {

        // An empty list returns before setData, so the data manager keeps its previous config.
        if (giftConfigResponse == null || giftConfigResponse.size() == 0) {
            Log2.error(TAG, "GitConfig is null");
            return;
        }
        Log2.info(TAG, "GitConfig  start download");

        for (final GiftsBean giftsBean : giftConfigResponse) {
            // Recorded before any filtering, so gifts that are skipped below still reach the data
            // manager.
            mGiftConfigArray.append(giftsBean.getGiftId(), giftsBean);
            if (giftsBean.getGifType() != 1) {
                continue;
            }
            if (TextUtils.isEmpty(giftsBean.getMutAnimationUrl()) || !URLUtil.isNetworkUrl(giftsBean.getMutAnimationUrl())) {
                continue;
            }

            if (checkIsNeedDownloadGift(giftsBean)) {
                // Gifts that have an mp4 URL are logged and never downloaded here, even when they
                // qualify.
                if (!TextUtils.isEmpty(giftsBean.getMp4Url())) {
                    Log2.info(TAG, "skip download mp4 assets, gift id: " + giftsBean.getGiftId() + " ,url:" + PathData.getCdnImagePath(giftsBean.getMp4Url()) + ",icon:" + PathData.getCdnImagePath(giftsBean.getGiftIcon()));
                    continue;
                }
                DownloadUtils.downloadIfNotExist(downloadPath, giftsBean.getMutAnimationUrl(), new DownloadUtils.IDownload() {
                    @Override
                    public void onComplete(String unzipPath) {
                        Log2.info(TAG, "Gift id = " + giftsBean.getGiftId() + "  unzipPath= " + unzipPath);
                    }

                    @Override
                    public void onError() {
                        Log2.error(TAG, "Gift id = " + giftsBean.getGiftId() + "  error==" + giftsBean.getMutAnimationUrl());
                    }
                });
            }
        }
        mGiftDataManager.setData(giftConfigResponse, mGiftConfigArray);
    }

    /**
     * Decides pre-download from the archive's file name. Type 5 always qualifies, and so does any
     * name without "_s". Otherwise the text between the last "_s" and the last ".zip" is read as a
     * byte size: "a_s4194304.zip" gives 4194304 ≥ 3145728, so it downloads, while "a_s1024.zip"
     * does not. An unparsable size, such as "a_s.zip", is caught and yields false.
     */
    private boolean checkIsNeedDownloadGift(GiftsBean giftsBean) {
        if (giftsBean == null) {
            return false;
        }

        if (giftsBean.getType() == 5) {
            return true;
        }

        String path = FileUtil.getFileName(giftsBean.getMutAnimationUrl());
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        try {
            if (path.contains("_s")) {

                int sIndex = path.lastIndexOf("_s");
                int zipIndex = path.lastIndexOf(".zip");
                if (sIndex != -1 && zipIndex != -1 && sIndex < zipIndex) {
                    String fileFrom = path.substring(sIndex + 2, zipIndex);
                    long fileSize = Long.parseLong(fileFrom);
                    // 3 * 1024 * 1024 = 3145728 bytes; smaller archives are left for later.
                    if (fileSize >= 3 * 1024 * 1024) {
                        Log2.debug(TAG, "file %s have more than 3M , pre download", path);
                        return true;
                    }
                }
            } else {
                Log2.verbose(TAG, "file %s has no '_s' , pre download ", path);
                return true;
            }
        } catch (NumberFormatException numberFormatException) {
            Log2.debug(TAG, "checkIsNeedDownloadGift NumberFormatException ", numberFormatException);
        } catch (Exception exception) {
            Log2.debug(TAG, "checkIsNeedDownloadGift Exception ", exception);
            EventBus.reportException(exception, "Download fileName format error!");
        }

        return false;
    }

    public void setGiftDataManager(GiftDataManager dataManager) {
        mGiftDataManager = dataManager;
    }

    /**
     * Skips checkIsNeedDownloadGift and the gift-type filters; only a non-empty network URL is
     * required. HIGH priority is used here, unlike the pre-download path.
     */
    public void startDownload(final GiftAnimBean giftAnimBean, String downloadPath) {
        Log2.debug(TAG, "start download gift anim id = %d ", giftAnimBean.getGiftId());
        if (TextUtils.isEmpty(giftAnimBean.getMutAnimationPath()) || !URLUtil.isNetworkUrl(giftAnimBean.getMutAnimationPath())) {
            return;
        }
        Log2.info(TAG, "download url = " + giftAnimBean.getMutAnimationPath());
        DownloadUtils.downloadIfNotExist(downloadPath, giftAnimBean.getMutAnimationPath(), Downloader.Priority.HIGH, new DownloadUtils.IDownload() {
            @Override
            public void onComplete(String unzipPath) {
                Log2.info(TAG, "Gift id = " + giftAnimBean.getGiftId() + "  unzipPath= " + unzipPath);
                // Posted only on success, with the gift id; failures are logged and nothing is
                // posted.
                EventBus.post(new IGiftEvent.GiftReloadFinishAction(giftAnimBean.getGiftId()));
            }

            @Override
            public void onError() {
                Log2.error(TAG, "error==" + giftAnimBean.getMutAnimationPath());
            }
        });
    }
}
