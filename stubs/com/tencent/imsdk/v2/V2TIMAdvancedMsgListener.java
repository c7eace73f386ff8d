// Stand-in for Tencent IM v2 (imsdk-plus is not served; the served 5.1.62 lacks members the app calls): new message events; does nothing until overridden.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
