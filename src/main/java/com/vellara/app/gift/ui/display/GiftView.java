/*
 * Shows the room's gift panel as an overlay. show() reloads the gifts from the gift data manager,
 * seeds the receivers and picks a gift; hide() makes the view GONE and posts a close action. The
 * four-column grid's inline adapter reads the gifts list and the selected field, so a change to
 * either needs a redraw. Each gift pick is posted as a GiftSelectEvent on the event bus.
 * Subclasses change the layout, the receiver row and the room flag through the protected hooks.
 */
package com.vellara.app.gift.ui.display;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.gift.IGiftAction;
import com.garradex.miya.service.gift.IGiftService;
import com.garradex.miya.service.gift.data.GiftsBean;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.bean.PlayerBean;
import com.vellara.app.gift.R;
import com.vellara.app.gift.receiverselect.GiftReceiverSelectView;
import com.vellara.app.gift.service.GiftActions;
import com.vellara.app.gift.ui.GiftItemView;
import com.vellara.app.gift.ui.send.GiftSendView;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's gift panel over the screen's bottom: the receivers to pick from (the seated players),
 * the gifts, the wallet row and the send bar. Tapping outside the panel closes it.
 */
public class GiftView extends FrameLayout implements GiftDisplayView {
    protected final GiftSendView sendView;
    protected final GiftReceiverSelectView receiverView;
    private final List<GiftsBean> gifts = new ArrayList<>();
    /**
     * Compared by identity in onBindViewHolder. It stays null until show() finds a non-empty gift
     * list.
     */
    private GiftsBean selected;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an anonymous subclass is needed. The cell
            // layout's root must be a GiftItemView, because onBindViewHolder casts to it.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_item_cell, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GiftItemView item = (GiftItemView) holder.itemView;
            GiftsBean gift = gifts.get(position);
            item.setData(gift);
            item.setSelect(gift == selected);
            // The listener is set again on each bind, so a recycled cell selects the gift at its
            // new position.
            item.setOnClickListener(v -> select(gift));
        }

        @Override
        public int getItemCount() {
            return gifts.size();
        }
    };

    public GiftView(Context context) {
        super(context);
        // getLayoutId() runs inside the constructor, so an override is called before the
        // subclass's own fields are assigned.
        inflate(context, getLayoutId(), this);
        sendView = findViewById(R.id.gift_send_view);
        receiverView = findViewById(R.id.gift_receiver_select);
        receiverView.setGiftDisplayView(this);
        RecyclerView grid = findViewById(R.id.gift_grid);
        grid.setLayoutManager(new GridLayoutManager(context, 4));
        grid.setAdapter(adapter);
        findViewById(R.id.gift_view_outside).setOnClickListener(v -> hide());
        setVisibility(GONE);
    }

    protected int getLayoutId() {
        return R.layout.gift_view_layout;
    }

    private void select(GiftsBean gift) {
        selected = gift;
        // Redraws every cell, because both the old and the new selection change their highlight.
        adapter.notifyDataSetChanged();
        EventBus.post(new GiftActions.GiftSelectEvent(gift));
    }

    /** Opens with the gifts on offer, the first picked, and the given receiver picked. */
    @Override
    public void show(PlayerBean receiver, int amount) {
        gifts.clear();
        gifts.addAll(ServiceCenter.get(IGiftService.class).getGiftDataManager().getDisplayGifts());
        ServiceCenter.get(IGiftService.class).getGiftDataManager().initPlayers(receiver);
        setVisibility(VISIBLE);
        setGiftShowing(true);
        // With a receiver, that player is posted as the single pick and only the player with the
        // same id is flagged selected. With null, the flags stay as initPlayers left them.
        if (receiver != null) {
            EventBus.post(new GiftActions.SingleSelectReceiver(receiver));
            for (PlayerBean player : ServiceCenter.get(IGiftService.class).getGiftDataManager().getPlayerList()) {
                player.setSelected(player.getId() == receiver.getId());
            }
        }
        showReceivers();
        if (!gifts.isEmpty()) {
            // Keeps the earlier gift if contains() still finds it in the reloaded list, otherwise
            // takes the first one. Either way, select() posts a fresh GiftSelectEvent.
            select(gifts.contains(selected) ? selected : gifts.get(0));
        }
    }

    /** The seated players to pick from, in a row with select-all. */
    protected void showReceivers() {
        receiverView.refreshItems();
        receiverView.showSingleReceiver(false);
        receiverView.updateLayoutMode(false);
        receiverView.refreshSelectAll();
    }

    @Override
    public void bindFriend(long friendId) {
    }

    @Override
    public void hide() {
        setVisibility(GONE);
        setGiftShowing(false);
        EventBus.post(new IGiftAction.GiftViewCloseAction());
    }

    protected void setGiftShowing(boolean showing) {
        // Records on the room session's master info whether the panel is open; ImGiftView
        // overrides this to do nothing.
        ServiceCenter.get(IRoomService.class).getRoomSession().getMasterInfo().setGiftShowing(showing);
    }
}
