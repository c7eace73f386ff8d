/*
 * Logs each cache progress callback from the proxy cache server at debug level under the
 * "AnimPlayer" tag, with the cache file's absolute path, the URL and the percent available.
 */
package com.tencent.qgame.animplayer.source;

import com.danikula.videocache.CacheListener;
import com.dalvenix.core.log.Log2;

import java.io.File;
import java.util.Arrays;

final class CacheLoggingListener implements CacheListener {
    /**
     * NetDataSource registers this one shared instance for every URL it proxies.
     */
    public static final CacheLoggingListener INSTANCE = new CacheLoggingListener();

    @Override
    public final void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        String format = String.format("CacheServer loading: %s, %s, %s", Arrays.copyOf(new Object[]{cacheFile.getAbsoluteFile(), url, percentsAvailable}, 3));
        Log2.debug("AnimPlayer", format);
    }

    private CacheLoggingListener() {
    }

}
