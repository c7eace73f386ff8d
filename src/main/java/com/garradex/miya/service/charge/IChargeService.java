package com.garradex.miya.service.charge;

/**
 * Recharging coins.
 */
public interface IChargeService {
    /** Opens the user's wallet page. */
    void toMyMoneyPage();
}
