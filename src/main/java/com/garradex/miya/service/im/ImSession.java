/*
 * Keeps the logged-in account's IM state in memory: relation maps, conversations, a friend cache,
 * system messages and order contacts. The relation collections are concurrent and handed out live,
 * so callers edit them in place. The conversation and system-message lists are copied in and out
 * under the object's lock. reset empties the collections and drops the greet receiver.
 */
package com.garradex.miya.service.im;

import android.util.LruCache;

import com.garradex.miya.service.im.bean.FriendBean;
import com.garradex.miya.service.im.bean.FriendItem;
import com.garradex.miya.service.im.bean.ImVisitRedPoint;
import com.garradex.miya.service.im.bean.SysMsgBean;
import com.garradex.miya.service.im.imElem.BroadcastGreet;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;

import proto.message.SkillProto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM state of the logged-in account, in memory.
 */
public class ImSession implements IImSession {
    private static final int CACHE_SIZE = 200;

    private final Set<Long> mFriendIds = ConcurrentHashMap.newKeySet();
    private final Map<Long, FriendItem> mFocusList = new ConcurrentHashMap<>();
    private final Map<Long, FriendItem> mFriendList = new ConcurrentHashMap<>();
    private final Map<Long, FriendItem> mBlackList = new ConcurrentHashMap<>();
    private List<V2TIMConversation> mConversations = new ArrayList<>();
    private BroadcastGreet mReceiverInfo;
    private final ImVisitRedPoint mVisitRedPoint = new ImVisitRedPoint();
    /**
     * The capacity of 200 counts entries, because LruCache sizes each entry as one by default.
     * Past that, the least recently used friend is dropped.
     */
    private final LruCache<Long, FriendBean> mCache = new LruCache<>(CACHE_SIZE);
    private final List<SysMsgBean> mSysMsgs = new ArrayList<>();
    private final Map<Long, String> mOrderUids = new HashMap<>();
    private final Map<Long, String> mHistoryUids = new HashMap<>();

    @Override
    public Set<Long> getFriendIdSet() {
        // This is the live concurrent set, and callers such as the friendship control add and
        // remove ids in it directly.
        return mFriendIds;
    }

    @Override
    public Map<Long, FriendItem> getFocusList() {
        return mFocusList;
    }

    @Override
    public Map<Long, FriendItem> getFriendList() {
        return mFriendList;
    }

    @Override
    public Map<Long, FriendItem> getBlackList() {
        return mBlackList;
    }

    @Override
    public synchronized void setIMConversationList(List<V2TIMConversation> list) {
        // The list is copied, so later changes to the caller's list don't reach the session.
        mConversations = new ArrayList<>(list);
    }

    @Override
    public synchronized List<V2TIMConversation> getIMConversationList() {
        // Returns a copy, so callers can iterate it while another thread sets a new list.
        return new ArrayList<>(mConversations);
    }

    @Override
    public BroadcastGreet getReceiverInfo() {
        return mReceiverInfo;
    }

    @Override
    public void setReceiverInfo(BroadcastGreet data) {
        mReceiverInfo = data;
    }

    @Override
    public ImVisitRedPoint getImVisitRedPoint() {
        return mVisitRedPoint;
    }

    @Override
    public void putCache(FriendBean friendBean) {
        mCache.put(friendBean.getId(), friendBean);
    }

    @Override
    public boolean updateCache(FriendBean friendBean) {
        // Only a friend already in the cache is replaced. This lookup also marks it as most
        // recently used.
        if (mCache.get(friendBean.getId()) == null) {
            return false;
        }
        mCache.put(friendBean.getId(), friendBean);
        return true;
    }

    @Override
    public LruCache<Long, FriendBean> getCacheList() {
        return mCache;
    }

    /** The newest size system messages, oldest first. */
    @Override
    public synchronized List<SysMsgBean> getSysMsgList(int size) {
        // Example: with 5 messages, size 3 gives indexes 2 to 4. A size above the count gives the
        // whole list, and 0 gives an empty one.
        return new ArrayList<>(mSysMsgs.subList(Math.max(0, mSysMsgs.size() - size), mSysMsgs.size()));
    }

    /** The newest system message among the newest size, or null. */
    @Override
    public synchronized SysMsgBean getLatestSysMsgList(int size) {
        // Java monitors are reentrant, so calling the synchronized getSysMsgList from here does
        // not block.
        List<SysMsgBean> list = getSysMsgList(size);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    @Override
    public synchronized void setSysMsgList(List<SysMsgBean> list) {
        mSysMsgs.clear();
        mSysMsgs.addAll(list);
    }

    @Override
    public synchronized void setHistoryOrderUidMap(Map<Long, String> orderUidMap, Map<Long, String> historyUidMap) {
        mOrderUids.clear();
        mOrderUids.putAll(orderUidMap);
        mHistoryUids.clear();
        mHistoryUids.putAll(historyUidMap);
    }

    @Override
    public synchronized boolean isOrderContact(long uid) {
        // A uid counts if it is in either map; the values are never read.
        return mOrderUids.containsKey(uid) || mHistoryUids.containsKey(uid);
    }

    @Override
    public synchronized void updateOrderContactUid(SkillProto.OrderContact orderContact) {
        // Only the key matters to isOrderContact, so the value is left empty.
        mOrderUids.put(orderContact.uid, "");
    }

    @Override
    public synchronized void reset() {
        mFriendIds.clear();
        mFocusList.clear();
        mFriendList.clear();
        mBlackList.clear();
        mConversations = new ArrayList<>();
        mReceiverInfo = null;
        mCache.evictAll();
        mSysMsgs.clear();
        mOrderUids.clear();
        mHistoryUids.clear();
    }

    @Override
    public boolean isLogin() {
        // The user counts as logged in when the IM SDK reports a current login user.
        return V2TIMManager.getInstance().getLoginUser() != null;
    }
}
