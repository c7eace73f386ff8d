package com.vellara.api.halflove.service;

import proto.model.HalfLoveProto;

/**
 * The half-love match service: the player's half-love status and config (its session), the cards
 * the hall shows and the call a card leads to.
 */
public interface HalfLoveService {
    HalfLoveSession getHalfLoveSession();

    /** Closes the half-love card dialog the hall shows, if it is open. */
    void clearDialog();

    /** Remembers the screen the player calls from. */
    void recordPage();

    /** Calls the card's player: opens the card's page with the coupon picked for the call (null: none). */
    void jumpToOrder(HalfLoveProto.HalfLoveCard card, HalfLoveProto.HalfLoveUser coupon);

    /** Takes the card the new-player dialog shows: closes the dialog and calls it. */
    void receiveHalfLoveCard(HalfLoveProto.HalfLoveCard card, HalfLoveProto.HalfLoveUser coupon);

    /** The calls with the coupon left out (mask bit 2), in the form the callers name them. */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static void jumpToOrder$default(HalfLoveService service, HalfLoveProto.HalfLoveCard card, HalfLoveProto.HalfLoveUser coupon, int mask, Object marker) {
            service.jumpToOrder(card, (mask & 2) != 0 ? null : coupon);
        }

        public static void receiveHalfLoveCard$default(HalfLoveService service, HalfLoveProto.HalfLoveCard card, HalfLoveProto.HalfLoveUser coupon, int mask, Object marker) {
            service.receiveHalfLoveCard(card, (mask & 2) != 0 ? null : coupon);
        }
    }
}
