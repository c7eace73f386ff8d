/*
 * Declares what a send-bar view must offer its presenter: showing a picked gift and its count
 * options, the chosen count and a countdown text, and opening a message dialog, a notice dialog or
 * a half-screen page.
 */
package com.vellara.app.gift.ui.send;

import com.garradex.miya.service.gift.data.GiftsBean;
import com.vellara.app.gift.notice.dialog.NoticeGiftInputDialog;
import com.vellara.app.gift.service.GiftActions;

/**
 * The send bar as its presenter sees it.
 */
public interface GiftSendUi {
    void loadGiftNumList(int type, int filterSurpriseBoxPrice);

    void onSpinnerStateChanged(int type, int number);

    void setSpinnerArrow(boolean m);

    void setGiftNum(int num);

    void showPreDialog(SendCallback callback);

    void showNoticeDialog(NoticeGiftInputDialog.NoticeCallback callback, int giftId);

    void setIntimateButtonVisible(boolean visible);

    void bindGiftInfo(GiftActions.GiftSelectEvent event);

    void setTimeText(String time);

    void openHalfScreenUrl(GiftsBean giftsBean);
}
