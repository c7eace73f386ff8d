/*
 * Fetches hall navigation and module data from the server and turns most answers into EventBus
 * events, so pages receive results through subscriptions rather than return values. Navigation
 * answers are kept per home type in mHallBeanHashMap, under the page id that is current for that
 * type, and an md5 check stops an unchanged answer from being posted again. Module requests read
 * per-navigation filters from filterMap. Each first-page module answer or failure pushes back a
 * main-thread timer that reports the hall as loaded once per handler. Server pushes registered in
 * onStart arrive through onPush and are rewrapped as hall or bounty events.
 */
package com.fenlario.module.hallpage.service;

import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.event.EventToast;
import com.fenlario.module.hallpage.cache.nav.HallNavUpdateChecker;
import com.fenlario.module.hallpage.hallapi.api.IHallService;
import com.fenlario.module.hallpage.hallapi.api.bean.FootPrintResultBean;
import com.fenlario.module.hallpage.hallapi.api.bean.HallFilterBean;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModMoreBean;
import com.fenlario.module.hallpage.hallapi.api.bean.HallNavBean;
import com.fenlario.module.hallpage.hallapi.api.bean.HallTabBean;
import com.fenlario.module.hallpage.hallapi.api.bean.PeopleNearbyParams;
import com.fenlario.module.hallpage.hallapi.api.event.hall.BountyPushEvent;
import com.fenlario.module.hallpage.hallapi.api.event.hall.FriendDistanceEvent;
import com.fenlario.module.hallpage.hallapi.api.event.hall.HallJumpEvent;
import com.fenlario.module.hallpage.hallapi.api.event.hall.HallModMoreData2Event;
import com.fenlario.module.hallpage.hallapi.api.event.hall.HallModMoreDataEvent;
import com.fenlario.module.hallpage.hallapi.api.event.hall.HallModUpdate2Event;
import com.fenlario.module.hallpage.hallapi.api.event.hall.HallModUpdateEvent;
import com.fenlario.module.hallpage.hallapi.api.event.hall.HallModeReqCompleteEvent;
import com.fenlario.module.hallpage.hallapi.api.event.hall.HallModsEvent;
import com.fenlario.module.hallpage.hallapi.api.event.hall.HallMoreModsEvent;
import com.fenlario.module.hallpage.hallapi.api.event.hall.HallNavEvent;
import com.fenlario.module.hallpage.hallapi.api.event.hall.HallPushEvent;
import com.fenlario.module.hallpage.hallapi.api.event.hall.HideHomeViewPagerEvent;
import com.fenlario.module.hallpage.hallapi.api.event.hall.PathFollowBackEvent;
import com.fenlario.module.hallpage.hallapi.api.event.hall.PeopleNearbyEvent;
import com.fenlario.module.hallpage.hallapi.api.event.hall.RefreshCollectionEvent;
import com.fenlario.module.hallpage.hallapi.api.event.hall.ShowHomeViewPagerEvent;
import com.fenlario.module.hallpage.service.net.hallrequest.CleanFootPrintRequest;
import com.fenlario.module.hallpage.service.net.hallrequest.FriendDistanceRequest;
import com.fenlario.module.hallpage.service.net.hallrequest.HallModDataRequest;
import com.fenlario.module.hallpage.service.net.hallrequest.HallModRequest;
import com.fenlario.module.hallpage.service.net.hallrequest.LocationOffRequest;
import com.fenlario.module.hallpage.service.net.hallrequest.NavigationJumpRequest;
import com.fenlario.module.hallpage.service.net.hallrequest.NavigationRequest;
import com.fenlario.module.hallpage.service.net.hallrequest.PeopleNearbyRequest;
import com.fenlario.module.hallpage.service.net.hallrequest.QuickEnterRoomRequest;
import com.vellara.skin.R;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.cache.policy.CachePolicy;
import com.dalvenix.core.connect.PushListener;
import com.dalvenix.core.connect.TransmitService;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.service.AppStartupManager;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ModuleArgs;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.PreferenceHelper;
import com.dalvenix.core.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import proto.nano.hall.BountyPushMsg;
import proto.nano.hall.CleanFootPrintReq;
import proto.nano.hall.CleanFootPrintRes;
import proto.nano.hall.FriendDistanceReq;
import proto.nano.hall.FriendDistanceRes;
import proto.nano.hall.HallModDataReq;
import proto.nano.hall.HallModDataRes;
import proto.nano.hall.HallModReq;
import proto.nano.hall.HallModRes;
import proto.nano.hall.HallPushMsg;
import proto.nano.hall.LocationOffReq;
import proto.nano.hall.LocationOffRes;
import proto.nano.hall.NavigationJumpReq;
import proto.nano.hall.NavigationJumpRes;
import proto.nano.hall.NavigationReq;
import proto.nano.hall.NavigationRes;
import proto.nano.hall.NearbyInfo;
import proto.nano.hall.PeopleNearbyReq;
import proto.nano.hall.PeopleNearbyRes;
import proto.nano.hall.QuickEnterRoomReq;
import proto.nano.hall.QuickEnterRoomRes;

/**
 * Implements both the hall service interface and PushListener, so the same instance is registered
 * with TransmitService and receives the hall and bounty pushes.
 */
public class HallSvr extends BaseService implements IHallService, PushListener {
    private static final String TAG = "HallSvr";
    /**
     * Prefix for the navigation cache key, with the home type appended: home type 2 reads and
     * writes "cachekey_2". requestHallNavigation and requestNavRefresh build the key the same way.
     */
    private static final String CACHEKEY = "cachekey_";
    /**
     * Passed into HallNavBean.create every time a navigation bean is built, and returned by
     * getHallSubNavigationDefaultId.
     */
    private volatile int mSubNavigationLastSelected = -1;                               // 默认选中Pos
    private String currentTab;
    /**
     * Consumed once: requestHallNavigation uses it for home type 0 and then sets it back to null,
     * so later calls go to the network.
     */
    private NavigationRes preloadHallNavData;   // 预先请求的会厅数据
    /**
     * The outer key is the home type. The inner map is rebuilt with a single entry, keyed by the
     * page id that was current when it was stored, so changing that page id makes
     * getHallNavigation miss until a new answer arrives.
     */
    private HashMap<Integer, HashMap<Integer, HallNavBean>> mHallBeanHashMap;  //Integer 分别对应首页类型和会厅一级导航ID
    /**
     * Used for every home type other than 1 and 2, which keep their own ids in the next two
     * fields.
     */
    private int mCurrentPageId;                                                         // 会厅一级导航列表页Id
    private int mCurrentCommunityPageId = 0;
    private int mCurrentDiscoverPageId = 0;
    /**
     * Set by onBackground and cleared by checkToUpdateBountyData, so bounty navigation is fetched
     * again only after a trip to the background.
     */
    private Boolean isBountyEnterBackground = false;
    /**
     * Main-thread handler that debounces the hall-loaded report. It is also created at
     * construction, so answers that come before the first login can still schedule it. It becomes
     * null once the report fires, which turns scheduleHallModeComplete and
     * onAllHallModeReqComplete2 into no-ops until onLogin creates a new one.
     */
    private Handler hallModeReqCompleteHandler = new Handler(Looper.getMainLooper());
    /**
     * Filters are keyed by getFilterKey, that is by navigation id only. getHallFilter fills in an
     * entry on first read, and onLogout clears the map.
     */
    private HashMap<String, HallFilterBean> filterMap = new HashMap<String, HallFilterBean>();

    /**
     * Creates the navigation map before any answer can be stored, then subscribes to pushes.
     */
    @Override
    public void onStart(ModuleArgs... args) {
        super.onStart(args);
        mHallBeanHashMap = new HashMap<>();
        // The ids 1 and 3 must match the cases in onPush, and the classes given here are the ones
        // the dispatch methods check with instanceof.
        TransmitService.getInstance().registerPush(this, 1, HallPushMsg.class);
        TransmitService.getInstance().registerPush(this, 3, BountyPushMsg.class);
        // Passing true makes requestHallNavigation return at once, so startup sends no navigation
        // request from here; preloaded data comes in through setPreloadHallNavData instead.
        requestHallNavigation(true);
    }

    /**
     * Each login starts with a fresh filter map and a fresh handler. The handler gets a 5-second
     * fallback so the hall is reported as loaded even if no module answer ever arrives; the first
     * module answer cancels this fallback through scheduleHallModeComplete.
     */
    @Override
    public void onLogin() {
        super.onLogin();
        filterMap = new HashMap<>();
        hallModeReqCompleteHandler = new Handler(Looper.getMainLooper());
        // 5秒定时器回调，防止超时
        hallModeReqCompleteHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onAllHallModeReqComplete2();
            }
        }, 5000);
    }

    /**
     * Filter choices are cleared so they don't carry over to the next account; onLogin also swaps
     * in a new map.
     */
    @Override
    public void onLogout() {
        super.onLogout();
        filterMap.clear();
    }

    /**
     * Reloads navigation for home type 0, using waiting preloaded data instead of a request when
     * there is any.
     */
    @Override
    public void onChangeLogin() {
        super.onChangeLogin();
        requestHallNavigation(false, 0);
    }

    /**
     * Stores an answer fetched elsewhere; requestHallNavigation hands it out once, for home type 0
     * only.
     */
    @Override
    public void setPreloadHallNavData(NavigationRes data) {
        preloadHallNavData = data;
    }

    @Override
    public NavigationRes getPreloadHallNavData() {
        return preloadHallNavData;
    }

    /**
     * One-argument form for home type 0. With true it does nothing, because the full method
     * returns early for preloads.
     */
    public void requestHallNavigation(boolean preLoad) {
        requestHallNavigation(preLoad, 0);
    }

    /**
     * Marks the bounty navigation as due for a refresh; see checkToUpdateBountyData.
     */
    @Override
    public void onBackground() {
        super.onBackground();
        isBountyEnterBackground = true;
    }

    /**
     * Sends the navigation request for one home type, or, for home type 0, serves the waiting
     * preloaded answer instead. A successful answer reaches subscribers as a HallNavEvent through
     * onHallNavResponse. A failure reaches them as a HallNavEvent carrying the error code and a
     * message.
     */
    @Override
    public void requestHallNavigation(final boolean isPreLoad, final int homeType) {
        if (isPreLoad) {
            // 预加载不在这里请求
            return;
        }

        // 先判断有没有缓存的预加载数据
        if (homeType == 0 && preloadHallNavData != null) {
            // The preloaded answer goes through the same md5 check, is passed to the update
            // checker, and is then cleared so the next call for home type 0 goes to the network.
            Log2.info(TAG, "HallSvrDebug from cache!");
            onHallNavResponse(preloadHallNavData, false, homeType);
            checkToUpdateHallNacData(preloadHallNavData);
            preloadHallNavData = null;
            return;
        }

        Log2.debug(TAG, "HallSvrDebug requestHallNavigation run preLoad: %b  homeType: %d", isPreLoad, homeType);
        NavigationReq navReq = new NavigationReq();
        // The page id comes from the slot for this home type: 1 uses the community id, 2 the
        // discover id, and any other value the main id.
        navReq.pageId = getCurrentPageIdForHomeType(homeType);
        navReq.homeType = homeType;

        // Anonymous request subclass. Its callbacks use the final homeType and isPreLoad captured
        // from this call.
        new NavigationRequest(navReq) {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                NavigationRes realResponse = (NavigationRes) response;
                handleNavResponse(realResponse, fromCache);
            }

            @Override
            public String getCacheKey() {
                return CACHEKEY + homeType;
            }

            // isPreLoad is always false here because preloads returned early above, so this
            // request always allows the long link and never the short link.
            @Override
            public boolean longLinkSupport() {
                return !isPreLoad;
            }

            @Override
            public boolean shortLinkSupport() {
                return isPreLoad;
            }

            public void handleNavResponse(NavigationRes response, boolean fromCache) {
                // The base handler sees the answer first; only then is the bean built and stored.
                super.onResponse(response, fromCache);
                Log2.debug(TAG, "requestHallNavigation onResponse, isPreLoad = %b, is_remember=%b, homeType=%d fromCache=%b", isPreLoad, response.isRemember, homeType, fromCache);
                Log2.debug(TAG, "requestHallNavigation onResponse! isPreLoad = %b, response=%s!", isPreLoad, response);
                onHallNavResponse(response, fromCache, homeType);
            }


            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(TAG, "requestHallNavigation onError: %s", error.getMessage());
                // Code -1 gets the network-error text and every other code the data-error text.
                // The other error handlers that post events in this class split the same way.
                if (error.getCode() == -1) {
                    HallNavEvent evt = new HallNavEvent(error.getCode(), BaseApp.getContext().getString(R.string.hall_net_error));
                    EventBus.post(evt);
                } else {
                    HallNavEvent evt = new HallNavEvent(error.getCode(), BaseApp.getContext().getString(R.string.hall_data_error));
                    EventBus.post(evt);
                }
            }
        }.execute(CachePolicy.NET_FIRST);
    }

    /**
     * Builds a navigation bean and posts it only when its md5 differs from the one stored for the
     * home type, so a cached answer followed by an identical network answer produces one
     * HallNavEvent. The saved default position is looked up with the home type as its id.
     */
    @Override
    public void onHallNavResponse(NavigationRes response, boolean fromCache, int homeType) {
        HallNavBean navBean = HallNavBean.create(homeType, getHallNavigationDefaultPos(homeType), mSubNavigationLastSelected, response);

        if (!isNavigationChanged(homeType, navBean)) {
            Log2.debug(TAG, "no update list fromCache=%s!, md5=%s", fromCache, navBean.getMd5());
            return;
        }

        if (getHallNavigation(homeType) != null) {
            Log2.debug(TAG, " update list fromCache=%s!,new_md5=%s, old_md5=%s", fromCache, navBean.getMd5(), getHallNavigation(homeType).getMd5());
        } else {
            Log2.debug(TAG, "update list fromCache=%s!, md5=%s", fromCache, navBean.getMd5());
        }

        // A new single-entry map replaces whatever was stored for the home type, so beans kept
        // under other page ids of that type are dropped.
        HashMap<Integer, HallNavBean> map = new HashMap<>();
        map.put(getCurrentPageIdForHomeType(homeType), navBean);
        mHallBeanHashMap.put(homeType, map);
        HallNavEvent evt = new HallNavEvent(navBean, homeType);
        EventBus.post(evt);
    }

    @Override
    public void checkToUpdateHallNacData(NavigationRes response) {
        HallNavUpdateChecker.checkUpdate(response);
    }

    /**
     * Shortcut for home type 0.
     */
    public HallNavBean getHallNavigation() {
        return getHallNavigation(0);
    }

    /**
     * Returns null when nothing is stored for the home type, or when the page id for that type has
     * changed since the bean was stored, because the lookup uses the current page id. Example: a
     * bean is stored under page 3, then setCurrentPageId(5, 0) is called, and getHallNavigation(0)
     * now returns null.
     */
    @Override
    public HallNavBean getHallNavigation(int homeType) {
        HashMap<Integer, HallNavBean> map = mHallBeanHashMap.get(homeType);
        if (map != null) {
            return map.get(getCurrentPageIdForHomeType(homeType));
        }
        return null;
    }

    /**
     * Uses filter 1 and network first through the overloads below.
     */
    public void requestHallMods(int navId, int subNavId) {
        requestHallMods(navId, subNavId, false);
    }

    /**
     * Passes the filter on with cache-first off.
     */
    public void requestHallMods(int navId, int subNavId, int filter) {
        requestHallMods(navId, subNavId, filter, false);
    }

    /**
     * Uses filter 1.
     */
    public void requestHallMods(int navId, int subNavId, boolean useCacheFirst) {
        requestHallMods(navId, subNavId, 1, useCacheFirst);
    }

    /**
     * Logs, then calls the five-argument form with cleanHallBounty false.
     */
    @Override
    public void requestHallMods(final int navId, final int subNavId, int filter, boolean useCacheFirst) {
        Log2.info(TAG, "requestHallMods run!navid=" + navId + ",subNavId=" + subNavId + ",useCacheFirst=" + useCacheFirst);
        requestHallMods(navId, subNavId, filter, useCacheFirst, false);
    }

    /**
     * Loads the first page of modules for a bounty tab with the given sort and type, without the
     * stored filters or a location. The result posts as a HallModsEvent carrying cleanHallBounty,
     * and both success and failure restart the hall-loaded timer. The cache policy is always
     * network first.
     */
    @Override
    public void requestHallBountyMods(final int navId, final int subNavId, int filter, boolean useCacheFirst, int type, int sort, boolean cleanHallBounty) {
        Log2.info(TAG, "HallSvrDebug requestHallBountyMods run!navid=" + navId + ",subNavId=" + subNavId + ",useCacheFirst=" + useCacheFirst);
        HallModReq modReq = new HallModReq();
        modReq.navId = navId;
        modReq.subNavId = subNavId;
        // subClassify 0, offset 0 and loadMore false ask for the first page.
        modReq.subClassify = 0;
        modReq.offset = 0;
        modReq.loadMore = false;
        modReq.sort = sort;
        modReq.type = type;

        new HallModRequest(modReq) {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                HallModRes realResponse = (HallModRes) response;
                handleResponse(realResponse, fromCache);
            }

            // Builds a fresh tab bean holding only the ids and the module list, then posts it.
            public void handleResponse(HallModRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.debug(TAG, "requestHallMods onResponse! fromCache = %b", fromCache);
                HallTabBean bean = new HallTabBean();
                bean.setNavId(navId);
                bean.setSubNavId(subNavId);
                bean.setMods(response.mods);

                HallModsEvent evt = new HallModsEvent(navId, subNavId, bean, cleanHallBounty);
                EventBus.post(evt);

                // Pushes the hall-loaded report back by 1.5 seconds, counted from this answer.
                scheduleHallModeComplete();
            }


            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(TAG, "requestHallMods onError: %s", error.getMessage());
                if (error.getCode() == -1) {
                    HallModsEvent evt = new HallModsEvent(navId, subNavId, BaseApp.getContext().getString(R.string.hall_net_error), cleanHallBounty);
                    EventBus.post(evt);
                } else {
                    HallModsEvent evt = new HallModsEvent(navId, subNavId, BaseApp.getContext().getString(R.string.hall_data_error), cleanHallBounty);
                    EventBus.post(evt);
                }

                // Failures restart the timer as well, so a failed tab does not hold back the
                // loaded report for the full 5-second fallback.
                scheduleHallModeComplete();

            }

            @Override
            public String getCacheKey() {
                // Sort and type are part of the key, so each ordering is cached separately: navId
                // 3, subNavId 5, sort 1 and type 2 append "_3_5_1_2" to the base key.
                return super.getCacheKey() + "_" + navId + "_" + subNavId + "_" + sort + "_" + type;
            }
        }.execute(CachePolicy.NET_FIRST);
    }

    /**
     * Loads the first page of modules for a tab using the filter stored for its navigation id.
     * Success posts a HallModsEvent with the tab bean, failure posts one with an error text, and
     * both restart the hall-loaded timer. useCacheFirst selects CACHE_FIRST; otherwise the request
     * is NET_FIRST.
     */
    @Override
    public void requestHallMods(final int navId, final int subNavId, int filter, boolean useCacheFirst, boolean cleanHallBounty) {
        Log2.info(TAG, "HallSvrDebug requestHallMods run!navid=" + navId + ",subNavId=" + subNavId + ",useCacheFirst=" + useCacheFirst);
        HallModReq modReq = new HallModReq();
        modReq.navId = navId;
        modReq.subNavId = subNavId;
        modReq.subClassify = 0;
        modReq.offset = 0;
        modReq.loadMore = false;

        // getHallFilter stores a default filter on first use, so this read may also add an entry
        // to filterMap.
        HallFilterBean bean = getHallFilter(navId, subNavId);
        modReq.sex = bean.getSex();
        modReq.distance = bean.getDistance();
        modReq.postTime = bean.getPostTime();
        // The location is sent as the fixed text "0,0" and not as a real position.
        modReq.location = String.format("%s,%s", "0", "0");

        new HallModRequest(modReq) {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                HallModRes realResponse = (HallModRes) response;
                handleResponse(realResponse, fromCache);
            }

            public void handleResponse(HallModRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.debug(TAG, "requestHallMods onResponse! fromCache = %b", fromCache);
                HallTabBean bean = new HallTabBean();
                bean.setNavId(navId);
                bean.setSubNavId(subNavId);
                bean.setMods(response.mods);

                HallModsEvent evt = new HallModsEvent(navId, subNavId, bean, cleanHallBounty);
                EventBus.post(evt);

                scheduleHallModeComplete();
            }


            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(TAG, "requestHallMods onError: %s", error.getMessage());
                if (error.getCode() == -1) {
                    HallModsEvent evt = new HallModsEvent(navId, subNavId, BaseApp.getContext().getString(R.string.hall_net_error), cleanHallBounty);
                    EventBus.post(evt);
                } else {
                    HallModsEvent evt = new HallModsEvent(navId, subNavId, BaseApp.getContext().getString(R.string.hall_data_error), cleanHallBounty);
                    EventBus.post(evt);
                }

                scheduleHallModeComplete();

            }

            @Override
            public String getCacheKey() {
                // Only the ids make up the key, so different filter values for the same tab share
                // one cache entry.
                return super.getCacheKey() + "_" + navId + "_" + subNavId;
            }
        }.execute(useCacheFirst ? CachePolicy.CACHE_FIRST : CachePolicy.NET_FIRST);
    }


    /**
     * Debounces the hall-loaded report. Every call clears all pending callbacks, including the
     * 5-second fallback from onLogin, and posts a new 1.5-second one. Example: answers arriving
     * 0.4 s and 1.2 s after login make the report fire at 2.7 s. Once the handler is null, nothing
     * is scheduled.
     */
    private void scheduleHallModeComplete() {
        if (hallModeReqCompleteHandler != null) {
            hallModeReqCompleteHandler.removeCallbacksAndMessages(null);
            hallModeReqCompleteHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onAllHallModeReqComplete2();
                }
            }, 1500);
        }
    }

    /**
     * Runs at most once per handler. It clears pending callbacks and nulls the handler before
     * telling AppStartupManager and posting HallModeReqCompleteEvent, so a late timer or answer
     * for the same handler finds null and does nothing.
     */
    private void onAllHallModeReqComplete2() {
        if (hallModeReqCompleteHandler != null) {
            Log2.info(TAG, "onAllHallModeReqComplete()");
            hallModeReqCompleteHandler.removeCallbacksAndMessages(null);
            hallModeReqCompleteHandler = null;
            AppStartupManager.getInstance().onHallLoaded();
            EventBus.post(new HallModeReqCompleteEvent());
        }
    }

    /**
     * Reloads one module group with isRefresh set and the stored filters, and posts only the first
     * module of the answer as a HallModUpdateEvent. Unlike the first-page loads, it does not touch
     * the hall-loaded timer.
     */
    @Override
    public void refreshHallMod(final int navId, final int subNavId, final int subClassify) {
        HallModReq modReq = new HallModReq();
        modReq.navId = navId;
        modReq.subNavId = subNavId;
        modReq.subClassify = subClassify;
        modReq.offset = 0;
        modReq.loadMore = false;
        modReq.isRefresh = true;
        HallFilterBean bean = getHallFilter(navId, subNavId);
        modReq.sex = bean.getSex();
        modReq.distance = bean.getDistance();
        modReq.postTime = bean.getPostTime();
        modReq.location = String.format("%s,%s", "0", "0");
        new HallModRequest(modReq) {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                HallModRes realResponse = (HallModRes) response;
                handleResponse(realResponse, fromCache);
            }

            public void handleResponse(HallModRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.debug(TAG, "requestHallMods onResponse! fromCache = %b", fromCache);
                HallTabBean bean = new HallTabBean();
                bean.setNavId(navId);
                bean.setSubNavId(subNavId);
                bean.setMods(response.mods);
                // 成功 通知hallpager刷新对应的mod
                if (bean.getModList().size() > 0) {
                    HallModBean modBean = (HallModBean) bean.getModList().get(0);
                    HallModUpdateEvent evt = new HallModUpdateEvent(navId, subNavId, subClassify, modBean);
                    EventBus.post(evt);
                }
            }


            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(TAG, "requestHallMods onError: %s", error.getMessage());
                if (error.getCode() == -1) {
                    HallModUpdateEvent evt = new HallModUpdateEvent(navId, subNavId, subClassify, BaseApp.getContext().getString(R.string.hall_net_error));
                    EventBus.post(evt);
                } else {
                    HallModUpdateEvent evt = new HallModUpdateEvent(navId, subNavId, subClassify, BaseApp.getContext().getString(R.string.hall_data_error));
                    EventBus.post(evt);
                }
            }
        }.execute(CachePolicy.NET_FIRST);
    }


    /**
     * Loads the next page for a tab, taking offset, loadMore and subClassify from the tab bean and
     * the filters from filterMap. A null tab bean is logged and dropped without any event. Results
     * post as HallMoreModsEvent, and execute() is called without a cache policy argument.
     */
    @Override
    public void requestHallMoreMods(HallTabBean tabBean) {
        if (tabBean == null) {
            Log2.error(TAG, "requestHallMoreMods error: tabBean is null!");
            return;
        }

        Log2.info(TAG, "requestHallMoreMods run!");
        final int navId = tabBean.getNavId();
        final int subNavId = tabBean.getSubNavId();
        HallModReq modReq = new HallModReq();
        modReq.navId = navId;
        modReq.subNavId = subNavId;
        modReq.subClassify = tabBean.getSubClassify();
        modReq.offset = tabBean.getOffset();
        modReq.loadMore = tabBean.isLoadMore();
        HallFilterBean bean = getHallFilter(navId, subNavId);
        modReq.sex = bean.getSex();
        modReq.distance = bean.getDistance();
        modReq.postTime = bean.getPostTime();
        modReq.location = String.format("%s,%s", "0", "0");

        new HallModRequest(modReq) {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                HallModRes realResponse = (HallModRes) response;
                handleResponse(realResponse, fromCache);
            }

            public void handleResponse(HallModRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "requestHallMoreMods onResponse!");
                // A new tab bean carries the answer, so the caller's tab bean, including its
                // offset, is left unchanged.
                HallTabBean bean = new HallTabBean();
                bean.setNavId(navId);
                bean.setSubNavId(subNavId);
                bean.setMods(response.mods);

                HallMoreModsEvent evt = new HallMoreModsEvent(navId, subNavId, bean);
                EventBus.post(evt);
            }


            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(TAG, "requestHallMoreMods onError: %s", error.getMessage());
                if (error.getCode() == -1) {
                    HallMoreModsEvent evt = new HallMoreModsEvent(navId, subNavId, BaseApp.getContext().getString(R.string.hall_net_error));
                    EventBus.post(evt);
                } else {
                    HallMoreModsEvent evt = new HallMoreModsEvent(navId, subNavId, BaseApp.getContext().getString(R.string.hall_data_error));
                    EventBus.post(evt);
                }
            }
        }.execute();
    }

    /**
     * Pages a bounty tab the same way as requestHallMoreMods, but sends a sort and no filter
     * fields, like requestHallBountyMods. Success and failure post the same HallMoreModsEvent
     * type.
     */
    @Override
    public void requestHallBountyMoreMods(HallTabBean tabBean, int sort) {
        if (tabBean == null) {
            Log2.error(TAG, "requestHallMoreMods error: tabBean is null!");
            return;
        }

        Log2.info(TAG, "requestHallMoreMods run!");
        final int navId = tabBean.getNavId();
        final int subNavId = tabBean.getSubNavId();
        HallModReq modReq = new HallModReq();
        modReq.navId = navId;
        modReq.subNavId = subNavId;
        modReq.subClassify = tabBean.getSubClassify();
        modReq.offset = tabBean.getOffset();
        modReq.loadMore = tabBean.isLoadMore();
        modReq.sort = sort;
        modReq.location = String.format("%s,%s", "0", "0");

        new HallModRequest(modReq) {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                HallModRes realResponse = (HallModRes) response;
                handleResponse(realResponse, fromCache);
            }

            public void handleResponse(HallModRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "requestHallMoreMods onResponse!");
                HallTabBean bean = new HallTabBean();
                bean.setNavId(navId);
                bean.setSubNavId(subNavId);
                bean.setMods(response.mods);

                HallMoreModsEvent evt = new HallMoreModsEvent(navId, subNavId, bean);
                EventBus.post(evt);
            }


            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(TAG, "requestHallMoreMods onError: %s", error.getMessage());
                if (error.getCode() == -1) {
                    HallMoreModsEvent evt = new HallMoreModsEvent(navId, subNavId, BaseApp.getContext().getString(R.string.hall_net_error));
                    EventBus.post(evt);
                } else {
                    HallMoreModsEvent evt = new HallMoreModsEvent(navId, subNavId, BaseApp.getContext().getString(R.string.hall_data_error));
                    EventBus.post(evt);
                }
            }
        }.execute();
    }


    /**
     * Fetches data for one module from its offset and data type. It writes the data into the
     * caller's modBean with setData and posts that same bean in a HallModUpdateEvent, so the bean
     * has already changed in place before listeners see it. A null bean is logged and dropped.
     */
    @Override
    public void requestHallModData(HallModBean modBean) {
        if (modBean == null) {
            Log2.error(TAG, "requestHallModData error: modBean is null!");
            return;
        }

        Log2.info(TAG, "requestHallModData run!");
        final int navId = modBean.getNavId();
        final int subNavId = modBean.getSubNavId();
        final int subClassify = modBean.getSubClassify();
        HallModDataReq dataReq = new HallModDataReq();
        dataReq.navId = navId;
        dataReq.subNavId = subNavId;
        dataReq.subClassify = subClassify;
        dataReq.offset = modBean.getOffset();
        dataReq.dataType = modBean.getDataType();
        new HallModDataRequest(dataReq) {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                HallModDataRes realResponse = (HallModDataRes) response;
                handleResponse(realResponse, fromCache);
            }

            public void handleResponse(HallModDataRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "requestHallModData onResponse!");
                modBean.setData(response);
                // 成功 通知hallpager刷新对应的mod
                HallModUpdateEvent evt = new HallModUpdateEvent(navId, subNavId, subClassify, modBean);
                EventBus.post(evt);
            }


            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(TAG, "requestHallModData onError: %s", error.getMessage());
                if (error.getCode() == -1) {
                    HallModUpdateEvent evt = new HallModUpdateEvent(navId, subNavId, subClassify, BaseApp.getContext().getString(R.string.hall_net_error));
                    EventBus.post(evt);
                } else {
                    HallModUpdateEvent evt = new HallModUpdateEvent(navId, subNavId, subClassify, BaseApp.getContext().getString(R.string.hall_data_error));
                    EventBus.post(evt);
                }
            }
        }.execute();
    }

    /**
     * Variant that always asks from offset -1 and adds the first sub id when the bean has any.
     * Results come back as HallModUpdate2Event, so listeners of the first variant do not receive
     * them.
     */
    @Override
    public void requestHallModData2(HallModBean modBean) {
        if (modBean == null) {
            Log2.error(TAG, "requestHallModData2 error: modBean is null!");
            return;
        }

        Log2.info(TAG, "requestHallModData2 run!");
        final int navId = modBean.getNavId();
        final int subNavId = modBean.getSubNavId();
        final int subClassify = modBean.getSubClassify();
        HallModDataReq dataReq = new HallModDataReq();
        dataReq.navId = navId;
        dataReq.subNavId = subNavId;
        dataReq.subClassify = subClassify;
        dataReq.offset = -1;
        dataReq.dataType = modBean.getDataType();
        // With a null or empty sub id array, subId is left as a new HallModDataReq has it.
        if (modBean.getSubIds() != null && modBean.getSubIds().length > 0) {
            dataReq.subId = modBean.getSubIds()[0];
        }
        new HallModDataRequest(dataReq) {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                HallModDataRes realResponse = (HallModDataRes) response;
                handleResponse(realResponse, fromCache);
            }

            public void handleResponse(HallModDataRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "requestHallModData2 onResponse!");
                modBean.setData(response);
                // 成功 通知hallpager刷新对应的mod
                HallModUpdate2Event evt = new HallModUpdate2Event(navId, subNavId, subClassify, modBean);
                EventBus.post(evt);
            }


            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(TAG, "requestHallModData2 onError: %s", error.getMessage());
                if (error.getCode() == -1) {
                    HallModUpdate2Event evt = new HallModUpdate2Event(navId, subNavId, subClassify, BaseApp.getContext().getString(R.string.hall_net_error));
                    EventBus.post(evt);
                } else {
                    HallModUpdate2Event evt = new HallModUpdate2Event(navId, subNavId, subClassify, BaseApp.getContext().getString(R.string.hall_data_error));
                    EventBus.post(evt);
                }
            }
        }.execute();
    }


    /**
     * Pages more data for one module from the bean's offset. Unlike requestHallModData it leaves
     * the bean untouched and wraps the answer in a new HallModMoreBean for a HallModMoreDataEvent.
     */
    public void requestHallModMoreData(HallModBean modBean) {
        if (modBean == null) {
            Log2.error(TAG, "requestHallModMoreData error: modBean is null!");
            return;
        }

        Log2.info(TAG, "requestHallModMoreData run!");
        final int navId = modBean.getNavId();
        final int subNavId = modBean.getSubNavId();
        final int subClassify = modBean.getSubClassify();
        HallModDataReq dataReq = new HallModDataReq();
        dataReq.navId = navId;
        dataReq.subNavId = subNavId;
        dataReq.subClassify = subClassify;
        dataReq.offset = modBean.getOffset();
        dataReq.dataType = modBean.getDataType();
        new HallModDataRequest(dataReq) {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                HallModDataRes realResponse = (HallModDataRes) response;
                handleResponse(realResponse, fromCache);
            }

            public void handleResponse(HallModDataRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "requestHallModMoreData onResponse!");
                HallModMoreBean moreBean = new HallModMoreBean(navId, subNavId, subClassify, response);
                HallModMoreDataEvent evt = new HallModMoreDataEvent(navId, subNavId, subClassify, moreBean);
                EventBus.post(evt);
            }


            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(TAG, "requestHallModMoreData onError: %s", error.getMessage());
                if (error.getCode() == -1) {
                    HallModMoreDataEvent evt = new HallModMoreDataEvent(navId, subNavId, subClassify, BaseApp.getContext().getString(R.string.hall_net_error));
                    EventBus.post(evt);
                } else {
                    HallModMoreDataEvent evt = new HallModMoreDataEvent(navId, subNavId, subClassify, BaseApp.getContext().getString(R.string.hall_data_error));
                    EventBus.post(evt);
                }
            }
        }.execute();
    }

    /**
     * Paging form of requestHallModData2: it uses the bean's offset instead of -1, still sends the
     * first sub id, and posts HallModMoreData2Event.
     */
    @Override
    public void requestHallModMoreData2(HallModBean modBean) {
        if (modBean == null) {
            Log2.error(TAG, "requestHallModMoreData2 error: modBean is null!");
            return;
        }

        Log2.info(TAG, "requestHallModMoreData2 run!");
        final int navId = modBean.getNavId();
        final int subNavId = modBean.getSubNavId();
        final int subClassify = modBean.getSubClassify();
        HallModDataReq dataReq = new HallModDataReq();
        dataReq.navId = navId;
        dataReq.subNavId = subNavId;
        dataReq.subClassify = subClassify;
        dataReq.offset = modBean.getOffset();
        dataReq.dataType = modBean.getDataType();
        if (modBean.getSubIds() != null && modBean.getSubIds().length > 0) {
            dataReq.subId = modBean.getSubIds()[0];
        }
        new HallModDataRequest(dataReq) {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                HallModDataRes realResponse = (HallModDataRes) response;
                handleResponse(realResponse, fromCache);
            }

            public void handleResponse(HallModDataRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "requestHallModMoreData2 onResponse!");
                HallModMoreBean moreBean = new HallModMoreBean(navId, subNavId, subClassify, response);
                HallModMoreData2Event evt = new HallModMoreData2Event(navId, subNavId, subClassify, moreBean);
                EventBus.post(evt);
            }


            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(TAG, "requestHallModMoreData2 onError: %s", error.getMessage());
                if (error.getCode() == -1) {
                    HallModMoreData2Event evt = new HallModMoreData2Event(navId, subNavId, subClassify, BaseApp.getContext().getString(R.string.hall_net_error));
                    EventBus.post(evt);
                } else {
                    HallModMoreData2Event evt = new HallModMoreData2Event(navId, subNavId, subClassify, BaseApp.getContext().getString(R.string.hall_data_error));
                    EventBus.post(evt);
                }
            }
        }.execute();
    }

    /**
     * Asks the server to clear footprints and posts a FootPrintResultBean directly as the event:
     * true on success, false on error. The response body is not read.
     */
    @Override
    public void requestCleanMyFootPrint() {
        CleanFootPrintReq cleanReq = new CleanFootPrintReq();
        new CleanFootPrintRequest(cleanReq) {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                CleanFootPrintRes result = (CleanFootPrintRes) response;
                handleResponse(result, fromCache);
            }

            public void handleResponse(CleanFootPrintRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "requestCleanMyFootPrint onResponse!");
                FootPrintResultBean footPrintResultBean = new FootPrintResultBean(true);
                EventBus.post(footPrintResultBean);
            }


            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                FootPrintResultBean footPrintResultBean = new FootPrintResultBean(false);
                EventBus.post(footPrintResultBean);
                Log2.warn(TAG, "requestCleanMyFootPrint onError: %s", error.getMessage());
            }
        }.execute();
    }


    /**
     * Delegates with subClassify 0.
     */
    @Override
    public void requestRefresh(int navId, int subNavId) {
        requestRefresh(navId, subNavId, 0);
    }

    public void requestRefresh(int navId, int subNavId, int subClassify) {
        requestRefresh(navId, subNavId, 1, 0);
    }

    /**
     * Delegates with cache-first off.
     */
    public void requestRefresh(int navId, int subNavId, int subClassify, int homeType) {
        requestRefresh(navId, subNavId, subClassify, homeType, false);
    }

    /**
     * Issues the module request and then the navigation refresh without waiting for either answer,
     * so their results can arrive in any order.
     */
    @Override
    public void requestRefresh(int navId, int subNavId, int subClassify, int homeType, boolean useCacheFirst) {
        requestHallMods(navId, subNavId, subClassify, false, useCacheFirst);
        requestNavRefresh(navId, subNavId, subClassify, homeType, useCacheFirst);
    }

    /**
     * Bounty form: loads bounty modules with the given type and sort, then refreshes navigation,
     * again without waiting for either answer.
     */
    @Override
    public void requestBountyRefresh(int navId, int subNavId, int subClassify, int homeType, int type, int sort, boolean useCacheFirst) {
        requestHallBountyMods(navId, subNavId, subClassify, false, type, sort, useCacheFirst);
        requestNavRefresh(navId, subNavId, subClassify, homeType, useCacheFirst);
    }

    /**
     * Refetches navigation and overwrites the stored bean for the home type. It skips the md5
     * check and posts no HallNavEvent on success, so subscribers see the new data only through
     * later getHallNavigation calls. Failures still post a HallNavEvent with an error text.
     */
    private void requestNavRefresh(int navId, int subNavId, int subClassify, int homeType, boolean useCacheFirst) {
        Log2.debug(TAG, "requestRefresh run navId\uff1a %d subNavId: %d  subClassify: %d  homeType: %d", navId, subNavId, subClassify, homeType);
        NavigationReq navReq = new NavigationReq();
        // Picks the page id the same way getCurrentPageIdForHomeType does.
        if (isCommunityHomeType(homeType)) {
            navReq.pageId = mCurrentCommunityPageId;
        } else if (isDiscoverHomeType(homeType)) {
            navReq.pageId = mCurrentDiscoverPageId;
        } else {
            navReq.pageId = mCurrentPageId;
        }
        navReq.homeType = homeType;
        new NavigationRequest(navReq) {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                NavigationRes realResponse = (NavigationRes) response;
                handleResponse(realResponse, fromCache);
            }

            @Override
            public String getCacheKey() {
                // Uses the same key as requestHallNavigation, so both requests name one cache
                // entry per home type.
                return CACHEKEY + homeType;
            }

            public void handleResponse(NavigationRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.debug(TAG, "requestRefresh onResponse, is_remember=%b!", response.isRemember);
                HallNavBean bean = HallNavBean.create(homeType, getHallNavigationDefaultPos(homeType), mSubNavigationLastSelected, response);
                if (getHallNavigation(homeType) != null) {
                    Log2.debug(TAG, "update list fromCache=%s!, new_md5=%s, old_md5=%s", fromCache, bean.getMd5(), getHallNavigation(homeType).getMd5());
                }
                HashMap<Integer, HallNavBean> map = new HashMap<>();
                map.put(getCurrentPageIdForHomeType(homeType), bean);
                mHallBeanHashMap.put(homeType, map);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(TAG, "requestRefresh onError: %s", error.getMessage());
                if (error.getCode() == -1) {
                    HallNavEvent evt = new HallNavEvent(error.getCode(), BaseApp.getContext().getString(R.string.hall_net_error));
                    EventBus.post(evt);
                } else {
                    HallNavEvent evt = new HallNavEvent(error.getCode(), BaseApp.getContext().getString(R.string.hall_data_error));
                    EventBus.post(evt);
                }
            }
        }.execute();
    }


    /**
     * Copies location, sex and paging values from params into a NearbyInfo and posts the returned
     * users as a PeopleNearbyEvent. Errors are only logged, so listeners get no event on failure.
     */
    public void requestPeopleNearby(PeopleNearbyParams params) {
        PeopleNearbyReq newReq = new PeopleNearbyReq();
        newReq.info = new NearbyInfo();
        newReq.info.latitude = params.getLatitude();
        newReq.info.longitude = params.getLongitude();
        newReq.info.address = params.getAddress();
        newReq.info.sex = params.getSex();
        newReq.info.page = params.getPage();
        newReq.info.size = params.getSize();


        new PeopleNearbyRequest(newReq) {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                PeopleNearbyRes realResponse = (PeopleNearbyRes) response;
                handleResponse(realResponse, fromCache);
            }

            public void handleResponse(PeopleNearbyRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "requestPeopleNearby onResponse!");
                PeopleNearbyEvent evt = new PeopleNearbyEvent(response.users);
                EventBus.post(evt);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(TAG, "requestPeopleNearby onError: %s", error.getMessage());
            }
        }.execute();
    }


    /**
     * Tells the server that location is switched off. Success and failure are only logged; no
     * event is posted.
     */
    public void requestLocationOff() {
        LocationOffReq newReq = new LocationOffReq();
        new LocationOffRequest(newReq) {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                LocationOffRes realResponse = (LocationOffRes) response;
                handleResponse(realResponse, fromCache);
            }

            public void handleResponse(LocationOffRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "requestLocationOff onResponse!");
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(TAG, "requestLocationOff onError: %s", error.getMessage());
            }
        }.execute();
    }


    /**
     * Success posts FriendDistanceEvent(true, response) and failure posts
     * FriendDistanceEvent(false, null), so listeners must check the flag before reading the
     * response.
     */
    public void requestFriendDistance(long id) {
        FriendDistanceReq newReq = new FriendDistanceReq();
        newReq.friendId = id;
        new FriendDistanceRequest(newReq) {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                FriendDistanceRes realResponse = (FriendDistanceRes) response;
                handleResponse(realResponse, fromCache);
            }

            public void handleResponse(FriendDistanceRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "requestFriendDistance onResponse!");
                FriendDistanceEvent evt = new FriendDistanceEvent(true, response);
                EventBus.post(evt);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.warn(TAG, "requestFriendDistance onError: %s", error.getMessage());
                FriendDistanceEvent evt = new FriendDistanceEvent(false, null);
                EventBus.post(evt);
            }
        }.execute();
    }


    @Override
    public void quickEnterRoom(HallModBean bean) {
        // Any room state other than 0 drops the call with only a log line, and no event or toast
        // is sent. The state is set to 1 before the request is sent, so a second tap while a
        // request is in flight is also dropped; the answer's room link enters the room as the
        // request-back enter, and a refusal sets the state back to 0.
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomStateMgr().getState() != 0) {
            Log2.info(TAG, "RoomState is not free , cancel quickEnterRoom request");
            return;
        }

        ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomStateMgr().setState(1);
        // The module's subClassify is the only field the request carries.
        QuickEnterRoomReq req = new QuickEnterRoomReq();
        req.classify = bean.getSubClassify();
        new QuickEnterRoomRequest(req) {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                QuickEnterRoomRes realResponse = (QuickEnterRoomRes) response;
                handleResponse(realResponse, fromCache);
            }

            public void handleResponse(QuickEnterRoomRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // The action goes out with a null param, unlike hallNavJump, which forwards the
                // server's param.
                HallJumpEvent evt = new HallJumpEvent(response.action, null);
                EventBus.post(evt);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                // The server's error message is shown to the user as a toast, and the room state
                // is free again, as the room module sets it on its own refusals.
                ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomStateMgr().setState(0);
                EventToast.ToastMsg toastMsg = new EventToast.ToastMsg(error.getMessage());
                EventBus.post(toastMsg);
                Log2.warn(TAG, "QuickEnterRoom onError: %s", error.getMessage());
            }
        }.execute();
    }


    /**
     * Asks the server what a jump id maps to and posts the returned action and param as a
     * HallJumpEvent. On failure the server's message is shown as a toast and no jump event is
     * posted.
     */
    @Override
    public void hallNavJump(int jumpId) {
        NavigationJumpReq newReq = new NavigationJumpReq();
        newReq.jumpId = jumpId;
        new NavigationJumpRequest(newReq) {
            @Override
            public void onResponse(Object response, boolean fromCache) {
                NavigationJumpRes realResponse = (NavigationJumpRes) response;
                handleResponse(realResponse, fromCache);
            }

            public void handleResponse(NavigationJumpRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                HallJumpEvent evt = new HallJumpEvent(response.action, response.param);
                EventBus.post(evt);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                EventToast.ToastMsg toastMsg = new EventToast.ToastMsg(error.getMessage());
                EventBus.post(toastMsg);
                Log2.warn(TAG, "NavigationJump onError: %s", error.getMessage());
            }
        }.execute();
    }


    /**
     * Only posts a RefreshCollectionEvent; no request is sent.
     */
    @Override
    public void requestRefreshCollection() {
        RefreshCollectionEvent event = new RefreshCollectionEvent();
        EventBus.post(event);
    }


    /**
     * Receives the pushes registered in onStart: id 1 carries hall pushes and id 3 bounty pushes,
     * and any other id is only logged. Each dispatch method checks the message class again before
     * wrapping it, so a message of the wrong type is dropped without notice.
     */
    public void onPush(int id, MessageNano msg, Map<String, String> map) {
        Log2.info(TAG, "HallBroadcast success id = " + id);

        // A null message is logged by id only; the instanceof checks in the dispatch methods then
        // drop it.
        if (msg != null) {
            Log2.info(TAG, msg.getClass().getName());
        }

        // id与onStart中注册的推送一一对应
        switch (id) {
            case 1:
                dispatchHallBroadcast(msg);
                break;
            case 3:
                dispatchBountyBroadcast(msg);
                break;
        }
    }


    /**
     * Wraps a HallPushMsg in a HallPushEvent and hands it to dispatchEvent from the base service
     * rather than to EventBus.post.
     */
    private void dispatchHallBroadcast(MessageNano message) {
        if (message instanceof HallPushMsg) {
            HallPushMsg broadcast = (HallPushMsg) message;
            HallPushEvent event = new HallPushEvent(broadcast);
            dispatchEvent(event);
        }
    }

    /**
     * Same as the hall push, but for BountyPushMsg and BountyPushEvent.
     */
    private void dispatchBountyBroadcast(MessageNano message) {
        if (message instanceof BountyPushMsg) {
            BountyPushMsg broadcast = (BountyPushMsg) message;
            BountyPushEvent event = new BountyPushEvent(broadcast);
            dispatchEvent(event);
        }
    }


    /**
     * Maps a home type to its page-id slot: 1 gives the community id, 2 the discover id, and
     * anything else (0, 4, ...) the main id. Example: home type 4, used by
     * checkToUpdateBountyData, reads mCurrentPageId.
     */
    private int getCurrentPageIdForHomeType(int homeType) {
        if (isCommunityHomeType(homeType)) {
            return mCurrentCommunityPageId;
        } else {
            if (isDiscoverHomeType(homeType)) {
                return mCurrentDiscoverPageId;
            }
        }
        return mCurrentPageId;
    }


    /**
     * True when nothing is stored for the home type yet, or when the stored and new md5 strings
     * differ according to StringUtil.isEqual.
     */
    private boolean isNavigationChanged(int homeType, HallNavBean hallNavBean) {
        HallNavBean bean = getHallNavigation(homeType);
        boolean isChanged = true;
        if (bean != null) {
            isChanged = !StringUtil.isEqual(bean.getMd5(), hallNavBean.getMd5());
        }

        return isChanged;
    }


    /**
     * Saves the position in preferences under "hall_last_select_position" followed by the id; id 4
     * gives "hall_last_select_position4".
     */
    @Override
    public void setHallNavigationDefaultPos(int navId, int pos) {
        Log2.info(TAG, "setHallNavigationDefaultPos: " + pos);
        PreferenceHelper.getInstance(BaseApp.getContext()).putInt("hall_last_select_position" + navId, pos);
    }

    /**
     * Returns -1 when nothing was saved for the id. onHallNavResponse and requestNavRefresh pass
     * the home type as the id.
     */
    @Override
    public int getHallNavigationDefaultPos(int navId) {
        return PreferenceHelper.getInstance(BaseApp.getContext()).getInt("hall_last_select_position" + navId, -1);
    }

    /**
     * Removes the whole stored entry for the home type, so getHallNavigation returns null for it
     * until the next navigation answer is stored.
     */
    @Override
    public void removeCache(int navId, int homeType) {
        HashMap<Integer, HallNavBean> map = mHallBeanHashMap.remove(homeType);
        if (map != null) {
            map.remove(navId);
        }
    }

    /**
     * Returns only the main slot, not the community or discover ids.
     */
    @Override
    public int getCurrentPageId() {
        return mCurrentPageId;
    }

    /**
     * Writes the slot chosen by the home type. Stored beans are looked up by this id, so changing
     * it makes getHallNavigation for that type return null until a bean is stored under the new
     * id.
     */
    @Override
    public void setCurrentPageId(int id, int homeType) {
        if (isCommunityHomeType(homeType)) {
            mCurrentCommunityPageId = id;
        } else if (isDiscoverHomeType(homeType)){
            mCurrentDiscoverPageId = id;
        } else {
            mCurrentPageId = id;
        }
    }

    @Override
    public void setHallSubNavigationDefaultPos(int pos) {
        Log2.info(TAG, "setHallSubNavigationDefaultPos: " + pos);
    }

    public int getHallSubNavigationDefaultId() {
        return mSubNavigationLastSelected;
    }

    /**
     * Posts the event only; no state in this class changes.
     */
    @Override
    public void showHomeViewPager() {
        ShowHomeViewPagerEvent evt = new ShowHomeViewPagerEvent();
        EventBus.post(evt);
    }

    @Override
    public void hiddenHomeViewPager() {
        HideHomeViewPagerEvent evt = new HideHomeViewPagerEvent();
        EventBus.post(evt);
    }

    public void pathFollowBack() {
        PathFollowBackEvent evt = new PathFollowBackEvent();
        EventBus.post(evt);
    }


    /**
     * Home type 1 selects the community page-id slot and 2 the discover slot; these two checks are
     * the only places in the class that tie the numbers to those slots.
     */
    private boolean isCommunityHomeType(int homeType) {
        return 1 == homeType;
    }

    private boolean isDiscoverHomeType(int homeType) {
        return 2 == homeType;
    }

    /**
     * Overwrites sex, distance and post time on the filter for the navigation id, creating the
     * filter if it is absent. subNavId does not affect the key, so the new values apply to every
     * sub tab of that navigation.
     */
    @Override
    public void updateHallFilter(int navId, int subNavId, int sex, int distance, int postTime) {
        HallFilterBean bean = filterMap.get(getFilterKey(navId, subNavId));
        if (bean == null) {
            bean = new HallFilterBean();
        }
        bean.setSex(sex);
        bean.setDistance(distance);
        bean.setPostTime(postTime);
        filterMap.put(getFilterKey(navId, subNavId), bean);
    }

    /**
     * Returns the stored filter, or creates and stores a new one whose sex is 2 when the user's
     * profile sex is 2 and 3 otherwise; distance and post time keep HallFilterBean's starting
     * values.
     */
    @Override
    public HallFilterBean getHallFilter(int navId, int subNavId) {
        HallFilterBean bean = filterMap.get(getFilterKey(navId, subNavId));
        if (bean == null) {
            bean = new HallFilterBean();
            bean.setSex(((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile().getSex() != 2 ? 3 : 2);
            filterMap.put(getFilterKey(navId, subNavId), bean);
        }

        return bean;
    }

    public void setCurrentTab(String tab) {
        currentTab = tab;
    }

    /**
     * Refetches navigation for home type 4 only on the first call after the app went to the
     * background, then clears the flag so later calls do nothing until the next onBackground. Home
     * type 4 uses the main page-id slot and the cache key "cachekey_4", and never the preloaded
     * data.
     */
    @Override
    public void checkToUpdateBountyData() {
        if (isBountyEnterBackground == true) {
            isBountyEnterBackground = false;
            requestHallNavigation(false, 4);
        }
    }

    // 筛选条件只按一级导航ID区分
    private String getFilterKey(int navId, int subNavId) {
        // Example: navId 7 with subNavId 1 or 2 both give "7", so those tabs share one
        // HallFilterBean.
        return String.format("%d", navId);
    }

    /**
     * These three fields hold a single cached route and read as 0 until setRouterNavCache or
     * clearRouterNavCache writes them.
     */
    int routerNavCacheHomeType;
    int routerNavCacheNavId;
    int routerNavCacheSubNavId;

    /**
     * Overwrites any earlier route, so only one home type can hold a cached route at a time.
     */
    @Override
    public void setRouterNavCache(int type, int navId, int subNavId) {
        routerNavCacheHomeType = type;
        routerNavCacheNavId = navId;
        routerNavCacheSubNavId = subNavId;
    }

    /**
     * Returns the cached navId only for the home type it was stored with, otherwise -1. Example:
     * after setRouterNavCache(2, 10, 11), getRouterCacheNavId(2) gives 10 and
     * getRouterCacheNavId(1) gives -1.
     */
    @Override
    public int getRouterCacheNavId(int type) {
        if (type != routerNavCacheHomeType) {
            return -1;
        } else {
            return routerNavCacheNavId;
        }
    }

    /**
     * Same rule for the sub id, which gives 11 in the example above.
     */
    @Override
    public int getRouterCacheSubNavId(int type) {
        if (type != routerNavCacheHomeType) {
            return -1;
        } else {
            return routerNavCacheSubNavId;
        }
    }

    /**
     * Setting all three fields to -1 makes every lookup return -1, whether the type matches or
     * not.
     */
    @Override
    public void clearRouterNavCache() {
        routerNavCacheHomeType = -1;
        routerNavCacheNavId = -1;
        routerNavCacheSubNavId = -1;
    }
}
