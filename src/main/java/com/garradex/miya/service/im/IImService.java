package com.garradex.miya.service.im;

/**
 * The IM service: chat login, messages and friendships.
 */
public interface IImService {
    IImBasicMgr getIImBasicMgr();

    IImSession getIImSession();
}
