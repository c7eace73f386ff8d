/*
 * Seat cell for gang-up rooms built on RoomChairItemView, adding a game nickname label and a game
 * road button. bindPlayer lets the base class bind first, then shows the nickname and searches the
 * gang-up service's team group for the seated player to decide whether the road button shows.
 * Tapping the road opens SelectBountyRoadDialog with the current bounty, but only on the signed-in
 * user's own seat. Empty seats clear the nickname, hide the road and show the gang-up add icon.
 */
package com.vellara.app.gangup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.garradex.miya.service.gangup.IGangUpService;
import com.garradex.miya.service.room.bean.ChairBean;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.session.IMasterProfile;
import com.garradex.miya.service.user.session.IUserSession;
import com.vellara.app.gangup.R;
import com.vellara.app.gangup.widget.SelectBountyRoadDialog;
import com.vellara.app.room.home.chair.userchair.RoomChairItemView;
import com.vellara.app.room.view.chairgamenickname.ChairGameNickNameView;
import com.vellara.app.utils.ViewUtils;
import com.vellara.app.widgets.button.GradientButton;
import com.dalvenix.core.service.ServiceCenter;

import proto.nano.ChairMessages;
import proto.nano.GangUpProto;
import proto.message.ProtoCommon;

import java.util.HashMap;

public class GangUpChairItemView extends RoomChairItemView {
    private ChairGameNickNameView chairGameNickNameView;
    private GradientButton tvGameRoad;
    /**
     * Own id-to-view cache for the cache methods below, kept apart from any cache the base class
     * keeps.
     */
    private HashMap viewCache2;

    public final ChairGameNickNameView getChairGameNickNameView() {
        return this.chairGameNickNameView;
    }

    public final void setChairGameNickNameView(ChairGameNickNameView chairGameNickNameView) {
        this.chairGameNickNameView = chairGameNickNameView;
    }

    public final GradientButton getTvGameRoad() {
        return this.tvGameRoad;
    }

    public final void setTvGameRoad(GradientButton gradientButton) {
        this.tvGameRoad = gradientButton;
    }

    @Override
    public void inflateLayout(Context context) {
        // attachToRoot is true, so the layout's views become children of this view and
        // findViewById on it reaches them.
        LayoutInflater.from(context).inflate(R.layout.gangup_chair_item_view, this, true);
    }

    @Override
    public void initViews() {
        // Base views are looked up first. Both extra views stay null if the layout lacks their
        // ids, which is why every later use checks them.
        super.initViews();
        this.chairGameNickNameView = (ChairGameNickNameView)this.findViewById(R.id.chairGameNickNameView);
        this.tvGameRoad = (GradientButton)this.findViewById(R.id.tvGameRoad);
    }

    @Override
    public void bindPlayer(ChairBean bean, final ChairMessages.PlayerInfo2 player, int position) {
        // The base binding runs first; this method only adds the nickname and road on top of it.
        super.bindPlayer(bean, player, position);
        ChairGameNickNameView nickNameView = this.chairGameNickNameView;
        if (nickNameView != null) {
            nickNameView.setGameNickName(player.gameNickName);
        }
        // Group info is read from the service at each bind, so the road shown reflects the
        // service's state at bind time.
        GangUpProto.RoomGroupInfo roomGroupInfo = ((IGangUpService)ServiceCenter.get(IGangUpService.class)).getRoomGroupInfo();
        GangUpProto.TeamMember[] members = null;
        // Missing group info, missing team info and an empty member array all fall through to
        // hiding the road below.
        if ((roomGroupInfo != null ? roomGroupInfo.teamGroupInfo : null) != null) {
            GangUpProto.TeamGroupInfo teamGroupInfo = roomGroupInfo.teamGroupInfo;
            if (teamGroupInfo != null) {
                members = teamGroupInfo.members;
            }
            if (members != null && members.length != 0) {
                GangUpProto.TeamMember[] allMembers = roomGroupInfo.teamGroupInfo.members;
                int length = allMembers.length;
                int n = 0;
                // Linear scan for the member whose player id equals the bound player's id; members
                // with no player are skipped. With member ids 5 and 7 and player 7, index 0 is
                // skipped and index 1 matches.
                while (n < length) {
                    GangUpProto.TeamMember member = allMembers[n];
                    ProtoCommon.SimplePlayer memberPlayer = member.player;
                    if (memberPlayer == null || memberPlayer.id != player.id) {
                        ++n;
                        continue;
                    }
                    // A matched member with a road shows the button with that text and a click
                    // listener, then returns so the hide below is not reached.
                    if (!TextUtils.isEmpty(member.gameRoad)) {
                        GradientButton gameRoad = this.tvGameRoad;
                        if (gameRoad != null) {
                            ViewUtils.ViewVisibilityUtils.show(gameRoad);
                        }
                        GradientButton gameRoad1 = this.tvGameRoad;
                        if (gameRoad1 != null) {
                            gameRoad1.setText(member.gameRoad);
                        }
                        GradientButton gameRoad2 = this.tvGameRoad;
                        if (gameRoad2 != null) {
                            gameRoad2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    // Checked at click time: if the seat's player is not the
                                    // signed-in profile, the click does nothing.
                                    long playerId = player.id;
                                    Object userService = ServiceCenter.get(IUserService.class);
                                    IUserSession userSession = ((IUserService)userService).getUserSession();
                                    IMasterProfile masterProfile = userSession.getMasterProfile();
                                    // Only the player on this chair may pick the road.
                                    if (playerId != masterProfile.getId()) {
                                        return;
                                    }
                                    GangUpChairItemView itemView = GangUpChairItemView.this;
                                    GradientButton roadButton = itemView.getTvGameRoad();
                                    CharSequence text;
                                    String road;
                                    // A missing button or text gives an empty road, so the dialog
                                    // always gets a non-null string.
                                    if (roadButton == null || (text = roadButton.getText()) == null || (road = text.toString()) == null) {
                                        road = "";
                                    }
                                    itemView.showBountyRoadDialog(road);
                                }
                            });
                        }
                        return;
                    }
                    // A match with an empty road stops the scan. That case and no match at all
                    // both end at the hide below.
                    break;
                }
                GradientButton gameRoad = this.tvGameRoad;
                if (gameRoad != null) {
                    ViewUtils.ViewVisibilityUtils.hide(gameRoad);
                }
                return;
            }
        }
        GradientButton gameRoad = this.tvGameRoad;
        if (gameRoad != null) {
            ViewUtils.ViewVisibilityUtils.hide(gameRoad);
        }
    }

    @Override
    protected void bindEmptyChair(ChairMessages.ShareRoomZeroChair shareRoomZeroChair, int n) {
        // Values set by an earlier player binding are cleared, so the empty seat shows no nickname
        // and no road.
        super.bindEmptyChair(shareRoomZeroChair, n);
        ChairGameNickNameView nickNameView = this.chairGameNickNameView;
        if (nickNameView != null) {
            nickNameView.setGameNickName("");
        }
        GradientButton gameRoad = this.tvGameRoad;
        if (gameRoad != null) {
            ViewUtils.ViewVisibilityUtils.hide(gameRoad);
        }
    }

    @Override
    public boolean isShowPositionEnabled() {
        // Always false for gang-up seats, whatever the position.
        return false;
    }

    @Override
    public void updateEmptySeatIcon(int n) {
        // The seat index is not used: every empty seat gets the same gang-up add icon. Nothing
        // happens if the base head image view is null.
        ImageView imageView = this.headImageView;
        if (imageView != null) {
            ViewUtils.ActivityLauncher.setImage(imageView, com.vellara.skin.R.drawable.room_add_icon_gangup);
        }
    }

    private final void showBountyRoadDialog(String road) {
        // Bounty id and game type are read from the service when the dialog opens, and paired with
        // the road currently shown on the button.
        IGangUpService service = (IGangUpService)ServiceCenter.get(IGangUpService.class);
        Context context = this.getContext();
        long l = service.getCurBountyId();
        int n = service.getCurBountyGameType();
        new SelectBountyRoadDialog(context, l, n, road).showDialog();
    }

    public GangUpChairItemView(Context context) {
        this(context, null);
    }

    public GangUpChairItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The one- and two-argument constructors chain here with null attributes and style 0.
     */
    public GangUpChairItemView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
    }

    /**
     * These overrides replace the base cache methods and work on viewCache2 instead.
     */
    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap object = this.viewCache2;
        if (object != null) {
            object.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int n) {
        if (this.viewCache2 == null) {
            this.viewCache2 = new HashMap();
        }
        View view = (View)this.viewCache2.get(n);
        if (view == null) {
            view = this.findViewById(n);
            this.viewCache2.put(n, view);
        }
        return view;
    }
}
