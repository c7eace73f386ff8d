/*
 * Builds the room and IM gift views and turns gift, treasure-box, gem, flower, notice and
 * intimate-relationship events from the event bus into entries in the room's local chat, plus tip
 * events and dialogs. All subscribers run on the main thread, and several drop events whose room
 * id differs from the current room. Gem and box results are deferred through the main handler by
 * the bean's countdown before their chat is built. Screen anchor coordinates are computed in
 * onStart, so their getters return null before it. Chair coordinates arrive through
 * ChairCoordinateEvent and are cleared on logout.
 */
package com.vellara.app.gift.service;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garradex.miya.service.gift.IGiftAction;
import com.garradex.miya.service.gift.IGiftEvent;
import com.garradex.miya.service.gift.IGiftService;
import com.garradex.miya.service.gift.SubmoduleType;
import com.garradex.miya.service.gift.data.GiftAnimBean;
import com.garradex.miya.service.gift.data.GiftsBean;
import com.garradex.miya.service.intimate.IIntimateService;
import com.garradex.miya.service.intimate.IntimateEvent;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.room.bean.ChairCoordinateBean;
import com.garradex.miya.service.room.bean.TalkBean;
import com.garradex.miya.service.room.bean.TalkMessage;
import com.garradex.miya.service.user.IUserService;
import com.kerry.AppInstallHelper;
import com.vellara.app.common.FriendSuccessDialog;
import com.vellara.app.common.util.ColorParser;
import com.vellara.app.gift.api.IGiftModuleService;
import com.vellara.app.gift.gifteffect.GiftEffectManager;
import com.vellara.app.gift.notice.dialog.NoticeGiftInputDialog;
import com.vellara.app.gift.ui.display.GiftView;
import com.vellara.app.gift.ui.display.ImGiftView;
import com.vellara.app.room.chair.event.ChairCoordinateEvent;
import com.vellara.app.utils.ScreenUtils;
import com.vellara.skin.R;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.crash.CrashProxy;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ModuleArgs;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.Toast2;
import com.dalvenix.core.ui.widget.BaseViewStub;

import proto.nano.ChairMessages;
import proto.nano.IntimateProto;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftModuleService extends BaseService implements IGiftModuleService {

    private static final String TAG = "GiftModuleService";

    /**
     * Maps a chair index to the last coordinate reported for it; SparseArray.get returns null for
     * an index never reported or cleared by onLogout.
     */
    private SparseArray<ChairCoordinateBean> mChaiCoordinateArray
            = new SparseArray<>();

    /**
     * Starts true and is only read and written through isChairGiftAnimation and
     * setChairGiftAnimation.
     */
    private boolean isChairGiftAnimation = true;
    /**
     * Null until setGiftReceiver is called; stored as given and returned unchanged by
     * getGiftReceiver.
     */
    private ChairMessages.PlayerInfo2 sendGiftPlayer;

    @Override
    public View createGiftView(Context context, BaseViewStub placeholder) {
        // The view is returned whether or not a placeholder is given, so a caller passing null
        // must attach it itself.
        GiftView giftView = new GiftView(context);
        if (null != placeholder) {
            placeholder.setStubView(giftView);
        }
        return giftView;
    }

    @Override
    public View createImGiftView(Context context, BaseViewStub placeholder) {
        ImGiftView imGiftView = new ImGiftView(context);
        if (null != placeholder) {
            placeholder.setStubView(imGiftView);
        }
        return imGiftView;
    }
    @Override
    public ViewGroup getRootViewGroup() {
        return null;
    }

    @Override
    public void onStart(ModuleArgs... moduleArgs) {
        super.onStart(moduleArgs);
        Log2.info(TAG, "onStart");
        // Screen size is read once here, so the anchors below keep these values even if the screen
        // size later changes.
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();


        mScreenCenterCoordinateBean = new ChairCoordinateBean();
        // Places the anchor 30dp left of and above the exact centre; e.g. on a 1080x2340 screen
        // where dip2px(30) is 90, x = 540 - 90 = 450 and y = 1170 - 90 = 1080.
        mScreenCenterCoordinateBean.setX(width / 2 - AppInstallHelper.dip2px(30));
        mScreenCenterCoordinateBean.setY(height / 2 - AppInstallHelper.dip2px(30));

        mScreenOnlineCoordinateBean = new ChairCoordinateBean();
        // Top-right anchor, 120dp in from the right edge and 30dp down from the top.
        mScreenOnlineCoordinateBean.setX(width - AppInstallHelper.dip2px(120));
        mScreenOnlineCoordinateBean.setY(AppInstallHelper.dip2px(30));

        mScreenBottomCoordinateBean = new ChairCoordinateBean();
        // Subtracts 60 raw pixels rather than a dp value, unlike the other anchors.
        mScreenBottomCoordinateBean.setX(width / 2 - 60);
        // 2 / 3f is float division, so y is two thirds of the height; e.g. 2340 gives 1560, while
        // integer 2 / 3 would give 0.
        mScreenBottomCoordinateBean.setY(height * (2 / 3f));
    }

    public ChairCoordinateBean getmScreenCenterCoordinateBean() {
        return mScreenCenterCoordinateBean;
    }

    public ChairCoordinateBean getOnlineCoordinateBean() {
        return mScreenOnlineCoordinateBean;
    }

    @Override
    public ChairCoordinateBean getScreenBottoomCoordinate() {
        return mScreenBottomCoordinateBean;
    }

    /**
     * Assigned only in onStart; the getters above return null until then.
     */
    private ChairCoordinateBean mScreenCenterCoordinateBean;
    private ChairCoordinateBean mScreenOnlineCoordinateBean;
    private ChairCoordinateBean mScreenBottomCoordinateBean;

    @Override
    public ChairCoordinateBean getChairCoordinates(int chairIndex) {
        return mChaiCoordinateArray.get(chairIndex);
    }


    @Override
    public void setGiftReceiver(ChairMessages.PlayerInfo2 sendTo) {
        this.sendGiftPlayer = sendTo;
    }

    @Override
    public ChairMessages.PlayerInfo2 getGiftReceiver() {
        return sendGiftPlayer;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChairCoordinate(ChairCoordinateEvent event) {
        Log2.debug(TAG, "onChairCoordinate");
        // A null event or coordinate is ignored, so the chair keeps its previously saved
        // coordinate.
        if (null != event && event.getChairCoordinate() != null) {
            saveChairCoordinate(event.getChairIndex(), event.getChairCoordinate());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGiftAnimation(IGiftEvent.GiftAnimEvent event) {
        Log2.info(TAG, "showGiftAnimation");

        if (null != event && event.getAnimBeans() != null) {
            // Group child gifts produce nothing here, neither tips nor chat.
            if (event.isGroupChildGift) {
                return;
            }
            List<GiftAnimBean> animBeans = event.getAnimBeans();
            //神秘的盲盒动画
            if (event.isBlindBox) {
                // For a blind box only the first bean is used, with tips and the special inner
                // chat type 30; any further beans are ignored.
                if (animBeans != null && animBeans.size() > 0) {
                    GiftAnimBean giftAnimBean = animBeans.get(0);
                    showBoxAnimationDelayed(giftAnimBean, true, true);
                }
                return;
            }
            for (GiftAnimBean bean : animBeans) {
                // IM gifts are skipped in the room path; they add no tip or chat here.
                if (bean.isImGift()) {
                    continue;
                }
                // Gem animations and beans with a positive box id go through the delayed box chat;
                // everything else becomes a plain gift chat at once.
                if (bean.isGemAnim() || bean.getBoxId() > 0) {
                    //宝石动画/宝箱
                    showBoxAnimationDelayed(bean, true, false);
                } else {
                    //小灰条文字，全麦赠送时只有第一条显示引导条
                    sendGiftChat(bean, !bean.isAll() || (animBeans.indexOf(bean) == 0));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGlobalBroadcast(IGiftEvent.GlobalBroadcastEvent event) {
        Log2.info(TAG, "showGlobalBroadcast event");
        if (event != null && event.getAnimBean() != null) {
            GiftAnimBean animBean = event.getAnimBean();
            // Compares the broadcast's room id with the current room, so broadcasts from other
            // rooms are dropped; the chained calls expect a room session and base info to exist.
            boolean isSameRoom = animBean.getRoomId() == ServiceCenter.get(IRoomService.class).getRoomSession().getRoomBaseInfo().getRoomId();
            if (isSameRoom) {
                if (animBean.isGemAnim()) {
                    //宝石动画全局播
                    showBoxAnimationDelayed(event.getAnimBean(), false, false);
                } else {
                    sendGiftChat(event.getAnimBean(), false);
                }
            }
        }
    }

    /**
     * 通知公聊走马灯
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNoticeGiftChat(IGiftEvent.NoticeGiftBroadcastEvent event) {
        // Only notices for the current room become type 26 chat entries; no tip event is posted
        // for them.
        if(event.getAnimBean().getRoomId() == ServiceCenter.get(IRoomService.class).getRoomSession()
                .getRoomBaseInfo().getRoomId()){
            sendImGiftChat(event.getAnimBean());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showFlowerAnimation(IGiftEvent.FlowerBroadcastEvent event) {
        Log2.info(TAG, "showFlowerAnimation");
        if (event != null && event.getAnimBean() != null) {
            // Flower broadcasts always request the tip bar and then become a plain gift chat.
            sendGiftChat(event.getAnimBean(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showIntimateToSeatAnimation(IntimateEvent.IntimateChairEvent event) {
        Log2.info("Intimate_event", "showIntimate");
        if (event != null && event.getData() != null) {
            ChairMessages.ChairSeatData chairSeatData = event.getData();
            // The seat value travels as the chat's value field in a type 13 on-seat message.
            int toChair = chairSeatData.value;
            sendOnWheatChat(chairSeatData.userId, chairSeatData.targetId, chairSeatData.userName, chairSeatData.targetName, toChair, chairSeatData.publicText);
        }

    }
    private void sendGiftChat(GiftAnimBean bean, boolean showTips) {
        // The tip event is posted before the isShowSendMsg check, so a bean can raise a tip even
        // when its chat line is suppressed.
        if (showTips && !bean.isImGift()) {
            //需要公屏下方引导条
            RoomEvent.RoomGiftTipsEvent tipsEvent = new RoomEvent.RoomGiftTipsEvent(bean);
            EventBus.post(tipsEvent);
        }
        if (!bean.isShowSendMsg()) {
            return;
        }
        // Type 2 gift message; the content holds the receiver name, and the TalkBean carries
        // sender, receiver and gift details for rendering.
        TalkMessage chat = new TalkMessage(bean.getSenderId());
        chat.setContent(bean.mReceiverName);
        chat.setType(2);
        TalkBean giftChat = new TalkBean();
        giftChat.setName(bean.mSenderName);
        giftChat.setToId(bean.getReceiverId());
        giftChat.setToName(bean.mReceiverName);
        giftChat.setGiftNum(bean.getGiftNum());
        giftChat.setGiftImg(bean.getGiftIconUrl());//礼物图片地址
        giftChat.setGiftId(bean.getGiftId());//礼物id
        giftChat.setIcon(bean.getSenderIconUrl());
        giftChat.setWealthLevel(bean.getGiftWealthLevel());
        chat.setId2(bean.getSenderId2());
        chat.setData(giftChat);
        Log2.info(TAG, "gift chat " + chat.toString());
        ServiceCenter.get(IRoomService.class).getRoomBasicMgr().getTalkCtrl().addToLocalChat(chat);
    }

    /**
     * Unlike sendGiftChat, this posts no tip and has no isShowSendMsg check; the type 26 message
     * carries the notice text plus both icons, room name and send time.
     */
    private void sendImGiftChat(GiftAnimBean bean){
        TalkMessage chat = new TalkMessage(bean.getSenderId());
        chat.setId2(bean.getSenderId2());
        chat.setContent(bean.getMessage());
        chat.setType(26);
        TalkBean giftChat = new TalkBean();
        giftChat.setName(bean.mSenderName);
        giftChat.setToId(bean.getReceiverId());
        giftChat.setToName(bean.mReceiverName);
        giftChat.setGiftNum(bean.getGiftNum());
        giftChat.setGiftImg(bean.getGiftIconUrl());//礼物图片地址
        giftChat.setGiftId(bean.getGiftId());//礼物id
        giftChat.setSenderIcon(bean.getSenderIconUrl());
        giftChat.setReceiveIcon(bean.getReceiverIconUrl());
        giftChat.setRoomName(bean.getRoomName());
        giftChat.setSendTime(bean.getSendTime());
        chat.setData(giftChat);
        Log2.info(TAG, "gift chat " + chat.toString());
        ServiceCenter.get(IRoomService.class).getRoomBasicMgr().getTalkCtrl().addToLocalChat(chat);
    }

    private void showBoxAnimationDelayed(GiftAnimBean bean, boolean showTips, boolean useSpecial) {
        //延迟特效播放
        BaseApp.gMainHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                //宝箱打开和宝石动画
                sendTreasureBoxChat(bean, showTips, useSpecial);
            }
        }, bean.getBoxCountDown());
    }

    /**
     * Posts the tip first, then returns early when the bean hides send messages, matching
     * sendGiftChat.
     */
    private void sendTreasureBoxChat(GiftAnimBean bean, boolean showTips, boolean useSpecial) {
        if (showTips) {
            RoomEvent.RoomGiftTipsEvent tipsEvent = new RoomEvent.RoomGiftTipsEvent(bean);
            EventBus.post(tipsEvent);
        }
        if (!bean.isShowSendMsg()) {
            return;
        }
        TalkMessage chat = new TalkMessage(bean.getSenderId());
        chat.setContent(bean.mReceiverName);
        // The outer message is always type 23, while the inner TalkBean is 30 for blind boxes and
        // 23 for gems and ordinary boxes.
        chat.setType(23);
        chat.setId2(bean.getSenderId2());
        TalkBean boxChat = new TalkBean();
        if (useSpecial) {
            boxChat.setType(30);
        } else {
            boxChat.setType(23);
        }
        boxChat.setName(bean.mSenderName);
        boxChat.setSendId(bean.getSenderId());
        boxChat.setToId(bean.getReceiverId());
        boxChat.setToName(bean.mReceiverName);
        boxChat.setGiftNum(bean.getGiftNum());
        boxChat.setGiftImg(bean.getGiftIconUrl());//礼物图片地址
        boxChat.setGiftId(bean.getGiftId());//礼物id
        boxChat.setTreasureBoxId(bean.getBoxId());
        boxChat.setCharmLevel(bean.getCharmLevel());
        boxChat.setWealthLevel(bean.getGiftWealthLevel());
        boxChat.setIcon(bean.getSenderIconUrl());
        boxChat.setBoxExtraId(bean.getBoxExtraId());
        boxChat.setBoxExtraNum(bean.getBoxExtraNum());

        //名称
        GiftsBean giftsBean = ServiceCenter.get(IGiftService.class).getGiftDataManager().getGiftItem(bean.getBoxId());
        if (giftsBean != null) {
            boxChat.setTreasureBoxName(giftsBean.getName());
        }
        GiftsBean giftsBean2 = ServiceCenter.get(IGiftService.class).getGiftDataManager().getGiftItem(bean.getGiftId());
        if (giftsBean2 != null) {
            boxChat.setGiftName(giftsBean2.getName());
        }

        chat.setData(boxChat);
        Log2.info(TAG, "sendTreasureBoxChat" + chat.toString());
        // The chat is both posted as a SendChatAction and added to the local chat, in that order.
        EventBus.post(new IGiftAction.SendChatAction(chat));
        ServiceCenter.get(IRoomService.class).getRoomBasicMgr().getTalkCtrl().addToLocalChat(chat);
    }

    /**
     * The TalkBean name holds the receiver and the message name holds the sender; content is empty
     * and the type is 12, while sendOnWheatChat has the same shape with type 13.
     */
    private void sendFriendChat(long senderUID, long receiverUID, String senderName, String receiverName, int value, String publicText) {
        Log2.info(TAG, "sendFriendChat");
        TalkBean chat = new TalkBean();
        chat.setToId(receiverUID);
        chat.setValue(value);
        chat.setName(receiverName);
        chat.setPublicText(publicText);
        TalkMessage talkMessage = new TalkMessage(senderUID);
        talkMessage.setName(senderName);
        talkMessage.setContent("");
        talkMessage.setType(12);
        talkMessage.setData(chat);
        ServiceCenter.get(IRoomService.class).getRoomBasicMgr().getTalkCtrl()
                .addToLocalChat(talkMessage);
    }

    private void sendOnWheatChat(long senderUID, long receiverUID, String senderName, String receiverName, int value, String publicText) {
        Log2.info("Intimate_event", "sendOnWheat");
        TalkBean chat = new TalkBean();
        chat.setToId(receiverUID);
        chat.setValue(value);
        chat.setName(receiverName);
        chat.setPublicText(publicText);
        TalkMessage talkMessage = new TalkMessage(senderUID);
        talkMessage.setName(senderName);
        talkMessage.setContent("");
        talkMessage.setType(13);
        talkMessage.setData(chat);
        ServiceCenter.get(IRoomService.class).getRoomBasicMgr().getTalkCtrl()
                .addToLocalChat(talkMessage);
    }

    private void saveChairCoordinate(int chairIndex, ChairCoordinateBean coordinate) {
        // Putting an index already present replaces its earlier coordinate.
        mChaiCoordinateArray.put(chairIndex, coordinate);
    }

    @Override
    public void onLogout() {
        super.onLogout();
        // Only chair coordinates are cleared; the screen anchors, the gift receiver and the chair
        // animation flag keep their values.
        mChaiCoordinateArray.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveIntimateApplyResult(IntimateEvent.ReplayApplyIntimateEvent event) {
        Log2.info("Intimate_event", "onReceiveIntimateApplyResult");
        // Only a failed application shows anything, a toast with the event's message.
        if (event != null && !event.isSuccess()) {
            Toast2.show(event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showReceiverResult(IntimateEvent.IntimateApplyResultEvent event) {
        Log2.info("Intimate_event", "showReceiverResult");
        if (event != null && event.getData() != null) {
            IntimateProto.IntimateApplyMsg applyResult = event.getData();
            Log2.debug(TAG, "showReceiverResult receiveInfo %s", applyResult.toString());
            //是拒绝
            if (!applyResult.agree) {
                //不在房间就不出现Toast
                if(!ServiceCenter.get(IRoomService.class).getRoomSession().isEnterRoom()){
                    return;
                }
                // With no reply text, the localized rejection template is filled with the
                // applicant's name; otherwise the reply text is shown as is.
                if (applyResult.replyMsg.isEmpty()) {
                    Toast2.show(String.format(AppInstallHelper.getString(R.string.reject_request_tip), applyResult.userName));
                } else {
                    Toast2.show(applyResult.replyMsg);
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGemstoneAnimation(IntimateEvent.IntimateAnimEvent event) {
        if (event != null && event.getAnimBean() != null) {
            // Same-room intimate animations become a plain gift chat with the tip bar; others are
            // dropped.
            boolean isSameRoom = event.getAnimBean().getRoomId() == ServiceCenter.get(IRoomService.class).getRoomSession().getRoomBaseInfo().getRoomId();
            if (isSameRoom) {
                sendGiftChat(event.getAnimBean(), true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showIntimate(IntimateEvent.IntimateFriendEvent event) {
        Log2.info("Intimate_event", "showIntimate");
        if (event != null && event.getData() != null) {
            IntimateProto.IntimateFriendMsg intimateFriendData = event.getData();
            Log2.debug(TAG, "showIntimate data %s",
                    intimateFriendData.toString());
            // The friend chat line is added for every event, while the dialog and the intimates
            // refresh below happen only when the current user is the sender or receiver.
            sendFriendChat(intimateFriendData.senderId,
                    intimateFriendData.receiverId,
                    intimateFriendData.senderName,
                    intimateFriendData.receiverName,
                    intimateFriendData.value,
                    intimateFriendData.publicText);


            Log2.debug(TAG, "showIntimate data %s",
                    intimateFriendData.toString());

            long myUid = ServiceCenter.get(IUserService.class).getUserSession().getMasterProfile().getId();
            //是申请人进行显示
            if (intimateFriendData.senderId == myUid) {
                // As sender, the user sees the receiver's name with their own icon first; the
                // receiver branch swaps names and icons so "myHead" is always the current user's
                // icon.
                showFriendSuccessDialog(intimateFriendData.receiverName,
                        intimateFriendData.senderIcon, intimateFriendData.receiverIcon, intimateFriendData.title, intimateFriendData.relationId);
                ServiceCenter.get(IIntimateService.class).queryIntimates(myUid);
            } else  if (intimateFriendData.receiverId == myUid) {
                showFriendSuccessDialog(intimateFriendData.senderName,
                        intimateFriendData.receiverIcon, intimateFriendData.senderIcon, intimateFriendData.title, intimateFriendData.relationId);
                ServiceCenter.get(IIntimateService.class).queryIntimates(myUid);
            }
        }
    }

    private void showFriendSuccessDialog(String userName, String myHead, String otherHead, String title, int relationId) {
        // Any exception while building or showing the dialog is printed and swallowed, so the
        // subscriber that called this keeps running.
        try {
            if (BaseApp.gStack.getTopActivity() == null || BaseApp.gStack.getTopActivity() == null || BaseApp.gStack.getTopActivity().isDestroyed()) {
                return;
            }
            FriendSuccessDialog dialog = new FriendSuccessDialog(BaseApp.gStack.getTopActivity(), new FriendSuccessDialog.OnCloseListener() {
                @Override
                public void onClose() {
                }
            });
            // Names longer than three characters are cut to three plus "...", e.g. "Alexander"
            // becomes "Ale...".
            if (userName != null && userName.length() > 3) {
                userName = userName.subSequence(0, 3) + "...";
            }
            // Title placeholders written as %@ are rewritten to %s for String.format; e.g. "%@ and
            // you" with "Ale..." yields "Ale... and you".
            String content = String.format(title.replaceAll("%@", "%s"), userName);
            SpannableString mContent = new SpannableString(content);
            // White is used unless an intimate relation with this id supplies its own name colour.
            String nameColor = "#FFFFFF";
            IntimateProto.IntimateInfo intimateInfo = ServiceCenter.get(IIntimateService.class).getIntimateByRelationId(relationId);
            if (intimateInfo != null) {
                nameColor = intimateInfo.nameColor;
            }
            if (userName != null && !TextUtils.isEmpty(userName)) {
                //名字额外处理颜色
                int start = content.indexOf(userName);
                mContent = createColoredText(content, start, start + userName.length(), ColorParser.parseColor(nameColor));
            }
            dialog.setContent(mContent)
                    .setRelationId(relationId)
                    .setUserHeadUrl(myHead)
                    .setPartnerHeadUrl(otherHead)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态改变某个区域颜色
     */
    private SpannableString createColoredText(String text, int start, int end, int color) {
        // setSpan rejects out-of-range bounds by throwing; the catch reports it through CrashProxy
        // and returns the text without the span.
        SpannableString sString = new SpannableString(text);
        try {
            //文字
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            sString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sString;
        } catch (Exception e) {
            e.printStackTrace();
            CrashProxy.postCatchedException(e);
            return sString;
        }

    }



    @Override
    public void resetBigGift(SubmoduleType type) {
        // Clears the playing flag on the effect manager for that submodule type.
        GiftEffectManager.getInstance(type).setPlaying(false);
    }

    @Override
    public void showNoticeCardDialog(int giftId, String message, String fromName, String toName, long fromId, long toId) {
        Activity topActivity = BaseApp.gStack.getTopActivity();
        // Only a FragmentActivity on top can host the dialog; otherwise the call does nothing.
        if (topActivity instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity)topActivity;
            // The router builds the dialog with the card shown and fromType 2; navigation returns
            // Object, hence the cast.
            NoticeGiftInputDialog dialog =
                    (NoticeGiftInputDialog)  ARouter.getInstance().build("/gift/noticeDialog")
                    .withInt("giftId", giftId)
                    .withBoolean("showCard",true)
                    .withString("noticeContent",message)
                    .withString("fromName",fromName)
                    .withString("toName",toName)
                    .withLong("fromId",fromId)
                    .withLong("toId",toId)
                    .withInt("fromType",2)
                    .navigation();
            // Skips showing when the fragment is already added, so repeated calls do not stack it.
            if(!dialog.isAdded()){
                dialog.show(activity.getSupportFragmentManager(),"NoticeGiftInputDialog");
            }
        }
    }

    @Override
    public boolean isChairGiftAnimation() {
        return isChairGiftAnimation;
    }

    @Override
    public void setChairGiftAnimation(boolean chairGiftAnimation) {
        isChairGiftAnimation = chairGiftAnimation;
    }
}
