/*
 * Lists the user's conversations from the IM session and opens a chat when one is tapped. The list
 * is rebuilt from the session in onStart and on each conversation flush event. Those events arrive
 * only between onStart and onStop, because the fragment registers on the event bus there.
 * Conversations with the system account are dropped before display. A tap does not navigate by
 * itself: it posts an event that carries a new ChatFragment for the message centre to add.
 */
package com.vellara.app.im.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.im.basicmgr.SystemMessageCtrl;
import com.garradex.miya.service.im.bean.FriendBean;
import com.garradex.miya.service.im.event.ImEvent;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.vellara.app.im.R;
import com.vellara.app.im.ui.chat.fragment.ChatFragment;
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre's conversation tab: the user's conversations as the IM session holds them (the
 * system account's shows as the system messages instead); a tap opens the chat in the centre's content.
 */
public class ImTabFragment extends Fragment implements ChatPanelController.PresenterAware {
    /**
     * Set by the host through PresenterAware; this class only stores it.
     */
    private ChatPanelController chatPanel;
    private final BaseRecyclerAdapter<V2TIMConversation> adapter = new BaseRecyclerAdapter<V2TIMConversation>() {
        @Override
        protected int getItemLayoutId() {
            return R.layout.im_item_conversation;
        }

        // The label falls back to the user ID when the show name is null or empty, so an unnamed
        // conversation shows its raw ID.
        @Override
        protected void onBind(View itemView, V2TIMConversation item, int position) {
            ((TextView) itemView).setText(item.getShowName() != null && !item.getShowName().isEmpty() ? item.getShowName() : item.getUserID());
        }
    };

    @Override
    public void setChatPanel(ChatPanelController chatPanel) {
        this.chatPanel = chatPanel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.im_fragment_tab, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each tap posts a newly built ChatFragment; the receiver of
        // AddFragmentToImFragmentDialogEvent decides where it is placed.
        adapter.setOnItemClickListener((item, position, v) -> EventBus.post(new ImEvent.AddFragmentToImFragmentDialogEvent(
                ChatFragment.newInstance(FriendBean.createSimpleBean(item.getUserID(), "", item.getShowName()), 1, 0, true, false))));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers before the first rebuild so that a flush posted after onStart is not missed.
        // onStop unregisters, so a stopped tab no longer rebuilds its list.
        EventBus.register(this);
        showConversations();
    }

    @Override
    public void onStop() {
        EventBus.unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversations(ImEvent.FlushFriendConversationEvent event) {
        showConversations();
    }

    /**
     * Builds a new list on each call and passes it to the adapter, so the rows follow the
     * session's current list minus the system account. equals is called on the constant, so a
     * conversation with a null user ID is kept instead of throwing.
     */
    private void showConversations() {
        List<V2TIMConversation> conversations = new ArrayList<>();
        for (V2TIMConversation conversation : ServiceCenter.get(IImService.class).getIImSession().getIMConversationList()) {
            if (!SystemMessageCtrl.SYSTEM_ACCOUNT.equals(conversation.getUserID())) {
                conversations.add(conversation);
            }
        }
        adapter.setItems(conversations);
    }
}
