/*
 * Listens on the event bus for gift, count and receiver picks. The gift and count are kept here;
 * the picked receivers live in the shared gift data manager, which data() fetches on each use. The
 * handlers run on the main thread, and those that touch the view return early when none is
 * attached. sendGift reads the picked receivers at send time and chooses a single or a batch
 * request; sendImGift sends to one given id instead.
 */
package com.vellara.app.gift.ui.send;

import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.garradex.miya.service.gift.IGiftDataManager;
import com.garradex.miya.service.gift.IGiftService;
import com.garradex.miya.service.gift.data.GiftsBean;
import com.garradex.miya.service.room.bean.PlayerBean;
import com.vellara.app.gift.service.GiftActions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The send bar's state: the gift picked in the grid, the count picked in the popup and the
 * receivers picked (kept by the gift data manager); sending hands them to the gift service.
 */
public class GiftSendPresenter extends BasePresenter<GiftSendUi> {
    private GiftsBean selectedGift;
    /**
     * Starts at 1 and changes only through SelectNumAction; picking a new gift does not reset it.
     */
    private int giftNum = 1;
    private int currentClassify;

    private IGiftDataManager data() {
        return ServiceCenter.get(IGiftService.class).getGiftDataManager();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftSelected(GiftActions.GiftSelectEvent event) {
        // An event without a gift is dropped, and the previous gift stays picked.
        if (mView == null || event.getGiftsBean() == null) {
            return;
        }
        selectedGift = event.getGiftsBean();
        data().setSelectGiftsBean(selectedGift);
        mView.bindGiftInfo(event);
        mView.loadGiftNumList(selectedGift.getGiftId(), 0);
        List<Integer> nums = data().getGiftNumList(selectedGift.getGiftId());
        // The second argument is the number of count options: the list's size, or 1 when the data
        // manager has none for this gift. For example, options [1, 10, 99] give 3.
        mView.onSpinnerStateChanged(selectedGift.getType(), nums == null || nums.isEmpty() ? 1 : nums.size());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNumSelected(GiftActions.SelectNumAction action) {
        giftNum = action.num;
        if (mView != null) {
            mView.setGiftNum(giftNum);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountdown(GiftActions.CountdownEvent event) {
        if (mView != null) {
            mView.setTimeText(event.time);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectReceiver(GiftActions.SelectReceiver event) {
        data().addSelectPlayer(event.player);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeselectReceiver(GiftActions.DeselectReceiver event) {
        data().deleteSelectPlayer(event.player);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSingleSelectReceiver(GiftActions.SingleSelectReceiver event) {
        // Clears before adding, so after this event the picked set holds just this one player.
        data().clearSelect();
        data().addSelectPlayer(event.player);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSingleDeselectReceiver(GiftActions.SingleDeselectReceiver event) {
        data().deleteSelectPlayer(event.player);
    }

    public GiftsBean getSelectedGift() {
        return selectedGift;
    }

    public List<PlayerBean> getPlayerList() {
        return data().getPlayerList();
    }

    public List<PlayerBean> getSelectedPlayerList() {
        return data().getSelectedList();
    }

    public void setCurrentClassify(int currentClassify) {
        this.currentClassify = currentClassify;
    }

    /** The panel opens with no receiver picked. */
    public void onShow() {
        data().clearSelect();
    }

    public void onHide() {
    }

    public void refreshState() {
        if (mView != null) {
            mView.setGiftNum(giftNum);
        }
    }

    /** The gift about to be sent is the one the data manager knows as picked. */
    public void prepareSend() {
        data().setSelectGiftsBean(selectedGift);
    }

    /** Sends the picked gift to each picked receiver (one request for several). */
    public void sendGift() {
        List<PlayerBean> receivers = getSelectedPlayerList();
        // Nothing is sent without a gift and at least one receiver.
        if (selectedGift == null || receivers.isEmpty()) {
            return;
        }
        IGiftService gifts = ServiceCenter.get(IGiftService.class);
        // One receiver is sent with sendGift and its id. Two or more have their ids gathered into
        // one list for a single sendBatchGift call; for example, receivers 7 and 9 give [7, 9].
        // Both calls pass an empty message and 0 as the last argument.
        if (receivers.size() == 1) {
            gifts.sendGift(receivers.get(0).getId(), selectedGift.getGiftId(), giftNum, "", 0);
        } else {
            List<Long> ids = new ArrayList<>();
            for (PlayerBean receiver : receivers) {
                ids.add(receiver.getId());
            }
            gifts.sendBatchGift(ids, selectedGift.getGiftId(), giftNum, "", 0);
        }
    }

    public void sendImGift(long playerId) {
        // Unlike sendGift, this checks no picked receivers and uses the given id as it is. Nothing
        // is sent while no gift is picked.
        if (selectedGift != null) {
            ServiceCenter.get(IGiftService.class).sendImGift(playerId, selectedGift.getGiftId(), giftNum, "");
        }
    }

    public void openSurpriseBox(int boxId) {
        ServiceCenter.get(IGiftService.class).openSurpriseBox(boxId);
    }
}
