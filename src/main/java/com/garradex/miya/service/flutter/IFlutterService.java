package com.garradex.miya.service.flutter;

/**
 * Opens native pages that Flutter pages link to.
 */
public interface IFlutterService {
    void toUserHomePage(long playerId);

    void toUserHomePage(long masterId, long playerId);
}
