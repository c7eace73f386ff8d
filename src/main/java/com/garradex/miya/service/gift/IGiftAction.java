/*
 * Event payload holders: an empty marker for the gift view closing, and a wrapper carrying one
 * TalkMessage for a chat send.
 */
package com.garradex.miya.service.gift;

import com.garradex.miya.service.room.bean.TalkMessage;

public class IGiftAction {

   //礼物界面关闭
   public static class GiftViewCloseAction {

   }

   public static class SendChatAction {
       private TalkMessage mMessage;

       public SendChatAction(TalkMessage message) {
           mMessage = message;
       }

       public TalkMessage getMessage() {
           return mMessage;
       }
   }
}
