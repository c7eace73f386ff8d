package com.vellara.app.hall.hall.yule.commonbase;

import androidx.fragment.app.Fragment;

import com.vellara.app.hall.hall.viewholder.viewpool.HallCardESportRoom2pFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardFleetQuickFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardGridOrder2PFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardGridOrder3PFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardGridRoom2PBigFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardGridRoom3PV2Factory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardListFleetFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardListFriendGameRoomFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardListMyFootPrintFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardListNav3X2Factory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardListNavBigFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardListNavBountyFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardListNavFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardListRoomSexFactory;
import com.vellara.app.hall.hall.viewholder.viewpool.HallCardListRoomSexFactory2;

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
    /** Friends' game rooms in a row, with the game and its state (HallCardListFriendGameRoomFactory). */
    public static final int LIST_FRIEND_GAME_ROOM = 11;
    /** Rooms in a grid of two big cards under a head with quick enter (HallCardGridRoom2PBigFactory). */
    public static final int GRID_ROOM_2P_BIG = 12;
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

    private HallCardFactories() {
    }

    /** A new factory for one card of the type, or null for a type with none. */
    public static CommonBaseCardFactory create(int cardType, Fragment fragment) {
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
            default:
                return null;
        }
    }
}
