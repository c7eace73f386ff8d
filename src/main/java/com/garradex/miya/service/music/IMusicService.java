package com.garradex.miya.service.music;

import java.util.List;

/**
 * The music player of the room: the device's songs and the server's song lists, played into the
 * room's voice channel as the accompaniment.
 */
public interface IMusicService {
    List<Music> getLocalMusicList();

    void queryMyCloudMusicList(int page, int preCount);

    void queryHotCloudMusicList(int page, int preCount);

    void queryKeyWordMiusicList(String keyword, int page, int preCount);

    void updateMyMusic(int songId);

    void deleteMyMusic(int songId);

    void reportMusic(int songId);

    void reportMP3(String name, long duration, boolean isPlay);

    IMusicContext getMusicContext();

    long getSongTotalTimeByMs();

    long getSongCurrentPlayedTimeByMs();

    int setSongCurrentPlayedTimeByMs(int position);

    boolean isSongPlayEnd();

    int getSongVolume();

    int setSongVolume(int volume);

    void play(Music music);

    void play(String filePath, boolean loopback, boolean replace, int cycle);

    void pause();

    int seek(int progress);

    void setMode(int mode);

    void next();

    void initPlayer(Music music);

    void stop(int type);

    void resume();
}
