/*
 * A fragment that only inflates the gift record layout. Passing false stops the inflater from
 * attaching the view to the container, which the fragment manager does itself.
 */
package com.vellara.app.room.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vellara.app.modules.room.R;

/**
 * The room pager's first page: the gifts the room received.
 */
public class GiftRecordFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.room_gift_record_fragment, container, false);
    }
}
