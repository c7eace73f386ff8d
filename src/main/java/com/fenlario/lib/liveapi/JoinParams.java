package com.fenlario.lib.liveapi;

/**
 * What a voice channel join asks for; read when the engine joins.
 */
public interface JoinParams {
    String channelId();

    long uid();

    boolean isBroadcaster();

    int roomType();

    String permissionKey();

    int sdkType();
}
