package com.vellara.app.room.home;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.room.template.IRoomTemplateAdapter;
import com.vellara.app.modules.room.R;
import com.vellara.app.room.home.pk.RoomGamePKView;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.app.room.view.RoomTopicView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The room pager's middle page: the room's mic seats (RoomChairsView), its quick speech lines
 * (QuickSpeechView), its topic (RoomTopicView), hour-rank chip (RoomHourRankView), PK panel (RoomGamePKView, which the
 * room's PK plug-in has fetch the room's PK) and its bottom bar
 * (StandardRoomOperationView), each following the room itself. A room whose template (its pattern) has seats of its own shows
 * those in place of the seat grid once the room is joined, and its own bottom bar if it has one; a mode without them
 * puts the layout's own views back.
 */
public class RoomHomeFragment extends Fragment {
    private int shownPattern;
    /** The layout's own views that a template's views replaced, by their id. */
    private final SparseArray<View> ownViews = new SparseArray<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.room_home_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.register(this);
        ServiceCenter.get(RoomEnterService.class).getPkPluginService().setPkPanel((RoomGamePKView) getView().findViewById(R.id.roomGamePkView));
        showTemplateChairs();
        showTopic();
    }

    @Override
    public void onStop() {
        ServiceCenter.get(RoomEnterService.class).getPkPluginService().setPkPanel(null);
        EventBus.unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomJoinSuccess(RoomEvent.RoomJoinSuccess event) {
        showTemplateChairs();
        showTopic();
    }

    /** A new mode shows its template as on joining. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomNewSetting(RoomEvent.RoomNewSettingBack event) {
        showTemplateChairs();
    }

    /** The room's topic, for the rooms whose kind has one. */
    private void showTopic() {
        IRoomService room = ServiceCenter.get(IRoomService.class);
        if (getView() != null && room.getRoomSession().isEnterRoom()) {
            ((RoomTopicView) getView().findViewById(R.id.roomTopicView)).updateView(
                    room.getRoomSession().getRoomBaseInfo().getRoomId(), room.getRoomSession().getRoomBaseInfo().getRoomPattern());
        }
    }

    private void showTemplateChairs() {
        IRoomService room = ServiceCenter.get(IRoomService.class);
        ViewGroup root = (ViewGroup) getView();
        int pattern = room.getRoomSession().getRoomBaseInfo().getRoomPattern();
        if (root == null || !room.getRoomSession().isEnterRoom() || pattern == shownPattern) {
            return;
        }
        IRoomTemplateAdapter adapter = room.getRoomTemplate().getTemplateAdapter(pattern);
        View chairs = adapter == null ? null : adapter.createChairView(requireContext());
        show(root, R.id.room_chairs_view, chairs);
        show(root, R.id.room_operation_view, chairs == null ? null : adapter.createOperationView(requireContext()));
        show(root, R.id.roomRightToolEntranceView, chairs == null ? null : adapter.createEntranceView(requireContext()));
        shownPattern = pattern;
    }

    /** Puts a template's view in the place of id, or, where the template gives none, the layout's own view back. */
    private void show(ViewGroup root, int id, View view) {
        View old = root.findViewById(id);
        if (ownViews.get(id) == null) {
            ownViews.put(id, old);
        }
        View next = view == null ? ownViews.get(id) : view;
        if (next != old) {
            replace(root, id, next);
        }
    }

    private static void replace(ViewGroup root, int id, View view) {
        View old = root.findViewById(id);
        int index = root.indexOfChild(old);
        root.removeView(old);
        view.setId(id);
        root.addView(view, index, old.getLayoutParams());
    }
}
