package com.garradex.miya.service.room.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names and places of the files the app downloads.
 */
public class FileManager {
    private static final FileManager INSTANCE = new FileManager();
    private final FileNameGenerator fileNameGenerator = new FileNameGenerator();

    public static FileManager getInstance() {
        return INSTANCE;
    }

    public FileNameGenerator getFileNameGenerator() {
        return fileNameGenerator;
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
