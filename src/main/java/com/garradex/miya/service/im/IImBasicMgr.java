/*
 * Contract for the IM manager that ImService builds: it initialises the IM SDK, logs an account in
 * and out, hands out the chat, friendship, system-message and read-status controllers, and starts
 * server queries for chat card data and friend relation. In ImBasicMgr these queries report back
 * through EventBus events rather than return values.
 */
package com.garradex.miya.service.im;

import com.garradex.miya.service.im.basicmgr.IChatMessageCtrl;
import com.garradex.miya.service.im.basicmgr.IFriendShipCtrl;
import com.garradex.miya.service.im.basicmgr.ISystemMessageCtrl;
import com.garradex.miya.service.im.bean.TMessage;
import com.garradex.miya.service.im.local.ILocalReadStatusCtrl;

import java.util.List;

public interface IImBasicMgr {

    void start();

    void login(String uID);

    void setImUserInfo();

    void logout();

    /**
     * 切号处理
     */
    void onChangeLogin();

    /**
     * 获取消息管理类
     */
    IChatMessageCtrl getIChatMessageCtrl();


    /**
     * 获取好友关系管理类
     */
    IFriendShipCtrl getIFriendShipCtrl();

    /**
     * 获取系统消息管理类
     */
    ISystemMessageCtrl getISystemMessageCtrl();

    /**
     * 本地未已读状态控制类
     */
    ILocalReadStatusCtrl getLocalReadStatusCtrl();

    /**
     * 查询消息卡数据
     */
    void queryChatCardInfo(long playerId, List<TMessage> mDatas);

    /**
     * 获取是否好友
     */
    void checkFriendRelation(long uId);
}
