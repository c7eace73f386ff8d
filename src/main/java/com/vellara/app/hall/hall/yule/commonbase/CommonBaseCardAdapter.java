package com.vellara.app.hall.hall.yule.commonbase;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvenix.core.service.ServiceCenter;
import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.base.BaseCardItemHolder;
import com.vellara.app.room.service.RoomEnterService;

import plugin_pb.nano.PhomeExt.FootPrintInfo;
import proto.api.model.PlayerInfo2;

/** The list of a hall card whose items are rooms or players: a tapped room is entered. */
public abstract class CommonBaseCardAdapter<VH extends BaseCardItemHolder<?>, T> extends BaseCardItemAdapter<VH, T> {
    public CommonBaseCardAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
    }

    public CommonBaseCardAdapter(Fragment fragment, int layoutRes) {
        super(fragment, layoutRes);
    }

    /** An adapter whose subclass makes its item views itself. */
    public CommonBaseCardAdapter(Context context) {
        this(context, 0);
    }

    /** The card's side margin, in pixels: its items are as wide as the screen less twice this. */
    public int getHorMargin() {
        return DEFAULT_HORIZONTAL_MARGIN;
    }

    /** The first of the cover, the game cover and the icon that is set; size is the image kind. */
    public static String getCoverUrl(String cover, String gameCover, String icon, int size) {
        return !TextUtils.isEmpty(cover) ? cover : !TextUtils.isEmpty(gameCover) ? gameCover : icon;
    }

    /** The first of the two image urls that is set; size names the image kind. */
    public static String pickImageUrl(String first, String second, int size) {
        return !TextUtils.isEmpty(first) ? first : second;
    }

    /** The first of the image, the background and the cover that is set; size names the image kind. */
    public static String getNearestDefaultImg(String image, String background, String cover, int size) {
        return !TextUtils.isEmpty(image) ? image : !TextUtils.isEmpty(background) ? background : cover;
    }

    /** A room's cover: the first of its cover, its room picture and its icon that is set. */
    public static String getRoomCoverUrl(String cover, String roomPic, String icon, int size) {
        return getCoverUrl(cover, roomPic, icon, size);
    }

    /** A room's cover: its cover url; the room's id and type and the size name the image kind. */
    public static String buildCoverUrl(long roomId, int roomType, String coverUrl, int size) {
        return coverUrl;
    }

    /** A player's picture: the icon's url (iconType names its kind, size the image kind). */
    public static String getPlayerIconUrl(String icon, String iconType, int size) {
        return icon;
    }

    /** A room's cover: its cover url; the room id and size name the image kind. */
    public static String getRoomCoverUrl(String coverUrl, long roomId, int size) {
        return coverUrl;
    }

    public void onItemClicked(FootPrintInfo item) {
        ServiceCenter.get(RoomEnterService.class).enterRoom(item.roomId);
    }

    public void handleItemClick(FootPrintInfo item) {
        onItemClicked(item);
    }

    public void enterRoom(FootPrintInfo item) {
        onItemClicked(item);
    }

    /** Enters the room roomId (whose owner is ownerId) from the hall; name and from say where from. */
    public void enterRoom(long roomId, long ownerId, String name, int from) {
        ServiceCenter.get(RoomEnterService.class).enterRoom(roomId);
    }

    /** Enters the room roomId that the player playerId is in, from the hall. */
    public void enterPlayerRoom(long playerId, long roomId, String name, int from) {
        ServiceCenter.get(RoomEnterService.class).enterRoom(roomId);
    }

    /** Opens the player's page. */
    public void openPlayer(PlayerInfo2 player) {
        ARouter.getInstance().build("/user/zone/MyZoneActivity").withLong("playerid", player.userId).navigation();
    }
}
