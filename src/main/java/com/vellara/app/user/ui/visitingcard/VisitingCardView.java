/*
 * Shows a player's visiting card and keeps it current through the event bus. loadPlayer registers
 * the view, resets the name and id, sets the follow label from the local friend set and asks for
 * the profile with query source 4. onProfile fills in the name and head only for answers with that
 * source and the current player id. Follow taps read the friend set at tap time to choose between
 * unfollow and follow, and onFocus updates the label when a follow change for this player arrives.
 * onDestroyView undoes the registration made in loadPlayer.
 */
package com.vellara.app.user.ui.visitingcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.im.basicmgr.FriendShipCtrl;
import com.garradex.miya.service.im.event.ImEvent;
import com.garradex.miya.service.user.IUserBean;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.UserPageConstants;
import com.garradex.miya.service.user.event.EventProfile;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.modules.user.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A player's visiting card: head, name and id from their profile, a follow button (not on the
 * user's own card), the first gifts of their gift wall, their fleet in a fleet room and the way to
 * their zone.
 */
public class VisitingCardView extends LinearLayout {
    /**
     * Marks this card's profile queries so that onProfile ignores answers requested elsewhere,
     * such as the zone's, which use 3.
     */
    static final int QUERY_FROM_CARD = 4;

    private IVisitingCard visitDialog;
    private long playerId;
    private int chairId;
    private boolean inChat;
    private boolean inRoom;
    /**
     * Each loadPlayer resets this to true; tapping the zone link sets it to false.
     */
    private boolean reopenFlutter = true;

    public VisitingCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.user_visiting_card_view, this, true);
        findViewById(R.id.visiting_card_home_tv).setOnClickListener(v -> {
            // Cleared before navigating, so the dismissal that follows reports that the card was
            // left for the zone.
            reopenFlutter = false;
            // playerId is read at tap time, so the link opens the zone of the player loaded last.
            ARouter.getInstance().build(UserPageConstants.MyZonePagePath).withLong("playerid", playerId).navigation(getContext());
            if (visitDialog != null) visitDialog.dismissCard();
        });
        findViewById(R.id.visiting_card_follow_tv).setOnClickListener(v -> {
            // The choice comes from the friend set at tap time, not from the label; the label
            // changes only when the focus event comes back.
            boolean followed = ServiceCenter.get(IImService.class).getIImSession().getFriendIdSet().contains(playerId);
            ServiceCenter.get(IImService.class).getIImBasicMgr().getIFriendShipCtrl()
                    .modifyFriendShip(playerId, followed ? FriendShipCtrl.OPER_UNFOLLOW : FriendShipCtrl.OPER_FOLLOW);
        });
    }

    public void setIsInChat(boolean inChat) {
        this.inChat = inChat;
    }

    public void setIsInRoom(boolean inRoom) {
        this.inRoom = inRoom;
    }

    public void setChairId(int chairId) {
        this.chairId = chairId;
    }

    public int getChairId() {
        return chairId;
    }

    public void setVisitDialog(IVisitingCard visitDialog) {
        this.visitDialog = visitDialog;
    }

    /** Loads the player's profile; the card fills in when it arrives. */
    public void loadPlayer(long playerId) {
        this.playerId = playerId;
        reopenFlutter = true;
        // Registered before the profile request is sent, so the answer finds this view subscribed;
        // onDestroyView unregisters it.
        EventBus.register(this);
        ((TextView) findViewById(R.id.visiting_card_name_tv)).setText("");
        ((TextView) findViewById(R.id.visiting_card_id_tv)).setText("ID:" + playerId);
        // Compared with the master profile's id, so the user's own card hides the follow button.
        boolean self = ServiceCenter.get(IUserService.class).getUserSession().getMasterProfile().getId() == playerId;
        findViewById(R.id.visiting_card_follow_tv).setVisibility(self ? GONE : VISIBLE);
        // Sets the label from local state straight away; onFocus updates it later.
        showFollow(ServiceCenter.get(IImService.class).getIImSession().getFriendIdSet().contains(playerId));
        // Source 4 marks the answer as this card's; the name stays empty until onProfile fills it.
        ServiceCenter.get(IUserService.class).getUserBasicMgr().getProfileManager().asyncGetProfile(QUERY_FROM_CARD, playerId);
        ((VisitingGiftView) findViewById(R.id.visiting_card_gift_view)).loadGiftWall(playerId, null);
        VisitingFleetTeamView fleetView = findViewById(R.id.visiting_card_fleet_view);
        // The fleet view takes a Kotlin function that returns Unit, so the Java lambda must return
        // Unit.INSTANCE.
        fleetView.setOnDismissCard(() -> {
            if (visitDialog != null) visitDialog.dismissCard();
            return kotlin.Unit.INSTANCE;
        });
        fleetView.setPlayer(playerId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfile(EventProfile.GetProfileRsp event) {
        // Drops answers to other screens' queries and to players loaded before the current one, so
        // a late reply cannot overwrite the card.
        if (event.getQueryFrom() != QUERY_FROM_CARD || event.getId() != playerId) return;
        IUserBean player = event.getUserProfile();
        ((TextView) findViewById(R.id.visiting_card_name_tv)).setText(player.getName());
        ((GlideImageView) findViewById(R.id.visiting_card_head_iv)).load(PathData.getHeadImgUrl(player.getIcon(), 0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocus(ImEvent.FocusEvent event) {
        // Follow changes for other players leave this label as it is.
        if (event.getId() == playerId) showFollow(event.isFocus());
    }

    private void showFollow(boolean followed) {
        ((TextView) findViewById(R.id.visiting_card_follow_tv)).setText(followed ? "已关注" : "+关注");
    }

    /** Whether closing the card should bring back the dialog it was opened from. */
    public boolean shouldReopenFlutter() {
        return reopenFlutter;
    }

    public boolean isInChat() {
        return inChat;
    }

    public boolean isInRoom() {
        return inRoom;
    }

    public void onDestroyView() {
        // Undoes loadPlayer's registration so the bus no longer holds or calls this view.
        EventBus.unregister(this);
    }
}
