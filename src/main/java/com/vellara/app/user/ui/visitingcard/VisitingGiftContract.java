package com.vellara.app.user.ui.visitingcard;

import com.garradex.miya.service.gift.data.GiftWallBean;

import java.util.List;

/** The visiting card's gift wall row. */
public interface VisitingGiftContract {
    /** A player's gift wall arrived: the gifts with how many were lit of how many. */
    void onGetGiftWall(long playerId, List<GiftWallBean> list, int litNum, int total);
}
