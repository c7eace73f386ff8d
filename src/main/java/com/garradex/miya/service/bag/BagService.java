/*
 * Caches the user's bag, time-limited bag items, time-limited addition cards and assets config,
 * each in a SparseArray keyed by id, and keeps the list of claimed new-user gifts. Data arrives
 * from queries started in onLogin and on room joins, and from three pushes registered in onStart.
 * Pushes and query responses can dispatch IBagEvent events so listeners re-read through the
 * getters, which return the live arrays. Bag items are merged by id, while the two time-limited
 * arrays are replaced whole. Logout and account switches clear the caches and drop the config map.
 */
package com.garradex.miya.service.bag;

import android.util.SparseArray;

import com.google.protobuf.nano.MessageNano;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.vellara.service.protocol.AssetsFunction;
import com.vellara.service.protocol.NewUserFunction;
import com.dalvenix.core.connect.PushListener;
import com.dalvenix.core.connect.TransmitService;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ModuleArgs;

import proto.nano.AssetsProto;
import proto.message.ProtoCommon;
import proto.nano.UserProto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BagService extends BaseService implements IBagService, PushListener {
    private static final String TAG = "BagService";

    /**
     * Item id to item; entries are added or overwritten but only cleared on logout or account
     * switch, so an item absent from a later response stays cached.
     */
    private SparseArray<ProtoCommon.BagItem> mBagList = new SparseArray<>();
    /**
     * Replaced whole by each bag query response and by push 300107.
     */
    private SparseArray<ProtoCommon.TimeLimitBagItem> mTimeLimitBagList = new SparseArray<>();
    /**
     * Replaced whole by each bag query response and by push 300108.
     */
    private SparseArray<ProtoCommon.TimeLimitAdditionCard> mTimeLimitAdditionCardList = new SparseArray<>();
    /**
     * 钱包配置列表
     */
    private SparseArray<AssetsProto.AssetsConf> mAssetsMap = new SparseArray<>();

    /**
     * Gift types already claimed; refilled by queryNewUserAlreadyGetGift and appended to by a
     * successful GetNewUserReward.
     */
    private ArrayList<Integer> mNewUserAlreadyGetGifts = new ArrayList<>();
    /**
     * Registration time in milliseconds; zero until the first gift query that returns a non-empty
     * list.
     */
    private long mRegisteredTime;

    @Override
    public void onStart(ModuleArgs... args) {
        super.onStart(args);
        // Push 300102 carries bag items, 300107 time-limited gifts and 300108 addition cards.
        TransmitService.getInstance().addPushListener(this, 300102, AssetsProto.BagPush.class);
        TransmitService.getInstance().addPushListener(this, 300107, AssetsProto.TimeLimitGiftPush.class);
        TransmitService.getInstance().addPushListener(this, 300108, AssetsProto.TimeLimitAdditionCardPush.class);
    }

    @Override
    public void onLogin() {
        super.onLogin();
        // getHummerNum needs both the bag and the config from these two requests before it can
        // count anything.
        queryBag();
        queryAssetsConf();
    }

    /**
     * Ids other than the three registered ones fall through without action.
     */
    public void onPush(int msgId, MessageNano msg, Map<String, String> map) {
        Log2.info(TAG, "Bag push msg " + msg);
        if (msg != null) {
            Log2.info(TAG, msg.getClass().getName());
        }
        if (msgId == 300102) {
            handleBagMsg(msg);
        } else if (msgId == 300107) {
            handleLimitTimeGiftMsg(msg);
        } else if (msgId == 300108) {
            handleLimitTimeAdditionCardMsg(msg);
        }
    }

    @Override
    public void queryBag() {
        Log2.info(TAG, "queryBag");
        AssetsProto.QueryBagReq request = new AssetsProto.QueryBagReq();
        new AssetsFunction.QueryBag(request) {
            @Override
            public void onResponse(AssetsProto.QueryBagRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "queryBag response=" + (response.bagItems == null ? " is null" : response.bagItems.length));
                if (response != null) {
                    // Bag items are merged and the bag event fires only for a non-empty list; the
                    // time-limited bag is replaced with no event of its own, while addition cards
                    // are replaced and announced only when non-empty. Example: an empty bagItems
                    // array leaves the cached bag as it was and sends no BagUpdateEvent.
                    updateBag(Arrays.asList(response.bagItems));
                    if (response.bagItems.length > 0) {
                        dispatchEvent(new IBagEvent.BagUpdateEvent());
                    }
                    updateTimeLimitBag(Arrays.asList(response.timeLimitBagItems));
                    updateTimeLimitAdditionCard(Arrays.asList(response.timeLimitAdditionCards));
                    if (response.timeLimitAdditionCards.length > 0) {
                        dispatchEvent(new IBagEvent.LimitTimeAdditionCardUpdateEvent());
                    }
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.error(TAG, "queryBag response=" + error.getMessage());
            }
        }.execute();
    }

    @Override
    public void queryAssetsConf() {
        AssetsProto.QueryAssetsConfReq request = new AssetsProto.QueryAssetsConfReq();
        new AssetsFunction.QueryAssetsConf(request) {
            @Override
            public void onResponse(AssetsProto.QueryAssetsConfRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // An empty or missing config map keeps the previous config and sends no event;
                // otherwise entries are merged by key.
                if (response != null && response.assetsConf != null && response.assetsConf.size() > 0) {
                    updateAssetsConf(response.assetsConf);
                    dispatchEvent(new IBagEvent.AssetsConfUpdateEvent());
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                // Errors are ignored, leaving mAssetsMap as it was.
                super.onError(error, fromCache);
            }
        }.execute();
    }

    @Override
    public ProtoCommon.BagItem getBagItem(int id) {
        // A negative id or an empty cache gives null without a lookup; a missing id also gives
        // null from SparseArray.get.
        if (mBagList.size() == 0 || id < 0) {
            return null;
        }
        return mBagList.get(id);
    }

    @Override
    public ProtoCommon.TimeLimitBagItem getTimeLimitBagItem(int id) {
        if (mTimeLimitBagList.size() == 0 || id < 0) {
            return null;
        }
        return mTimeLimitBagList.get(id);
    }

    @Override
    public ProtoCommon.TimeLimitAdditionCard getTimeLimitAdditionCard(int id) {
        if (mTimeLimitAdditionCardList.size() == 0 || id < 0) {
            return null;
        }
        return mTimeLimitAdditionCardList.get(id);
    }


    /**
     * Sums the bag counts of all items listed in assets config 1.
     */
    @Override
    public int getHummerNum() {
        int num = 0;
        // Returns 0 while the map is null after a logout, is empty, lacks key 1, or when that
        // config lists no items.
        if (mAssetsMap == null || mAssetsMap.size() == 0) {
            return num;
        }
        AssetsProto.AssetsConf assetsConf = mAssetsMap.get(1);
        if (assetsConf == null) {
            return num;
        }
        List<AssetsProto.AssetsConfItem> assets = Arrays.asList(assetsConf.items);
        if (assets.size() == 0) {
            return num;
        }
        // Ids missing from the bag add nothing. Example: config 1 lists ids 5 and 7 and the bag
        // holds id 5 with num 3, so the sum is 3.
        for (int i = 0; i < assets.size(); ++i) {
            ProtoCommon.BagItem bag = getBagItem(assets.get(i).id);
            if (bag != null) {
                num += bag.num;
            }
        }
        return num;
    }

    @Override
    public int getBagItemNum(int id) {
        // Unknown or negative ids count as 0, the same as a held item whose num is 0.
        ProtoCommon.BagItem item = getBagItem(id);
        if (item != null) {
            return item.num;
        }
        return 0;
    }

    @Override
    public int getTimeLimitAdditionCardNum(int id) {
        ProtoCommon.TimeLimitAdditionCard item = getTimeLimitAdditionCard(id);
        if (item != null) {
            return item.num;
        }
        return 0;
    }

    @Override
    public SparseArray<ProtoCommon.BagItem> getBag() {
        // The getters return the live arrays, not copies, so callers see later updates and any
        // edits they make change the cache.
        return mBagList;
    }

    @Override
    public SparseArray<ProtoCommon.TimeLimitBagItem> getTimeLimitBagList() {
        return mTimeLimitBagList;
    }

    @Override
    public SparseArray<ProtoCommon.TimeLimitAdditionCard> getTimeLimitAdditionCardList() {
        return mTimeLimitAdditionCardList;
    }

    @Override
    public void updateBagItem(int id, int num) {
        // Ids not already in the bag are ignored, so this cannot add items.
        ProtoCommon.BagItem item = getBagItem(id);
        if (item == null) {
            return;
        }
        // Edits the cached proto in place and sends no event; listeners see the change only when
        // they next read the bag.
        item.num = num;
        mBagList.put(id, item);
    }

    @Override
    public void queryNewUserAlreadyGetGift() {
        Log2.info(TAG, "queryNewUserAlreadyGetGift");
        UserProto.QueryNewUserGiftReq request = new UserProto.QueryNewUserGiftReq();
        new NewUserFunction.QueryNewUserAlreadyGetGift(request) {
            @Override
            public void onResponse(UserProto.QueryNewUserGiftRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "queryNewUserAlreadyGetGift success " + ((response.giftTypes == null) ? " is null " : response.giftTypes.length));
                // A null or empty gift list returns early, leaving the previous list and
                // registered time in place and dispatching no event, not even the error event.
                if (response.giftTypes == null || response.giftTypes.length <= 0) {
                    return;
                }
                int[] gifts = response.giftTypes;
                ArrayList<Integer> gift_list = new ArrayList<>();
                for (int i = 0; i < gifts.length; i++) {
                    gift_list.add(gifts[i]);
                }
                // Cleared and refilled in place, so callers holding the list from
                // getNewUserAlreadyGetGifts see the new contents.
                mNewUserAlreadyGetGifts.clear();
                mNewUserAlreadyGetGifts.addAll(gift_list);
                // seconds to milliseconds
                mRegisteredTime = response.registeredTime * 1000L;

                // The event gets gift_list, a separate list from the cached one, so later changes
                // to the cache do not reach it.
                dispatchEvent(new IBagEvent.NewUserGiftAlreadyGetEvent(mRegisteredTime, gift_list));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                dispatchEvent(new IBagEvent.NewUserGiftAlreadyGetErrorEvent());


                Log2.warn(TAG, "queryNewUserAlreadyGetGift error %s", error.getMessage());
            }
        }.execute();
    }

    @Override
    public void GetNewUserReward(final int gift_type) {
        Log2.info(TAG, "GetNewUserReward gift type= " + gift_type);
        UserProto.GetNewUserRewardReq request = new UserProto.GetNewUserRewardReq();
        request.giftType = gift_type;
        new NewUserFunction.GetNewUserReward(request) {
            @Override
            public void onResponse(UserProto.GetNewUserRewardRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "GetNewUserReward success " + ((response.rewards == null) ? " is null " : response.rewards.length));
                // The claimed type is appended without a duplicate check, so
                // getNewUserAlreadyGetGifts reflects the claim without a new query.
                mNewUserAlreadyGetGifts.add(gift_type);
                dispatchEvent(new IBagEvent.GetNewUserRewardResultEvent(true, "领取成功", gift_type));
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(TAG, "GetNewUserReward error %s", error.getMessage());
                // Failure reports the server message and gift type -1 instead of the requested
                // type.
                dispatchEvent(new IBagEvent.GetNewUserRewardResultEvent(false, error.getMessage(), -1));
            }
        }.execute();
    }

    @Override
    public void useTimeLimitAdditionCard(int giftId) {
        // Cached addition cards are not changed here; their counts change only through push 300108
        // or queryBag.
        AssetsProto.UseAdditionCardReq request = new AssetsProto.UseAdditionCardReq();
        request.giftId = giftId;
        new AssetsFunction.UseTimeLimitAdditionCard(request) {
            @Override
            public void onResponse(AssetsProto.UseAdditionCardRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG,"useTimeLimitAdditionCard success ,giftId = " + giftId);
                com.dalvenix.core.ui.Toast2.show("使用成功");
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.info(TAG, "useTimeLimitAdditionCard fail ,giftId = " + giftId);
                com.dalvenix.core.ui.Toast2.show(error.getMessage());
            }
        }.execute();
    }

    @Override
    public ArrayList<Integer> getNewUserAlreadyGetGifts() {
        // Returns the live list, so changes made by callers alter the service's own state.
        return mNewUserAlreadyGetGifts;
    }

    @Override
    public long getNewUseRegisteredTime() {
        return mRegisteredTime;
    }

    /**
     * Puts each item under its id, overwriting the older entry; nothing is removed.
     */
    private void updateBag(List<ProtoCommon.BagItem> bag) {
        for (int i = 0; i < bag.size(); ++i) {
            ProtoCommon.BagItem item = bag.get(i);
            mBagList.put(item.id, item);
        }
    }

    private void updateTimeLimitBag(List<ProtoCommon.TimeLimitBagItem> timeLimitBagList) {
        // Clearing first means an empty list empties the cache.
        mTimeLimitBagList.clear();
        for (int i = 0; i < timeLimitBagList.size(); ++i) {
            ProtoCommon.TimeLimitBagItem item = timeLimitBagList.get(i);
            mTimeLimitBagList.put(item.id, item);
        }
    }

    private void updateTimeLimitAdditionCard(List<ProtoCommon.TimeLimitAdditionCard> timeLimitBagList) {
        mTimeLimitAdditionCardList.clear();
        for (int i = 0; i < timeLimitBagList.size(); ++i) {
            ProtoCommon.TimeLimitAdditionCard item = timeLimitBagList.get(i);
            mTimeLimitAdditionCardList.put(item.id, item);
        }
    }

    private void updateAssetsConf(Map<Integer, AssetsProto.AssetsConf> assetsConf) {
        // The map is null after clearAssetsConf, so it is recreated before merging; keys absent
        // from the new map keep their old config.
        if (mAssetsMap == null) {
            mAssetsMap = new SparseArray<>();
        }
        for (Map.Entry<Integer, AssetsProto.AssetsConf> entry : assetsConf.entrySet()) {
            mAssetsMap.put(entry.getKey(), entry.getValue());
        }
    }

    private void handleBagMsg(MessageNano msg) {
        if (msg != null && msg instanceof AssetsProto.BagPush) {
            AssetsProto.BagPush response = (AssetsProto.BagPush) msg;
            Log2.info(TAG, "handleBagMsg");
            updateBag(Arrays.asList(response.items));
            // Same merge as queryBag; an empty push changes nothing and sends no event.
            if (response.items.length > 0) {
                dispatchEvent(new IBagEvent.BagUpdateEvent());
            }
        }
    }

    private void handleLimitTimeGiftMsg(MessageNano msg) {
        if (msg != null && msg instanceof AssetsProto.TimeLimitGiftPush) {
            AssetsProto.TimeLimitGiftPush response = (AssetsProto.TimeLimitGiftPush) msg;
            Log2.info(TAG, "handleLimitTimeGiftMsg");
            updateTimeLimitBag(Arrays.asList(response.items));
            // Unlike the bag push, the event is sent even when the pushed list is empty and the
            // cache was just cleared.
            dispatchEvent(new IBagEvent.LimitTimeGiftUpdateEvent());
        }
    }

    private void handleLimitTimeAdditionCardMsg(MessageNano msg) {
        if (msg != null && msg instanceof AssetsProto.TimeLimitAdditionCardPush) {
            AssetsProto.TimeLimitAdditionCardPush response = (AssetsProto.TimeLimitAdditionCardPush) msg;
            Log2.info(TAG, "handleLimitTimeAdditionCardMsg");
            updateTimeLimitAdditionCard(Arrays.asList(response.items));
            dispatchEvent(new IBagEvent.LimitTimeAdditionCardUpdateEvent());
        }
    }

    /**
     * EventBus runs this off the main thread; the config is fetched again on each successful room
     * join.
     */
    @Subscribe (threadMode = ThreadMode.BACKGROUND)
    public void onRoomJoinSuccess(RoomEvent.RoomJoinSuccess event) {
        Log2.info(TAG, "onRoomJoinSuccess");
        queryAssetsConf();
    }

    @Override
    public void onLogout() {
        super.onLogout();
        Log2.info(TAG, "onLogout clear bag data");
        clearBagData();
        clearAssetsConf();
    }

    @Override
    public void onChangeLogin() {
        super.onChangeLogin();
        Log2.info(TAG, "onChangeLogin clear bag data");
        // An account switch clears the same state as a logout.
        clearBagData();
        clearAssetsConf();
    }

    /**
     * The registered time is left as it is.
     */
    private void clearBagData() {
        mBagList.clear();
        mNewUserAlreadyGetGifts.clear();
        mTimeLimitBagList.clear();
        mTimeLimitAdditionCardList.clear();
    }

    /**
     * Nulls the map so the null checks in getHummerNum and updateAssetsConf take effect until new
     * config arrives.
     */
    private void clearAssetsConf() {
        if (mAssetsMap != null) {
            mAssetsMap.clear();
            mAssetsMap = null;
        }
    }
}
