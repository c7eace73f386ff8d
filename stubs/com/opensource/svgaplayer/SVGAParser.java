// Stand-in for the SVGA animation player (not served): a plain stand-in that loads the file but draws nothing; reads an animation file from the assets or a URL and hands it on, on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** From the app's assets. */
    public void a(String assetName, ParseCompletion callback) {
        byte[] bytes = null;
        if (assetName != null) {
            try (InputStream in = context.getAssets().open(assetName)) {
                bytes = readAll(in);
            } catch (IOException e) {
                bytes = null;
            }
        }
        deliver(bytes, callback);
    }

    /** From a URL, read off the main thread. */
    public void a(final URL url, final ParseCompletion callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes;
                try (InputStream in = url.openStream()) {
                    bytes = readAll(in);
                } catch (IOException | RuntimeException e) {
                    bytes = null;
                }
                deliver(bytes, callback);
            }
        }, "svga-load").start();
    }

    /** From a URL given as text. */
    public void d(String url, ParseCompletion callback) {
        try {
            a(new URL(url), callback);
        } catch (MalformedURLException | NullPointerException e) {
            deliver(null, callback);
        }
    }

    private void deliver(final byte[] bytes, final ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bytes == null || bytes.length == 0) {
                    callback.onError();
                } else {
                    callback.onComplete(new SVGAVideoEntity(bytes));
                }
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
