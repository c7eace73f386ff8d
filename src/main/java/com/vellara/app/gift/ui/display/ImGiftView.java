/*
 * Reuses the room gift panel for a one-to-one chat. The send bar is put in chat mode, and
 * bindFriend stores the friend's id, passes it to the send bar and opens the panel with no room
 * receiver. The receiver row then shows that friend alone.
 */
package com.vellara.app.gift.ui.display;

import android.content.Context;

import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.gift.IGiftDataManager;
import com.garradex.miya.service.gift.IGiftService;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.im.bean.FriendBean;
import com.garradex.miya.service.room.bean.PlayerBean;

/**
 * The chat's gift panel: its gifts go to the friend of the chat, shown alone in the receiver
 * picker's head.
 */
public class ImGiftView extends GiftView {
    private long friendId;

    public ImGiftView(Context context) {
        super(context);
        sendView.setImSendMode(true);
    }

    @Override
    public void bindFriend(long friendId) {
        this.friendId = friendId;
        sendView.setImPlayerId(friendId);
        show(null, 0);
    }

    @Override
    protected void showReceivers() {
        IGiftDataManager data = ServiceCenter.get(IGiftService.class).getGiftDataManager();
        // Built fresh each time. The name and icon come from the chat cache and stay unset if the
        // friend is not cached.
        PlayerBean friend = new PlayerBean();
        friend.setId(friendId);
        FriendBean known = ServiceCenter.get(IImService.class).getIImSession().getCacheList().get(friendId);
        if (known != null) {
            friend.setName(known.getNameAlisaFirst());
            friend.setIcon(known.getIconPath());
        }
        friend.setSelected(true);
        // Clearing first leaves the friend as the only entry in the shared player list.
        data.getPlayerList().clear();
        data.addPlayer(friend);
        receiverView.refreshItems();
        receiverView.showSingleReceiver(true);
    }

    @Override
    protected void setGiftShowing(boolean showing) {
    }
}
