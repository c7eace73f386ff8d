/*
 * Builds the gang-up room's seat cells: it replaces the base seat adapter's cell view with a
 * GangUpChairItemView and leaves binding to ChairAdapter.
 */
package com.vellara.app.gangup.view;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garradex.miya.service.room.bean.ChairBean;
import com.vellara.app.room.home.chair.userchair.ChairAdapter;
import com.vellara.app.room.home.chair.userchair.RoomChairsPresenter;

import java.util.List;

/** The gang-up room's seat cells: a GangUpChairItemView a seat (game nickname and lane). */
public class GangUpChairsAdapter extends ChairAdapter {
    public GangUpChairsAdapter(RoomChairsPresenter presenter, List<ChairBean> data) {
        super(presenter, data);
    }

    @NonNull
    @Override
    public ChairHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GangUpChairItemView itemView = new GangUpChairItemView(parent.getContext());
        // The cell fills its grid column's width and wraps its content's height; a view created in
        // code gets its grid parameters set here.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ChairHolder(itemView);
    }
}
