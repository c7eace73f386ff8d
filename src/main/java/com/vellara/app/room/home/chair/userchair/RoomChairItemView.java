/*
 * Draws one room seat and rebinds it as players come and go. Construction inflates the seat
 * layout, finds the child views, then installs listeners. bindChair decides whether the boss flag
 * shows, then sends a null bean to bindEmptyChair and anything else to the RoomChairHost binding.
 * The player path, bindPlayer, sets the name, a drawable chosen by resolveNameDrawable, the seat
 * number, an intimate-relation animation loaded through loadSvgaUrl and SvgaLoadCallback, and a
 * new-user tag. The empty path resets those views and lets updateEmptySeatIcon pick the lock, add
 * or boss image. Switches and room pattern are read from the current room session at each bind, so
 * one view follows whatever room it is bound in.
 */
package com.vellara.app.room.home.chair.userchair;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.intimate.IIntimateService;
import com.garradex.miya.service.room.IRoomService;
import com.dalvenix.core.service.ServiceCenter;
import java.util.List;
import proto.message.ProtoCommon;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.room.bean.ChairBean;
import com.garradex.miya.service.room.session.IRoomSession;
import com.garradex.miya.service.room.session.RoomBaseInfo;
import com.kerry.AppInstallHelper;
import com.vellara.app.common.util.ColorParser;
import com.vellara.app.image.ImageLoader;
import com.vellara.app.glide.GlideLoader;
import com.vellara.app.modules.room.R;
import com.vellara.app.room.home.chair.ChairCharmView;
import com.vellara.app.room.plugin.emoji.EmojiView;
import com.vellara.app.utils.ScreenUtils;
import com.vellara.app.utils.ViewUtils.ActivityLauncher;
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils;
import com.vellara.app.widgets.vip.VipBadgeDrawableFactory;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.service.SC;
import com.dalvenix.core.util.DisplayUtils2;

import proto.nano.ChairMessages;
import proto.nano.IntimateProto;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class RoomChairItemView extends RoomChairHost {

    /**
     * When true, the boss icon stays visible on every seat, overriding the seat-8 rule in
     * bindChair and the hide in updateEmptySeatIcon; it takes effect on the next bind.
     */
    private boolean alwaysShowBossFlag;
    /**
     * Seat number text, set by resolveNameDrawable, hidden again by bindPlayer whenever a name
     * drawable is shown, and always hidden on empty seats.
     */
    protected TextView chairPositionView;
    public ImageView bossIconView;
    public ImageView headImageBgView;
    public View assistModeFlagView;
    public ChairCharmView charmView;
    public View floatLayoutView;

    public final void setAlwaysShowBossFlag(boolean alwaysShowBossFlag) {
        this.alwaysShowBossFlag = alwaysShowBossFlag;
    }

    public final boolean getAlwaysShowBossFlag() {
        return alwaysShowBossFlag;
    }

    public RoomChairItemView(Context context) {
        this(context, null);
    }

    public RoomChairItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initViews needs the inflated children, and initListener runs last so
     * listeners can use the fields initViews filled. Every id that the inflated layout lacks
     * leaves its field null, which is why each view use below checks for null.
     */
    public RoomChairItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
        initViews();
        initListener();
    }

    /** The seat's player hides who he is. */
    protected boolean isAnonymous;
    /** A kind's mark on the seat (the host's), where its layout has one. */
    protected ImageView chairMarkView;

    /** Sets the seat's own click listeners, once its views are found. */
    public void initListener() {
    }

    /** The word a seat shows for a player who left the room. */
    public String getLeaveRoomText() {
        // Empty here; an override supplies the text.
        return "";
    }

    /** Shows the player's seat effects (hidden when he has none). */
    public void setEffects(List<ProtoCommon.Effect> effects, boolean refresh) {
        // Only visibility is handled: shown for a non-empty list, hidden for null or empty;
        // refresh is not read.
        if (userEffectView != null) {
            userEffectView.setVisibility(effects != null && !effects.isEmpty() ? VISIBLE : GONE);
        }
    }

    protected boolean isSelf(long id) {
        // Compares the id with the local user's id from the room session's master info.
        return id == ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getMasterInfo().getMyId();
    }

    public void initViews() {
        chairPositionView = (TextView) findViewById(R.id.tv_chair_position);
        nameView = (TextView) findViewById(R.id.tv_gv_head_name);
        headImageView = (ImageView) findViewById(R.id.civ_gv_head_img);
        headImageBgView = findViewById(R.id.civ_gv_head_img_bg);
        soundView = (LottieAnimationView) findViewById(R.id.soundLottieView);
        banMicFlagView = (ImageView) findViewById(R.id.iv_ban_mic_flag);
        defaultMicView = (LottieAnimationView) findViewById(R.id.defaultMicLottieView);
        emojiView = (EmojiView) findViewById(R.id.emojiImage);
        intimateView = findViewById(R.id.svga_intimate_friend);
        userEffectView = (ImageView) findViewById(R.id.iv_user_effect);
        assistModeFlagView = findViewById(R.id.assist_mode_flag);
        showUrlView = findViewById(R.id.svga_show_url);
        bgUrlView = findViewById(R.id.svga_bg_url);
        charmView = findViewById(R.id.view_chair_charm);
        micStyleView = (LottieAnimationView) findViewById(R.id.lottie_mic_style);
        floatLayoutView = findViewById(R.id.flt_vv);
        bossIconView = findViewById(R.id.iv_chair_boss_icon);
        newUserTagView = findViewById(R.id.ivNewUserTag);
        chairMarkView = findViewById(R.id.ivChairMark);
        startSoundLightio();
        // This runs during construction, so an override of getBossIconRes cannot rely on its own
        // class's fields being set yet.
        if (bossIconView != null) {
            bossIconView.setImageResource(getBossIconRes());
        }
    }

    public int getBossIconRes() {
        return com.vellara.skin.R.drawable.room_chair_boss_icon;
    }

    /**
     * Returns the default resource id, not whatever setBossIcon last applied.
     */
    public final int getBossIcon() {
        return getBossIconRes();
    }

    public final void setBossIcon(int res) {
        if (bossIconView != null) {
            bossIconView.setImageResource(res);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Acts only when both animation views exist, and only when the window becomes visible;
        // nothing happens on hide.
        if (bgUrlView == null || showUrlView == null) return;
        if (visibility == View.VISIBLE) {
            if (showUrlView != null) showUrlView.c();
            if (bgUrlView != null) bgUrlView.c();
        }
    }

    /**
     * 设置助手模式标记的可见性
     *
     * @param visible true为显示，false为隐藏
     */
    public final void setAssistModeVisible(boolean visible) {
        if (assistModeFlagView != null) {
            assistModeFlagView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void inflateLayout(Context context) {
        // The layout is attached directly to this view, so the lookups in initViews search its
        // children; a replacement layout must use the same ids to fill the fields.
        LayoutInflater.from(context).inflate(R.layout.gv_palyer_item, this, true);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void bindChair(ChairBean data, int pos) {
        // Boss flag: forced on by alwaysShowBossFlag, otherwise only seat 8 while nobody sits
        // there. Example: pos 8 with a null player shows it, pos 8 with a player hides it, pos 3
        // always hides it.
        if (bossIconView != null) {
            boolean visible;

            if (alwaysShowBossFlag) {
                visible = true;
            } else {
                if (pos == 8) {
                    visible = (data == null || data.getChair() == null || data.getChair().player == null);
                } else {
                    visible = false;
                }
            }

            ViewVisibilityUtils.setVisible(bossIconView, visible);
        }
        // A null bean becomes an empty seat with no chair status, so it can never show the lock
        // image.
        if (data == null) {
            bindEmptyChair(null, pos);
        } else {
            super.bindChair(data, pos);
        }
    }

    protected final void showVipCardEvent(ChairMessages.PlayerInfo2 player, ChairMessages.RoomVipInfo vipInfo) {
        // Posts the event instead of opening the card here; fired by the name click listener that
        // resolveNameDrawable installs.
        EventBus.post(new RoomEvent.OnShowRoomVipCardEvent(player, vipInfo));
    }

    @Override
    public void bindPlayer(ChairBean chairBean, ChairMessages.PlayerInfo2 player, int position) {
        // The host binding runs first, and the steps below then adjust the name, drawables and
        // badges. player and chairBean are used without checks, so both must be non-null.
        super.bindPlayer(chairBean, player, position);
        if (nameView != null) {
            nameView.setText(player.name);
        }
        // Besides returning the drawable, this sets the name color, the seat number and the name
        // click listener.
        Drawable vipDrawable = resolveNameDrawable(position, player);
        if (vipDrawable != null) {
            // A compound drawable needs bounds before it is drawn; the minimum size keeps the
            // badge at its own size.
            vipDrawable.setBounds(0, 0, vipDrawable.getMinimumWidth(), vipDrawable.getMinimumHeight());
            if (nameView != null) {
                nameView.setCompoundDrawables(vipDrawable, null, null, null);
            }
            if (nameView != null) {
                nameView.setCompoundDrawablePadding(DisplayUtils2.dp2px(getContext(), 1.0F));
            }

            // A name drawable replaces the seat number, so the number that resolveNameDrawable may
            // have just shown is hidden again.
            if (chairPositionView != null) {
                chairPositionView.setVisibility(View.GONE);
            }
        } else {
            // Clears a badge left from an earlier player when the view is rebound to one who gets
            // no drawable.
            if (nameView != null) {
                nameView.setCompoundDrawables(null, null, null, null);
            }
        }
        if (headImageBgView != null) {
            headImageBgView.setVisibility(VISIBLE);
        }
        // The view is shown first and hidden below unless the relation type from the bean maps to
        // info with a non-empty animation url.
        if (intimateView != null) {
            intimateView.setVisibility(VISIBLE);
        }
        IIntimateService intimateService = (IIntimateService) SC.get(IIntimateService.class);
        IntimateProto.IntimateInfo intimateInfo = intimateService.getIntimateByRelationId(chairBean.getIntimateType());
        if (intimateInfo != null && intimateInfo.svgaUrl != null && intimateInfo.svgaUrl.length() > 0) {
            loadSvgaUrl(intimateView, intimateInfo.svgaUrl);
        } else {
            if (intimateView != null) {
                intimateView.setVisibility(GONE);
            }
        }
        // The tag shows only when the player has a tag image and the room pattern is 80; every
        // other case hides it, so a reused view never keeps an earlier player's tag.
        if (!TextUtils.isEmpty(player.tagImage)) {

            IRoomService roomService = (IRoomService) SC.get(IRoomService.class);
            IRoomSession roomSession = roomService.getRoomSession();
            RoomBaseInfo roomBaseInfo = roomSession.getRoomBaseInfo();
            if (roomBaseInfo.getRoomPattern() == 80) {
                if (newUserTagView != null) {
                    newUserTagView.setVisibility(View.VISIBLE);
                }
                GlideLoader.GlideImageLoader.loadImage(getContext(), PathData.getCdnImagePath(player.tagImage),
                        Integer.valueOf(com.vellara.skin.R.drawable.default_loadfail), newUserTagView);
            } else {
                if (newUserTagView != null) {
                    newUserTagView.setVisibility(View.GONE);
                }
            }
        } else {
            if (newUserTagView != null) {
                newUserTagView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the drawable for the left of the name, or null. Seat 8 outside a normal fleet room
     * is the boss seat: colored name, no number, and either a VIP badge or the boss name icon, so
     * it is never null there. Any other seat shows its number except seat 0, and gets a VIP badge
     * under the same test or null. Example: seat 3, non-VIP, gives number "3" and null.
     */
    public Drawable resolveNameDrawable(int position, ChairMessages.PlayerInfo2 player) {
        Drawable nameDrawable = null;
        if (position == 8 && !((IRoomService) SC.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().isOnNormalFleetRoom()) {
            if (nameView != null) {
                nameView.setTextColor(ColorParser.parseColor("#EABC71"));
            }
            if (isVipNameEnabled() && ((IRoomService) SC.get(IRoomService.class)).getRoomSession().getUserListInfo().getRoomVipMap().containsKey(player.id)) {
                ChairMessages.RoomVipInfo vipInfo = (ChairMessages.RoomVipInfo) ((IRoomService) SC.get(IRoomService.class)).getRoomSession().getUserListInfo().getRoomVipMap().get(player.id);
                // A VIP map entry whose value is null still gets a badge, built with level 0.
                nameDrawable = VipBadgeDrawableFactory.create(getContext(), vipInfo != null ? vipInfo.level : 0, 9, ScreenUtils.dpToPx(10.5f), ScreenUtils.dpToPx(9f));
                if (nameView != null) {
                    // The listener captures this bind's player and VIP info; bindEmptyChair
                    // removes it.
                    nameView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showVipCardEvent(player, vipInfo);
                        }
                    });
                }
            } else {
                // Without a VIP badge the boss seat falls back to this icon, so its name always
                // carries a drawable.
                nameDrawable = getContext().getResources()
                        .getDrawable(com.vellara.skin.R.drawable.room_chair_name_boss_icon);
            }

            // 8号麦位显示老板图标, 不显示位置信息
            if (chairPositionView != null) {
                chairPositionView.setVisibility(View.GONE);
            }
        } else {
            if (position != 0) {
                if (chairPositionView != null) {
                    chairPositionView.setVisibility(View.VISIBLE);
                }
                if (chairPositionView != null) {
                    chairPositionView.setText(String.valueOf(position));
                }
            } else {
                if (chairPositionView != null) {
                    chairPositionView.setVisibility(View.GONE);
                }
            }

            // Same VIP test and badge as the boss branch, but with no fallback icon, so a non-VIP
            // player here gets null.
            if (isVipNameEnabled() && ((IRoomService) SC.get(IRoomService.class)).getRoomSession().getUserListInfo().getRoomVipMap().containsKey(player.id)) {
                ChairMessages.RoomVipInfo vipInfo = (ChairMessages.RoomVipInfo) ((IRoomService) SC.get(IRoomService.class)).getRoomSession().getUserListInfo().getRoomVipMap().get(player.id);
                nameDrawable = VipBadgeDrawableFactory.create(getContext(), vipInfo != null ? vipInfo.level : 0, 9, ScreenUtils.dpToPx(10.5f), ScreenUtils.dpToPx(9f));
                if (nameView != null) {
                    nameView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showVipCardEvent(player, vipInfo);
                        }
                    });
                }
            }
        }
        return nameDrawable;
    }

    public boolean isVipNameEnabled() {
        // Read on every call, so turning switch 18 off stops new badges at the next bind in both
        // branches of resolveNameDrawable.
        return ((IRoomService) SC.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getOnOffStatus(18);
    }

    @Override
    protected void bindEmptyChair(ChairMessages.ShareRoomZeroChair zeroChair, int position) {
        // Resets all that bindPlayer can leave behind: name color, drawable, click listener, seat
        // number and new-user tag. zeroChair may be null, as when bindChair gets a null bean.
        super.bindEmptyChair(zeroChair, position);
        if (nameView != null) {
            nameView.setTextColor(AppInstallHelper.getColor(com.vellara.skin.R.color.color_chair_name_empty));
        }

        if (nameView != null) {
            nameView.setCompoundDrawables(null, null, null, null);
        }
        if (nameView != null) {
            nameView.setOnClickListener(null);
        }

        if (chairPositionView != null) {
            chairPositionView.setVisibility(View.GONE);
        }

        // With the position switch on, the name shows the formatted position string; otherwise it
        // is blanked. updateEmptySeatIcon may then overwrite it for the boss seat.
        if (isShowPositionEnabled()) {
            if (nameView != null) {
                nameView.setText(BaseApp.getContext().getString(com.vellara.skin.R.string.room_chair_position_name, position));
            }
        } else {
            if (nameView != null) {
                nameView.setText("");
            }
        }

        if (newUserTagView != null) {
            newUserTagView.setVisibility(View.GONE);
        }

        // Status 1 shows the lock image; any other status, or a null zeroChair, goes to
        // updateEmptySeatIcon. The head background is hidden in both cases.
        if (zeroChair != null && zeroChair.status == 1) {
            ImageLoader.load(getContext(), com.vellara.skin.R.drawable.lock, headImageView);
            if (headImageBgView != null) {
                headImageBgView.setVisibility(View.GONE);
            }
        } else {
            updateEmptySeatIcon(position);
            if (headImageBgView != null) {
                headImageBgView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Runs after bindEmptyChair has set the name, so the seat-8 boss case overrides that text with
     * a gold "点击上座" prompt and the order-seat boss image. Other seats get the add icon and hide
     * the boss flag unless alwaysShowBossFlag forces it on.
     */
    public void updateEmptySeatIcon(int position) {
        if (shouldShowSeatIcon(position)) {
            // Hides a boss icon that bindChair may have shown, e.g. seat 8 in a temp room; skipped
            // when alwaysShowBossFlag keeps it on.
            if (bossIconView != null && !alwaysShowBossFlag) {
                ViewVisibilityUtils.hide(bossIconView);
            }
            if (headImageView != null) {
                ActivityLauncher.setImage(headImageView, getEmptySeatIconRes());
            }
        } else {
            if (headImageView != null) {
                ActivityLauncher.setImage(headImageView, com.vellara.skin.R.drawable.room_order_seat_boss_icon);
            }
            if (nameView != null) {
                nameView.setTextColor(ColorParser.parseColor("#EABC71"));
            }
            if (nameView != null) {
                nameView.setText("点击上座");
            }
        }
    }

    public int getEmptySeatIconRes() {
        return com.vellara.skin.R.drawable.room_add_icon;
    }

    // 8号麦位在非临时房间且非车队模式1时显示老板上座图标，其余显示普通空位图标
    private boolean shouldShowSeatIcon(int position) {
        // Examples: seat 5 gives true; seat 8 in a temp room gives true (add icon); seat 8 in a
        // fleet room with pattern 2 that is not temp gives false (boss image and prompt).
        return position != 8
                || (((IRoomService) SC.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().isOnFleetRoom()
                && ((IRoomService) SC.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomPattern() == 1)
                || ((IRoomService) SC.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().isTempRoom();
    }

    /**
     * A null view is ignored. The parser is built on the application context rather than the
     * view's. The path is turned into a CDN url, and the parse result goes to SvgaLoadCallback for
     * this view. A malformed url is only logged, so the view stays as bindPlayer left it.
     */
    protected final void loadSvgaUrl(final SVGAImageView svgaImageView, String svgaUrl) {
        if (svgaImageView == null) {
            return;
        }
        Context appContext = svgaImageView.getContext().getApplicationContext();
        SVGAParser parser = new SVGAParser(appContext);
        try {
            String url = PathData.getOssCdnUrl(svgaUrl);
            parser.a(new URL(url),  new SvgaLoadCallback(svgaImageView));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public boolean isShowPositionEnabled() {
        // Read at each empty-seat bind from switch 2 of the room's base info.
        return ((IRoomService) SC.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getOnOffStatus(2);
    }

    /**
     * Lazily created map from view id to view for _$_findCachedViewById; clearing empties it but
     * keeps the map.
     */
    private HashMap _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // A null lookup result is stored too, but get then returns null, so a missing id is
        // searched again on every call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

}
