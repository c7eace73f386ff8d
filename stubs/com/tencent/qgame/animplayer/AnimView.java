// Stand-in for the VAP player's AnimView (Tencent's alpha-video renderer; not served here): a plain
// layout that keeps the video it plays, its loop count and whether it runs, follows the app to the
// background and back through the in-build AnimViewPresenter, and draws nothing.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalvenix.core.app.AppStatus;

import com.tencent.qgame.animplayer.source.IDataSource;

import java.io.File;

public class AnimView extends FrameLayout implements IAnimView {
    private final AnimViewPresenter presenter = new AnimViewPresenter();
    private int loop = 1;
    private Object source;
    private boolean running;
    private boolean pausedInBackground;

    public AnimView(Context context) {
        this(context, null);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public int getLoop() {
        return loop;
    }

    public void startPlay(File file) {
        play(file.getAbsolutePath());
    }

    public void startPlay(AssetManager assets, String assetsPath) {
        play("asset:///" + assetsPath);
    }

    /** Plays a video read through a data source (a url's through NetDataSource). */
    public void startPlay(IDataSource dataSource) {
        play(dataSource);
    }

    private void play(Object what) {
        source = what;
        running = !AppStatus.isBackground();
        pausedInBackground = !running;
    }

    public void stopPlay() {
        running = false;
        pausedInBackground = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** The video this view plays or last played: a path, or the data source it reads. */
    public Object getSource() {
        return source;
    }

    @Override
    public void onAppVisibleChange() {
        if (AppStatus.isBackground() && running) {
            running = false;
            pausedInBackground = true;
        } else if (!AppStatus.isBackground() && pausedInBackground) {
            running = true;
            pausedInBackground = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.attachView(this);
        presenter.onCreate();
    }

    @Override
    protected void onDetachedFromWindow() {
        presenter.onDestroy();
        super.onDetachedFromWindow();
    }
}
