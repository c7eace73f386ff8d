/*
 * Downloads one url per instance on a shared three-thread pool, optionally unzips the result, and
 * reports each stage to its listener. start records the task in the shared url map and queues
 * download. download fetches into a .part file, renames it over the target, then unzips and
 * reports completion. deleteTask sets the flag of a queued or running task, and fetch checks that
 * flag after every block it reads. Each IOException while fetching is reported as ERROR_NETWORK,
 * and a failed unzip as ERROR_UNZIP.
 */
package com.vellara.app.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Fetches one url into a file over HTTP, and unpacks it when it is a zip to unpack.
 */
public class Downloader {
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_FILE = -2;
    public static final int ERROR_UNZIP = -3;

    /**
     * At most three downloads run at once; later starts wait in the pool's queue.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    /** The downloads queued or under way by url; getInstance() is their keeper, for deleteTask. */
    private static final java.util.Map<String, Downloader> TASKS = new java.util.concurrent.ConcurrentHashMap<>();
    private static Downloader keeper;
    /**
     * Set by deleteTask on the caller's thread and read by the pool thread in fetch, hence
     * volatile.
     */
    private volatile boolean deleted;

    public enum Priority {
        DEFAULT, NORMAL, HIGH
    }

    private final String url;
    private final File file;
    private final boolean unzip;
    private final String unzipPath;
    private final boolean overwrite;
    private final DownloadListener listener;

    private Downloader(Builder b) {
        url = b.url;
        file = new File(b.dir, b.fileName);
        // Unpacking needs both setZip and setUnzip. unzipPath must then be set, since unzip builds
        // a File from it.
        unzip = b.zip && b.unzip;
        unzipPath = b.unzipPath;
        overwrite = b.overwrite;
        listener = b.listener;
    }

    public static synchronized Downloader getInstance() {
        // The keeper has an empty url and never starts; it only serves calls to deleteTask, which
        // acts on the shared map.
        if (keeper == null) keeper = new Builder("", "", "").build();
        return keeper;
    }

    /** Drops the download of url: it stops at its next block and leaves no file. */
    public void deleteTask(String url) {
        Downloader task = TASKS.remove(url);
        if (task != null) task.deleted = true;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public void start() {
        // A second start for the same url replaces the map entry, so deleteTask then reaches only
        // the newer task.
        TASKS.put(url, this);
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    private void download() {
        if (listener != null) listener.onStart(this);
        try {
            // An existing file is kept unless overwrite is set; the unzip step still runs on it.
            if (overwrite || !file.exists()) {
                fetch();
            }
        } catch (IOException e) {
            if (listener != null) listener.onError(this, ERROR_NETWORK, e.getMessage());
            return;
        } finally {
            // The two-argument remove drops the entry only if it still maps to this task, which
            // leaves a newer start for the same url in place.
            TASKS.remove(url, this);
        }
        if (unzip) {
            try {
                unzip(file, new File(unzipPath));
            } catch (IOException e) {
                if (listener != null) listener.onError(this, ERROR_UNZIP, e.getMessage());
                return;
            }
        }
        if (listener != null) listener.onComplete(this);
    }

    private void fetch() throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // This is -1 when the server sends no length, and listeners get that value as
            // totalSize.
            long total = conn.getContentLengthLong();
            File part = new File(file.getPath() + ".part");
            try (InputStream in = new BufferedInputStream(conn.getInputStream());
                 OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    // The flag is checked after each read, so a deleted task stops within one 8 KB
                    // block; the IOException reaches download as ERROR_NETWORK.
                    if (deleted) throw new IOException("deleted " + url);
                    out.write(buf, 0, n);
                    done += n;
                    if (listener != null) listener.onProgressChange(this, total, done);
                }
            }
            // && binds tighter than ||: an existing target that cannot be deleted fails without
            // trying the rename; otherwise a failed rename fails.
            if (file.exists() && !file.delete() || !part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        // The trailing separator keeps a sibling such as dir2 from passing the prefix test for
        // dir.
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            byte[] buf = new byte[8192];
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                File out = new File(dir, e.getName());
                // Any entry whose canonical path falls outside the target folder, such as one
                // named ../x, aborts the whole unzip.
                if (!out.getCanonicalPath().startsWith(root)) throw new IOException("bad entry " + e.getName());
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream o = new FileOutputStream(out)) {
                    for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
                }
            }
        }
    }

    public static class Builder {
        private final String url;
        private final String dir;
        private final String fileName;
        private boolean zip;
        private boolean unzip;
        private String unzipPath;
        private boolean overwrite;
        private Priority priority = Priority.DEFAULT;
        private DownloadListener listener;

        public Builder(String url, String dir, String fileName) {
            this.url = url;
            this.dir = dir;
            this.fileName = fileName;
        }

        public Builder setZip(boolean zip) {
            this.zip = zip;
            return this;
        }

        public Builder setUnzip(boolean unzip) {
            this.unzip = unzip;
            return this;
        }

        public Builder setUnzipPath(String unzipPath) {
            this.unzipPath = unzipPath;
            return this;
        }

        public Builder setOverwrite(boolean overwrite) {
            this.overwrite = overwrite;
            return this;
        }

        public Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder setListener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public Downloader build() {
            return new Downloader(this);
        }
    }
}
