package com.vellara.app.room.rank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.vellara.app.modules.room.R

/** The room's rankings over the room, opened from the hour-rank chip. */
class RankDetailDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.room_rank_fragment, container, false)
}
