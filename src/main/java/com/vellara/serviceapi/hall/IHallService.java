/*
 * Declares what the hall module's service hands out: getters for its managers and its rank data
 * session, plus two operations that return nothing.
 */
package com.vellara.serviceapi.hall;

import com.vellara.serviceapi.hall.manager.IHallActivityConfigManager;
import com.vellara.serviceapi.hall.manager.IHallManager;
import com.vellara.serviceapi.hall.manager.IMainTabManager;
import com.vellara.serviceapi.hall.manager.IMakeFriendManager;
import com.vellara.serviceapi.hall.manager.IRankDataSession;
import com.vellara.serviceapi.hall.manager.IRankManager;
import com.vellara.serviceapi.hall.manager.ISearchManager;

/** The hall module's service (HallService): its managers, the rank data and the clan red point. */
public interface IHallService {
    IHallManager getHallManager();

    IRankManager getRankManager();

    ISearchManager getSearchManager();

    IMakeFriendManager getMakeFriendManager();

    IMainTabManager getMainTabManager();

    IRankDataSession getRankDataSession();

    IHallActivityConfigManager getHallActivityConfigManager();

    void clearRankDataSession();

    /**
     * Despite the get prefix it returns void, so any red point count has to reach callers some way
     * other than the return value.
     */
    void getClanRedPointNum();
}
