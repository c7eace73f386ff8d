package com.vellara.app.gift.ui.property;

/**
 * The wallet row of the gift panel as its presenter sees it.
 */
public interface GiftPropertyUi {
    void setDiamondCount(int count);

    void setGoldCount(long count);

    void onExchangeResult(boolean success, String msg);

    void refreshExchangeDialog();

    void setIsFirstCharge(boolean isFirstCharge);

    void rechargeWithGold(long money);
}
