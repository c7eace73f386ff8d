package com.vellara.app.hall.hall.label;

import android.view.View;
import android.widget.ImageView;

import com.vellara.app.modules.hall.R;

/** The look of a room's label (its kind, such as 扩列) on a room card. */
public final class LabelUtils {
    private LabelUtils() {
    }

    /** Gives the label's box its background and its icon. */
    public static void setLabel(View labelLayout, String labelName, ImageView labelIcon) {
        labelLayout.setBackgroundResource(R.drawable.hall_room_label_bg);
        labelIcon.setImageResource(R.drawable.hall_room_label_icon);
    }
}
