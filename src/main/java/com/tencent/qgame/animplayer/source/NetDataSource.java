/*
 * Reads a network URL along two paths: MediaExtractor gets a local proxy URL from the shared cache
 * server, while random reads open a separate stream on the original URL. startRandomRead must run
 * before read or skip, and closeRandomRead releases that stream. Errors are reported through
 * EventBus; setDataSource rethrows them, read returns -1 and skip swallows them.
 */
package com.tencent.qgame.animplayer.source;

import android.media.MediaExtractor;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.Util;
import com.dalvenix.core.AppContext;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.log.Log2;

import java.io.IOException;

/**
 * an implementation of {@link IDataSource} by network url
 */
public final class NetDataSource implements IDataSource {
    private final int BUFFER_SIZE = 8192;
    private String uri;
    private String originUri;
    private DataSourceInputStream inputStream;

    public NetDataSource(String url) {
        HttpProxyCacheServer proxy = HttpProxyCacheServerFactory.INSTANCE.getProxy(AppContext.gContext);
        proxy.registerCacheListener(CacheLoggingListener.INSTANCE, url);
        uri = proxy.getProxyUrl(url);
        originUri = url;
        Log2.info("AnimPlayer", "NetDataSource uri: %s, originUri: %s", uri, originUri);
    }

    @Override
    public void setDataSource(MediaExtractor extractor) throws IOException {
        try {
            // The extractor uses the proxy URL, so its downloads pass through the local cache.
            extractor.setDataSource(uri);
        }catch (Exception e) {
            // Failures are reported and then passed on to the caller.
            EventBus.reportException(e, "AnimPlayer, NetDataSource set data source exception!");
            throw new IOException(e);
        }
    }

    @Override
    public void startRandomRead() {
        // Each call opens a new stream on the original URL rather than the proxy URL.
        inputStream = new DataSourceInputStream(
                new DefaultDataSource
                        .Factory(AppContext.gContext)
                        .createDataSource(),
                new DataSpec
                        .Builder()
                        .setUri(originUri)
                        .setFlags(1)
                        .build());
    }

    @Override
    public int read(byte[] array, int offset, int bytesToRead) {
        try {
            // Reads in chunks of at most 8192 bytes until all requested bytes arrive; for 20000
            // bytes with full reads the chunks are 8192, 8192 and 3616.
            int buffer = Math.min(bytesToRead, BUFFER_SIZE);
            int available = bytesToRead;
            while(available > 0) {
                // A null stream means startRandomRead was not called; the thrown exception is
                // caught below and turned into -1.
                Integer know = inputStream != null ? inputStream.read(array, offset, buffer) : null;
                if (know == null) {
                    throw new NullPointerException();
                }
                // end of stream reached before all bytes were read
                if (know < 0) {
                    return -1;
                }
                available -= know;
                offset += know;
                buffer = Math.min(available, BUFFER_SIZE);
            }
            // Reached only once every requested byte has been read.
            return bytesToRead;

        } catch (Exception e) {
            EventBus.reportException(e, "AnimPlayer, NetDataSource read exception!");
            return -1;
        }
    }

    @Override
    public void skip(long bytesToSkip) {
        try {
            if (inputStream != null) {
                // Without an open stream the skip is ignored, and the count actually skipped is
                // not checked.
                inputStream.skip(bytesToSkip);
            }
        }catch (Exception e) {
            EventBus.reportException(e, "AnimPlayer, NetDataSource skip exception!");
        }
    }

    @Override
    public void closeRandomRead() {
        // The field still holds the closed stream, so reading again needs a fresh startRandomRead.
        Util.closeQuietly(inputStream);
    }

    @Override
    public void close() {

    }

}
