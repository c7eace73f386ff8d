/*
 * Per-login IM state shared by the IM manager and its controllers: friend, focus and black lists,
 * the SDK conversation list, broadcast greet data, the visit red point, a cache of friend profiles
 * keyed by user id, system messages, and uids tied to order contacts. ImBasicMgr reads the
 * conversation list and writes back a merged copy whenever the SDK reports changed conversations.
 * ImService calls reset on logout, and ImBasicMgr also calls it after a first failed SDK login.
 */
package com.garradex.miya.service.im;

import android.util.LruCache;

import com.garradex.miya.service.im.bean.FriendBean;
import com.garradex.miya.service.im.bean.FriendItem;
import com.garradex.miya.service.im.bean.ImVisitRedPoint;
import com.garradex.miya.service.im.bean.SysMsgBean;
import com.garradex.miya.service.im.imElem.BroadcastGreet;
import com.tencent.imsdk.v2.V2TIMConversation;

import proto.message.SkillProto;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IImSession {
    /**
     * Friend ids as a set of user ids; unlike the deprecated maps below it carries no FriendItem.
     */
    Set<Long> getFriendIdSet();

    /**
     * 获取关注的玩家用户集
     */
    @Deprecated
    Map<Long, FriendItem> getFocusList();

    /**
     * 获取好友的用户集
     */
    @Deprecated
    Map<Long, FriendItem> getFriendList();

    /**
     * 获取黑名单
     */
    Map<Long, FriendItem> getBlackList();

    /**
     * 更新IM会话列表
     *
     * @param list 会话列表
     */
    void setIMConversationList(List<V2TIMConversation> list);

    /**
     * 获取IM 会话列表
     */
    List<V2TIMConversation> getIMConversationList();

    /**
     * 获取广播数据
     */
    BroadcastGreet getReceiverInfo();

    void setReceiverInfo(BroadcastGreet data);

    /**
     * 获取未读红点状态
     */
    ImVisitRedPoint getImVisitRedPoint();

    void putCache(FriendBean friendBean);

    boolean updateCache(FriendBean friendBean);

    /**
     * Entries in an Android LruCache can be evicted once its size limit is reached, so callers
     * should handle a missing FriendBean.
     */
    LruCache<Long, FriendBean> getCacheList();

    List<SysMsgBean> getSysMsgList(int size);

    SysMsgBean getLatestSysMsgList(int size);

    /** The system messages of this login, oldest first. */
    void setSysMsgList(List<SysMsgBean> list);

    void setHistoryOrderUidMap(Map<Long, String> orderUidMap, Map<Long, String> historyUidMap);

    boolean isOrderContact(long uid);

    void updateOrderContactUid(SkillProto.OrderContact orderContact);

    /**
     * Called by ImService on logout and by ImBasicMgr when the first SDK login attempt of a retry
     * run fails.
     */
    void reset();

    boolean isLogin();
}
