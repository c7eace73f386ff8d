package com.garradex.miya.service.music;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Finds the song files in the device's music folder and its sub-folders, sorted by path.
 */
public class MusicScaner {
    private static final List<String> TYPES = Arrays.asList("mp3", "m4a", "aac", "wav", "flac", "ogg");
    private static MusicScaner sInstance;

    private MusicScaner() {
    }

    public static synchronized MusicScaner getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MusicScaner();
        }
        return sInstance;
    }

    public List<Music> getMusics() {
        List<Music> musics = new ArrayList<>();
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), musics);
        return musics;
    }

    private void scan(File dir, List<Music> musics) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file, musics);
            } else if (TYPES.contains(extension(file.getName()))) {
                musics.add(read(file));
            }
        }
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** A file whose tags can't be read is still listed, without album, artist or length. */
    private static Music read(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return new Music(file.getPath(), retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM),
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST),
                    duration == null ? 0 : Long.parseLong(duration));
        } catch (RuntimeException e) {
            return new Music(file.getPath(), null, null, 0);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
