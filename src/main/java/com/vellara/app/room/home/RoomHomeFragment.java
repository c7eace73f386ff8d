package com.vellara.app.room.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vellara.app.modules.room.R;

/**
 * The room pager's middle page: the room's mic seats (RoomChairsView) and its bottom bar (RoomOperationView),
 * each following the room itself.
 */
public class RoomHomeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.room_home_fragment, container, false);
    }
}
