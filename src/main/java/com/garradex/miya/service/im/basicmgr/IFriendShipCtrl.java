package com.garradex.miya.service.im.basicmgr;


/**
 * The user's relations: follow, unfollow, block and unblock.
 */
public interface IFriendShipCtrl {
    /** Called once the IM login has succeeded. */
    void start();

    /** oper: the server's friend operation code (1 follow, 3 block, 4 unblock ...). */
    void modifyFriendShip(long userId, int oper);

    /** The same operation for each of userIds. */
    void requestPatchFllow(long[] userIds, int oper);
}
