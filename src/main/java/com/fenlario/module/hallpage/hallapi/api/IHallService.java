/*
 * Declares the hall service, which callers reach through ServiceCenter.get(IHallService.class), as
 * the navigation update checker does. Requests name a tab by navId and subNavId. Many also take
 * subClassify, a filter, a home type or a useCacheFirst flag, and the bounty variants add type and
 * sort. Setter and getter pairs cover the current page id, default tab positions, list filters and
 * router nav ids.
 */
package com.fenlario.module.hallpage.hallapi.api;

import com.fenlario.module.hallpage.hallapi.api.bean.HallFilterBean;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.fenlario.module.hallpage.hallapi.api.bean.HallNavBean;
import com.fenlario.module.hallpage.hallapi.api.bean.HallTabBean;

import proto.nano.hall.NavigationRes;

/** The hall's service (HallSvr): navigation, mods, refresh, footprint and quick enter room. */
public interface IHallService {
    void setPreloadHallNavData(NavigationRes data);

    NavigationRes getPreloadHallNavData();

    void requestHallNavigation(boolean isPreLoad, int homeType);

    /**
     * The navigation update checker passes the server's answer, its fromCache flag and home type
     * 0.
     */
    void onHallNavResponse(NavigationRes response, boolean fromCache, int homeType);

    void checkToUpdateHallNacData(NavigationRes response);

    HallNavBean getHallNavigation(int homeType);

    void requestHallMods(int navId, int subNavId, int filter, boolean useCacheFirst);

    void requestHallBountyMods(int navId, int subNavId, int filter, boolean useCacheFirst, int type, int sort, boolean cleanHallBounty);

    void requestHallMods(int navId, int subNavId, int filter, boolean useCacheFirst, boolean cleanHallBounty);

    void refreshHallMod(int navId, int subNavId, int subClassify);

    /**
     * Paging reads tabBean. HallTabBean.setMods leaves it the subClassify and offset of the last
     * mod it took, and sets isLoadMore false after an empty array.
     */
    void requestHallMoreMods(HallTabBean tabBean);

    void requestHallBountyMoreMods(HallTabBean tabBean, int sort);

    void requestHallModData(HallModBean modBean);

    void requestHallModData2(HallModBean modBean);

    void requestHallModMoreData2(HallModBean modBean);

    void requestCleanMyFootPrint();

    void requestRefresh(int navId, int subNavId);

    void requestRefresh(int navId, int subNavId, int subClassify, int homeType, boolean useCacheFirst);

    void requestBountyRefresh(int navId, int subNavId, int subClassify, int homeType, int type, int sort, boolean useCacheFirst);

    void quickEnterRoom(HallModBean bean);

    void hallNavJump(int jumpId);

    void requestRefreshCollection();

    void setHallNavigationDefaultPos(int navId, int pos);

    int getHallNavigationDefaultPos(int navId);

    void removeCache(int navId, int homeType);

    /**
     * The navigation update checker puts this value into the pageId of its NavigationReq.
     */
    int getCurrentPageId();

    void setCurrentPageId(int id, int homeType);

    void setHallSubNavigationDefaultPos(int pos);

    void showHomeViewPager();

    void hiddenHomeViewPager();

    /**
     * The sex, distance and postTime values match the three fields of HallFilterBean.
     */
    void updateHallFilter(int navId, int subNavId, int sex, int distance, int postTime);

    HallFilterBean getHallFilter(int navId, int subNavId);

    void checkToUpdateBountyData();

    void setRouterNavCache(int type, int navId, int subNavId);

    int getRouterCacheNavId(int type);

    int getRouterCacheSubNavId(int type);

    void clearRouterNavCache();
}
