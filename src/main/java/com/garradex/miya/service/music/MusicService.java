/*
 * Bridges the music screens to the live service's accompaniment player and to the server. Playback
 * calls drive the live service, mirror state into a shared MusicPlayerContext, and send the server
 * both an accompaniment on/off request and an MP3 play report. Catalog queries run asynchronous
 * requests whose results go out on EventBus as SongEvent, tagged by event id. EventBus subscribers
 * play the next track when mixing finishes, pause when the player leaves the chair, and pause and
 * later resume around a separate simple audio player. onStart must run first, since it creates the
 * state every other method reads.
 */
package com.garradex.miya.service.music;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenlario.lib.liveapi.ILiveService;
import com.fenlario.lib.liveapi.LiveEvent;
import com.fenlario.lib.liveapi.LeaveChairEvent;
import com.vellara.service.protocol.ChairRequests;
import com.vellara.service.protocol.MusicRequests;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ModuleDependency;
import com.dalvenix.core.service.ModuleArgs;

import proto.nano.ChairMessages;
import proto.message.SongMessages;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ModuleDependency(ILiveService.class)
public class MusicService extends BaseService implements IMusicService {
    /**
     * Shared playback state: playback methods update it, play() reads loopback, cycle and volume
     * from it, and logout wipes it.
     */
    private MusicPlayerContext musicPlayerContext;
    private ILiveService mLiveService;
    /**
     * Taken from the base service in onStart; setAccompanyOnOff posts its server requests through
     * it, so those requests run in the order they were posted.
     */
    private Handler mHandler;
    private static final String TAG = "MusicService";


    @Override
    public void onStart(ModuleArgs... args) {
        super.onStart(args);
        // The module dependency names ILiveService, and the first argument is taken to be that
        // service.
        mLiveService = (ILiveService) args[0];
        musicPlayerContext = new MusicPlayerContext();
        mHandler = getHandler();
        // Paired with the unregister in onStop; until this runs, none of the subscriber methods
        // below are called.
        EventBus.register(this);
    }

    @Override
    public List<Music> getLocalMusicList() {
       return MusicScaner.getInstance(BaseApp.getContext()).getMusics();
    }

    @Override
    public void queryMyCloudMusicList(int page,int preCount) {
        // Page index and size go to the server unchanged; a success posts the songs with the
        // MY_SONG id.
        SongMessages.MyMusicQuery query = new SongMessages.MyMusicQuery();
        query.pageIndex = page;
        query.pageSize = preCount;
        new MusicRequests.QueryMyMusic(query){
            @Override
            public void onResponse(SongMessages.MyMusicResult response, boolean isFromCache) {
                super.onResponse(response, isFromCache);
                EventBus.post(new SongEvent(response.songs,SongEvent.MY_SONG));
            }

            // On failure LOAD_FAIL is posted, as for the hot list.
            @Override
            public void onError(DataException error, boolean isFromCache) {
                super.onError(error, isFromCache);
                EventBus.post(new SongEvent(SongEvent.LOAD_FAIL));
            }
        }.execute();
    }

    @Override
    public void queryHotCloudMusicList(int page,int preCount) {
        SongMessages.MusicListQuery query = new SongMessages.MusicListQuery();
        // An empty keyword makes this the same request as the keyword search below; only the event
        // id differs, HOT_SONG here and SEARCH there.
        query.keyword = "";
        query.pageIndex = page;
        query.pageSize = preCount;
        new MusicRequests.QueryMusicList(query){
            @Override
            public void onResponse(SongMessages.MusicListResult response, boolean isFromCache) {
                super.onResponse(response, isFromCache);
                EventBus.post(new SongEvent(response.songs,SongEvent.HOT_SONG));
            }

            @Override
            public void onError(DataException error, boolean isFromCache) {
                super.onError(error, isFromCache);
                EventBus.post(new SongEvent(SongEvent.LOAD_FAIL));
            }
        }.execute();
    }

    @Override
    public void onLogout() {
        super.onLogout();
        musicPlayerContext.cleanPlayerConfig();
    }

    /**
     *  查询关键字的音乐
     * @param keyword
     * @param page
     * @param preCount
     */
    @Override
    public void queryKeyWordMiusicList(final String keyword, int page, int preCount) {
        SongMessages.MusicListQuery query = new SongMessages.MusicListQuery();
        query.keyword = keyword;
        query.pageIndex = page;
        query.pageSize = preCount;
        new MusicRequests.QueryMusicList(query){
            @Override
            public void onResponse(SongMessages.MusicListResult response, boolean isFromCache) {
                super.onResponse(response, isFromCache);

                EventBus.post(new SongEvent(response.songs,SongEvent.SEARCH));

            }

            @Override
            public void onError(DataException error, boolean isFromCache) {
                super.onError(error, isFromCache);
                EventBus.post(new SongEvent(SongEvent.LOAD_FAIL));
            }
        }.execute();
    }

    /**
     *  更新我的音乐
     * @param songId
     */
    @Override
    public void updateMyMusic(int songId) {
        final SongMessages.UpdateMusicQuery query = new SongMessages.UpdateMusicQuery();
        query.songId = songId;
        new MusicRequests.UpdateMusic(query){
            @Override
            public void onResponse(SongMessages.UpdateMusicResult response, boolean isFromCache) {
                super.onResponse(response, isFromCache);
                // A success posts the returned song list as UPDATE_SONG; a failure posts no event,
                // so listeners only hear of success.
                EventBus.post(new SongEvent(response.songs,SongEvent.UPDATE_SONG));
            }

            @Override
            public void onError(DataException error, boolean isFromCache) {
                super.onError(error, isFromCache);
            }
        }.execute();
    }
    @Override
    public void deleteMyMusic(int songId) {
        final SongMessages.DeleteMusicQuery query = new SongMessages.DeleteMusicQuery();
        query.songId = songId;
        new MusicRequests.DeleteMusic(query){
            @Override
            public void onResponse(SongMessages.DeleteMusicResult response, boolean isFromCache) {
                super.onResponse(response, isFromCache);
                // As with updates, only a success posts an event, here with the DELTE_SONG id and
                // the list the server returns.
                EventBus.post(new SongEvent(response.songs,SongEvent.DELTE_SONG));
            }

            @Override
            public void onError(DataException error, boolean isFromCache) {
                super.onError(error, isFromCache);
            }
        }.execute();
    }

    @Override
    public void reportMusic(int songId) {
        final SongMessages.ReportMusicQuery query = new SongMessages.ReportMusicQuery();
        query.songId = songId;
        Log2.logFormat(TAG, "reportMusic :%s",songId);
        new MusicRequests.ReportMusic(query){
            @Override
            public void onResponse(SongMessages.ReportMusicResult response, boolean isFromCache) {
                super.onResponse(response, isFromCache);
                Log2.logFormat(TAG, "reportMusic result:%s",response.code);
                // Success and failure post the same event type, one built from the response code
                // and one from the error message.
                EventBus.post(new PlayerEvent.ReportSongEvent(response.code));
            }

            @Override
            public void onError(DataException error, boolean isFromCache) {
                super.onError(error, isFromCache);
                Log2.log(TAG, "reportMusic result: failure");
                EventBus.post(new PlayerEvent.ReportSongEvent(error.getMessage()));
            }
        }.execute();
    }

    @Override
    public void reportMP3(String name, long duration, boolean isPlay) {
        // A null name is sent as an empty string.
        String mp3Name = name == null ? "" : name;
        final ChairMessages.Mp3Report query = new ChairMessages.Mp3Report();
        query.isPlay = isPlay;
        query.name = mp3Name;
        query.duration = duration;
        new ChairRequests.ReportMp3(query){
            @Override
            public void onResponse(ChairMessages.Mp3ReportResult response, boolean isFromCache) {
                super.onResponse(response, isFromCache);
            }

            @Override
            public void onError(DataException error, boolean isFromCache) {
                super.onError(error, isFromCache);
                Log2.log(TAG, "reportMP3 result: failure");
            }
        }.execute();
    }

    @Override
    public IMusicContext getMusicContext() {
        return musicPlayerContext;
    }

    @Override
    public long getSongTotalTimeByMs() {
        // The song time getters and setter below read and move the live service's accompaniment
        // file, not a separate player.
        return mLiveService.getAccompanyFileTotalTimeByMs();
    }

    @Override
    public long getSongCurrentPlayedTimeByMs() {
        return mLiveService.getAccompanyFileCurrentPlayedTimeByMs();
    }

    @Override
    public int setSongCurrentPlayedTimeByMs(int position) {
        return mLiveService.setAccompanyFileCurrentPlayedTimeByMs(position);
    }

    @Override
    public boolean isSongPlayEnd() {
        return mLiveService.isAccompanyPlayEnd();
    }

    @Override
    public int getSongVolume() {
        return 0;
    }

    @Override
    public int setSongVolume(int volume) {
        // The live service sets the mixing level, and the context is told the new volume; play()
        // reapplies the context's getVolume() each time a track starts.
        mLiveService.adjustAudioMixingVolume(volume);
        musicPlayerContext.onMusicVolume(volume);
        return 0;
    }

    @Override
    public void play(Music music) {
        // A null track or an empty path makes play a no-op, which is also how the auto-advance
        // chain ends.
        if(music == null || TextUtils.isEmpty(music.getPath())){
            return;
        }
        // Loopback and cycle come from the context; replace is always false on this path.
        play(music.getPath(),musicPlayerContext.isLoopback(),false,musicPlayerContext.getCycle());
        musicPlayerContext.onMusicPlay(music);
        // The reported name is built from the track's album and artist fields, and the duration is
        // integer-divided by 1000, so 215400 becomes 215.
        reportMP3(getFinalMusicName(music.getAlbum(), music.getArtist()),music.getDuration()/1000,true);
    }

    @Override
    public void play(String filePath, boolean loopback, boolean replace, int cycle) {
        // The handler is attached again on every start, as it is in onForeground.
        mLiveService.setHandler(getHandler());
        mLiveService.startAccompany(filePath,loopback,replace,cycle);
        // Starting a track applies the stored volume, so a level set earlier carries over to later
        // tracks.
        mLiveService.adjustAudioMixingVolume(musicPlayerContext.getVolume());
        setAccompanyOnOff(true);
    }

    @Override
    public void onForeground() {
        super.onForeground();
        mLiveService.setHandler(getHandler());
    }

    @Override
    public void pause() {
        mLiveService.pauseAccompany();
        setAccompanyOnOff(false);
        musicPlayerContext.onMusicPause();
        // The stop report is sent only when the context has a current track.
        if (musicPlayerContext.getCurrentMusic() != null)
            reportMP3(getFinalMusicName(musicPlayerContext.getCurrentMusic().getAlbum(), musicPlayerContext.getCurrentMusic().getArtist()),
                    musicPlayerContext.getCurrentMusic().getDuration()/1000,false);
    }

    private String getFinalMusicName(String name, String artist) {
        // Artist "A" with name "B" gives "A-B"; a null or empty artist gives the name alone, and a
        // null name gives "".
        if(artist == null || artist.isEmpty() || name == null){
            String songName;
            if(name != null){
                songName = name;
            }else{
                songName = "";
            }
            return songName;
        }
            return artist + "-" + name;
    }


    @Override
    public int seek(int progress) {
        // Unlike setSongCurrentPlayedTimeByMs, the live service's result is dropped here, the
        // context is told of the seek, and the method returns 0.
        mLiveService.setAccompanyFileCurrentPlayedTimeByMs(progress);
        musicPlayerContext.onMusicSeek(progress);
        return 0;
    }

    @Override
    public void setMode(int mode) {
        // The mode is stored before listeners are told, so they read the new mode.
        musicPlayerContext.setMode(mode);
        musicPlayerContext.onMusicMode(mode);
    }

    @Override
    public void next() {
    }

    @Override
    public void initPlayer(Music music) {
        if(music != null){
            musicPlayerContext.onMusicInit(music);
        }
    }

    @Override
    public void stop(int type) {
        // The stop type goes straight to the live service; the report is sent as in pause().
        mLiveService.stopAccompany(type);
        setAccompanyOnOff(false);
        if (musicPlayerContext.getCurrentMusic() != null)
            reportMP3(getFinalMusicName(musicPlayerContext.getCurrentMusic().getAlbum(), musicPlayerContext.getCurrentMusic().getArtist()),
                    musicPlayerContext.getCurrentMusic().getDuration() / 1000, false);
    }

    @Override
    public void resume() {
        mLiveService.resumeAccompany();
        setAccompanyOnOff(true);
        musicPlayerContext.onMusicResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the registration from onStart, so no subscriber fires after the service stops.
        EventBus.unregister(this);
    }

    // 伴奏播放结束，继续播放下一首
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioMixingFinished(LiveEvent.AudioMixingFinished event) {
        // An idle context means playback was not running, so a finished mix does not start the
        // next track.
        if(musicPlayerContext.isIDLE()){
            return;
        }

        // Whatever the context returns as next is handed to play(Music), which ignores null or
        // pathless tracks.
        play(musicPlayerContext.getNextMusic());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerLeaveChair(LeaveChairEvent event) {
        // Goes through pause(), so the server also gets the accompaniment-off request and the stop
        // report.
        pause();
    }


    private void setAccompanyOnOff(final boolean isAccompanyOnOff){

        // The request is built and sent inside the posted task, so each on/off change reaches the
        // server in call order.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log2.log("MusicConstant", " setAccompanyOnOff --- isAccompanyOnOff = " + isAccompanyOnOff);
                final ChairMessages.AccompanyOnOffRequest request = new ChairMessages.AccompanyOnOffRequest();
                request.isOn = isAccompanyOnOff;

                // Both callbacks only log; a failed switch is not retried and nothing is posted.
                new ChairRequests.SetAccompanyOnOff(request){

                    @Override
                    public void onResponse(ChairMessages.AccompanyOnOffResult response, boolean fromCache) {
                        Log2.log("MusicConstant", " setAccompanyOnOff ---success ");
                    }

                    @Override
                    public void onError(DataException error, boolean fromCache) {
                        Log2.logFormat("MusicConstant", " setAccompanyOnOff --error: %s", error.toString());
                    }
                }.execute();
            }
        });
    }



    //伴奏
    private boolean isPauseBySimpleAudioPlayer=false;
    /**
     * Main-looper handler used only for the delayed resume below, so
     * removeCallbacksAndMessages(null) clears only that pending resume.
     */
    private Handler simpleAudioPlayerHandler = new Handler(Looper.getMainLooper());
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimpleMusicPlayerStart(SimpleAudioEvent.OnPlayEvent event) {
        // A new clip cancels any resume still pending from the last clip's stop, so back-to-back
        // clips do not restart the accompaniment between them.
        simpleAudioPlayerHandler.removeCallbacksAndMessages(null);
        if(musicPlayerContext!=null&&(musicPlayerContext.isPlaying())) {
            // The flag is set only when this service did the pausing, so the later resume never
            // restarts music the user paused.
            isPauseBySimpleAudioPlayer=true;
            pause();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimpleMusicPlayerStopEvent(SimpleAudioEvent.OnStopEvent event) {
        simpleAudioPlayerHandler.removeCallbacksAndMessages(null);
        // Resume waits 1000 ms after the clip stops; a play event inside that window cancels it.
        simpleAudioPlayerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isPauseBySimpleAudioPlayer) {
                    resume();
                    isPauseBySimpleAudioPlayer=false;
                }
            }
        },1000);

    }

}
