/*
 * Downloads remote files into folders under the storage root plus "/miya/.nomedia". The
 * downloadIfNotExist overloads all lead to the six-argument form. That form builds the directory
 * from subPath and an optional childDir, then derives the target: with unzipping, a folder named
 * after the URL file name plus "v" and the version query value; without it, a file with a
 * generated name. If the target exists, the path is reported at once; otherwise a Downloader is
 * started and its listener reports the same path. downloadFileIfNotExist starts a plain file
 * download on every call. Both paths treat error type -5 as completion.
 */
package com.garradex.miya.service.gift;

import android.text.TextUtils;

import com.garradex.miya.service.room.util.FileManager;
import com.vellara.app.download.DownloadListener;
import com.vellara.app.download.Downloader;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.storage.StorageManager;
import com.dalvenix.core.util.FileUtil;
import com.dalvenix.core.util.StringUtil;

import java.io.File;

public class DownloadUtils {
    private static final String TAG = "DownloadUtils";
    /**
     * Built on first use and reused afterwards, so a later change in the storage root is not
     * picked up.
     */
    private static String PATH = null;

    private static String getPath() {
        if (TextUtils.isEmpty(PATH)) {
            StringBuilder sb = new StringBuilder();
            sb.append(StorageManager.getInstance().getDir(StorageManager.StorageType.ROOT).getAbsolutePath());
            sb.append("/miya/.nomedia");
            PATH = sb.toString();
        }
        return PATH;
    }

    public static void downloadIfNotExist(String subPath, String url, IDownload download) {
        // The shorter overloads fill in an empty childDir, default priority and, further down,
        // unzip true.
        downloadIfNotExist(subPath, "", url, Downloader.Priority.DEFAULT, download);
    }

    public static void downloadIfNotExist(String subPath, String url, Downloader.Priority priority, IDownload download) {
        downloadIfNotExist(subPath, "", url, priority, download);
    }

    public static void downloadIfNotExist(String subPath, String childDir, String url, Downloader.Priority priority, IDownload download) {
        downloadIfNotExist(subPath, childDir, url, priority, true, download);
    }

    public static Downloader downloadIfNotExist(String subPath, String childDir, final String url, Downloader.Priority priority, boolean unzip, final IDownload download) {
        StringBuilder sb = new StringBuilder();
        sb.append(getPath());
        sb.append(File.separator);
        sb.append(subPath);
        sb.append(File.separator);
        String path = sb.toString();
        // Holds the download directory, not a file name; with childDir "icons" and subPath
        // "banner" it becomes root/banner/icons/.
        String fileName = path;

        if (!TextUtils.isEmpty(childDir)) {
            fileName = path + childDir + File.separator;
        }

        // With unzip on, the target is the unpacked folder; otherwise it is the file path from
        // getDownloadPath, which uses the same directory rule.
        String unzipPath = unzip ?
                (TextUtils.isEmpty(childDir) ? getDownloadUnzipPath(subPath, url) : getDownloadUnzipPath(subPath, childDir, url)) :
                getDownloadPath(subPath, childDir, url);

        // Reuses path as the downloaded file's name: the URL file name when unzipping, otherwise
        // the generated name, which matches getDownloadPath so that the existence check and the
        // download target agree.
        path = unzip ? FileUtil.getFileName(url) : FileManager.getInstance().getFileNameGenerator().generate(url);

        // Checks the final folder or file, so an existing target skips the network entirely;
        // onComplete then runs synchronously and the method returns null.
        boolean isExit = FileUtil.exists(unzipPath);

        Log2.debug("DownloadUtils", "isUnzipExist：%b unzipPath:%s ", new Object[]{isExit, unzipPath});

        if (!isExit) {
            final IDownload download2 = download;
            final String str = unzipPath;
            Downloader build = new Downloader.Builder(url, fileName, path)
                    .setZip(unzip).setUnzip(unzip)
                    .setPriority(priority).setUnzipPath(str).setOverwrite(true)
                    .setListener(new DownloadListener() {
                        @Override
                        public void onProgressChange(Downloader downloader, long totalSize, long curSize) {
                            Log2.info("DownloadUtils", "totalSize = " + totalSize + " curSize = " + curSize);
                        }

                        @Override
                        public void onComplete(Downloader downloader) {
                            Log2.info("DownloadUtils", "download complete = " + url);
                            if (download2 != null) {
                                download2.onComplete(str);
                            }
                        }

                        @Override
                        public void onError(Downloader downloader, int errorType, String info) {
                            Log2.error("DownloadUtils", "download errorType = " + errorType + " info = " + info + " url = " + url);
                            // Error type -5 is reported as completion with the same path; if the
                            // callback's onComplete throws, the exception is turned into onError.
                            if (errorType == -5) {
                                try {
                                    if (download2 != null) {
                                        download2.onComplete(str);
                                    }
                                } catch (Exception e) {
                                    Log2.debug("DownloadUtils", String.valueOf(e));
                                    if (download2 != null) {
                                        download2.onError();
                                    }
                                }
                            } else if (download2 != null) {
                                download2.onError();
                            }
                        }

                        @Override
                        public void onStart(Downloader downloader) {
                            Log2.info("DownloadUtils", "download start = ");
                        }
                    })
                    .build();
            build.start();
            // Returns the started Downloader; null means the target already existed.
            return build;
        } else if (download != null) {
            download.onComplete(unzipPath);
        }
        return null;
    }

    public static String getDownloadPath(String subPath, String childDir, String url) {
        String name = FileManager.getInstance().getFileNameGenerator().generate(url);

        String path = getPath() + File.separator + subPath + File.separator;
        return (TextUtils.isEmpty(childDir) ? path : path + childDir + File.separator) + name;
    }

    /**
     * Example: if the name part is N and the url ends in "?v=3", the result is root/subPath/Nv3.
     */
    public static String getDownloadUnzipPath(String subPath, String url) {
        return getDownloadUnzipPath(subPath, "", url);
    }

    public static String getDownloadUnzipPath(String subPath, String childDir, String url) {
        String path = getPath() + File.separator + subPath + File.separator;

        String dir = TextUtils.isEmpty(childDir) ? path : path + childDir + File.separator;

        String name = FileUtil.getFileNameNoExtension(url);

        StringBuilder sb = new StringBuilder();
        sb.append(dir);
        sb.append(name);
        sb.append("v");
        sb.append(getVersion(url));
        return sb.toString();
    }

    /**
     * Example: "a/b.zip?v=3" splits on "?" into "a/b.zip" and "v=3", then on "=" into "v" and "3",
     * giving "3"; a url with no "?" or no "=" gives "".
     */
    private static String getVersion(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("?")) {
            String[] split = url.split("\\?");
            // A url ending in a bare "?" splits into a single part, because trailing empty strings
            // are dropped, so the version is "".
            if (split.length <= 1) {
                return "";
            }
            if (StringUtil.isNotEmpty(split[1])) {
                String[] split2 = split[1].split("=");
                if (split2.length > 1) {
                    return split2[1];
                }
            }
        }
        return "";
    }

    /**
     * onComplete receives the local unpacked folder or file path; onError carries no detail.
     */
    public interface IDownload {
        void onComplete(String path);

        void onError();
    }

    public static void downloadFileIfNotExist(String url, String subPath, IDownload callback) {
        // Puts subPath under the root folder and uses the URL's file name as the local name.
        downloadFileIfNotExist(url, getPath() + File.separator + subPath + File.separator, FileUtil.getFileName(url), callback);
    }

    public static void downloadFileIfNotExist(String url, String path, final String name, final IDownload callback) {
        final String fileName;
        // Adds a trailing separator when missing, so path plus name forms the full file path.
        if (!path.endsWith(File.separator)) {
            path = new StringBuilder().append(path).append(File.separator).toString();
        }
        fileName = path + name;
        // The existence of the file is only logged; the download below starts either way.
        Log2.info(TAG, "downloadIfNotExist fileName = " + name + ", path = " + path + ", url = " + url + ", fileIsExit = " + FileUtil.exists(fileName));
        Downloader build = new Downloader.Builder(url, path, name)
                .setListener(new DownloadListener() {
                    @Override
                    public void onProgressChange(Downloader downloader, long totalSize, long curSize) {
                        Log2.info(TAG, "onProgressChange totalSize = " + totalSize + " curSize = " + curSize);
                    }

                    @Override
                    public void onComplete(Downloader downloader) {
                        Log2.info(TAG, "download onComplete.");
                        if (callback != null) {
                            callback.onComplete(fileName);
                        }
                    }

                    @Override
                    public void onError(Downloader downloader, int errorType, String str) {
                        Log2.error(TAG, "onError errorType = " + errorType + ", errorInfo = " + str);
                        // Same -5 handling as above: it counts as completion, and an exception
                        // thrown from onComplete is turned into onError.
                        if (errorType == -5) {
                            try {
                                callback.onComplete(fileName);
                            } catch (Exception e) {
                                Log2.info(TAG, "MusicJsonDownloadUtils  Exception = ", e);
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                        } else if (callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onStart(Downloader downloader) {
                        Log2.info(TAG, "download onStart ... ");
                    }
                })
                .build();
        Log2.info(TAG, "start download......");
        build.start();
    }
}
