package com.garradex.miya.service.im.basicmgr;

import com.garradex.miya.service.im.callback.IMGreetCallBack;

/**
 * The user's relations: follow, unfollow, block and unblock.
 */
public interface IFriendShipCtrl {
    /** Called once the IM login has succeeded. */
    void start();

    /** oper: the server's friend operation code (1 follow, 3 block, 4 unblock ...). */
    void modifyFriendShip(long userId, int oper);

    /** inviteBack: the other user is asked to follow back. */
    void modifyFriendShip(long userId, int oper, boolean inviteBack, String from, String remark);

    /** Answers the greeting that came from roomId. */
    void replyGreet(long roomId, IMGreetCallBack callback);

    /** Marks whether userId's cell is left out of the chat list. */
    void setFriendNotDisplayInIm(long userId, boolean notDisplay);

    /** The same operation for each of userIds. */
    void requestPatchFllow(long[] userIds, int oper);
}
