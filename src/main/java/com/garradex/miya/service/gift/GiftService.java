/*
 * Runs the gift module: on start it builds its helper managers and registers push handlers, and
 * once hall data has loaded it fetches gift, IM gift, banner, dynamic-id, bind-phone, custom-box
 * and batch-animation configuration. A gift configuration response becomes GiftsBean objects,
 * which are indexed by gift id in mGiftBeanMap and handed to the data, bijou and download
 * managers; later lookups, sends and broadcast handling read that index and the data manager.
 * Outgoing actions such as room, batch, blind-box and IM gifts, flowers, purchases and transfers
 * build a protocol request, run it asynchronously and report the outcome by dispatching or posting
 * events. Incoming pushes arrive through onPush, which routes them by message id to handlers that
 * turn messages into animation beans and events. Broadcasts for group gifts are split into child
 * batches that are replayed on a Handler with staggered delays, and leaving a room cancels any
 * that are still pending.
 */
package com.garradex.miya.service.gift;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.protobuf.nano.MessageNano;
import com.garradex.miya.service.app.AppEvent;
import com.garradex.miya.service.app.IAppService;
import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.bag.IBagService;
import com.garradex.miya.service.gift.data.GiftAnimBean;
import com.garradex.miya.service.gift.data.GiftWallBean;
import com.garradex.miya.service.gift.data.GiftsBean;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.user.event.EventProfile;
import com.garradex.miya.service.user.event.EventToast;
import com.garradex.miya.service.user.event.UserEvent;
import com.hs.app.featureApi.FeatureApi2;
import com.vellara.app.gift.track.GiftTrackManager;
import com.vellara.app.order.OrderServiceApi;
import com.vellara.app.order.data.event.CouponEvent;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.app.room.enter.event.GiftComboStart;
import com.vellara.app.utils.AppSwitches;
import com.vellara.service.protocol.DialogProtocol;
import com.vellara.service.protocol.FlowerProtocol.QueryFlowerRequest;
import com.vellara.service.protocol.FlowerProtocol.SendFlowerRequest;
import com.vellara.service.protocol.GiftConfigProtocol.GiftConfigRequest;
import com.vellara.service.protocol.RequestProtocol.BatchAnimRequest;
import com.vellara.service.protocol.RequestProtocol.BatchSendRequest;
import com.vellara.service.protocol.RequestProtocol.BlindBoxRequest;
import com.vellara.service.protocol.RequestProtocol.BuyGiftRequest;
import com.vellara.service.protocol.RequestProtocol.CustomBoxRequest;
import com.vellara.service.protocol.RequestProtocol.DynamicIdsRequest;
import com.vellara.service.protocol.RequestProtocol.GiftWallRequest;
import com.vellara.service.protocol.RequestProtocol.GrayGiftWallRequest;
import com.vellara.service.protocol.RequestProtocol.ImGiftConfRequest;
import com.vellara.service.protocol.RequestProtocol.ImGiftRequest;
import com.vellara.service.protocol.RequestProtocol.RoomGiftRequest;
import com.vellara.service.protocol.RequestProtocol.SendGiftRequest;
import com.vellara.service.protocol.RequestProtocol.SurpriseBoxRequest;
import com.vellara.service.protocol.RequestProtocol.TransferGiftRequest;
import com.talrelin.miya.config.AppConfig;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.cache.policy.CachePolicy;
import com.dalvenix.core.connect.PushListener;
import com.dalvenix.core.connect.TransmitService;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.data.request.DataRequest;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ModuleArgs;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.service.ModuleDependency;
import com.dalvenix.core.util.ArrayUtils;
import com.dalvenix.core.util.RandomUtils;

import proto.message.ProtoCommon.BagItem;
import pb.nano.BagProto.TimeLimitBag;
import proto.nano.ChairMessages.OnlineFlowerMsg;
import proto.nano.ChairMessages.PresentFlowerMsg;
import proto.nano.ChairMessages.QueryFlowerMsg;
import proto.nano.ChairMessages.QueryFlowerResp;
import proto.nano.ChairMessages.SendFlowerMsg;
import proto.nano.ChairMessages.SendFlowerResp;
import pb.nano.GiftProto;
import pb.nano.GiftProto.GetFlowBannerBgSrcRes;
import pb.nano.GiftProto.BatchAnimConfig;
import pb.nano.GiftProto.BatchAnimReq;
import pb.nano.GiftProto.BatchSendGiftConf;
import pb.nano.GiftProto.BatchSendReq;
import pb.nano.GiftProto.BuyGiftReq;
import pb.nano.GiftProto.CustomBoxPush;
import pb.nano.GiftProto.CustomBoxReq;
import pb.nano.GiftProto.DynamicIdsReq;
import pb.nano.GiftProto.GiftBroadcast;
import pb.nano.GiftProto.GiftBroadcastList;
import pb.nano.GiftProto.GiftConfResp;
import pb.nano.GiftProto.GiftConfigItem;
import pb.nano.GiftProto.GrayGiftWallReq;
import pb.nano.GiftProto.ImGiftConfReq;
import pb.nano.GiftProto.ImGiftReq;
import pb.nano.GiftProto.RoomGiftReq;
import pb.nano.GiftProto.SendGiftReq;
import pb.nano.GiftProto.TransferGiftReq;
import pb.nano.GiftProto.UniformFlowBanner;
import pb.nano.GiftProto.WishGiftPush;
import pb.nano.ImProto.ImGiftMessage;
import proto.nano.PkMessages.RoomPkFinish;
import proto.message.ProtoCommon.CouponItem;
import proto.nano.UpdateProtocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import proto.client.nano.Flutter;

@ModuleDependency(IAppService.class)
public class GiftService extends BaseService implements IGiftService, PushListener {
    private static final String TAG = "GiftService";
    private static final String SUB_PATH = "gift";
    /**
     * The send, surprise-box and purchase error handlers test these two no-money codes together.
     * Either code leads to the recharge view, the no-money dialog or the charge dialog instead of
     * a plain toast.
     */
    private static final int ERROR_CODE_NO_MONEY_1 = 32002;
    private static final int ERROR_CODE_NO_MONEY_2 = 32001;
    /**
     * Only the single-target sendGift error path checks this code. There the error message is
     * split on the "#@@#" delimiter by dealWithSensitiveWord.
     */
    private static final int ERROR_CODE_SENSITIVE_WORD = 31073;

    private GiftDownloadManager mGiftDownloadManager;
    private GiftDataManager mGiftDataManager;
    private NewUserGiftManager mNewUserGiftManager;
    private ITrackManager mTrackManager;
    private BindPhoneGiftManager mBindPhoneGiftManager;
    private IGiftBijouDataManager mBijouDataManager;
    private BannerConfigManager bannerConfigManager;
    private IRoomVipDataManager mRoomVipDataManager;

    /**
     * Maps a room id to the gift ids that room shows. queryRoomGift writes an entry only when a
     * response has at least one id, so an empty reply keeps the earlier list for that room.
     */
    private Map<Long, List<Integer>> mRoomGiftListMap = new HashMap<>();
    /**
     * The IM gift ids are refreshed in place with clear and addAll, so the list returned by
     * getImGiftList stays the same object and sees later updates.
     */
    private List<Integer> mImGiftList = new ArrayList<>();

    /**
     * Maps a gift id to its selectable quantity list. initGiftNumList rebuilds it from each gift
     * configuration response, and gifts with an empty numList get no entry.
     */
    private Map<Integer, List<Integer>> mGiftNumListMap = new HashMap<>();

    /**
     * Maps a gift id to its GiftsBean, filled by createIdBeanMap from each configuration response.
     * getIdGiftBean, getGiftConfigItem, saveNoticeContent and the combo bookkeeping read this map.
     */
    private Map<Integer, GiftsBean> mGiftBeanMap = new HashMap<>();

    /**
     * Holds the latest online-flower state. A queryFlower response or a flower push replaces the
     * whole object.
     */
    private OnlineFlowerMsg mOnlineFlower = new OnlineFlowerMsg();

    /**
     * Holds the coupon list. onCouponGet replaces it, and getMyCouponList returns it.
     */
    private List<CouponItem> myCoupon = new ArrayList<>();

    /**
     * Copied into every single-target SendGiftReq as req.isAssist until setIsAssist changes it.
     */
    private boolean isAssist = false;

    /**
     * Runs the delayed replays of split group-gift broadcasts. onLeaveRoom removes all of its
     * callbacks, which drops batches that are still waiting.
     */
    private Handler handler = new Handler();

    @Override
    public void onStart(ModuleArgs... args) {
        super.onStart(args);
        Log2.info(TAG, "GiftService onStart");

        mGiftDownloadManager = GiftDownloadManager.getInstance();
        mGiftDataManager = new GiftDataManager();
        mBindPhoneGiftManager = new BindPhoneGiftManager();
        // The download manager is a shared instance, and it receives the data manager built just
        // above.
        mGiftDownloadManager.setGiftDataManager(mGiftDataManager);
        mNewUserGiftManager = new NewUserGiftManager();
        mBijouDataManager = new GiftBijouDataManager();
        bannerConfigManager = new BannerConfigManager();
        mRoomVipDataManager = new RoomVipDataManager();
        // Called here only so that the track manager is created eagerly rather than on first use.
        getTrackManager();

        mRoomGiftListMap.clear();
        mGiftNumListMap.clear();
        mGiftBeanMap.clear();

        // Each registration pairs a message id with the nano class used to parse it. onPush
        // switches on the same ids, so a new registration also needs a matching case there.
        TransmitService.getInstance().register(this, 400101, GiftBroadcastList.class);
        TransmitService.getInstance().register(this, 100120, OnlineFlowerMsg.class);
        TransmitService.getInstance().register(this, 100121, PresentFlowerMsg.class);

        TransmitService.getInstance().register(this, 400103, GiftBroadcastList.class);  //嗨蛋广播推送消息
        TransmitService.getInstance().register(this, 700003, RoomPkFinish.class); //PK结果推送消息

        TransmitService.getInstance().register(this, 400200, UniformFlowBanner.class);//统一流水广播

        TransmitService.getInstance().register(this, 400201, BatchSendGiftConf.class);  //礼物玩法配置更新推送
        TransmitService.getInstance().register(this, 400202, CustomBoxPush.class);  //盲选套餐配置推送
        TransmitService.getInstance().register(this, 400205, BatchAnimConfig.class);  //连送动画配置更新推送
        TransmitService.getInstance().register(this, 4000207, GetFlowBannerBgSrcRes.class);


    }

    @Override
    public void onPush(int id, MessageNano nano, Map<String, String> map) {
        Log2.info(TAG, "GiftBroadcast success id = " + id);
        if (nano != null) {
            Log2.info(TAG, nano.getClass().getName());
        }
        switch (id) {
            case 100120:
                handleOnlineFlower(nano);
                break;
            case 100121:
                handlePresentFlower(nano);
                break;

            case 400101:
                handleGiftBroad(nano);
                break;

            case 400103:
                handleEggReward(nano);
                break;
            case 700003:
                handlePkPush(nano);
                break;
            case 400200:
                handleUniformBanner(nano);
                break;
            case 400201:
                if (nano instanceof GiftProto.BatchSendGiftConf) {
                    dispatchEvent(new IGiftEvent.BatchSendGifConfEvent((BatchSendGiftConf) nano));
                }
                break;
            case 400202:
                if (nano instanceof GiftProto.CustomBoxPush) {
                    // A custom-box push carries no usable data here. It only triggers a fresh
                    // fetch of the configuration.
                    getUserCustomBoxConf();
                }
                break;
            case 400205:
                if (nano instanceof GiftProto.BatchAnimConfig) {
                    // The batch-animation push likewise just triggers a refetch, which replaces
                    // batchAnimConfig when the response arrives.
                    reqGiftBatchAnimConfig();
                }
                break;
            case 4000207:
                if (nano instanceof GiftProto.GetFlowBannerBgSrcRes) {
                    bannerConfigManager.updateBannerConfig((GiftProto.GetFlowBannerBgSrcRes) nano);
                }
                break;
        }
    }

    @Override
    public void onHallModeDataLoadComplete() {
        super.onHallModeDataLoadComplete();
        reqGiftConfig();
        queryImGiftConfig();
        reqBannerConfig();
        queryGiftDynamicIds();
        queryBindPhoneGift(2);
        mGiftDataManager.onHallModeDataLoadComplete();
        mRoomVipDataManager.onHallModeDataLoadComplete();
        getUserCustomBoxConf();
        reqGiftBatchAnimConfig();
    }

    @Override
    public IGiftDataManager getGiftDataManager() {
        return mGiftDataManager;
    }

    @Override
    public INewUserGiftManager getNewUserGiftManager() {
        return mNewUserGiftManager;
    }

    @Override
    public IRoomVipDataManager getRoomVipCardDataManager() {
        return mRoomVipDataManager;
    }

    @Override
    public ITrackManager getTrackManager() {
        if (mTrackManager == null) {
            mTrackManager = new GiftTrackManager();
        }
        return mTrackManager;
    }

    @Override
    public IBindPhoneGiftManager getBindPhoneGiftManager() {
        return mBindPhoneGiftManager;
    }

    @Override
    public void transferGift(int giftId, long targetId, int count) {
        Log2.debug(TAG, "transferGift giftId=%d, receiverId=%d, num=%d", giftId, targetId, count);
        TransferGiftReq req = new TransferGiftReq();
        req.giftId = giftId;
        req.receiverId = targetId;
        req.num = count;
        new TransferGiftRequest(req) {
            @Override
            public void onResponse(GiftProto.TransferGiftRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.debug(TAG, "transferGift success %b", response.success);
                if (response.success) {
                    dispatchEvent(new IGiftEvent.ShowTransferGiftEvent(true, "转赠成功", response));
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(TAG, "transferGift error %s ", error.getMessage());
                dispatchEvent(new IGiftEvent.ShowTransferGiftEvent(false, error.getMessage(), null));
            }
        }.execute();
    }

    @Override
    public IGiftBijouDataManager getBijouDataManager() {
        return mBijouDataManager;
    }

    @Override
    public IBannerConfigManager getBannerConfigManager() {
        return bannerConfigManager;
    }

    @Override
    public void getUserCustomBoxConf() {
        CustomBoxReq req = new CustomBoxReq();
        new CustomBoxRequest(req) {
            @Override
            public void onResponse(GiftProto.CustomBoxResp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "getUserCustomBoxConf success " + (response == null ? " is null" : " " + response.toString()));
                if (response != null && response.confList != null) {
                    mGiftDataManager.setCustomBoxConfList(Arrays.asList(response.confList));
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(TAG, "getUserCustomBoxConf  error %s", error.getMessage());
            }
        }.execute();
    }

    @Override
    public void queryGiftDynamicIds() {
        Log2.info(TAG, "queryGiftDynamicIds");
        DynamicIdsReq req = new DynamicIdsReq();
        new DynamicIdsRequest(req) {
            @Override
            public void onResponse(GiftProto.DynamicIdsResp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "queryGiftDynamicIds success " + (response == null ? " is null" : " " + response.toString()));
                if (response != null && response.giftIds != null) {
                    mGiftDataManager.setGiftDynamicList(Arrays.asList(response.giftIds));
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(TAG, "queryGiftDynamicIds error %s", error.getMessage());
            }
        }.execute();
    }

    @Override
    public void queryImGiftConfig() {
        ImGiftConfReq req = new ImGiftConfReq();
        ImGiftConfRequest mImGiftConfRequest = new ImGiftConfRequest(req) {
            @Override
            public void onResponse(GiftProto.ImGiftConfResp imGiftConf, boolean fromCache) {
                super.onResponse(imGiftConf, fromCache);
                Integer[] array = ArrayUtils.toIntegerArray(imGiftConf.giftIds);
                if (array != null && array.length > 0) {
                    mImGiftList.clear();
                    mImGiftList.addAll(new ArrayList<>(Arrays.asList(array)));
                }

            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(TAG, "queryImGift error %s", error.getMessage());
            }
        };
        mImGiftConfRequest.execute();
    }

    @Override
    public void queryRoomGift(long roomId) {
        RoomGiftReq req = new RoomGiftReq();
        req.roomId = roomId;
        RoomGiftRequest mRoomGiftRequest = new RoomGiftRequest(req) {
            @Override
            public void onResponse(GiftProto.RoomGiftResp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Integer[] array = ArrayUtils.toIntegerArray(response.giftIds);
                if (array != null && array.length > 0) {
                    List<Integer> roomGiftList = new ArrayList<>(Arrays.asList(array));
                    if (roomGiftList.size() > 0) {
                        mRoomGiftListMap.put(roomId, roomGiftList);
                        dispatchEvent(new AppEvent.RoomGiftListChanged(roomGiftList));
                    }
                }

            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(TAG, "queryRoomGift error %s", error.getMessage());
            }
        };
        mRoomGiftRequest.execute();

    }

    @Override
    public List<Integer> getGiftListFromRoomId(long roomId) {
        return mRoomGiftListMap == null ? null : mRoomGiftListMap.get(roomId);
    }


    @Override
    public List<Integer> getImGiftList() {
        return mImGiftList;
    }

    @Override
    public GiftsBean getIdGiftBean(int giftId) {
        if (mGiftBeanMap != null && mGiftBeanMap.containsKey(giftId)) {
            return mGiftBeanMap.get(giftId);
        }
        return null;
    }

    /**
     * Keeps the room enter service's record of the last sent gift for combo sending. A gift id of
     * 0 or a quantity above 1 clears the record with a null bean. Otherwise a positive curTimes
     * first dispatches GiftComboStart and then stores the bean. For example, gift 12 with quantity
     * 1 and curTimes 3 starts a combo and stores gift 12, while quantity 5 clears the record.
     * Calls with all zeros are used purely to clear it.
     */
    private void setLastSendGift(int giftId, int curTimes, long uid, int giftNum) {
        //礼物ID为0或者礼物数量大于1时不做连送处理
        if (giftId == 0 || giftNum > 1) {
            ((RoomEnterService) ServiceCenter.get(RoomEnterService.class)).setLastSendGift(null, curTimes, uid);
            return;
        }
        if (curTimes > 0) {//送出连送礼物时发布GiftComboStart事件
            dispatchEvent(new GiftComboStart());
        }
        GiftsBean giftsBean = getIdGiftBean(giftId);
        ((RoomEnterService) ServiceCenter.get(RoomEnterService.class)).setLastSendGift(giftsBean, curTimes, uid);


    }

    @Override
    public void queryBindPhoneGift(int type) {
        Log2.info(TAG, "queryBindPhoneGift");
        UpdateProtocol.BindPhoneGiftReq req = new UpdateProtocol.BindPhoneGiftReq();
        new DialogProtocol.BindPhoneGiftRequest(req) {
            @Override
            public void onResponse(UpdateProtocol.BindPhoneGiftResp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                if (response == null || response.gifts == null) {
                    return;
                }
                mBindPhoneGiftManager.dealData(response);
                if (type == 1) {
                    EventBus.post(new EventProfile.BindPhoneGiftItemEvent());
                }
                EventBus.post(new EventProfile.BindPhoneGiftItemTypeEvent(1));
            }

            @Override
            public void onError(DataException error, DataRequest<?, ?> request) {
                super.onError(error, request);
                EventBus.post(new EventProfile.BindPhoneGiftItemTypeEvent(0));
            }
        }.execute();
    }


    @Override
    public void setIsAssist(boolean isAssist) {
        this.isAssist = isAssist;
    }

    @Override
    public void queryNewUserGiftConfig() {

    }

    /**
     * Stays null until the first reqGiftConfig call. That makes it both the debounce handler and
     * the marker that the first immediate fetch has already happened.
     */
    private Handler giftConfigUpdateHandler = null;

    @Override
    public void reqGiftConfig() {
        Log2.info(TAG, "getGiftConfig");

        if (giftConfigUpdateHandler == null) {
            doGetGiftConfig();
            giftConfigUpdateHandler = new Handler();
        } else {
            giftConfigUpdateHandler.removeCallbacksAndMessages(null);
            giftConfigUpdateHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doGetGiftConfig();
                }
            }, RandomUtils.nextInt(0, 3000));
        }

    }


    /**
     * A non-null response is applied in a fixed order: tabs and surprise box first, then beans
     * built by adapterGiftConfig and indexed by id, then bijou data, downloads and new-user
     * handling. GiftConfigEvent is dispatched next, and the quantity lists are rebuilt last.
     */
    private void doGetGiftConfig() {
        GiftProto.GiftConfReq req = new GiftProto.GiftConfReq();
        new GiftConfigRequest(req) {
            @Override
            public void onResponse(GiftProto.GiftConfResp response, boolean fromCache) {
                super.onResponse(response, fromCache);

                Log2.debug(TAG, "GetGiftConfig response success ,gift size : %d ,classifyList size : %d"
                        , response == null ? -1 : response.gifts.length, response == null ? -1 : response.classifyList.length);
                if (response != null) {
                    List<GiftConfigItem> giftConfigItemList = Arrays.asList(response.gifts);
                    mGiftDataManager.setGiftTabs(Arrays.asList(response.classifyList));
                    mGiftDataManager.setSurpriseBox(response.surpriseBox);
                    List<GiftsBean> list = adapterGiftConfig(giftConfigItemList);
                    createIdBeanMap(list);
                    initBijouData(list);
                    dealAppDownloadGifts(list, response);
                    mNewUserGiftManager.dealWithNewUserGift(response);
                    dispatchEvent(new IGiftEvent.GiftConfigEvent(true, "下载成功"));
                    initGiftNumList(giftConfigItemList);
                }
                // Order refresh runs after every successful response, including a null one, but
                // not on error.
                OrderServiceApi orderServiceApi = (OrderServiceApi) ServiceCenter.get(OrderServiceApi.class);
                orderServiceApi.getOrderMgr().refreshOrders();
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error(TAG, "GetGiftConfig response error = " + error.getMessage());
                dispatchEvent(new IGiftEvent.GiftConfigEvent(false, error.getMessage()));
            }

        }.execute();
    }

    private void dealAppDownloadGifts(List<GiftsBean> list, GiftConfResp response) {
        ArrayList<Integer> appDownloadGifts = new ArrayList<>();
        // Copies the primitive appDownloadGifts array into a boxed list before starting downloads.
        for (int i : response.appDownloadGifts) {
            appDownloadGifts.add(i);
        }

        downloadGiftZip(list, appDownloadGifts);
    }

    @Override
    public Flutter.GiftConfigList getGiftConfigItemList() {
        List<GiftsBean> giftsBeanList = mGiftDataManager.getDisplayGifts();
        // Iterates over a copy of the data manager's display list, so the manager's own list is
        // only read.
        List<GiftsBean> clone = new ArrayList<>(giftsBeanList);
        List<Integer> roomDisplayGiftList = new ArrayList<>();
        for (GiftsBean it : clone) {
            roomDisplayGiftList.add(it.getGiftConfigItem().giftId);
        }

        // 获取房间显示的礼物
        IRoomService roomService = (IRoomService) ServiceCenter.get(IRoomService.class);
        long roomId = roomService.getRoomSession().getRoomBaseInfo().getRoomId();

        // Goes through ServiceCenter instead of this instance, so it reads the gift service that
        // is registered there.
        List<Integer> roomShowGameList = ((IGiftService) ServiceCenter.get(IGiftService.class)).getGiftListFromRoomId(roomId);
        List<GiftsBean> gameGiftList = new ArrayList<>();
        if (roomShowGameList != null && roomShowGameList.size() > 0) {
            for (Integer it : roomShowGameList) {
                if (roomDisplayGiftList.contains(it)) {
                    GiftsBean giftsBean = this.getIdGiftBean(it);
                    if (giftsBean != null && checkDynamicGift(giftsBean)) {
                        gameGiftList.add(giftsBean);
                    }
                }
            }
        }

        // 限时礼物获取
        IBagService bagService = (IBagService) ServiceCenter.get(IBagService.class);
        SparseArray timeLimitBagList = bagService.getTimeLimitBagList();
        if (timeLimitBagList != null && timeLimitBagList.size() > 0) {
            long nowTime = System.currentTimeMillis();
            List<GiftsBean> limitList = new ArrayList<>();
            for (int i = 0; i < timeLimitBagList.size(); i++) {
                TimeLimitBag timeLimitBag = (TimeLimitBag) timeLimitBagList.valueAt(i);
                // expireTime is multiplied by 1000L to compare against milliseconds, and the L
                // suffix makes that product long. An entry counts only when it is not yet expired
                // and its count is above zero.
                if (timeLimitBag != null && nowTime <= timeLimitBag.expireTime * 1000L &&
                        timeLimitBag.count > 0) {
                    GiftsBean giftsBean = mGiftDataManager.getGiftItem(timeLimitBag.giftId);
                    if (null != giftsBean) {
                        // The limit-time id is set on the clone rather than on the bean the data
                        // manager returned. Each bag entry therefore gets its own copy even when
                        // several entries share a gift id.
                        Object obj = giftsBean.clone();
                        if (null != obj) {
                            GiftsBean newGiftBean = (GiftsBean) obj;
                            if (null != newGiftBean) {
                                newGiftBean.setLimitTimeId(timeLimitBag.id);
                                limitList.add(newGiftBean);
                            }
                        }
                    }
                }
            }
            if (limitList.size() > 0) {
                gameGiftList.addAll(limitList);
                // Sorts in descending order by sort value because o2 is subtracted from o1. Beans
                // with sort values 5 and 9 end up as 9 then 5. The sort runs only when at least
                // one time-limited gift was added.
                Collections.sort(gameGiftList, new Comparator<GiftsBean>() {
                    @Override
                    public int compare(GiftsBean o1, GiftsBean o2) {
                        return o2.getSort() - o1.getSort();
                    }
                });
            }
        }

        // 珠宝链
        if (null != getBijouDataManager()) {
            // Bijou gifts are appended after the sort, so they always follow the sorted room and
            // time-limited gifts.
            List<GiftsBean> bijouList = getBijouDataManager().getDisplayBijouDatas();
            gameGiftList.addAll(bijouList);
        }

        Iterator<GiftsBean> iterator = gameGiftList.iterator();
        while (iterator.hasNext()) {
            GiftsBean item = iterator.next();
            // Removes beans whose classifys do not contain 8 and keeps null entries. A bean with
            // classifys [1, 8] stays, one with [1, 2] is dropped.
            if (item != null && !item.getClassifys().contains(8)) {
                iterator.remove();
            }
        }
        // 转为礼物配置数组
        GiftConfigItem[] giftConfigItemArray = new GiftConfigItem[gameGiftList.size()];
        for (int i = 0; i < gameGiftList.size(); i++) {
            GiftsBean bean = gameGiftList.get(i);
            giftConfigItemArray[i] = bean.getGiftConfigItem();
        }
        Flutter.GiftConfigList list = new Flutter.GiftConfigList();
        list.list = giftConfigItemArray;
        return list;
    }


    private boolean checkDynamicGift(GiftsBean bean) {
        // A gift with dynamic equal to 1 is shown only while the bag holds at least one of it. Any
        // other dynamic value always passes.
        if (bean.getDynamic() == 1) {
            IBagService mBagService = (IBagService) ServiceCenter.get(IBagService.class);
            BagItem item = mBagService.getBagItem(bean.getGiftId());
            return item != null && item.count > 0;
        } else {
            return true;
        }
    }

    @Override
    public GiftConfigItem getGiftConfigItem(int giftId) {
        GiftsBean bean = getIdGiftBean(giftId);
        if (bean == null) return null;
        return bean.getGiftConfigItem();
    }

    @Override
    public void reqBannerConfig() {
        bannerConfigManager.reqBannerConfig();
    }

    @Override
    public void sendImGift(long targetId, int giftId, int count, String content) {
        Log2.info(TAG, "sendImGift receiver id= " + targetId + " giftId= " + giftId + " giftNum= " + count);

        ImGiftReq req = new ImGiftReq();
        req.receiverId = targetId;//接受方ID
        req.giftId = giftId;//礼物ID
        req.giftNum = count;//礼物数量
        req.content = content;//文本消息

        ImGiftRequest imGiftRequest = new ImGiftRequest(req) {
            @Override
            public void onResponse(GiftProto.ImGiftResp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "sendImGift success gift id = " + response.giftId + " receive id = " + response.receiverId + " send id = " + response.senderId);
                ArrayList<ImGiftMessage> arrayList = new ArrayList<ImGiftMessage>();
                arrayList.add(response.giftMsg);
                handleImGifts(arrayList);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error(TAG, "sendImGift error gift id = " + giftId + " msg= " + error.getMessage());
                if (error.getCode() == ERROR_CODE_NO_MONEY_1 || error.getCode() == ERROR_CODE_NO_MONEY_2) {
                    dispatchEvent(new UserEvent.ShowQuickReChargeViewEvent((long) mGiftDataManager.getGiftItem(giftId).getGiftConfigItem().price * count));
                    dispatchEvent(new EventToast.ToastMsg("发送失败！钻石余额不足"));
                } else {
                    dispatchEvent(new EventToast.ToastMsg(error.getMessage()));
                }
            }
        };
        imGiftRequest.execute();
    }

    @Override
    public void sendGift(final long targetId, final int giftId, final int num, final String content, final int luckyBagId)
    {          sendGift(targetId,giftId, num, content, luckyBagId,0);
     }

    @Override
    public void sendGift(final long targetId, final int giftId, final int num, final String content, final int luckyBagId, final int luckyNumber,boolean isfirst) {
        Log2.info(TAG, "sendGift receiverId= " + targetId + " giftId= " + giftId + " giftNum= " + num + " timeLimitBagItemId= " + luckyBagId+" curTimes="+luckyNumber);
        SendGiftReq req = new SendGiftReq();
        req.receiverId = targetId;//接受方ID
        req.giftId = giftId;//礼物ID
        req.giftNum = num;//礼物数量
        req.content = content;//文本消息
        req.isAssist = isAssist;//是否是小秘书助攻, 默认否
        if(isfirst)
        {  //首次发送时连送次数为0
            req.curTimes = 0;  //非必需，当前是第几次连送
        }else{
            req.curTimes = luckyNumber;  //非必需，当前是第几次连送
        }
        req.timeLimitBagItemId = luckyBagId;//限时礼物背包项ID

        setLastSendGift(giftId,luckyNumber,targetId,num);

        SendGiftRequest sendGiftRequest = new SendGiftRequest(req) {
            @Override
            public void onResponse(GiftProto.GiftPresentRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "sendGift success gift " + (response == null ? "is null" : response.sendId));
                if (response != null) {
                    dispatchEvent(new IGiftEvent.GiftSendResultEvent(true, "发送成功", response));//通知送礼成功
                    // Only gifts of type 11 have their text saved as notice content, which
                    // saveNoticeContent checks.
                    saveNoticeContent(giftId, content);
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error(TAG, "sendGift error gift id = " + giftId + " msg= " + error.getMessage());
                if (error.getCode() == ERROR_CODE_NO_MONEY_1 || error.getCode() == ERROR_CODE_NO_MONEY_2) {
                    // A no-money failure clears the last-sent record so that no combo continues
                    // from a send that failed.
                    setLastSendGift(0,0,0,0);
                    dispatchEvent(new UserEvent.ShowQuickReChargeViewEvent());
                    dispatchEvent(new EventToast.ToastMsg(error.getMessage()));
                } else if (error.getCode() == ERROR_CODE_SENSITIVE_WORD) {
                    dealWithSensitiveWord(error.getMessage());
                } else {
                    dispatchEvent(new EventToast.ToastMsg(error.getMessage()));
                }
            }
        };
        sendGiftRequest.execute();
    }

    @Override
    public void sendGift(long receiverId, int giftId, int num, String content, int timeLimitBagItemId, int curTimes) {
        sendGift(receiverId,giftId,num,content,timeLimitBagItemId,curTimes,false);
    }

    @Override
    public void sendBatchGift(final List<Long> receiverIds, final int giftId, final int num, final String content, final int luckyBagId) {

        Log2.info(TAG, "sendGift receiverId= " + receiverIds.size() + " giftId= " + giftId + " giftNum= " + num + " timeLimitBagItemId= " + luckyBagId);

        // An empty receiver list returns without a request.
        if (receiverIds == null || receiverIds.size() == 0) {
            return;
        }
        BatchSendReq req = new BatchSendReq();
        req.receiverIds = array2long(receiverIds);
        req.giftId = giftId;
        req.giftNum = num;
        req.content = content;
        req.timeLimitBagItemId = luckyBagId;



        // Batch sends clear the last-sent record before the request, so they never set up a combo.
        setLastSendGift(0,0,0,0);
        BatchSendRequest batchSendRequest = new BatchSendRequest(req) {
            @Override
            public void onResponse(GiftProto.GiftPresentRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "sendBatchGift success gift " + (response == null ? "is null" : response.batchSendId));
                if (response != null) {
                    dispatchEvent(new IGiftEvent.GiftSendResultEvent(true, "发送成功", response));
                    saveNoticeContent(giftId, content);
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error(TAG, "sendGift error gift id = " + giftId + " msg= " + error.getMessage());
                if (error.getCode() == ERROR_CODE_NO_MONEY_1 || error.getCode() == ERROR_CODE_NO_MONEY_2) {
                    dispatchEvent(new UserEvent.ShowNoMoneyDialogEvent());
                } else {
                    dispatchEvent(new EventToast.ToastMsg(error.getMessage()));
                }
            }
        };
        batchSendRequest.execute();
    }

    @Override
    public void sendBlindBoxGift(final List<Long> targetIds, final int giftId) {
        if (targetIds == null || targetIds.size() == 0) {
            return;
        }
        Log2.info(TAG, "sendBlindBoxGift receiverId= " + targetIds.size() + " giftId= " + giftId);
        GiftProto.BlindBoxReq req = new GiftProto.BlindBoxReq();
        req.receiverIds = array2long(targetIds);
        req.giftId = giftId;

        setLastSendGift(0,0,0,0);
        BlindBoxRequest sendGiftRequest = new BlindBoxRequest(req) {

            @Override
            public void onResponse(GiftProto.BlindBoxResp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "sendBlindBoxGift success gift , giftId= " + giftId);
                if (response != null) {
                    // The success event carries a null response because the blind-box reply is not
                    // forwarded.
                    dispatchEvent(new IGiftEvent.GiftSendResultEvent(true, "发送成功", null));
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error(TAG, "sendGift error gift id = " + giftId + " msg= " + error.getMessage());
                if (error.getCode() == ERROR_CODE_NO_MONEY_1 || error.getCode() == ERROR_CODE_NO_MONEY_2) {
                    dispatchEvent(new UserEvent.ShowNoMoneyDialogEvent());
                } else {
                    dispatchEvent(new EventToast.ToastMsg(error.getMessage()));
                }
            }
        };
        sendGiftRequest.execute();
    }

    @Override
    public void queryFlower() {
        Log2.info(TAG, "queryFlower");
        QueryFlowerMsg req = new QueryFlowerMsg();
        QueryFlowerRequest mQueryFlowerRequest = new QueryFlowerRequest(req) {

            @Override
            public void onResponse(QueryFlowerResp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "queryFlower success " + (response == null || response.onlineFlower == null ? " is null" : response.onlineFlower.toString()));
                if (response != null && response.onlineFlower != null) {
                    updataOnlineFlower(response.onlineFlower);
                    dispatchEvent(new IGiftEvent.OnlineFlowerBroadcastEvent(response.onlineFlower));
                    EventBus.post(new IGiftEvent.QueryOnlineFlowerEvent(response.onlineFlower));
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error(TAG, "queryFlower error = " + error.getMessage());
            }
        };
        mQueryFlowerRequest.execute();
    }

    @Override
    public void sendFlower(long[] receiverIds) {
        Log2.info(TAG, "sendFlower receiverIds " + receiverIds.length);
        if (receiverIds.length > 0) {
            SendFlowerMsg req = new SendFlowerMsg();
            req.receiverIds = receiverIds;
            SendFlowerRequest sendFlowerRequest = new SendFlowerRequest(req) {
                @Override
                public void onResponse(SendFlowerResp response, boolean fromCache) {
                    super.onResponse(response, fromCache);
                    Log2.info(TAG, "sendFlower success " + response.toString());
                    dispatchEvent(new IGiftEvent.SendFlowerEvent(true, "发送鲜花成功"));
                    queryFlower();
                }

                @Override
                public void onError(DataException error, boolean fromCache) {
                    super.onError(error, fromCache);
                    Log2.info(TAG, "sendFlower error " + error.getMessage());
                    dispatchEvent(new IGiftEvent.SendFlowerEvent(false, error.getMessage()));
                }
            };
            sendFlowerRequest.execute();
        }
    }

    @Override
    public OnlineFlowerMsg getOnlineFlower() {
        return mOnlineFlower;
    }

    /**
     * Entries are put over existing ones by gift id. Ids missing from a newer configuration are
     * not removed here and stay in mGiftBeanMap.
     */
    private void createIdBeanMap(List<GiftsBean> list) {


        for (GiftsBean bean : list) {
            mGiftBeanMap.put(bean.getGiftConfigItem().giftId, bean);
        }

        Log2.info(TAG, "mGiftBeanMap size =" + mGiftBeanMap.size());

    }

    /**
     * Starts a download for the whole bean list under the "gift" source whenever the list is
     * non-null.
     */
    private void downloadGiftZip(List<GiftsBean> list, ArrayList<Integer> appDownloadGifts) {
        String from = "gift";
        if (list != null) {
            mGiftDownloadManager.startDownload(list, from);
        }
    }

    /**
     * 礼物配置适配器
     */
    private List<GiftsBean> adapterGiftConfig(List<GiftProto.GiftConfigItem> list) {

        List<GiftsBean> giftsList = new ArrayList<>();
        for (GiftProto.GiftConfigItem giftConfig : list) {
            GiftsBean mGiftsBean = new GiftsBean(giftConfig);
            mGiftsBean.setGetWay(giftConfig.getWay);
            //礼物图标 若以http开头 则为直链
            if (giftConfig.icon != null && giftConfig.icon.startsWith("http")) {
                mGiftsBean.setGiftIcon(giftConfig.icon + "?v=" + giftConfig.version);
            } else {
                mGiftsBean.setGiftIcon(AppConfig.getCdnHost() + "/" + giftConfig.icon + "?v=" + giftConfig.version);
            }
            //小动画
            if (giftConfig.smallAnim != null && giftConfig.smallAnim.startsWith("http")) {
                mGiftsBean.setSmallAnimUrl(giftConfig.smallAnim + "?v=" + giftConfig.version);
            } else {
                mGiftsBean.setSmallAnimUrl(AppConfig.getCdnHost() + "/" + giftConfig.smallAnim + "?v=" + giftConfig.version);
            }
            //假如活动标记不为空
            if (!TextUtils.isEmpty(giftConfig.activityMark)) {
                if (giftConfig.activityMark != null && giftConfig.activityMark.startsWith("http")) {
                    mGiftsBean.setActivtMarkUrl(giftConfig.activityMark + "?v=" + giftConfig.version);
                } else {
                    // Activity marks and multi-part animations that are not http addresses are
                    // appended to the CDN host directly, without the extra "/" used for icons and
                    // small animations.
                    mGiftsBean.setActivtMarkUrl(AppConfig.getCdnHost() + giftConfig.activityMark + "?v=" + giftConfig.version);
                }
            }
            if (!TextUtils.isEmpty(giftConfig.activityMarkTwo)) {//第二个活动标记
                if (giftConfig.activityMarkTwo != null && giftConfig.activityMarkTwo.startsWith("http")) {
                    mGiftsBean.setActivtMarkTwoUrl(giftConfig.activityMarkTwo + "?v=" + giftConfig.version);
                } else {
                    mGiftsBean.setActivtMarkTwoUrl(AppConfig.getCdnHost() + giftConfig.activityMarkTwo + "?v=" + giftConfig.version);
                }
            }
            // A multi-part animation URL is set only when hasMutAnim is exactly 1.
            if (giftConfig.hasMutAnim == 1) {//多段动画
                if (giftConfig.mutAnimation != null && giftConfig.mutAnimation.startsWith("http")) {
                    mGiftsBean.setMutAnimationUrl(giftConfig.mutAnimation + "?v=" + giftConfig.version);
                } else {
                    mGiftsBean.setMutAnimationUrl(AppConfig.getCdnHost() + giftConfig.mutAnimation + "?v=" + giftConfig.version);
                }
            }
            mGiftsBean.setMp4Url(giftConfig.mp4Url);
            giftsList.add(mGiftsBean);
            Log2.verbose(TAG, "GiftConfigItem is %s", giftConfig.toString());

        }


        return giftsList;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRoomJoinSuccess(RoomEvent.RoomJoinSuccess roomJoinSuccess) {
        Log2.info(TAG, "onRoomJoinSuccess");
        //进房间的时候刷新

        reqGiftConfig();
        queryFlower();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onFinishWishGiftPushEffectsBroadcast(WishGiftPush broadcast) {
        Log2.debug("FinishWishGiftPushEffectsBroadcast url is " + broadcast.effectUrl);
        if (TextUtils.isEmpty(broadcast.effectUrl)) {
            return;
        }
        EventBus.post(new IGiftEvent.AddBigAnimEvent(PathData.getCdnImagePath(broadcast.effectUrl)));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSystemConfigUpdate(AppEvent.OnSystemUpdateEvent event) {
        Log2.info(TAG, "onSystemConfigUpdate");

        //    Type值为1时，更新礼物配置、房间礼物和IM礼物
        //    Type值为3时，只更新房间礼物和IM礼物

        if (event != null && event.getSysConfUpdate() != null && event.getSysConfUpdate().type == 1) {
            reqGiftConfig();
            updateRoomGift();
            queryImGiftConfig();
        } else if (event != null && event.getSysConfUpdate() != null && event.getSysConfUpdate().type == 3) {
            updateRoomGift();
            queryImGiftConfig();
        }


    }

    /**
     * Queries gifts for the room the session currently reports.
     */
    private void updateRoomGift() {
        IRoomService roomService = (IRoomService) ServiceCenter.get(IRoomService.class);
        long roomId = roomService.getRoomSession().getRoomBaseInfo().getRoomId();
        queryRoomGift(roomId);
    }

    /**
     * Each egg reward item becomes its own GlobalEggBroadcastEvent, converted with the gift's
     * config bean.
     */
    private void handleEggReward(MessageNano nano) {
        GiftBroadcastList eggList = (GiftBroadcastList) nano;
        for (GiftBroadcast rewardBroadcast : eggList.items) {
            GiftAnimBean bean = GiftServiceUtils.giftBroadcast2GiftAnimBean(rewardBroadcast, mGiftDataManager.getGiftItem(rewardBroadcast.giftId));
            dispatchEvent(new IGiftEvent.GlobalEggBroadcastEvent(bean));
        }
    }

    private void handlePkPush(MessageNano nano) {
        RoomPkFinish result = (RoomPkFinish) nano;
        dispatchEvent(new IGiftEvent.GlobalPkResultBroadcastEvent(result));
    }

    private void handleUniformBanner(MessageNano nano) {
        UniformFlowBanner bannerPush = (UniformFlowBanner) nano;
        dispatchEvent(new IGiftEvent.UniformFlowBannerBroadcastEvent(bannerPush));
    }

    @Override
    public void handleImGifts(ArrayList<ImGiftMessage> presentGiftMsgList) {
        ArrayList<GiftAnimBean> giftAnimBeanList = new ArrayList<>();

        for (ImGiftMessage presentGiftMsg : presentGiftMsgList) {
            GiftAnimBean bean = GiftServiceUtils.presentGiftMsg2GiftAnimBean(presentGiftMsg, mGiftDataManager.getGiftItem((int) presentGiftMsg.giftId));
            if (bean == null) {
                Log2.error(TAG, "presentGiftMsg is error,  gift id is " + presentGiftMsg.giftId);
                return;
            }
            giftAnimBeanList.add(bean);
        }
        if (!giftAnimBeanList.isEmpty()) {
            IGiftEvent.GiftAnimEvent giftAnimEvent = new IGiftEvent.GiftAnimEvent(giftAnimBeanList, false);
            giftAnimEvent.isFromIm = true;
            dispatchEvent(giftAnimEvent);
        }
    }


    @Override
    public void openSurpriseBox(final int giftId) {
        GiftProto.SurpriseBoxReq req = new GiftProto.SurpriseBoxReq();
        req.giftId = giftId;
        SurpriseBoxRequest mSurpriseBoxRequest = new SurpriseBoxRequest(req) {
            @Override
            public void onResponse(GiftProto.OpenSurpriseBoxRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                EventBus.post(new GiftComboStart());
                GiftAnimBean giftAnimBean = GiftServiceUtils.surpriseBox2GiftAnimBean(giftId, response, getIdGiftBean((int) response.prizeGiftId));
                EventBus.post(new IGiftEvent.OpenSurpriseBoxAnimEvent(giftAnimBean));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error(TAG, "openSurpriseBox error gift id = " + giftId + " msg= " + error.getMessage());
                if (error.getCode() == ERROR_CODE_NO_MONEY_1 || error.getCode() == ERROR_CODE_NO_MONEY_2) {
                    FeatureApi2 featureApi2 = (FeatureApi2) ServiceCenter.get(FeatureApi2.class);
                    featureApi2.getMiYaApi().openChargeDialog();
                } else {
                    dispatchEvent(new EventToast.ToastMsg(error.getMessage()));
                }
            }
        };
        mSurpriseBoxRequest.execute();
    }

    private void handleGiftBroad(MessageNano nano) {
        if (nano instanceof GiftBroadcastList) {
            GiftBroadcastList presentGiftBroadcastList = (GiftBroadcastList) nano;
            Log2.debug(TAG, "handleGiftBroadList , size:%d  , isBlindBox: %b , isAll: %b  ", presentGiftBroadcastList.items.length, presentGiftBroadcastList.isBlindBox, presentGiftBroadcastList.isAll);
            // Top-level entry for a broadcast push, always called with isGroupChild false so that
            // group gifts may be split.
            handleGiftBroad(presentGiftBroadcastList.items, presentGiftBroadcastList.isBlindBox, presentGiftBroadcastList.isAll, false);
        }
    }

    //处理礼物广播，组批次礼物拆分后延时逐批分发
    private void handleGiftBroad(final GiftBroadcast[] items, boolean isBlindBox, final boolean isAll, final boolean isGroupChild) {
        final List<GiftAnimBean> giftAnimBeanList = new ArrayList<>();
        final List<GiftBroadcast[]> groupList = new ArrayList<>();

        for (int i = 0; i < items.length; i++) {
            GiftBroadcast giftBroadcastItem = items[i];
            // Null slots are skipped. Replayed child batches can contain them, because a slot is
            // filled only where the original item was a group gift.
            if (giftBroadcastItem == null) {
                continue;
            }
            GiftsBean giftsBean = mGiftDataManager.getGiftItem(giftBroadcastItem.giftId);
            GiftAnimBean bean = GiftServiceUtils.giftBroadcast2GiftAnimBean(giftBroadcastItem, giftsBean);
            if (bean == null) {
                Log2.error(TAG, "GiftBroad is error,  gift id is " + giftBroadcastItem.giftId);
                return;
            }
            //盲选套餐，仅第一个播放宝石动画
            if (isBlindBox && i > 0) {
                // In a blind-box batch only the first item keeps the gem animation.
                bean.setIsGemAnim(false);
            }

            bean.isGroupChild = isGroupChild ? true : false;

            int giftNum = giftBroadcastItem.num;

            if (giftBroadcastItem.roomId == ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomId()) {
                // A batch animation plays only for the current room and a config with a positive
                // maxPrice. The gift's price must lie between minPrice and maxPrice inclusive, and
                // animMap must have an entry for the quantity. For example, min 100, max 1000,
                // price 520 and quantity 66 with a 66 entry posts AddBigAnimEvent.
                if (batchAnimConfig != null && batchAnimConfig.maxPrice > 0 &&
                        giftsBean.getPrice() >= batchAnimConfig.minPrice &&
                        giftsBean.getPrice() <= batchAnimConfig.maxPrice &&
                        batchAnimConfig.animMap != null && batchAnimConfig.animMap.containsKey(giftNum)) {
                    GiftProto.BatchAnimItem item = batchAnimConfig.animMap.get(giftNum);
                    String giftAnimUrl = item != null ? item.animUrl : "";
                    Log2.debug("gift id is " + giftBroadcastItem.giftId + "; giftAnimUrl =" + giftAnimUrl + "; GiftIcon = " + PathData.getCdnImagePath(giftsBean.getGiftIcon()));
                    EventBus.post(new IGiftEvent.AddBigAnimEvent(PathData.getCdnImagePath(giftAnimUrl), PathData.getCdnImagePath(giftsBean.getGiftIcon())));
                }
            }

            Log2.debug(TAG, "handleGiftBroad , pos: %d  ,giftId: %d ,isAllRoomType: %b , boxId: %d , roomId: %d", i, giftsBean.getGiftId(), giftBroadcastItem.isAllRoom, giftBroadcastItem.boxId, giftBroadcastItem.roomId);
            // Marked as all-room only when the list is flagged isAll and the item has no positive
            // boxId.
            bean.setAll(isAll && giftBroadcastItem.boxId <= 0);
            long currentRoomId = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomId();
            //房间内的礼物消息需要插入礼物流水
            if (giftBroadcastItem.roomId == currentRoomId && !isGroupChild) {
                EventBus.post(new IGiftEvent.GiftRecordEvent(giftBroadcastItem));
            }
            // An all-room item goes out as a global event and does not join the local animation
            // list. Other-room items that are not all-room produce no animation here.
            if (giftBroadcastItem.isAllRoom) {
                dispatchEvent(new IGiftEvent.GlobalBroadcastEvent(bean, giftBroadcastItem.senderId, giftBroadcastItem.broadcastMsg));
            } else if (giftBroadcastItem.roomId == currentRoomId) {
                giftAnimBeanList.add(bean);
            }
            if (giftsBean.getType() == 11) {
                dispatchEvent(new IGiftEvent.NoticeGiftBroadcastEvent(bean, giftBroadcastItem.isAllRoom));
            }

            // 已拆分出的子礼物不再拆分
            if (isGroupChild) {
                continue;
            }

            // 组批次礼物 拆分
            if (giftsBean.getType() == 23 && giftBroadcastItem.roomId == currentRoomId) {
                GiftProto.GiftConfigItem giftConfig = giftsBean.getGiftConfigItem();
                if (giftConfig.groupGiftIds.length > 0) {
                    for (int j = 0; j < giftConfig.groupGiftIds.length; j++) {
                        try {
                            GiftProto.GiftBroadcast[] cloneGiftBean = null;
                            // groupList holds one array per group id position, and each array is
                            // as long as items. Copy j of item i goes to groupList[j][i], so for
                            // two group items with ids [a, b], groupList[0] holds the two a-copies
                            // and groupList[1] the two b-copies.
                            if (j >= groupList.size()) {
                                cloneGiftBean = new GiftProto.GiftBroadcast[items.length];
                                groupList.add(cloneGiftBean);
                            } else {
                                cloneGiftBean = groupList.get(j);
                            }
                            // The serialize-and-parse round trip makes an independent copy.
                            // Changing the gift id, isAllRoom and effectId leaves the original
                            // broadcast untouched. A failed copy is logged and leaves that slot
                            // null.
                            GiftProto.GiftBroadcast copyInfo = GiftProto.GiftBroadcast.parseFrom(MessageNano.toByteArray(giftBroadcastItem));
                            copyInfo.giftId = (int) giftConfig.groupGiftIds[j];
                            //不作为全服广播
                            copyInfo.isAllRoom = false;
                            copyInfo.effectId = 0;
                            cloneGiftBean[i] = copyInfo;
                        } catch (Exception e) {
                            Log2.info(TAG, "group gift clone Exception", e);
                        }
                    }
                } else {
                    Log2.info(TAG, "gift( %d ) is groupGift , but has no set groupGiftId", giftsBean.getGiftId());
                }
            }
        }

        if (!giftAnimBeanList.isEmpty()) {
            IGiftEvent.GiftAnimEvent giftAnimEvent = new IGiftEvent.GiftAnimEvent(giftAnimBeanList, isBlindBox, isGroupChild);
            dispatchEvent(giftAnimEvent);
        }

        // 组批次礼物发送
        if (groupList.size() > 0) {
            Log2.debug(TAG, " groupGift start ,  list size : %d", groupList.size());
            for (int i = 0; i < groupList.size(); i++) {
                final int index = i;
                // Batch i is replayed after 200 * (i + 1) ms, so the batches arrive 200 ms apart,
                // at 200, 400 and so on.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GiftProto.GiftBroadcast[] giftBroadcastItems = groupList.get(index);
                        handleGiftBroad(giftBroadcastItems, false, isAll, true);
                    }
                }, 200 * (i + 1));
            }
        }

    }

    /**
     * A push that is null or not an OnlineFlowerMsg is ignored. Otherwise the cached state is
     * replaced and the broadcast event dispatched.
     */
    private void handleOnlineFlower(MessageNano nano) {
        if (nano == null) {
            return;
        }
        if (nano instanceof OnlineFlowerMsg) {
            OnlineFlowerMsg onlineFlowerMsg = (OnlineFlowerMsg) nano;
            Log2.verbose(TAG, "send online flower broadcast event", onlineFlowerMsg.toString());
            updataOnlineFlower(onlineFlowerMsg);
            dispatchEvent(new IGiftEvent.OnlineFlowerBroadcastEvent(onlineFlowerMsg));
        }
    }

    private void handlePresentFlower(MessageNano nano) {
        if (nano == null) {
            return;
        }
        if (nano instanceof PresentFlowerMsg) {
            PresentFlowerMsg presentFlowerMsg = (PresentFlowerMsg) nano;
            // The flower animation is built with the config bean of gift id 8, not with the gift
            // id carried in the message.
            GiftAnimBean bean = GiftServiceUtils.flowerBroadcast2AnimBean(presentFlowerMsg, mGiftDataManager.getGiftItem(8));
            if (bean == null) {
                Log2.error(TAG, "Flower is error,  gift id is " + presentFlowerMsg.giftId);
                return;
            }
            Log2.verbose(TAG, "send flower broadcast event", bean.toString());
            dispatchEvent(new IGiftEvent.FlowerBroadcastEvent(bean));
        }
    }

    /**
     * Unboxes the receiver ids into the primitive array the request messages take, keeping their
     * order.
     */
    private long[] array2long(List<Long> arrayList) {
        long[] longs = new long[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            longs[i] = arrayList.get(i);
        }
        return longs;
    }

    private void updataOnlineFlower(OnlineFlowerMsg flower) {
        mOnlineFlower = flower;
    }


    /**
     * Collects beans with categoryId 1 as bijou data. A null or empty list leaves the bijou
     * manager's existing data untouched.
     */
    private void initBijouData(List<GiftsBean> list) {
        if (list != null && list.size() > 0) {
            List<GiftsBean> bijouDatas = new ArrayList<>();
            for (GiftsBean giftsBean : list) {
                if (giftsBean.getCategoryId() == 1) {
                    bijouDatas.add(giftsBean);
                }
            }
            mBijouDataManager.setBijouData(bijouDatas);
        }
    }

    /**
     * Clears first, so gifts dropped from a new configuration lose their old quantity lists. The
     * rebuilt map is then handed to the data manager.
     */
    private void initGiftNumList(List<GiftProto.GiftConfigItem> giftConfigItemList) {
        mGiftNumListMap.clear();//先进行重置操作
        for (GiftProto.GiftConfigItem giftConf : giftConfigItemList) {
            Integer[] numInts = ArrayUtils.toIntegerArray(giftConf.numList);
            if (numInts != null && numInts.length > 0) {
                List<Integer> numList = new ArrayList<>(Arrays.asList(numInts));
                mGiftNumListMap.put(giftConf.giftId, numList);
            }
        }
        mGiftDataManager.setGiftNumListMap(mGiftNumListMap);
    }

    @Override
    public void getGrayGiftWall(long uid) {
        Log2.info(TAG, "getGrayGiftWall");

        GrayGiftWallReq req = new GrayGiftWallReq();
        req.playerId = uid;


        GrayGiftWallRequest GrayGiftWallRequest = new GrayGiftWallRequest(req) {
            @Override
            public void onResponse(GiftProto.GrayGiftWallResp grayGiftWallResp, boolean fromCache) {
                super.onResponse(grayGiftWallResp, fromCache);
                Log2.info(TAG, "getGrayGiftWall success");
                List giftList = Arrays.asList(grayGiftWallResp.gifts);
                EventBus.post(new IGiftEvent.GetGrayGiftWallEvent(giftList));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.info(TAG, "getGrayGiftWall error:" + error.getMessage());
                EventBus.post(new EventToast.ToastMsg(error.getMessage()));
            }
        };
        GrayGiftWallRequest.execute();

    }

    @Override
    public List<CouponItem> getMyCouponList() {
        if (myCoupon == null || myCoupon.isEmpty()) {
            OrderServiceApi orderServiceApi = (OrderServiceApi) ServiceCenter.get(OrderServiceApi.class);
            orderServiceApi.getOrderMgr().refreshOrders();

        }
        return myCoupon;
    }

    @Override
    public void getGiftWall(long targetId, int page) {
        GiftProto.GiftWallReq req = new GiftProto.GiftWallReq();
        req.playerId = targetId;
        req.page = page;

        GiftWallRequest giftWall = new GiftWallRequest(req) {
            @Override
            public void onResponse(GiftProto.GiftWallResp giftWallResp, boolean fromCache) {
                super.onResponse(giftWallResp, fromCache);
                Log2.info(TAG, "[咪窝] - 礼物墙getGiftWall - onSuccess");
                List<GiftWallBean> giftWallBeanList = new ArrayList<>();
                for (GiftProto.GiftWallItem giftWallItem : giftWallResp.items) {
                    GiftWallBean bean = new GiftWallBean();
                    bean.setGiftId(giftWallItem.giftId);
                    bean.setAmount(giftWallItem.amount);
                    bean.setLit(giftWallItem.lit);
                    bean.setAccess(giftWallItem.access);
                    giftWallBeanList.add(bean);
                }
                EventBus.post(new IGiftEvent.GetGiftWallEvent(giftWallBeanList, true, targetId, giftWallResp.total, giftWallResp.litTotal));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.info(TAG, "[咪窝] - 礼物墙getGiftWall - onError()=" + error.getMessage());
                EventBus.post(new IGiftEvent.GetGiftWallEvent(null, false, targetId, 0, 0));
            }
        };
        giftWall.execute(CachePolicy.NET_FIRST);
    }

    @Override
    public void buyGift(int giftId, int number) {
        Log2.debug(TAG, "buyGift giftId = %d,number = %d", giftId, number);
        BuyGiftReq req = new BuyGiftReq();
        req.giftId = giftId;
        req.number = number;
        BuyGiftRequest mBuyGiftRequest = new BuyGiftRequest(req) {

            @Override
            public void onResponse(GiftProto.BuyGiftResp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "buyGift success gift ");
                dispatchEvent(new EventToast.ToastMsg("购买成功~"));
                FeatureApi2 featureApi2 = (FeatureApi2) ServiceCenter.get(FeatureApi2.class);
                featureApi2.getFlutterApi().broadcastToFlutter(10,null);
            }


            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error(TAG, "buyGift error gift id = " + giftId + " msg= " + error.getMessage());
                if (error.getCode() == ERROR_CODE_NO_MONEY_1 || error.getCode() == ERROR_CODE_NO_MONEY_2) {
                    FeatureApi2 featureApi2 = (FeatureApi2) ServiceCenter.get(FeatureApi2.class);
                    featureApi2.getMiYaApi().openChargeDialog();
                } else {
                    dispatchEvent(new EventToast.ToastMsg(error.getMessage()));
                }
            }


        };
        mBuyGiftRequest.execute();
    }

    @Override
    public void requestDownloadGiftWhenShow(GiftAnimBean giftAnimBean) {
        mGiftDownloadManager.startDownload(giftAnimBean, SUB_PATH);

    }

    /**
     * Splits the server message on the four-character "#@@#" delimiter. "text#@@#word" shows
     * "text" as a toast and sends "word" in the sensitive-word event, with index + 4 skipping the
     * delimiter. A message without the delimiter is toasted whole, and an empty one is ignored.
     */
    private void dealWithSensitiveWord(String errorMessage) {

        if (!TextUtils.isEmpty(errorMessage)) {
            int index = errorMessage.indexOf("#@@#");
            if (index != -1) {
                dispatchEvent(new EventToast.ToastMsg(errorMessage.substring(0, index)));
                dispatchEvent(new IGiftEvent.NoticeGiftSensitiveWordEvent(errorMessage.substring(index + 4, errorMessage.length())));
            } else {
                dispatchEvent(new EventToast.ToastMsg(errorMessage));
            }
        }
    }


    /**
     * Stores the notice text only for known gifts of type 11.
     */
    private void saveNoticeContent(int giftId, String content) {
        GiftsBean giftsBean = getIdGiftBean(giftId);
        if (giftsBean != null && giftsBean.getType() == 11) {
            mGiftDataManager.saveNoticeGiftContent(content);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaveRoom(RoomEvent.RoomLeaveSuccess success) {
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCouponGet(CouponEvent event) {
        myCoupon = event.couponList;
    }

    /**
     * Null until the first successful batch-animation response. handleGiftBroad reads it to decide
     * on quantity-based animations.
     */
    private BatchAnimConfig batchAnimConfig;

    @Override
    public BatchAnimConfig getBatchAnimConfig() {
        if (batchAnimConfig == null && AppSwitches.Flag.isEnabled("GIFT_BATCH_ANIM_CONFIG")) {
            reqGiftBatchAnimConfig();
        }
        return batchAnimConfig;
    }

    /**
     * Called on hall load, on the batch-animation push and lazily from the getter. Each success
     * replaces the whole config, and an error keeps the previous one.
     */
    private void reqGiftBatchAnimConfig() {
        Log2.info(TAG, "reqGiftBatchAnimConfig");
        BatchAnimReq req = new BatchAnimReq();
        BatchAnimRequest request = new BatchAnimRequest(req) {
            @Override
            public void onResponse(BatchAnimConfig config, boolean b) {
                super.onResponse(config, b);
                Log2.info(TAG, "reqGiftBatchAnimConfig success ");
                batchAnimConfig = config;
            }

            @Override
            public void onError(DataException protocolError, boolean b) {
                super.onError(protocolError, b);
                Log2.info(TAG, "reqGiftBatchAnimConfig error msg= " + protocolError.getMessage());
            }
        };
        request.execute();
    }

}
