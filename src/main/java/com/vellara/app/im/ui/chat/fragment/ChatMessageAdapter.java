/*
 * Holds the messages in one list with the newest at index 0, and binds every row to one layout
 * whose gravity puts own messages at the end and the friend's at the start. A page of history is
 * appended after the list, and each message is paired with the next older one so it can decide
 * whether to show a time label. A new message is inserted at index 0. Rows show the summary, the
 * friend's name on his messages, and a failed mark taken from the SDK send status.
 */
package com.vellara.app.im.ui.chat.fragment;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garradex.miya.service.im.bean.FriendBean;
import com.garradex.miya.service.im.bean.TMessage;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.vellara.app.im.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The chat's messages, newest first (the list is drawn bottom up): own ones on the right, the
 * friend's on the left under his name, a time label where one is due, and a mark on a send that
 * failed.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<TMessage> messages = new ArrayList<>();
    private FriendBean friendBean;

    public ChatMessageAdapter(FriendBean friendBean, boolean showInRoomDialog) {
        this.friendBean = friendBean;
    }

    public List<TMessage> getMessages() {
        return messages;
    }

    /**
     * Clearing then appending reuses the time pairing of addMessages for a full reload.
     */
    public void setMessages(List<TMessage> list) {
        messages.clear();
        addMessages(list);
    }

    /** Older messages, newest first, go after those shown. */
    public void addMessages(List<TMessage> list) {
        for (int i = 0; i < list.size(); i++) {
            // Pairing stays within the page: for [m3, m2, m1], m3 pairs with m2, m2 with m1, and
            // m1 with null. The message already last in the list is not paired again with the new
            // page's first.
            list.get(i).setHasTime(i + 1 < list.size() ? list.get(i + 1) : null);
        }
        messages.addAll(list);
        notifyDataSetChanged();
    }

    /** A new message goes to the top (the bottom of the screen). */
    public void addMessage(TMessage message) {
        // There is no notify and no time pairing here, so the row appears only when the caller
        // refreshes the list.
        messages.add(0, message);
    }

    public void setFriendBean(FriendBean friendBean) {
        this.friendBean = friendBean;
    }

    public void release() {
        messages.clear();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_message, parent, false);
        // A plain holder is enough, because onBindViewHolder looks every row's views up by ID.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TMessage message = messages.get(position);
        View item = holder.itemView;
        TextView time = item.findViewById(R.id.tv_time);
        TextView name = item.findViewById(R.id.tv_name);
        TextView content = item.findViewById(R.id.tv_content);
        TextView failed = item.findViewById(R.id.tv_failed);
        // hasTime is what setHasTime decided from the neighbour; the time text is set whether or
        // not the label shows.
        time.setVisibility(message.hasTime() ? View.VISIBLE : View.GONE);
        // The SDK timestamp is in seconds and Date takes milliseconds, hence the factor of 1000:
        // 1,700 s becomes 1,700,000 ms.
        time.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(message.message.getTimestamp() * 1000)));
        boolean self = message.message.isSelf();
        name.setVisibility(self ? View.GONE : View.VISIBLE);
        // With no friend set yet the name is empty; setFriendBean fills it for rows bound
        // afterwards.
        name.setText(friendBean == null ? "" : friendBean.getNameAlisaFirst());
        content.setText(message.getSummary());
        failed.setVisibility(message.message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL ? View.VISIBLE : View.GONE);
        ((LinearLayout) item).setGravity(self ? Gravity.END : Gravity.START);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
