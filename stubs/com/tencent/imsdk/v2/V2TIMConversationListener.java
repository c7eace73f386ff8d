// Stand-in for Tencent IM v2 (imsdk-plus is not served; the served 5.1.62 lacks members the app calls): conversation list events; each does nothing until overridden.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMConversationListener {
    public void onNewConversation(List<V2TIMConversation> conversationList) {
    }

    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }

    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
    }
}
