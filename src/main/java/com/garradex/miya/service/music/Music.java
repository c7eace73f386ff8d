package com.garradex.miya.service.music;

/**
 * A song file on the device: where it is, its album and artist (null when the file names none)
 * and its length in ms.
 */
public class Music {
    private final String path;
    private final String album;
    private final String artist;
    private final long duration;

    public Music(String path, String album, String artist, long duration) {
        this.path = path;
        this.album = album;
        this.artist = artist;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public long getDuration() {
        return duration;
    }
}
