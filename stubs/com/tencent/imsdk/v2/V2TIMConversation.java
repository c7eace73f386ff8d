// Stand-in for Tencent IM v2 (imsdk-plus is not served; the served 5.1.62 lacks members the app calls): one user's chat with another user.
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;

    final String conversationID;
    final String userID;
    String showName;
    String faceUrl;
    int unreadCount;
    V2TIMMessage lastMessage;
    boolean pinned;

    V2TIMConversation(String userID) {
        this.userID = userID;
        this.conversationID = V2TIMCloud.conversationID(userID);
    }

    V2TIMConversation copy() {
        V2TIMConversation copy = new V2TIMConversation(userID);
        copy.showName = showName;
        copy.faceUrl = faceUrl;
        copy.unreadCount = unreadCount;
        copy.lastMessage = lastMessage;
        copy.pinned = pinned;
        return copy;
    }

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        // Always C2C in this stub; the IM SDK also returns V2TIM_GROUP for group conversations.
        return V2TIM_C2C;
    }

    public String getUserID() {
        return userID;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public boolean isPinned() {
        return pinned;
    }
}
