/*
 * Runs the room's top toolbar: the room name, the id, a lock icon, a ping label, a follow button
 * and a slot for a rank icon. findView binds the views, setView fills the id and name from
 * enterParams, and setListener wires the follow, exit, back, report and room-info clicks. The
 * contract methods refreshRoomStatus, refreshRoomMode, refreshCollectState, setNetWorkStatus and
 * onRoomModelUpdated each redraw part of the bar, mostly through refreshAfterPattern, using
 * presenter data and the IRoomService session. When a room has pattern 106, the whole bar is
 * hidden.
 */
package com.vellara.app.room.home.toolbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.hs.app.featureApi.FeatureApi2;
import com.vellara.app.common.util.ColorParser;
import com.vellara.app.modules.room.R;
import com.vellara.app.room.api.FleetService2;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.app.room.api.bean.RoomEnterParams;
import com.vellara.app.room.home.roominfo.RoomInfoCell;
import com.vellara.app.room.rank.RankIconView;
import com.vellara.app.room.rank.personal.PersonalRankIconView;
import com.vellara.app.share.ShareHelper;
import com.vellara.app.widgets.dialog.BottomDialog;
import com.vellara.app.widgets.dialog.NormalTip;
import com.vellara.app.widgets.dialog.SureListener;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.dalvenix.core.ui.mvp.MvpBaseView;
import com.dalvenix.core.util.NetworkUtil;

import proto.messages.FleetProto;

import java.util.HashMap;

/**
 *   房间顶部操作栏
 */
public class RoomToolBarView extends MvpBaseView<RoomToolBarContract, RoomToolBarPresenter> implements RoomToolBarContract {
    protected static final String TAG = "RoomToolBarView";

    public ShareHelper shareHelper;
    /**
     * Holds one of the LEVEL_* values, set by setNetWorkStatus from the latest ping.
     */
    private int networkLevel;
    private final int LEVEL_GOOD = 0;
    private final int LEVEL_MIDDLE = 1;
    private final int LEVEL_BAD = 2;
    private final int LEVEL_NO_NETWORK = 3;
    /**
     * setEnterRoomParams reads the room pattern straight away, so the argument it stores here must
     * be non-null.
     */
    private RoomEnterParams enterParams;


    private TextView roomNameView;
    private TextView roomIdView;
    private ImageView lockView;
    private TextView statusView;

    private View backLayout;
    private FrameLayout rankIconLayout;
    private ConstraintLayout roomInfoLayout;
    private FrameLayout followLayout;
    private FrameLayout operationLayout;
    private View reportView;

    private BottomDialog bottomDialog;

    @Override
    protected BasePresenter createPresenter() {
        // The concrete presenter comes from newPresenter, so the presenter type is chosen in one
        // place.
        return newPresenter();

    }

    public RoomToolBarView(Context context) {
        super(context);
    }

    public RoomToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected RoomToolBarPresenter newPresenter() {
        return new RoomToolBarPresenter();
    }

    @Override
    protected void findView() {
        this.roomNameView = (TextView) this.findViewById(R.id.tv_name_room);
        this.roomIdView = (TextView) this.findViewById(R.id.tv_roomId);
        this.lockView = (ImageView) this.findViewById(R.id.ivRoomLock);

        this.backLayout = this.findViewById(R.id.layout_back);
        this.roomInfoLayout = (ConstraintLayout) this.findViewById(R.id.clRoomInfo);
        this.followLayout = (FrameLayout) this.findViewById(R.id.tv_follow);
        this.operationLayout = (FrameLayout) this.findViewById(R.id.fl_operation);
        this.reportView = this.findViewById(R.id.ivReport);
        statusView = (TextView) findViewById(R.id.tvStatus);
        rankIconLayout = (FrameLayout) findViewById(com.vellara.skin.R.id.layoutRankIcon);
    }

    @Override
    protected void setView() {
        // Without enter params, the labels keep their layout defaults until refreshAfterPattern
        // fills them from the presenter.
        if (enterParams == null) {
            return;
        }
        roomIdView.setText("ID " + enterParams.getRoomId());
        roomNameView.setText(enterParams.getRoomName());
    }

    @Override
    protected void setListener() {
        this.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().collectRoom();

            }
        });

        this.operationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.dalvenix.core.EventBus.post(new RoomEvent.ShowExitRoomDialog());
            }
        });

        //点击返回的时候判断是否在临时房
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Null temp-room info means the user is not in a temp room, so back is handled as
                // a plain back event.
                FleetProto.TempRoomInfo tempRoomFleetInfo = ((FleetService2) ServiceCenter.get(FleetService2.class)).getFleetSession().getTempRoomInfo();

                boolean isTempRoomIn = tempRoomFleetInfo != null;

                //如果当前没有暂时的房间，则返回
                if (!isTempRoomIn) {
                    com.dalvenix.core.EventBus.post(new RoomToolBarEvent.BackClickEvent());
                    return;
                }

                //如果当前处在临时房，则返回原房间
                if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomId()
                        == tempRoomFleetInfo.tempRoomId) {

                    // This branch is reached only when the current room is the temp room. A status
                    // of 2 or higher re-enters tempRoomFleetInfo.roomId directly.
                    if (tempRoomFleetInfo.status >= 2) {

                        ((RoomEnterService) ServiceCenter.get(RoomEnterService.class))
                                .enterRoomFromTemp(tempRoomFleetInfo.roomId);
                    } else {

                        // For a lower status, re-entry is immediate if the user is already in a
                        // fleet. Otherwise a confirmation tip is shown, and only its sure button
                        // triggers re-entry; dismissing it leaves the user where they are.
                        if (((FleetService2) ServiceCenter.get(FleetService2.class)).getFleetSession().isInFleet()) {

                            //已在车队中
                            ((RoomEnterService) ServiceCenter.get(RoomEnterService.class))
                                    .enterRoomFromTemp(tempRoomFleetInfo.roomId);
                        } else {

                            NormalTip normalTip = new NormalTip(getContext());
                            normalTip.setContent("退出车队房，同时也会离开车队，确认退出房间？");
                            normalTip.setTitle("温馨提示");
                            normalTip.setTextSure("确认");
                            normalTip.setSureListener(new SureListener() {
                                @Override
                                public void onSure() {
                                    ((RoomEnterService) ServiceCenter.get(RoomEnterService.class))
                                            .enterRoomFromTemp(tempRoomFleetInfo.roomId);
                                }
                            });
                            normalTip.show();

                        }

                    }
                } else {
                    // Temp-room info exists, but the current room is a different one, so back is
                    // handled as a plain back event.
                    com.dalvenix.core.EventBus.post(new RoomToolBarEvent.BackClickEvent());

                }

            }
        });

        this.reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFlutterDialog2();
            }
        });
        this.roomInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The room info dialog is skipped for temp rooms, and it is shown only while the
                // hosting activity is alive and not finishing.
                if (getPresenter().isTempRoom()) {
                    return;
                }
                Activity currActivity = getActivity();
                if (currActivity != null && !currActivity.isFinishing()) {
                    RoomInfoCell roomInfoDialog = new RoomInfoCell(currActivity);
                    roomInfoDialog.widthScale(1f);
                    roomInfoDialog.show();
                }

            }
        });

    }

    /**
     * Opens the report dialog through the feature API's Flutter bridge with dialog id 9. targetId
     * is the presenter's room id as a string, and type is 0.
     */
    private void showFlutterDialog2(){
        //调用flutter举报弹窗
        HashMap<String, Object> params = new HashMap<>();
        params.put("targetId", "" + getPresenter().getRoomId());
        params.put("targetName", getPresenter().getRoomName());
        params.put("type", 0);
        ((FeatureApi2) ServiceCenter.get(FeatureApi2.class))
                .getFlutterApi()
                .showFlutterDialog(9, params);
    }

    @Override
    public int getContentViewId() {
        return R.layout.room_tool_bar_view;
    }



    /**
     * Redraws the name, lock, rank icon, id label and follow button from presenter and session
     * data; voicePattern is not read here. The id label prefers getRoomId2, so a value of 88 shows
     * "ID 88", while 0 falls back to getRoomId. The follow button is hidden for temp rooms or
     * rooms already collected, and shown otherwise.
     */
    public void refreshAfterPattern(int roomPattern, int voicePattern) {
        this.setRoomName(getPresenter().getRoomName());
        this.setLockVisible(getPresenter().isRoomHasPswd());


        this.setTopHeadView(roomPattern);


        if (getPresenter().getRoomId2() != 0) {
            roomIdView.setText("ID " + getPresenter().getRoomId2());
        } else {
            roomIdView.setText("ID " + getPresenter().getRoomId());
        }


        //检验频道的类型【临时房不显示关注信息】
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().isTempRoom()
                || ((IRoomService) ServiceCenter.get(IRoomService.class))
                .getRoomSession()
                .getRoomBaseInfo().isCollect()) {
            Log2.info(TAG, "setUIAfterRoomPattern focused-->hidden roomid:%d", new Object[]{getPresenter().getRoomId()});
            followLayout.setVisibility(View.GONE);
        } else {
            Log2.info(TAG, "setUIAfterRoomPattern not focus-->show  roomid:%d", new Object[]{getPresenter().getRoomId()});
            followLayout.setVisibility(View.VISIBLE);
        }

        //临时房不显示排行图标
        if (getPresenter().isTempRoom()) {
            // For temp rooms, the rank slot is emptied again after the id and follow updates.
            rankIconLayout.removeAllViews();
        }
    }

    public void setEnterRoomParams(RoomEnterParams params) {
        this.enterParams = params;

        // Pattern 106 hides the whole toolbar; refreshRoomStatus applies the same rule using the
        // session's pattern.
        if (this.enterParams.getRoomPattern() == 106) {
            this.setVisibility(View.GONE);
        }
    }



    @Override
    public void refreshCollectState(boolean isCollected) {

        // The follow button is hidden either when the room is a temp room, whatever isCollected
        // says, or when the room is collected.
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().isTempRoom() || isCollected) {
            Log2.info(TAG, "  collected    roomid:%d", new Object[]{getPresenter().getRoomId()});
            //如果已经收藏
            followLayout.setVisibility(View.GONE);
        } else {
            Log2.info(TAG, "not collected  roomid:%d", new Object[]{getPresenter().getRoomId()});
            followLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setNetWorkStatus(int pingTime) {

        if (NetworkUtil.isNetworkAvailable(getContext())) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(String.format("%dms", pingTime));

            // Ping bands: 0–120ms is good and green, up to 260ms is middle and yellow, and
            // anything above is bad and red. A negative value fails the first test and lands in
            // the middle band.
            if (pingTime >= 0 && pingTime <= 120) {
                networkLevel = LEVEL_GOOD;
                statusView.setTextColor(ColorParser.parse("#ff59ff96"));
            } else if (pingTime <= 260) {
                networkLevel = LEVEL_MIDDLE;
                statusView.setTextColor(ColorParser.parse("#FFFDF06B"));
            } else {
                networkLevel = LEVEL_BAD;
                statusView.setTextColor(ColorParser.parse("#FFFF8383"));
            }
        } else {
            // With no network, the ping is ignored and the label is hidden.
            networkLevel = LEVEL_NO_NETWORK;
            statusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshRoomMode(boolean isVirtual) {
        // The isVirtual flag is not consulted; the redraw reads the pattern and voice mode from
        // the presenter.
        refreshAfterPattern(getPresenter().getRoomPattern(), getPresenter().getRoomVoiceMode());
    }


    @Override
    public void refreshRoomStatus() {
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomPattern() == 106) {
            this.setVisibility(View.GONE);
        }
        // Passing 0 shows "0ms" in green, provided a network is available, until a real ping
        // arrives through setNetWorkStatus.
        setNetWorkStatus(0);
        refreshAfterPattern(getPresenter().getRoomPattern(), getPresenter().getRoomVoiceMode());
    }


    public void setRoomName(String roomName) {
        roomNameView.setText(roomName);
    }

    public void setLockVisible(boolean hasPorm) {
        if(hasPorm){
            lockView.setVisibility(VISIBLE);
        }else{
            lockView.setVisibility(GONE);
        }
    }

    /**
     * Alias for setLockVisible.
     */
    public void setLock(boolean isLock) {
        setLockVisible(isLock);
    }


    @Override
    public void showShareDialog() {
        Activity currActivity = getActivity();
        if (currActivity != null && !currActivity.isFinishing()) {
            // The share helper is created once per view lifetime and reused; onDestroyView
            // releases it and clears the field, so a later call builds a fresh one.
            if (shareHelper == null) {
                shareHelper = new ShareHelper(currActivity);
            }
            shareHelper.show();
        }
    }

    @Override
    public void onRoomModelUpdated(RoomEvent.UpdateRoomModelEvent event) {
        int modelAfterUpdate = ((IRoomService) ServiceCenter.get(IRoomService.class))
                .getRoomSession()
                .getRoomBaseInfo().getRoomPattern();
        // The rank icon is rebuilt only when the session's current pattern differs from the
        // pattern carried by the event.
        if (event.roomPattern == modelAfterUpdate) {
            return;
        }
        setTopHeadView(modelAfterUpdate);
    }

    /**
     * The slot is always emptied first, so it holds at most one rank view, and it stays empty in
     * temp rooms. Pattern 101 gets the personal rank icon; every other pattern gets the general
     * one.
     */
    private void setTopHeadView(int pattern){
        rankIconLayout.removeAllViews();
        if (getPresenter().isTempRoom()) {
            return;
        }

        MvpBaseView rankView;

        if(pattern == 101){
            rankView = new PersonalRankIconView(getContext());
        }else {
            rankView = new RankIconView(getContext());
        }
        rankIconLayout.addView(rankView);
    }



    @Override
    public RoomToolBarPresenter getPresenter() {
        return (RoomToolBarPresenter) super.getPresenter();
    }

    @Override
    public void onRoomIdsUpdated(long roomId, long roomId2) {
    }


    @Override
    public void onDestroyView() {
        // The share helper is released, and the dialog is cancelled if it is still showing. Both
        // fields are then nulled so nothing from this view lifetime is reused.
        super.onDestroyView();

        if (this.shareHelper != null) {
            this.shareHelper.release();
        }
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.cancel();
        }
        bottomDialog = null;
        this.shareHelper = null;
    }
}
