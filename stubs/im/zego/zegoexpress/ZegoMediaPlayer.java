// Stand-in for the Zego Express media player (not served): checks that the resource is a readable file and keeps the play state; it sounds nothing.
package im.zego.zegoexpress;

import android.os.Handler;

import java.io.File;

import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;

public final class ZegoMediaPlayer {
    /** Error reported for a resource that is not a readable file. */
    private static final int ERROR_RESOURCE = 1008001;

    private final Handler mainHandler;
    private String resource;
    private boolean aux;
    private boolean playing;
    private boolean paused;
    private int volume = 60;

    ZegoMediaPlayer(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public void enableAux(boolean enable) {
        aux = enable;
    }

    public void loadResource(String path, final IZegoMediaPlayerLoadResourceCallback callback) {
        File file = path == null ? null : new File(path);
        final int error = file != null && file.isFile() && file.canRead() ? 0 : ERROR_RESOURCE;
        resource = error == 0 ? path : null;
        playing = false;
        paused = false;
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoadResourceCallback(error);
                }
            });
        }
    }

    public void start() {
        if (resource != null) {
            playing = true;
            paused = false;
        }
    }

    public void stop() {
        playing = false;
        paused = false;
    }

    public void pause() {
        if (playing) {
            paused = true;
        }
    }

    public void resume() {
        if (playing) {
            paused = false;
        }
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(200, volume));
    }
}
