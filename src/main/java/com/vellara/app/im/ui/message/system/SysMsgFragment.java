/*
 * Shows up to a hundred system messages from the IM session and follows their routes. The list is
 * reloaded in onStart and on each system message event, which arrives while the fragment is
 * registered between onStart and onStop. Each reload also reads the per-user unread count from
 * shared data. When that count is above zero, it asks the system message controller to mark the
 * messages read. refresh edits the fragment's own list in place and then notifies the adapter
 * built on it.
 */
package com.vellara.app.im.ui.message.system;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.im.IImService;
import com.garradex.miya.service.im.bean.SysMsgBean;
import com.garradex.miya.service.im.event.ImEvent;
import com.garradex.miya.service.user.IUserService;
import com.kerry.data.SharedData;
import com.vellara.app.common.router.RouterHelper;
import com.vellara.app.im.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The system messages the IM session holds, newest last; showing them marks them read (the count
 * behind the message centre's red point). A picture's or bottom bar's route is followed.
 */
public class SysMsgFragment extends Fragment {
    /**
     * Passed to the session on each refresh as the most messages to fetch.
     */
    private static final int MAX_MESSAGES = 100;

    /** Who shows the list (1: the message centre). */
    public int type;
    /**
     * Read in onCreateView, so it must be set before the view is created, as SysMsgController does
     * before adding the fragment.
     */
    public boolean hasTitle;

    private final List<SysMsgBean> messages = new ArrayList<>();
    private SysMsgAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.im_fragment_sys_msg, container, false);
        root.findViewById(R.id.tv_sys_msg_title).setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        RecyclerView list = root.findViewById(R.id.rv_sys_msg);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given the messages list; refresh clears and refills this same list and
        // then notifies the adapter.
        adapter = new SysMsgAdapter(getContext(), messages, false);
        adapter.setItemClickListener(new SysMsgAdapter.ItemClickListener() {
            // A plain item tap does nothing; only a route click navigates.
            @Override
            public void onItemClick(SysMsgBean bean) {
            }

            @Override
            public void onRouterClick(String router, SysMsgBean bean) {
                // A null or empty route is ignored, so a message without a link does nothing when
                // clicked.
                if (!TextUtils.isEmpty(router)) {
                    RouterHelper.navigate(Uri.parse(router), getContext(), null);
                }
            }
        });
        list.setAdapter(adapter);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.register(this);
        refresh();
    }

    @Override
    public void onStop() {
        EventBus.unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemMsg(ImEvent.SystemMsgEvent event) {
        refresh();
    }

    private void refresh() {
        messages.clear();
        messages.addAll(ServiceCenter.get(IImService.class).getIImSession().getSysMsgList(MAX_MESSAGES));
        adapter.notifyDataSetChanged();
        // The key joins the fixed prefix with the current user's ID. For example, user 42 gives
        // SYSTEM_MESSAGE_COUNT42, so the counts of different accounts on one device stay apart.
        String countKey = "SYSTEM_MESSAGE_COUNT" + ServiceCenter.get(IUserService.class).getUserSession().getMasterProfile().getId();
        // setRead is skipped while the stored count is zero or missing, so a reload with nothing
        // unread makes no call.
        if (SharedData.getInstance().getInt(countKey, 0) > 0) {
            ServiceCenter.get(IImService.class).getIImBasicMgr().getISystemMessageCtrl().setRead();
        }
    }
}
