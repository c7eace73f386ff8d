/*
 * Polls the music service every half second from onCreate until onDestroy and turns what it reads
 * into callbacks: song details when the current song object changes, the duration on every poll,
 * the position on every poll while playing, and the play state and mode only when they differ from
 * what was last reported. togglePlay and pauseSong call refresh right away, so the view need not
 * wait for the next poll.
 */
package com.vellara.app.music.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.dalvenix.core.ui.mvp.MvpBaseView;
import com.garradex.miya.service.music.IMusicContext;
import com.garradex.miya.service.music.IMusicService;
import com.garradex.miya.service.music.Music;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * A view over the music service's player. While it is on screen it reads the song, its times and
 * the player's state from the service and tells them through the onSong... callbacks; play, pause,
 * mode and seek go back to the service.
 */
public abstract class BasePlayerView extends MvpBaseView<BasePlayerView, BasePresenter> {
    /**
     * Poll period in milliseconds; also how often the seek bar moves during playback.
     */
    private static final long REFRESH_MS = 500;
    private Music shownMusic;
    /**
     * Boolean rather than boolean so null can mean nothing reported yet, which forces the first
     * refresh to call onSongResume or onSongPause.
     */
    private Boolean shownPlaying;
    /**
     * -1 makes the first refresh report any mode other than -1.
     */
    private int shownMode = -1;
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
            // Reposts itself after each refresh; the loop ends only when onDestroy removes the
            // pending run.
            mHandler.postDelayed(this, REFRESH_MS);
        }
    };

    public BasePlayerView(Context context) {
        super(context);
    }

    public BasePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler.post(refresher);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(refresher);
        super.onDestroy();
    }

    /** Pauses what plays; else resumes the paused song, or plays the current or first local song. */
    protected void togglePlay() {
        IMusicService service = music();
        IMusicContext context = service.getMusicContext();
        if (context.isPlaying()) {
            pauseSong();
            return;
        }
        Music current = context.getCurrentMusic();
        // A current song that is not idle is resumed; an idle one is passed to play instead.
        if (current != null && !context.isIDLE()) {
            service.resume();
        } else {
            if (current == null) {
                List<Music> local = service.getLocalMusicList();
                if (local.isEmpty()) {
                    return;
                }
                current = local.get(0);
            }
            service.play(current);
        }
        refresh();
    }

    protected void pauseSong() {
        music().pause();
        refresh();
    }

    protected void setMode(int mode) {
        music().setMode(mode);
    }

    protected void seekTo(int progress) {
        music().seek(progress);
    }

    /** ms as minutes and seconds, 65000 as "01:05". */
    protected String formatTime(long time) {
        // 3725000 ms gives 3725 s and "62:05": minutes are not folded into hours, and leftover
        // milliseconds are dropped.
        long seconds = time / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void refresh() {
        IMusicService service = music();
        IMusicContext context = service.getMusicContext();
        Music current = context.getCurrentMusic();
        // Compared by reference, so a new Music object for the same song still re-sends the
        // details; when the song becomes null, the shown details are left as they were.
        if (current != shownMusic) {
            shownMusic = current;
            if (current != null) {
                onSongId(0);
                onSongName(songName(current));
                onSongCreater(current.getArtist() == null ? "" : current.getArtist());
                onSongLocal(true);
                onSongVolume(context.getVolume());
                // Every new song reports id 0, local true and start time 0.
                onSongStartTime(0);
            }
        }
        if (current != null) {
            long total = service.getSongTotalTimeByMs();
            onSongEndTime(total);
            onSeekBarMaxProgress((int) total);
            // The position is sent only while playing, so a paused seek bar keeps its last value.
            if (context.isPlaying()) {
                onSeekBarProgress((int) service.getSongCurrentPlayedTimeByMs());
            }
        }
        boolean playing = context.isPlaying();
        if (shownPlaying == null || shownPlaying != playing) {
            shownPlaying = playing;
            if (playing) {
                onSongResume();
            } else {
                onSongPause();
            }
        }
        if (context.getMode() != shownMode) {
            shownMode = context.getMode();
            onSongMode(shownMode);
        }
    }

    /** The song's name as the service reports it (the file's album tag), else the file's name. */
    private static String songName(Music music) {
        if (!TextUtils.isEmpty(music.getAlbum())) {
            return music.getAlbum();
        }
        String name = new File(music.getPath()).getName();
        // "/music/song.mp3" gives "song"; a name whose only dot is its first character, like
        // ".mp3", is kept whole because dot must be above 0.
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static IMusicService music() {
        return ServiceCenter.get(IMusicService.class);
    }

    public abstract void onSongStartTime(long startTime);

    public abstract void onSongEndTime(long endTime);

    public abstract void onSongName(String name);

    public abstract void onSongId(int songId);

    public abstract void onSongMode(int mode);

    public abstract void onSongCreater(String creater);

    public abstract void onSongLocal(boolean local);

    public abstract void onSongVolume(int volume);

    public abstract void onSeekBarProgress(int progress);

    public abstract void onSeekBarMaxProgress(int maxProgress);

    public abstract void onSongPause();

    public abstract void onSongResume();
}
