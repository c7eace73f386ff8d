/*
 * Hands out one HttpProxyCacheServer shared by all callers, built lazily on the first request,
 * with its cache directory placed under the app's cache storage directory. NetDataSource uses it
 * to turn remote URLs into local proxy URLs.
 */
package com.tencent.qgame.animplayer.source;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.dalvenix.core.storage.StorageManager;

import java.io.File;

/**
 * 全局共用一个HttpProxyCacheServer实例
 */
public final class HttpProxyCacheServerFactory {
    public static final HttpProxyCacheServerFactory INSTANCE = new HttpProxyCacheServerFactory();

    private static HttpProxyCacheServer sharedProxy;

    private HttpProxyCacheServerFactory() {
    }


    public final HttpProxyCacheServer getProxy(Context context) {
        // The first call builds the server with the given context; later calls return that same
        // server and ignore their context argument.
        return sharedProxy == null ? (sharedProxy = newProxy(context)) : sharedProxy;
    }

    private HttpProxyCacheServer newProxy(Context context) {
        return new HttpProxyCacheServer.Builder(context)
                            .cacheDirectory(new File(StorageManager.getInstance()
                                    .getDir(StorageManager.StorageType.Cache),"/miya/.nomedia/video-cache"))
                            .build();
    }
}
