package com.vellara.app.room.home.chair.userchair;

import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.Toast2;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.room.bean.ChairBean;
import com.garradex.miya.service.room.session.IRoomSession;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import proto.nano.ChairMessages;

/**
 * The seat grid's presenter: the room session's seats, refreshed when the room is joined and when
 * a seat changes (its player, its lock, its mic ban); a tap takes a free seat, opens the seated
 * player's card, or (for the room's owner and admins) opens the seat's admin menu, whose items are
 * sent through the seat controller.
 */
public class RoomChairsPresenter extends BasePresenter<RoomChairsContract> {
    private static final String TAG = "RoomChairsPresenter";
    /** The seat whose hold dialog waits for the room's players (-1: none). */
    private int holdChairPosition = -1;

    private static IRoomService roomService() {
        return (IRoomService) ServiceCenter.get(IRoomService.class);
    }

    private static IRoomSession session() {
        return roomService().getRoomSession();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (session().isEnterRoom() && mView != null) {
            mView.setChairList(getChairList());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomJoinSuccess(RoomEvent.RoomJoinSuccess event) {
        if (mView != null) {
            mView.onEnterRoomSuccess();
            mView.setChairList(getChairList());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChairPlayerChange(RoomEvent.ChairPlayerChange event) {
        if (mView != null) {
            mView.setChairList(getChairList());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChairStatusChange(RoomEvent.ChairStatusChange event) {
        if (mView != null) {
            mView.setChairList(getChairList());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChairCanSpeakChange(RoomEvent.ChairCanSpeakChange event) {
        if (mView != null) {
            mView.setChairList(getChairList());
        }
    }

    /** The room's players came for a hold dialog: it offers those not on a seat. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerList(RoomEvent.GetPlayerListSuccess event) {
        if (mView == null || holdChairPosition < 0) {
            return;
        }
        List<ChairMessages.PlayerInfo2> players = new java.util.ArrayList<>();
        for (ChairMessages.PlayerInfo2 player : event.players) {
            if (!session().getChairsInfo().isPlayerOnChair(player.uid)) {
                players.add(player);
            }
        }
        mView.showHoldDialog(holdChairPosition, players);
        holdChairPosition = -1;
    }

    public List<ChairBean> getChairList() {
        return session().getChairsInfo().getChairBeans();
    }

    public ChairBean getChairInfo(int chairPosition) {
        List<ChairBean> chairs = getChairList();
        return chairPosition >= 0 && chairPosition < chairs.size() ? chairs.get(chairPosition) : null;
    }

    public void bindChairView(RoomChairItemView itemView, ChairBean info, int chairPosition) {
        itemView.bindChair(info, chairPosition);
    }

    public long getMyUserId() {
        return session().getMasterInfo().getMyId();
    }

    public int getRoomPattern() {
        return session().getRoomBaseInfo().getRoomPattern();
    }

    public boolean isOpenChairCharm() {
        return session().getRoomBaseInfo().isOpenChairCharm();
    }

    public int findChairPositionByPlayerId(long playerId) {
        List<ChairBean> chairs = getChairList();
        for (int i = 0; i < chairs.size(); i++) {
            ChairMessages.ShareRoomZeroChair chair = chairs.get(i).getChair();
            if (chair != null && chair.player != null && chair.player.id == playerId) {
                return i;
            }
        }
        return -1;
    }

    private boolean isAdmin() {
        return session().getMasterInfo().isSelfAdmin() || session().getMasterInfo().isMeRoomOwner();
    }

    /**
     * The owner and admins get the seat's menu (a locked seat's own menu). Others take a free
     * seat, are told a locked seat is locked, and open the card of a seat's player.
     */
    public void onChairClick(int chairPosition) {
        ChairBean bean = getChairInfo(chairPosition);
        if (bean == null || bean.getChair() == null || mView == null) {
            return;
        }
        ChairMessages.ShareRoomZeroChair chair = bean.getChair();
        boolean seated = chair.player != null && chair.player.id > 0;
        if (isAdmin()) {
            mView.showChairMenu(chair.status == 1, seated && chair.player.banSpeak, chairPosition, seated ? 1 : 0);
        } else if (seated) {
            mView.postPlayerJoinEvent(chairPosition, chair.player.id);
        } else if (chair.status == 1) {
            Toast2.show(com.vellara.skin.R.string.room_chair_locked);
        } else {
            sitChair(chairPosition, getMyUserId());
        }
    }

    public void saveLoadRoomClick() {
        Log2.info(TAG, "room %d clicked", session().getRoomBaseInfo().getRoomId());
    }

    public void sitChair(int chairPosition, long uid) {
        roomService().getRoomBasicMgr().getChairCtrl().sitChair(uid, chairPosition);
    }

    /** Takes the seat's player off it. */
    public void standUp(int chairPosition) {
        ChairBean bean = getChairInfo(chairPosition);
        if (bean != null && bean.getChair() != null && bean.getChair().player != null) {
            roomService().getRoomBasicMgr().getChairCtrl().leaveChair(bean.getChair().player.id, chairPosition);
        }
    }

    /** 抱人上麦: asks the room's players, then the hold dialog offers those not seated. */
    public void optChair(int chairPosition) {
        holdChairPosition = chairPosition;
        roomService().getRoomBasicMgr().getUserListCtrl().updatePlayerList(0, 50);
    }

    /** Holds the player picked in the hold dialog onto the seat. */
    public void optChair(int chairPosition, long uid) {
        roomService().getRoomBasicMgr().getChairCtrl().optChair(uid, chairPosition);
    }

    public void operateChair(int chairPosition) {
        optChair(chairPosition);
    }

    public void setChairStatus(int chairPosition, int status) {
        roomService().getRoomBasicMgr().getChairCtrl().setChairStatus(chairPosition, status);
    }

    public void lockAllChairs() {
        roomService().getRoomBasicMgr().getChairCtrl().setAllChairStatus(1);
    }

    public void unlockAllChairs() {
        roomService().getRoomBasicMgr().getChairCtrl().setAllChairStatus(0);
    }

    public void setChairMic(int chairPosition, boolean disable) {
        roomService().getRoomBasicMgr().getChairCtrl().setChairMic(chairPosition, disable);
    }
}
