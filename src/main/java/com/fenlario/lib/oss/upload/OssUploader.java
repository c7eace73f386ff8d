package com.fenlario.lib.oss.upload;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.fenlario.lib.oss.exception.UploadException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Puts a file into the object storage under "<type>/<new name>" (HTTP PUT, off the main thread)
 * with the app server's call the storage makes afterwards in the x-oss-callback headers. The
 * storage's address is the setting "oss.endpoint" (a system property; default this machine,
 * port 8601).
 */
public final class OssUploader {
    private static final OssUploader INSTANCE = new OssUploader();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static OssUploader getInstance() {
        return INSTANCE;
    }

    /** Throws at once when the file cannot be read; every later outcome goes to the listener. */
    public void upload(int type, final String localPath, final UploadParam param, final UploadListener listener) throws UploadException {
        final File file = new File(localPath);
        if (!file.isFile() || !file.canRead()) {
            throw new UploadException("no file at " + localPath);
        }
        String name = file.getName();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        final String remoteUrl = System.getProperty("oss.endpoint", "http://localhost:8601") + "/" + type + "/" + UUID.randomUUID() + ext;
        listener.onStart(remoteUrl, localPath);
        new Thread(() -> {
            try {
                put(remoteUrl, Files.readAllBytes(file.toPath()), param);
                main.post(() -> listener.onSuccess(remoteUrl, localPath));
            } catch (IOException e) {
                main.post(() -> listener.onFailure(remoteUrl, localPath, new UploadException("upload failed", e)));
            }
        }, "OssUploader").start();
    }

    private static void put(String remoteUrl, byte[] body, UploadParam param) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("x-oss-callback-servant", param.getServantName());
            connection.setRequestProperty("x-oss-callback-func", param.getFuncName());
            connection.setRequestProperty("x-oss-callback-body", Base64.encodeToString(param.getData(), Base64.NO_WRAP));
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("storage answered " + code);
            }
        } finally {
            connection.disconnect();
        }
    }
}
