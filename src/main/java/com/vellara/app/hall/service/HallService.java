/*
 * Turns server pushes into hall events and answers several app events on the event bus. onStart
 * builds the managers, registers seven push module ids with their message classes, registers for
 * bus events and seeds the broadcast list, so the manager getters return null until it has run.
 * onPush matches each module id and message type to one dispatched event. The bus handlers open
 * the add-friend dialog, report follow results, and enter random or quick-match rooms. They also
 * merge new broadcasts into a list of at most eight entries, newest first.
 */
package com.vellara.app.hall.service;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import clan.proto.ClanExt;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.protobuf.nano.MessageNano;
import com.garradex.miya.service.app.AppEvent;
import com.garradex.miya.service.im.event.ImEvent;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.event.UserEvent;
import com.fenlario.module.hallpage.hallapi.api.event.room.NoMatchQuickRoomEvent;
import com.fenlario.module.hallpage.hallapi.api.event.room.QuickEnterRoomEvent;
import com.fenlario.module.hallpage.hallapi.api.event.room.ShowQuickMatchEvent;
import com.fenlario.module.hallpage.service.protocol.room.RandRoomIdRequest;
import com.kerry.AppInstallHelper;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.app.room.service.event.RoomBottomEvent;
import com.vellara.service.protocol.clan.ClanRedPointRequest;
import com.vellara.serviceapi.hall.IHallService;
import com.vellara.serviceapi.hall.bean.BroadcastmakeFriendBean;
import com.vellara.serviceapi.hall.bean.GetBroadcastListBean;
import com.vellara.serviceapi.hall.bean.HallItemBean;
import com.vellara.serviceapi.hall.event.HallEvent;
import com.vellara.serviceapi.hall.event.HallResultEvent;
import com.vellara.serviceapi.hall.event.HallRoomEvent;
import com.vellara.serviceapi.hall.manager.IHallActivityConfigManager;
import com.vellara.serviceapi.hall.manager.IHallManager;
import com.vellara.serviceapi.hall.manager.IMainTabManager;
import com.vellara.serviceapi.hall.manager.IMakeFriendManager;
import com.vellara.serviceapi.hall.manager.IRankDataSession;
import com.vellara.serviceapi.hall.manager.IRankManager;
import com.vellara.serviceapi.hall.manager.ISearchManager;
import com.vellara.skin.R;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.connect.PushListener;
import com.dalvenix.core.connect.TransmitService;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.data.request.DataRequest;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ModuleArgs;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.Toast2;

import hall.proto.HallExt;
import hall.proto.HomeExt;
import hall.proto.HomePageExt;
import proto.nano.PlayerExt;
import hall.proto.RoomInfoExt;
import proto.nano.RoomExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HallService extends BaseService implements IHallService, PushListener {

    /**
     * Set by onLogin and cleared by onLogout.
     */
    private boolean isLogin; // 是否登录
    private IHallManager mHallManager;
    private IRankManager mRankManager; //排行榜相关请求
    private ISearchManager mSearchManager; //搜索相关请求
    private IMakeFriendManager mMakeFriendManager;
    private IMainTabManager mMainTabManager; //首页tab
    /**
     * Built on first use by getRankDataSession and dropped by clearRankDataSession, so it can be
     * null here.
     */
    private IRankDataSession mRankDataSession; //排行榜数据
    /**
     * Built with the service, unlike the managers made in onStart, so getHallActivityConfigManager
     * never returns null, even before start.
     */
    private HallActivityConfigManager hallActivityConfigManager = new HallActivityConfigManager();
    /**
     * Kept newest first; getHallBroadcastData hands out this same list, so callers see the changes
     * that getBroadCastHomePageList makes in place.
     */
    private List<BroadcastmakeFriendBean> mBroadCastList = new ArrayList<>();

    @Override
    public void onStart(ModuleArgs... services) {
        // The base class start runs before any manager or listener is set up here.
        super.onStart(services);
        mHallManager = new HallManager();
        mRankManager = new RankManager();
        mSearchManager = new SearchManager();
        mMakeFriendManager = new MakeFriendManager();
        mMainTabManager = new MainTabManager();
        // Each call binds one module id to the class the payload is parsed into; onPush checks the
        // id and, for most branches, the class again before casting.
        TransmitService.getInstance().register(this, 101009, HallExt.HallListUpdate.class);
        TransmitService.getInstance().register(this, 500013, PlayerExt.SearchPlayerRes.class);
        TransmitService.getInstance().register(this, 203002, HomeExt.RoomListRes.class);
        TransmitService.getInstance().register(this, 203003, HomeExt.YoungModeChange.class);
        TransmitService.getInstance().register(this, 101030, HallExt.HallNotice.class);
        TransmitService.getInstance().register(this, 800801, ClanExt.ClanRedPointNotice.class);
        TransmitService.getInstance().register(this, 100615, HomePageExt.HomePageRefresh.class);
        // Needed for every @Subscribe handler below; without it none of them is called.
        EventBus.register(this);
        // Fills the list at start so the hall has eight entries to show before any broadcast
        // arrives.
        initBroadcastData();
    }

    /**
     * Routes a push by module id to one event. An unknown id, or a payload whose type does not
     * match its id, is only logged (when non-null) and dropped.
     */
    public void onPush(int moduleId, MessageNano messageNano, Map<String, String> map) {
        if (messageNano != null) {
            Log2.info("HallService", messageNano.getClass().getName());
        }

        if (moduleId == 101009 && messageNano instanceof HallExt.HallListUpdate) {
            // Only the arrival of the update is passed on; its content is not read here.
            dispatchEvent(new HallEvent.HallListUpdateEvent());

        } else if (moduleId == 500013 && messageNano instanceof PlayerExt.SearchPlayerRes) {
            //收到搜ID信息
            Log2.info("hall_log", "get message by id:\n"+messageNano.toString());
            dispatchEvent(new RoomEvent.PlayerSearchNew((PlayerExt.SearchPlayerRes) messageNano));

        } else if (moduleId == 203002 && messageNano instanceof HomeExt.RoomListRes) {
            Log2.info("hall_log", "get message by room:\n"+messageNano.toString());
            HomeExt.RoomListRes roomsSearch = (HomeExt.RoomListRes) messageNano;
            // Rooms are mapped to hall beans, while page and total pass through unchanged, so
            // listeners can page through results.
            dispatchEvent(new HallRoomEvent.RoomListEvent(toHallItemBeans(roomsSearch.rooms), roomsSearch.page, roomsSearch.total));

        } else if (moduleId == 203003 && messageNano instanceof HomeExt.YoungModeChange) {
            dispatchEvent(new UserEvent.YoungModeChangeEvent((HomeExt.YoungModeChange) messageNano));

        } else if (moduleId == 101030 && messageNano instanceof HallExt.HallNotice) {
            HallExt.HallNotice res = (HallExt.HallNotice) messageNano;
            dispatchEvent(new HallResultEvent.HallNoticeEvent(res.content));

        } else if (moduleId == 800801) {
            try {
                IUserService service = ServiceCenter.get(IUserService.class);
                // The event carries the current user's id and 0L. If the lookup through the user
                // service, session or profile throws, the catch below prints the stack trace and
                // no event is sent.
                dispatchEvent(new AppEvent.ClanInfoChangeEvent(service.getUserSession().getMasterProfile().getId(), 0L));

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (moduleId == 100615) {
            dispatchEvent(new HallEvent.HomePageRefreshEvent());
        }
    }

    @Override
    public void onLogin() {
        super.onLogin();
        isLogin = true;
        // Login is passed to the main tab and activity config managers, while logout goes to the
        // hall and activity config managers.
        mMainTabManager.onLogin();
        hallActivityConfigManager.onLogin();
    }

    @Override
    public void onLogout() {
        super.onLogout();
        isLogin = false;
        mHallManager.onLogout();
        hallActivityConfigManager.onLogout();
    }

    /**
     * A null array gives an empty list. Otherwise each room becomes one bean with view type 0, in
     * the same order as the array.
     */
    private List<HallItemBean> toHallItemBeans(RoomInfoExt.RoomInfo[] ji) {
        List<HallItemBean> roomInfos = new ArrayList<>();
        if (ji != null) {
            for (RoomInfoExt.RoomInfo jRoom : ji) {
                HallItemBean item = new HallItemBean();
                item.setViewType(0);
                item.setId(jRoom.id);
                item.setId2(jRoom.id2);
                item.setName(jRoom.name);
                item.setIconUrl(jRoom.iconUrl);
                item.setOnline(jRoom.online);
                item.setHot(jRoom.hot);
                item.setInRoomId(jRoom.inRoomId);
                item.setHasPsw(jRoom.hasPsw);
                item.setIsShow(jRoom.isShow);
                item.setCategory(jRoom.category);
                item.setFlag(jRoom.flag);
                item.setRecomWord(jRoom.recomWord);
                item.setFansNum(jRoom.fansNum);
                item.setHighQualityOnline(jRoom.highQualityOnline);
                roomInfos.add(item);
            }
        }
        return roomInfos;
    }

    @Override
    public IHallManager getHallManager() {
        return mHallManager;
    }

    @Override
    public IRankManager getRankManager() {
        return mRankManager;
    }

    @Override
    public ISearchManager getSearchManager() {
        return mSearchManager;
    }

    @Override
    public IMakeFriendManager getMakeFriendManager() {
        return mMakeFriendManager;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomBottomViewEvent(RoomBottomEvent.ShowFriendDialogEvent aVar) {
        // The dialog is shown only when the top activity exists and is a FragmentActivity; in any
        // other case the event is dropped.
        Activity activity = BaseApp.gStack.getTopActivity();
        if (activity == null) {
            return;
        }

        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            // The router result for this path is cast to DialogFragment and shown with the tag
            // friendDialog.
            DialogFragment addFriendDialog = (DialogFragment) ARouter.getInstance().build("/hall/friendDialog").navigation();

            addFriendDialog.show(fragmentActivity.getSupportFragmentManager(), "friendDialog");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPatchFollowEvent(ImEvent.ImHallPatchFllowEvent event) {
        // Code 1 means success: a fixed toast is shown and the other module's hall service
        // refreshes its collection. Any other code shows the event's own message.
        if (event.getCode() == 1) {
            Toast2.show("关注成功");
            // Fully qualified because that interface shares its simple name with the IHallService
            // this class implements.
            ServiceCenter.get(com.fenlario.module.hallpage.hallapi.api.IHallService.class).requestRefreshCollection();
        } else {
            Toast2.show(event.getMsg());
        }
    }

    public List<BroadcastmakeFriendBean> getHallBroadcastData() {
        return mBroadCastList;
    }

    @Override
    public IMainTabManager getMainTabManager() {
        return mMainTabManager;
    }

    @Override
    public IRankDataSession getRankDataSession() {
        // After clearRankDataSession, the next call builds a fresh, empty session.
        if (mRankDataSession == null) {
            mRankDataSession = new RankDataSession();
        }
        return mRankDataSession;
    }

    @Override
    public IHallActivityConfigManager getHallActivityConfigManager() {
        return hallActivityConfigManager;
    }

    @Override
    public void clearRankDataSession() {
        if (mRankDataSession != null) {
            // The session is cleared before the field is dropped, so anyone still holding it sees
            // it emptied.
            mRankDataSession.clear();
            mRankDataSession = null;
        }
    }

    /**
     * 根据dbId获取roomId，然后进入房间
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEnterRandomRoomEvent(HallEvent.EnterRandomRoomEvent event) {
        RoomExt.GetRandRoomIdReq req = new RoomExt.GetRandRoomIdReq();
        req.dbId = event.dbId;
        // Runs on a background thread. A roomId of 0 or less in the reply counts as failure and
        // shows a retry toast; any positive id enters that room.
        new RandRoomIdRequest(req) {
            @Override
            public void onResponse(RoomExt.GetRandRoomIdRes response, boolean isError) {
                super.onResponse(response, isError);
                Log2.info("HallService", "GetRandRoomIdByDBId success , dbId:" + event.dbId + " roomId: " + response.roomId);
                if (response.roomId <= 0) {
                    Toast2.show("获取房间失败，请稍后重试");
                } else {
                    ServiceCenter.get(RoomEnterService.class).enterRoom(response.roomId);
                }
            }

            @Override
            public void onError(DataException error, boolean isError) {
                super.onError(error, isError);
                // Request errors show the error's message and are logged with code and dbId; no
                // room is entered.
                Toast2.show(error.getMessage());
                Log2.error("HallService", "GetRandRoomIdByDBId error msg" + error.getMessage() + " code " + error.getCode() + " dbId:" + event.dbId);
            }
        }.execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickEnterRoomEvent(QuickEnterRoomEvent event) {
        RoomExt.QuickEnterRoomInfo footPrint = event.getMatchedRoom();
        // A matched room with a positive id is entered directly, passing its match source, with
        // every other argument left zero, empty or null. Otherwise the matcher is shown again for
        // the requested room.
        if (footPrint != null && footPrint.roomId > 0) {
            ServiceCenter.get(RoomEnterService.class).enterHallRoomFromReq(
                    footPrint.roomId, 0L, "", "", 0, "",
                    null, null, 0, footPrint.matchSource, null);
        } else {
            Log2.warn("QuickEnterRoom response room is null or roomId is 0 ");
            dispatchQuickEnterRoom(event.getRequestRoom());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NoMathQuickRoomEvent(NoMatchQuickRoomEvent event) {
        // When no room matched, the requested room goes to the same fallback as a failed match.
        dispatchQuickEnterRoom(event.getRequestRoom());
    }

    private void dispatchQuickEnterRoom(RoomExt.QuickEnterRoomInfo footPrint){
        EventBus.post(new ShowQuickMatchEvent(footPrint));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBroadCastHomePageList(HallResultEvent.BroadcastListEvent result) {
        GetBroadcastListBean data = result.getData();
        // 最新的广播放在列表前面
        Collections.reverse(mBroadCastList);
        List<BroadcastmakeFriendBean> broadcastMakeFriendList = data.getBroadcastMakeFriend();
        Collections.reverse(broadcastMakeFriendList);
        Log2.info("hall_log", "HallActivity requestBroadCastList friend.size" + broadcastMakeFriendList.size());
        //只保留最新的8个广播
        for (int i = 0; i < broadcastMakeFriendList.size(); i++) {
            mBroadCastList.add(broadcastMakeFriendList.get(i));
            if (mBroadCastList.size() > 8) {
                mBroadCastList.remove(0);
            }
        }
        // Restores newest-first order before listeners are told to reread the list.
        Collections.reverse(mBroadCastList);
        EventBus.post(new HallEvent.BroadcastListUpdatedEvent());
    }

    public void initBroadcastData() {
        // Clearing first lets a repeat call reseed without stacking. The same two bean objects are
        // added four times each, alternating, so the list starts full at 8 and the first update
        // evicts seeded entries.
        mBroadCastList.clear();
        BroadcastmakeFriendBean bean1 = new BroadcastmakeFriendBean();
        bean1.setBroadcast_content(AppInstallHelper.getString(R.string.skin_welcome));
        bean1.setName("小咪");
        bean1.setIcon("");
        BroadcastmakeFriendBean bean2 = new BroadcastmakeFriendBean();
        bean2.setBroadcast_content("寻找你感兴趣的房间吧~");
        bean2.setName("小爪");
        bean2.setIcon("");
        for (int j = 0; j < 4; j++) {
            mBroadCastList.add(bean1);
            mBroadCastList.add(bean2);
        }
    }

    @Override
    public void getClanRedPointNum() {
        // A single notice is built from the reply: hasRedPoint becomes true when any clan red
        // point has it set. It stays false for a null or empty array. The notice is posted on the
        // local bus even when false, so listeners can clear their badge.
        new ClanRedPointRequest(new ClanExt.GetClanRedPointReq()) {
            @Override
            public void onResponse(ClanExt.GetClanRedPointRes response, boolean isError) {
                super.onResponse(response, isError);
                ClanExt.ClanRedPointNotice event = new ClanExt.ClanRedPointNotice();
                if (response.redPoints != null && response.redPoints.length > 0) {
                    for (ClanExt.ClanRedPoint item : response.redPoints) {
                        if (item.hasRedPoint) {
                            event.hasRedPoint = true;
                            break;
                        }
                    }
                }
                EventBus.post(event);
            }

            @Override
            public void onError(DataException error, DataRequest<?, ?> baseRequest) {
                super.onError(error, baseRequest);
                // On failure only the error message is shown; no notice is posted, so listeners
                // keep their last state.
                Toast2.show(error.getMessage());
            }
        }.execute();
    }

}
