package com.vellara.app.user.ui.visitingcard;

/** What a card view asks of the card that shows it. */
public interface IVisitingCard {
    /** Closes the card. */
    void dismissCard();
}
