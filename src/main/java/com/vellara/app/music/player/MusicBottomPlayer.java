/*
 * Bottom music-player bar that sends user actions to playback and draws the song state it receives
 * through the onSong and onSeekBar callbacks. findView must run before setListener, because the
 * listeners are attached to the views it looks up. The mode button cycles the music service mode
 * 1, 2, 3, back to 1 and redraws its icon. The report link pauses a playing song, posts
 * SongListRefresh and opens the report screen with the current songId. Dragging the seek bar marks
 * pause tracking when playback is stopped, and releasing it seeks and updates the elapsed-time
 * label.
 */
package com.vellara.app.music.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garradex.miya.service.music.IMusicService;
import com.garradex.miya.service.music.PlayerEvent;
import com.vellara.app.music.R;
import com.vellara.app.music.view.VolumePopupWindow;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.mvp.BasePresenter;

public class MusicBottomPlayer extends BasePlayerView implements
        SeekBar.OnSeekBarChangeListener {
    ImageView playButton;
    TextView songNameView;
    TextView startTimeView;
    TextView endTimeView;
    ImageView modeView;
    ImageView volumeView;
    SeekBar progressBar;
    TextView songCreateView;
    TextView songLocationView;
    TextView reportView;
    /**
     * Last id delivered by onSongId and sent as the report screen's extra. It is 0 until the first
     * callback.
     */
    int songId;

    public MusicBottomPlayer(Context context) {
        super(context);
    }

    public MusicBottomPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicBottomPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void findView() {
        playButton = findViewById(R.id.palyer_option_play);
        songNameView = findViewById(R.id.player_song_name_tv);
        songLocationView = findViewById(R.id.player_song_location_tv);
        songCreateView = findViewById(R.id.player_song_create_tv);
        startTimeView = findViewById(R.id.player_time_start_tv);
        endTimeView = findViewById(R.id.player_time_end_tv);
        modeView = findViewById(R.id.player_mode_iv);
        volumeView = findViewById(R.id.player_volume_iv);
        progressBar = findViewById(R.id.player_progress_pb);
        reportView = findViewById(R.id.player_song_report_tv);
    }

    @Override
    protected void setListener() {
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        modeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPlayMode();
            }
        });
        volumeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new VolumePopupWindow((Activity) getContext()).show(volumeView);
            }
        });
        reportView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is paused only if a song is playing, before the song list refresh is
                // posted and the report screen opens.
                if (((IMusicService) ServiceCenter.get(IMusicService.class)).getMusicContext().isPlaying()) {
                    pauseSong();
                }
                EventBus.post(new PlayerEvent.SongListRefresh());
                ARouter.getInstance()
                        .build("/music/report/ReportSongActivity")
                        .withInt("musisc_player_song_id", songId)
                        .greenChannel()
                        .navigation(BaseApp.getContext());
            }
        });
        progressBar.setOnSeekBarChangeListener(this);
    }

    /**
     * By the icons in onSongMode, 1 is list loop, 2 is random and 3 is single loop. Any other mode
     * passes through unchanged, and onSongMode then leaves the icon as it was.
     */
    private void switchPlayMode() {
        int mode = ((IMusicService) ServiceCenter.get(IMusicService.class)).getMusicContext().getMode();
        switch (mode) {
            case 1:
                mode = 2;
                break;
            case 2:
                mode = 3;
                break;
            case 3:
                mode = 1;
                break;
            default:
                break;
        }
        // The new mode is stored first, then shown, so the icon changes at once without waiting
        // for a callback.
        setMode(mode);
        onSongMode(mode);
    }

    public int getContentViewId() {
        return R.layout.music_option_contoller;
    }

    @Override
    public void onSongStartTime(long startTime) {
        startTimeView.setText(formatTime(startTime));
    }

    @Override
    public void onSongEndTime(long endTime) {
        endTimeView.setText(formatTime(endTime));
    }

    @Override
    public void onSongName(String name) {
        songNameView.setText(name);
    }

    @Override
    public void onSongId(int songId) {
        this.songId = songId;
    }

    @Override
    public void onSongMode(int mode) {
        switch (mode) {
            case 1:
                modeView.setImageResource(com.vellara.skin.R.drawable.player_list_loop_icon);
                break;
            case 2:
                modeView.setImageResource(com.vellara.skin.R.drawable.player_random);
                break;
            case 3:
                modeView.setImageResource(com.vellara.skin.R.drawable.player_single_loop_icon);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSongCreater(String creater) {
        songCreateView.setText(creater);
    }

    @Override
    public void onSongLocal(boolean local) {
        // The location label and the report link are always in opposite states: a local song hides
        // the location and shows the report link.
        songLocationView.setVisibility(local ? View.GONE : View.VISIBLE);
        reportView.setVisibility(local ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSongVolume(int volume) {

    }

    @Override
    public void onSeekBarProgress(int progress) {
        progressBar.setProgress(progress);
        // The progress value is formatted as a time, so the seek bar works in the same unit that
        // formatTime expects.
        startTimeView.setText(formatTime((long) progress));
    }

    @Override
    public void onSeekBarMaxProgress(int maxProgress) {
        progressBar.setMax(maxProgress);
    }

    @Override
    public void onSongPause() {
        playButton.setImageResource(com.vellara.skin.R.drawable.pause_icon_big);
    }

    @Override
    public void onSongResume() {
        playButton.setImageResource(com.vellara.skin.R.drawable.paly_icon_big);
    }

    /**
     * No presenter is used; all state comes in through the callbacks above.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Left empty so the elapsed-time label is not updated while dragging; it changes only on
     * release or through onSeekBarProgress.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The pause-tracking flag is set only when nothing is playing. A drag during playback
        // leaves it unchanged.
        if (!((IMusicService) ServiceCenter.get(IMusicService.class)).getMusicContext().isPlaying())
            ((IMusicService) ServiceCenter.get(IMusicService.class)).getMusicContext().setPasueTracking(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek goes to the bar's final position once the drag ends, and the same value is
        // shown as the elapsed time.
        seekTo(seekBar.getProgress());
        startTimeView.setText(formatTime((long) seekBar.getProgress()));
    }

    @Override
    protected void setView() {
    }
}
