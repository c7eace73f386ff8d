package com.garradex.miya.service.room.util;

import com.dalvenix.core.AppContext;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Names and places of the files the app downloads.
 */
public class FileManager {
    private static final FileManager INSTANCE = new FileManager();
    private final FileNameGenerator fileNameGenerator = new FileNameGenerator();
    /** Urls whose download failed. */
    private final List<String> errorList = new CopyOnWriteArrayList<>();

    public static FileManager getInstance() {
        return INSTANCE;
    }

    public FileNameGenerator getFileNameGenerator() {
        return fileNameGenerator;
    }

    public List<String> getErrorList() {
        return errorList;
    }

    /** Where downloaded animations (emojis, effects) are kept. */
    public File getAnimationFilePath() {
        return new File(AppContext.gContext.getFilesDir(), "animation");
    }

    /**
     * A url's file name: the MD5 of the url, so one url always maps to one file.
     */
    public static class FileNameGenerator {
        public String generate(String url) {
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
                return String.format("%032x", new BigInteger(1, md5));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
