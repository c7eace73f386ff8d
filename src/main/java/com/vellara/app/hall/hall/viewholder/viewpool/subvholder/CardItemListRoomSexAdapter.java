/*
 * Adds nothing to CardItemListRoomSexAdapter2 beyond passing its two constructors through. It also
 * holds what the room cards share: an avatar width of 20 dp, converted to pixels once when the
 * class loads. It also holds PlayerAvatarAdapter, a plain RecyclerView adapter that inflates a
 * caller-chosen item layout and loads each RoomPlayer's headImg into ivPlayerIcon.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vellara.app.glide.GlideLoader;
import com.vellara.app.modules.hall.R;
import com.vellara.app.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import plugin_pb.nano.PhomeExt.RoomPlayer;

/**
 * The rooms of a room list card (HallCardListRoomSexFactory), shown as the second version's list
 * shows them; and what the room cards share: the avatars of a room's players, each this wide.
 */
public class CardItemListRoomSexAdapter extends CardItemListRoomSexAdapter2 {
    /**
     * Computed once in the static initializer, so the pixel value is fixed for the life of the
     * process.
     */
    public static final int PLAYER_ITEM_WIDTH = ScreenUtils.dp2px(20f);

    public CardItemListRoomSexAdapter(Context context) {
        super(context);
    }

    public CardItemListRoomSexAdapter(Fragment fragment) {
        super(fragment);
    }

    /** The avatars of a room's players, from the item layout given. */
    public static class PlayerAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Typed Object so setItems accepts any list. onBindViewHolder casts each entry to
         * RoomPlayer, so only RoomPlayer entries can be shown.
         */
        protected final List<Object> mDataList = new ArrayList<>();
        private final int layoutId;

        public PlayerAvatarAdapter(int layoutId) {
            this.layoutId = layoutId;
        }

        public void setItems(List<?> items) {
            mDataList.clear();
            // Copies the entries instead of keeping the caller's list, so later changes to that
            // list are not seen until setItems runs again.
            mDataList.addAll(items);
            // Redraws every row, since no finer change is tracked.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The chosen layout must contain an ImageView with id ivPlayerIcon, which
            // onBindViewHolder looks up.
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. It
            // holds nothing beyond the view.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView icon = holder.itemView.findViewById(R.id.ivPlayerIcon);
            GlideLoader.loadImage(icon.getContext(), ((RoomPlayer) mDataList.get(position)).headImg, icon);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }
}
