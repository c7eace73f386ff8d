package com.garradex.miya.service.music;

import com.dalvenix.core.app.BaseApp;

import java.util.List;
import java.util.Random;

/**
 * The player's state: the song, whether it plays, is paused or nothing is on (idle), the play
 * mode (1 the list in a loop, 2 at random, 3 the one song again) and the volume.
 */
public class MusicPlayerContext implements IMusicContext {
    private static final int IDLE = 0;
    private static final int PLAYING = 1;
    private static final int PAUSED = 2;
    private static final int DEFAULT_MODE = 1;
    private static final int DEFAULT_VOLUME = 100;

    private final Random mRandom = new Random();
    private int mState = IDLE;
    private Music mCurrentMusic;
    private int mMode = DEFAULT_MODE;
    private int mVolume = DEFAULT_VOLUME;
    private int mPosition;
    private boolean mPauseTracking;

    @Override
    public boolean isPlaying() {
        return mState == PLAYING;
    }

    public boolean isIDLE() {
        return mState == IDLE;
    }

    /** Nothing plays any more and no song is held. */
    @Override
    public void realseAll() {
        mState = IDLE;
        mCurrentMusic = null;
        mPosition = 0;
    }

    public void cleanPlayerConfig() {
        realseAll();
        mMode = DEFAULT_MODE;
        mVolume = DEFAULT_VOLUME;
        mPauseTracking = false;
    }

    @Override
    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    /** The seek bar is held while nothing plays. */
    @Override
    public void setPasueTracking(boolean pauseTracking) {
        mPauseTracking = pauseTracking;
    }

    /** The song is heard on this device too. */
    public boolean isLoopback() {
        return true;
    }

    /** Each song plays once; the next one follows when it ends. */
    public int getCycle() {
        return 1;
    }

    public int getVolume() {
        return mVolume;
    }

    public Music getCurrentMusic() {
        return mCurrentMusic;
    }

    /** The song after the current one in the device's list, by the play mode; null when there is none. */
    public Music getNextMusic() {
        if (mMode == 3 && mCurrentMusic != null) {
            return mCurrentMusic;
        }
        List<Music> musics = MusicScaner.getInstance(BaseApp.getContext()).getMusics();
        if (musics.isEmpty()) {
            return null;
        }
        if (mMode == 2) {
            return musics.get(mRandom.nextInt(musics.size()));
        }
        int index = -1;
        for (int i = 0; mCurrentMusic != null && i < musics.size(); i++) {
            if (musics.get(i).getPath().equals(mCurrentMusic.getPath())) {
                index = i;
            }
        }
        return musics.get((index + 1) % musics.size());
    }

    public void onMusicInit(Music music) {
        mCurrentMusic = music;
    }

    public void onMusicPlay(Music music) {
        mCurrentMusic = music;
        mState = PLAYING;
        mPosition = 0;
        mPauseTracking = false;
    }

    public void onMusicPause() {
        mState = PAUSED;
    }

    public void onMusicResume() {
        mState = PLAYING;
    }

    public void onMusicSeek(int position) {
        mPosition = position;
    }

    public void onMusicMode(int mode) {
        mMode = mode;
    }

    public void onMusicVolume(int volume) {
        mVolume = volume;
    }
}
