package com.garradex.miya.service.im.basicmgr;

/**
 * An IM manager part, handed out by IImBasicMgr.
 */
public interface ISystemMessageCtrl {
}
