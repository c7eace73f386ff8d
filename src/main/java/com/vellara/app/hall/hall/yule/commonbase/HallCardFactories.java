package com.vellara.app.hall.hall.yule.commonbase;

import androidx.fragment.app.Fragment;

import com.fenlario.module.hallpage.base.BaseHallCardFactory;
import com.vellara.app.utils.ScreenUtils;
import com.fenlario.easyfloat.utils.DisplayUtils;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardBroadCastScrollFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardESportRoom2pFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardFleetQuickFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardFateFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardGridOrderFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardGridRCColletionFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardGridOrder2PFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardGridOrder3PFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardGridRoom2PBigFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardGridRoom3PV2Factory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardListBountyRegisterFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardListFleetFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardHalfLoveFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardHalfLoveTanTanFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardListFriendGameRoomFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardListMyFootPrintFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardListNav3X2Factory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardListNavBigFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardListNavBountyFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardListNavFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardListRoomSexFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardListRoomSexFactory2;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemBanner2PAdapter;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemBountyAnswerRoomAdapter;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemBanner3PAdapter;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemGridRoom3PBigAdapter;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemGridRoom3PSmallAdapter;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemGridRoomNearAdapter;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemListBannerNavAdapter;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemListBountyAdapter;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemListPlayerAdpater;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemListRoomV2Adapter;

/**
 * The factory of each card type a mod names (HallMod.card_type), one type for each card factory
 * in the build. A mod of another type has no card.
 */
public final class HallCardFactories {
    /** E-sport rooms in a grid of two, with their players and area (HallCardESportRoom2pFactory). */
    public static final int GRID_ESPORT_ROOM_2P = 2;
    /** Rooms in a grid of three (HallCardGridRoom3PV2Factory). */
    public static final int GRID_ROOM_3P = 3;
    /** Players who take orders, in a grid of two with their voice clips (HallCardGridOrder2PFactory). */
    public static final int GRID_ORDER_2P = 4;
    /** Players who take orders, in a grid of three (HallCardGridOrder3PFactory). */
    public static final int GRID_ORDER_3P = 5;
    /** Links in a row of small squares (HallCardListNavFactory). */
    public static final int LIST_NAV = 6;
    /** Links in a row of wide entries (HallCardListNavBigFactory). */
    public static final int LIST_NAV_BIG = 7;
    /** Links three across (HallCardListNav3X2Factory). */
    public static final int LIST_NAV_3X2 = 8;
    /** The bounty links, three across or a row past the edge (HallCardListNavBountyFactory). */
    public static final int LIST_NAV_BOUNTY = 9;
    /** Rooms in a grid of three small cards with their online counts (CardItemGridRoom3PSmallAdapter, whose list's view type it is). */
    public static final int GRID_ROOM_3P_SMALL = 10;
    /** Friends' game rooms in a row, with the game and its state (HallCardListFriendGameRoomFactory). */
    public static final int LIST_FRIEND_GAME_ROOM = 11;
    /** Rooms in a grid of two big cards under a head with quick enter (HallCardGridRoom2PBigFactory). */
    public static final int GRID_ROOM_2P_BIG = 12;
    /** Rooms in a grid of three big cards with their index (CardItemGridRoom3PBigAdapter). */
    public static final int GRID_ROOM_3P_BIG = 13;
    /** Players nearby, three across with how far they are (CardItemGridRoomNearAdapter). */
    public static final int GRID_ROOM_NEAR = 14;
    /** Players the user may like, a list (HallCardFateFactory). */
    public static final int LIST_FATE = 15;
    /** Players who take orders in a staggered grid of two; a tap plays their voice clip (HallCardGridOrderFactory). */
    public static final int GRID_ORDER = 17;
    /** Users to follow, three across, with a head button that follows them all (HallCardGridRCColletionFactory). */
    public static final int GRID_RC_COLLECTION = 18;
    /** Players with their room and skill, a list (CardItemListPlayerAdpater). */
    public static final int LIST_PLAYER = 19;
    /** Banners two across, HallModData.banner_infos; a tap opens the banner's link (CardItemBanner2PAdapter). */
    public static final int BANNER_2P = 20;
    /** Banners three across (CardItemBanner3PAdapter). */
    public static final int BANNER_3P = 21;
    /** Rooms in a list with their label, players and online count (CardItemListRoomV2Adapter). */
    public static final int LIST_ROOM_V2 = 22;
    /** Broadcasts: a pinned one in a head card until it ends, the others scrolling below (HallCardBroadCastScrollFactory). */
    public static final int BROADCAST_SCROLL = 23;
    /** Up to four of a mod's links, a big one and three small, with their animations in turn (CardItemListBannerNavAdapter). */
    public static final int LIST_BANNER_NAV = 24;
    /** Bounties to register for, two across, their states moving on each second (HallCardListBountyRegisterFactory). */
    public static final int BOUNTY_REGISTER = 25;
    /** Bounties in a list with their area and start time (CardItemListBountyAdapter). */
    public static final int LIST_BOUNTY = 26;
    /** One bounty answer room with its host and players (CardItemBountyAnswerRoomAdapter). */
    public static final int BOUNTY_ANSWER_ROOM = 27;
    /** The rooms the player was in, a list under a head with quick enter (HallCardListMyFootPrintFactory, whose list's view type it is). */
    public static final int LIST_MY_FOOTPRINT = 16;

    /** Rooms in a list under a head, each with its owner and what the room is at (HallCardListRoomSexFactory2, whose list's view type it is). */
    public static final int LIST_ROOM_SEX = 47;
    /** The same list of rooms under a head, its first version (HallCardListRoomSexFactory). */
    public static final int LIST_ROOM_SEX_V1 = 46;
    /** Fleets in a list under a head, with their players and tags (HallCardListFleetFactory, whose list's view type it is). */
    public static final int LIST_FLEET = 1025;
    /** One of the mod's rooms with its fleet's members, a tap joins the fleet there (HallCardFleetQuickFactory; it names no type, this one is the list's less one). */
    public static final int FLEET_QUICK = 1024;
    /** The half-love card stack: players' voice cards to swipe and call (HallCardHalfLoveFactory). */
    public static final int HALF_LOVE = 50;
    /** The half-love cards to swipe, with the call's price and the best coupon (HallCardHalfLoveTanTanFactory). */
    public static final int HALF_LOVE_TANTAN = 51;

    private HallCardFactories() {
    }

    /** Half the card's width: the banner nav card's big link is that wide. */
    private static int bannerNavWidth(Fragment fragment) {
        return (DisplayUtils.INSTANCE.getScreenWidth(fragment.getContext()) - CommonBaseCardAdapter.DEFAULT_HORIZONTAL_MARGIN * 2) / 2;
    }

    /** A new factory for one card of the type, or null for a type with none. */
    public static BaseHallCardFactory create(int cardType, Fragment fragment) {
        switch (cardType) {
            case GRID_ESPORT_ROOM_2P:
                return new HallCardESportRoom2pFactory(fragment);
            case GRID_ROOM_3P:
                return new HallCardGridRoom3PV2Factory(fragment);
            case GRID_ORDER_2P:
                return new HallCardGridOrder2PFactory(fragment);
            case GRID_ORDER_3P:
                return new HallCardGridOrder3PFactory(fragment);
            case LIST_MY_FOOTPRINT:
                return new HallCardListMyFootPrintFactory(fragment);
            case LIST_ROOM_SEX:
                return new HallCardListRoomSexFactory2(fragment);
            case LIST_ROOM_SEX_V1:
                return new HallCardListRoomSexFactory(fragment);
            case LIST_FRIEND_GAME_ROOM:
                return new HallCardListFriendGameRoomFactory(fragment);
            case LIST_FLEET:
                return new HallCardListFleetFactory(fragment);
            case FLEET_QUICK:
                return new HallCardFleetQuickFactory(fragment);
            case GRID_ROOM_2P_BIG:
                return new HallCardGridRoom2PBigFactory(fragment);
            case LIST_NAV:
                return new HallCardListNavFactory(fragment);
            case LIST_NAV_BIG:
                return new HallCardListNavBigFactory(fragment);
            case LIST_NAV_3X2:
                return new HallCardListNav3X2Factory(fragment);
            case LIST_NAV_BOUNTY:
                return new HallCardListNavBountyFactory(fragment);
            case GRID_ROOM_3P_SMALL:
                return new HallCardItemsFactory(fragment, CardItemGridRoom3PSmallAdapter::new, 3);
            case GRID_ROOM_3P_BIG:
                return new HallCardItemsFactory(fragment, CardItemGridRoom3PBigAdapter::new, 3);
            case GRID_ROOM_NEAR:
                return new HallCardItemsFactory(fragment, CardItemGridRoomNearAdapter::new, 3);
            case LIST_PLAYER:
                return new HallCardItemsFactory(fragment, CardItemListPlayerAdpater::new, 1);
            case BANNER_2P:
                return new HallCardItemsFactory(fragment, CardItemBanner2PAdapter::new, 2);
            case BANNER_3P:
                return new HallCardItemsFactory(fragment, CardItemBanner3PAdapter::new, 3);
            case LIST_ROOM_V2:
                return new HallCardItemsFactory(fragment, CardItemListRoomV2Adapter::new, 1);
            case LIST_BANNER_NAV:
                return new HallCardItemsFactory(fragment, f -> new CardItemListBannerNavAdapter(f, bannerNavWidth(f), ScreenUtils.dp2px(8f)), 2);
            case BOUNTY_REGISTER:
                return new HallCardListBountyRegisterFactory(fragment);
            case LIST_BOUNTY:
                return new HallCardItemsFactory(fragment, CardItemListBountyAdapter::new, 1);
            case BOUNTY_ANSWER_ROOM:
                return new HallCardItemsFactory(fragment, CardItemBountyAnswerRoomAdapter::new, 1);
            case BROADCAST_SCROLL:
                return new HallCardBroadCastScrollFactory(fragment);
            case LIST_FATE:
                return new HallCardFateFactory(fragment);
            case GRID_ORDER:
                return new HallCardGridOrderFactory(fragment);
            case GRID_RC_COLLECTION:
                return new HallCardGridRCColletionFactory(fragment);
            case HALF_LOVE:
                return new HallCardHalfLoveFactory(fragment);
            case HALF_LOVE_TANTAN:
                return new HallCardHalfLoveTanTanFactory(fragment);
            default:
                return null;
        }
    }
}
