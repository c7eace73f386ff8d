package com.vellara.app.room.view.gangupaddbounty;

/** The gang-up room's add-match button as its presenter sees it. */
public interface AddBountyContract {
    void setVisibilityState(boolean visible);
}
