/*
 * Draws one seat of a singer room, building on the generic room chair view and restyling it from
 * the shared singer session. bindChair lets the base class bind the chair first, then reads the
 * sing status and the singer's chair from the session and hands both to updateCharm and
 * updateChairStyle. A sing status of 0 restores the default look; any other status switches to a
 * layout where the singer's seat hides its labels and shows a singer icon while other seats
 * enlarge theirs. Chairs 0 and 8 get their own rules, and views looked up by id are kept in a
 * small cache.
 */
package com.vellara.app.singerroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.bean.ChairBean;
import com.garradex.miya.service.room.session.IRoomSession;
import com.garradex.miya.service.room.session.RoomBaseInfo;
import com.vellara.app.common.util.ColorParser;
import com.vellara.app.room.home.chair.ChairCharmView;
import com.vellara.app.room.home.chair.userchair.RoomChairItemView;
import com.vellara.app.singerroom.R;
import com.vellara.app.singerroom.service.SingerRoomService;
import com.vellara.api.room.singer.ISingerRoomService;
import com.vellara.app.singerroom.service.SingerRoomSession;
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils;
import com.dalvenix.core.service.ServiceCenter;

import proto.nano.ChairMessages;
import proto.room.SingerRoomMessages;

import java.util.HashMap;

public class SingerRoomChairItemView extends RoomChairItemView {
    /**
     * The cast holds because the singer room module registers SingerRoomService for this
     * interface; the session is fetched once, when the view is constructed.
     */
    private final SingerRoomSession singerRoomSession = ((SingerRoomService) ServiceCenter.get(ISingerRoomService.class)).getSingerRoomSession();
    /**
     * Built lazily by _$_findCachedViewById and maps a view id to the view found for it.
     */
    private HashMap cachedViews;
    private View nickNameLayout;

    public SingerRoomChairItemView(Context context) {
        this(context, null);
    }

    public SingerRoomChairItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingerRoomChairItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        // The base initViews runs first so fields such as floatLayoutView are set before they are
        // resized here.
        super.initViews();
        this.nickNameLayout = findViewById(R.id.ll_nick_name);
        View floatLayout = this.floatLayoutView;
        if (floatLayout != null) {
            ViewGroup.LayoutParams layoutParams = floatLayout.getLayoutParams();
            if (layoutParams != null) {
                // Width and height come from the same size, so the float layout is always square.
                layoutParams.width = ChairSizeConfig.getFloatLayoutSize();
                layoutParams.height = ChairSizeConfig.getFloatLayoutSize();
                floatLayout = this.floatLayoutView;
                if (floatLayout != null) {
                    floatLayout.setLayoutParams(layoutParams);
                }
            }
        }

    }

    @Override
    public void inflateLayout(Context context) {
        // attachToRoot is true, so the layout's children are added directly under this view.
        LayoutInflater.from(context).inflate(R.layout.singer_room_chair_item_view, (ViewGroup) this, true);
    }

    @Override
    public int getEmptySeatIconRes() {
        return com.vellara.skin.R.drawable.singer_room_icon_chair_add;
    }

    @Override
    public void bindChair(ChairBean chairBean, int index) {
        // The base class binds the chair first; the singer styling below then overrides parts of
        // that result.
        super.bindChair(chairBean, index);
        int singStatus = this.singerRoomSession.getSingStatus();
        // Seat of the current singer, -1 when there is none
        int singerUserId = -1;
        // Singer info is read only when the status is not 0; with status 0 the chair id stays -1
        // and matches no seat index.
        if (singStatus != 0) {
            SingerRoomMessages.SingerInfo singerInfo = this.singerRoomSession.getSingerInfo();
            if (singerInfo != null) {
                singerUserId = singerInfo.chairId;
            }
        }
        this.updateCharm(chairBean, index, singStatus, singerUserId);
        this.updateChairStyle(index, singStatus, singerUserId);
    }

    /**
     * Reads the room's chair charm switch from the room session on every call, so each bind sees
     * the current room info.
     */
    private final boolean isCharmEnabled() {
        Object roomService = ServiceCenter.get(IRoomService.class);
        IRoomSession roomSession = ((IRoomService) roomService).getRoomSession();
        RoomBaseInfo roomBaseInfo = roomSession.getRoomBaseInfo();
        return roomBaseInfo.isOpenChairCharm();
    }

    /**
     * Does nothing when the base layout has no charm view; otherwise decides visibility and value.
     */
    public final void updateCharm(ChairBean chair, int chairIndex, int singStatus, int singerUserId) {
        if (this.charmView != null) {
            if (this.isCharmEnabled()) {
                if (!this.isOccupied()) {
                    // INVISIBLE rather than GONE keeps the empty seat's space in the layout.
                    this.charmView.setVisibility(View.INVISIBLE);
                    return;
                }

                // Chair 8 drops its charm while the status is 1 and the chair grid is in sing
                // mode, unless chair 8 is the singer's own; for example status 1, singer on chair
                // 3, binding chair 8 gives GONE.
                if (chairIndex != singerUserId && singStatus == 1 && SingerRoomChairsView.Companion.isSingMode() && chairIndex == 8) {
                    this.charmView.setVisibility(View.GONE);
                    return;
                }

                this.charmView.setVisibility(View.VISIBLE);
                // The value falls back to 0 when the chair or its chair payload is missing.
                int charmValue = 0;
                if (chair != null) {
                    ChairMessages.ShareRoomZeroChair chairInfo = chair.getChair();
                    if (chairInfo != null) {
                        charmValue = chairInfo.charm;
                    }
                }

                this.charmView.setCharmValue(charmValue);
            } else {
                this.charmView.setVisibility(View.GONE);
            }
        }

    }

    public final void updateChairStyle(int chairIndex, int singStatus, int singerUserId) {
        // Only status 0 counts as idle; any other status, not just 1, goes to applyChairState,
        // while the name highlight below needs status exactly 1.
        if (singStatus == 0) {
            this.resetChairViews(chairIndex);
        } else {
            this.applyChairState(chairIndex, singerUserId);
        }

        if (this.nickNameLayout != null) {
            // Resource 0 removes the background, so only the singer's seat under status 1 gets the
            // name plate.
            this.nickNameLayout.setBackgroundResource(singerUserId == chairIndex && singStatus == 1 ? com.vellara.skin.R.drawable.singer_room_chair_singer_name_bg : 0);
        }

        if (this.nameView != null) {
            // Order of checks: the singer's seat under status 1 gets dark text, else chair 8 gets
            // #EABC71, else white.
            this.nameView.setTextColor(singerUserId == chairIndex && singStatus == 1 ? ColorParser.parseColor("#FF222222") : (chairIndex == 8 ? ColorParser.parseColor("#EABC71") : ColorParser.parseColor("#FFFFFFFF")));
        }

    }

    /**
     * Undoes what applyChairState sets: scales back to 1, name width back to 11 ems, charm
     * background on, name row shown again.
     */
    private final void resetChairViews(int chairIndex) {
        if (this.nameView != null) {
            this.nameView.setMaxEms(11);
        }

        if (this.charmView != null) {
            this.charmView.setScaleX(1.0F);
        }

        if (this.charmView != null) {
            this.charmView.setScaleY(1.0F);
        }

        if (this.nickNameLayout != null) {
            this.nickNameLayout.setScaleX(1.0F);
        }

        if (this.nickNameLayout != null) {
            this.nickNameLayout.setScaleY(1.0F);
        }

        if (this.charmView != null) {
            this.charmView.setIsHaveBackGround(true);
        }

        if (this.charmView != null) {
            // The charm shows only for an occupied chair with charm enabled, the same outcome
            // updateCharm reaches.
            ViewVisibilityUtils.setVisible(this.charmView, this.isOccupied() && this.isCharmEnabled());
        }

        if (this.nickNameLayout != null) {
            ViewVisibilityUtils.show(this.nickNameLayout);
        }

        // Chair 8 keeps whatever mark image it already has; every other chair clears its mark.
        if (chairIndex != 8) {
            if (this.chairMarkView != null) {
                this.chairMarkView.setImageResource(0);
            }
        }

        // While idle, chair 0 shows the host icon on its role icon, and only when someone sits
        // there.
        if (chairIndex == 0 && this.isOccupied()) {
            ((ImageView) this._$_findCachedViewById(R.id.ivChairRoleIcon)).setImageResource(com.vellara.skin.R.drawable.mate_icon_chair_host);
        } else {
            ((ImageView) this._$_findCachedViewById(R.id.ivChairRoleIcon)).setImageResource(0);
        }

    }

    /**
     * singerUserId is the singer's chair index, so a value of -1 sends every seat into the
     * non-singer branch.
     */
    private final void applyChairState(int chairIndex, int singerUserId) {
        if (this.charmView != null) {
            this.charmView.setIsHaveBackGround(false);
        }

        // The singer's seat scales its labels down (0.6 and 0.8) while other seats scale theirs up
        // (1.2 and 1.4).
        float nickScaleSize = singerUserId == chairIndex ? 0.6F : 1.2F;
        float charmScaleSize = singerUserId == chairIndex ? 0.8F : 1.4F;
        if (this.charmView != null) {
            this.charmView.setScaleX(charmScaleSize);
        }

        if (this.charmView != null) {
            this.charmView.setScaleY(charmScaleSize);
        }

        if (this.nickNameLayout != null) {
            this.nickNameLayout.setScaleX(nickScaleSize);
        }

        if (this.nickNameLayout != null) {
            this.nickNameLayout.setScaleY(nickScaleSize);
        }

        // The singer's own seat hides its name and charm and shows the singer role icon instead.
        if (singerUserId == chairIndex) {
            if (this.nickNameLayout != null) {
                ViewVisibilityUtils.hide(this.nickNameLayout);
            }

            if (this.charmView != null) {
                ViewVisibilityUtils.hide(this.charmView);
            }

            ((ImageView) this._$_findCachedViewById(R.id.ivChairRoleIcon)).setImageResource(com.vellara.skin.R.drawable.singer_room_icon_chair_singer);
            if (this.chairMarkView != null) {
                this.chairMarkView.setImageResource(0);
            }

            if (this.nameView != null) {
                this.nameView.setCompoundDrawables(null, null, null, null);
            }

            if (this.nameView != null) {
                this.nameView.setMaxEms(11);
            }

        } else {
            // For chair 0 during singing the host icon moves from the role icon to the chair mark,
            // and the name narrows to 4 ems.
            if (chairIndex == 0) {
                if (this.chairMarkView != null) {
                    ViewVisibilityUtils.show(this.chairMarkView);
                }

                if (this.chairMarkView != null) {
                    this.chairMarkView.setImageResource(com.vellara.skin.R.drawable.mate_icon_chair_host);
                }

                if (this.nickNameLayout != null) {
                    // The name row shows exactly when charm is disabled or the chair is empty.
                    ViewVisibilityUtils.setVisible(this.nickNameLayout, !(this.isCharmEnabled() && this.isOccupied()));
                }

                ((ImageView) this._$_findCachedViewById(R.id.ivChairRoleIcon)).setImageResource(0);
                if (this.nameView != null) {
                    this.nameView.setMaxEms(4);
                }
            } else if (chairIndex == 8) {
                if (this.nickNameLayout != null) {
                    // In sing mode chair 8 always shows its name row; otherwise it shows only when
                    // charm is off or the seat is empty.
                    ViewVisibilityUtils.setVisible(this.nickNameLayout, SingerRoomChairsView.Companion.isSingMode() || !this.isCharmEnabled() || !this.isOccupied());
                }

                if (this.nameView != null) {
                    this.nameView.setCompoundDrawables(null, null, null, null);
                }

                // Sing mode also hides chair 8's charm and gives its name the full 11 ems.
                if (SingerRoomChairsView.Companion.isSingMode()) {
                    if (this.charmView != null) {
                        ViewVisibilityUtils.hide(this.charmView);
                    }

                    if (this.nameView != null) {
                        this.nameView.setMaxEms(11);
                    }
                } else {
                    if (this.nameView != null) {
                        this.nameView.setMaxEms(4);
                    }
                }
            } else {
                // Other non-singer seats follow chair 0's name rule but carry no mark and no role
                // icon.
                if (this.nickNameLayout != null) {
                    ViewVisibilityUtils.setVisible(this.nickNameLayout, !(this.isCharmEnabled() && this.isOccupied()));
                }

                if (this.chairMarkView != null) {
                    this.chairMarkView.setImageResource(0);
                }

                ((ImageView) this._$_findCachedViewById(R.id.ivChairRoleIcon)).setImageResource(0);
                if (this.nameView != null) {
                    this.nameView.setMaxEms(4);
                }
            }

        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Clearing only happens once the cache exists, since it is created on the first lookup.
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View view = (View) this.cachedViews.get(viewId);
        // A null result is stored too, but a later get still returns null, so a missing view is
        // searched for again on each call.
        if (view == null) {
            view = this.findViewById(viewId);
            this.cachedViews.put(viewId, view);
        }

        return view;
    }
}
