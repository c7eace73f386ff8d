package com.vellara.app.download;

/**
 * Progress and result of one Downloader; called on the download's own thread.
 */
public interface DownloadListener {
    void onStart(Downloader downloader);

    void onProgressChange(Downloader downloader, long totalSize, long curSize);

    void onComplete(Downloader downloader);

    void onError(Downloader downloader, int errorType, String info);
}
