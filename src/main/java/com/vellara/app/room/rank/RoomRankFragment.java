/*
 * A fragment whose whole content is the room_rank_fragment layout, inflated with attach set to
 * false so the fragment manager adds it to the container.
 */
package com.vellara.app.room.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vellara.app.modules.room.R;

/**
 * The room pager's last page: the room's rankings.
 */
public class RoomRankFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.room_rank_fragment, container, false);
    }
}
