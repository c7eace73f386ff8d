/*
 * Binds a quick-join fleet card. It picks one random entry from the bean's footprint list, shows
 * that entry's avatar and up to four fleet member avatars, and makes the card root enter the
 * entry's room when tapped. initContentView must run first, since it looks up the views that
 * bindContentData fills. The public getters and setters expose those same view fields.
 * onRecyvlerAttach only checks its argument for null.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garradex.miya.service.app.PathData;
import com.fenlario.module.hallpage.base.BaseHallCardFactory;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardFactory;
import com.vellara.app.modules.hall.R;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.app.room.api.bean.FleetInfo;
import com.vellara.app.room.api.bean.GreetMessage;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;

import plugin_pb.nano.PhomeExt;
import proto.api.model.PlayerInfo2;

import java.util.Collection;

public final class HallCardFleetQuickFactory extends CommonBaseCardFactory {

    /**
     * The view fields stay null until initContentView finds them, which is why the binding code
     * checks each one before use.
     */
    private GlideImageView avatarIv;
    private GlideImageView iconView1;
    private GlideImageView iconView2;
    private GlideImageView iconView3;
    private GlideImageView iconView4;
    private View headView;
    private View rootView;

    public HallCardFleetQuickFactory(Context context) {
        super(context);
    }

    public HallCardFleetQuickFactory(Fragment fragment) {
        super(fragment);
    }

    public final View getHeadView() {
        return headView;
    }

    public final void setHeadView(View headView) {
        this.headView = headView;
    }

    public final void setAvatarIv(GlideImageView avatarIv) {
        this.avatarIv = avatarIv;
    }

    public final GlideImageView getAvatarIv() {
        return avatarIv;
    }

    public final void setIconView1(GlideImageView iconView1) {
        this.iconView1 = iconView1;
    }

    public final GlideImageView getIconView1() {
        return iconView1;
    }

    public final void setIconView2(GlideImageView iconView2) {
        this.iconView2 = iconView2;
    }

    public final GlideImageView getIconView2() {
        return iconView2;
    }

    public final void setIconView3(GlideImageView iconView3) {
        this.iconView3 = iconView3;
    }

    public final GlideImageView getIconView3() {
        return iconView3;
    }

    public final void setIconView4(GlideImageView iconView4) {
        this.iconView4 = iconView4;
    }

    public final GlideImageView getIconView4() {
        return iconView4;
    }

    public final void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public final View getRootView() {
        return rootView;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.hall_card_fleet_quick_layout;
    }

    @Override
    protected void initContentView(View itemView, BaseHallCardFactory.AbstractViewHolder abstractViewHolder) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(abstractViewHolder, "abstractViewHolder");
        avatarIv = itemView.findViewById(R.id.iv_avatar);
        iconView1 = itemView.findViewById(R.id.iconIv1);
        iconView2 = itemView.findViewById(R.id.iconIv2);
        iconView3 = itemView.findViewById(R.id.iconIv3);
        iconView4 = itemView.findViewById(R.id.iconIv4);
        rootView = itemView.findViewById(R.id.rootView);
    }

    @Override
    protected void bindContentData(HallModBean item, BaseHallCardFactory.AbstractViewHolder mViewholder) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(mViewholder, "mViewholder");
        bindFleetImages(item);
    }

    /**
     * With a null or empty footprint list, nothing is bound and no click listener is set, so the
     * card keeps the images and listener from its previous bind.
     */
    private void bindFleetImages(HallModBean item) {
        Collection<?> list = item.getFootPrintList();
        if (list != null && !list.isEmpty()) {
            Log2.info("测试热更包:initView position: " + item.getFootPrintList().size());
            Object info;
            try {
                // show a random entry of the list
                info = item.getFootPrintList().get(RangesKt.random(RangesKt.until(0, item.getFootPrintList().size()), Random.Default));
            } catch (Exception e) {
                // If picking the random index fails, the first entry is used instead. The range
                // runs from 0 inclusive to size exclusive, so a list of 3 yields index 0, 1 or 2.
                info = item.getFootPrintList().get(0);
            }
            // Entries of any other type leave the images untouched. The click listener below is
            // still installed for them, and then does nothing when tapped.
            if (info instanceof PhomeExt.FootPrintInfo) {
                if (avatarIv != null) {
                    GlideImageView request = avatarIv.with(context);
                    if (request != null) {
                        request.load(PathData.getCdnImagePath(((PhomeExt.FootPrintInfo) info).avatar));
                    }
                }
                // Without a fleet or without members, every slot shows the add icon.
                if ((((PhomeExt.FootPrintInfo) info).fleet == null)
                        || (((PhomeExt.FootPrintInfo) info).fleet.members == null)
                        || (((PhomeExt.FootPrintInfo) info).fleet.members.length == 0)) {
                    bindFleetIcon(null, iconView1);
                    bindFleetIcon(null, iconView2);
                    bindFleetIcon(null, iconView3);
                    bindFleetIcon(null, iconView4);
                } else {
                    // Slot n gets member n when it exists. With 2 members, the first two slots
                    // show avatars and the last two show the add icon; members past the fourth are
                    // not shown.
                    PlayerInfo2 [] iconList = (((PhomeExt.FootPrintInfo) info).fleet != null)
                            ? ((PhomeExt.FootPrintInfo) info).fleet.members : null;
                    int listSize = iconList != null ? iconList.length : 0;
                    bindFleetIcon(listSize > 0 ? iconList[0] : null, iconView1);
                    bindFleetIcon(listSize > 1 ? iconList[1] : null, iconView2);
                    bindFleetIcon(listSize > 2 ? iconList[2] : null, iconView3);
                    bindFleetIcon(listSize > 3 ? iconList[3] : null, iconView4);
                }
            }
            // The anonymous listener can capture only an effectively final variable, and info is
            // reassigned in the catch branch, hence this copy.
            Object finalInfo = info;
            if (rootView != null) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        if (finalInfo instanceof PhomeExt.FootPrintInfo) {
                            // A missing fleet gives the id string "0". Only this id and the
                            // entry's room id carry data into enterRoom; the other FleetInfo
                            // values are zeros and empty strings.
                            String fleetId = String.valueOf(((PhomeExt.FootPrintInfo) finalInfo).fleet != null
                                    ? ((PhomeExt.FootPrintInfo) finalInfo).fleet.id : 0);
                            FleetInfo fleetInfo = new FleetInfo(0, 0, "", 0, "", "", 0, 0, fleetId);
                            GreetMessage greetInfo = new GreetMessage(7, fleetInfo);
                            ((RoomEnterService) ServiceCenter.get(RoomEnterService.class)).enterRoom(((PhomeExt.FootPrintInfo) finalInfo).roomId,
                                    false, null, 0, greetInfo);
                        }
                    }
                });
            }
        }
    }

    /**
     * A member gets its avatar loaded from the CDN path and a white rounded background. A null
     * member clears the background and shows the add drawable, so the same view can switch between
     * the two looks across binds.
     */
    private void bindFleetIcon(PlayerInfo2 icon, GlideImageView view) {
        if (icon != null) {
            if (view != null) {
                GlideImageView request = view.with(context);
                if (request != null) {
                    request.load(PathData.getCdnImagePath(icon.avatar));
                }
            }
            if (view != null)
                view.setBackgroundResource(com.vellara.skin.R.drawable.shape_bg_white_corner_100);

        } else {
            if (view != null)
                view.setBackgroundResource(0);

            if (view != null)
                view.setImageResource(R.drawable.icon_hall_fleet_add);

        }
    }

    @Override
    public void onRecyvlerAttach(RecyclerView recyclerView) {
        // Only the null check runs; this factory gives the items list no layout manager or
        // decoration.
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
    }

}
