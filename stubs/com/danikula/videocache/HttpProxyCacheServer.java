// Stand-in for videocache (not served): no local proxy; a URL is fetched once into the cache directory in the background, and a fully cached URL is answered with its file.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class HttpProxyCacheServer {
    private final File cacheDirectory;
    private final Map<String, CopyOnWriteArrayList<CacheListener>> listeners = new HashMap<>();
    private final Set<String> loading = new HashSet<>();

    private HttpProxyCacheServer(File cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
    }

    public synchronized void registerCacheListener(CacheListener listener, String url) {
        CopyOnWriteArrayList<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(url, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** The cached file's Uri once the whole file is here; until then the URL itself, while it is fetched. */
    public String getProxyUrl(final String url) {
        final File file = cacheFile(url);
        if (file.isFile()) {
            notifyListeners(file, url, 100);
            return Uri.fromFile(file).toString();
        }
        synchronized (this) {
            if (!url.startsWith("http") || !loading.add(url)) {
                return url;
            }
        }
        // In this stub the caller keeps the network URL and the download runs beside it, while the
        // videocache library answers with a local proxy URL that streams and caches the same
        // bytes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, file);
            }
        }, "video-cache").start();
        return url;
    }

    private void fetch(String url, File file) {
        File part = new File(file.getPath() + ".download");
        try {
            if (!cacheDirectory.isDirectory() && !cacheDirectory.mkdirs()) {
                return;
            }
            URLConnection connection = new URL(url).openConnection();
            long length = connection.getContentLengthLong();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = length > 0 ? (int) Math.min(99, done * 100 / length) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        notifyListeners(part, url, percent);
                    }
                }
            }
            if (part.renameTo(file)) {
                notifyListeners(file, url, 100);
            }
        } catch (IOException | RuntimeException e) {
            part.delete();
        } finally {
            synchronized (this) {
                loading.remove(url);
            }
        }
    }

    private void notifyListeners(File file, String url, int percent) {
        CopyOnWriteArrayList<CacheListener> list;
        synchronized (this) {
            list = listeners.get(url);
        }
        if (list != null) {
            for (CacheListener listener : list) {
                listener.onCacheAvailable(file, url, percent);
            }
        }
    }

    /**
     * The file is named by the URL's MD5 hex alone, while the library's default name generator
     * also keeps the URL's extension.
     */
    private File cacheFile(String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            name = Integer.toHexString(url.hashCode());
        }
        return new File(cacheDirectory, name);
    }

    public static final class Builder {
        private File cacheDirectory;

        public Builder(Context context) {
            cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File directory) {
            cacheDirectory = directory;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheDirectory);
        }
    }
}
