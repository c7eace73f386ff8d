package com.tencent.qgame.animplayer.source;

import android.media.MediaExtractor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Callers should call startRandomRead before read or skip, and closeRandomRead when done;
 * setDataSource is separate.
 */
public interface IDataSource {
    /**
     * config data source
     */
    void setDataSource(MediaExtractor extractor) throws IOException;

    /**
     * start random read
     */
    void startRandomRead() throws FileNotFoundException;

    /**
     * read data from channel
     */
    int read(byte[] array, int offset, int bytesToRead) throws IOException;

    /**
     * skip the assign bytes in channel
     */
    void skip(long bytesToSkip) throws IOException;

    /**
     * close channel in random read
     */
    void closeRandomRead() throws IOException;

    /**
     * close this data source
     */
    void close();
}
