package com.garradex.miya.service.room.util;

import com.dalvenix.core.AppContext;
import com.vellara.app.download.DownloadListener;
import com.vellara.app.download.Downloader;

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

    /** Where a url's animation package is unzipped (as LottieManager unzips it); it exists once fetched. */
    public File getUnZipFileDirectoryByUrl(String url) {
        return new File(getAnimationFilePath(), "emoji/" + fileNameGenerator.generate(url));
    }

    /** The first file under dir (searched through its folders) whose name ends with suffix, or null. */
    public File getFileBySubfix(File dir, String suffix) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            File found = file.isDirectory() ? getFileBySubfix(file, suffix) : file.getName().endsWith(suffix) ? file : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The folder of an unzipped animation's pictures: the "images" folder beside its data.json. */
    public File getImageFile(File dir) {
        File json = getFileBySubfix(dir, "data.json");
        return new File(json != null ? json.getParentFile() : dir, "images");
    }

    /**
     * Fetches the url into the animation folder, under its generated name, unless it is there;
     * a failed url goes to the error list.
     */
    public void syncLoadFile(final String url) {
        String name = fileNameGenerator.generate(url);
        if (new File(getAnimationFilePath(), name).exists()) {
            return;
        }
        new Downloader.Builder(url, getAnimationFilePath().getAbsolutePath(), name).setListener(new DownloadListener() {
            @Override
            public void onStart(Downloader downloader) {
            }

            @Override
            public void onProgressChange(Downloader downloader, long totalSize, long curSize) {
            }

            @Override
            public void onComplete(Downloader downloader) {
                errorList.remove(url);
            }

            @Override
            public void onError(Downloader downloader, int errorType, String info) {
                if (!errorList.contains(url)) {
                    errorList.add(url);
                }
            }
        }).build().start();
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
