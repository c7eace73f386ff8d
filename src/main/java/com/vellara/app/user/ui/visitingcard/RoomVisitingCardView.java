package com.vellara.app.user.ui.visitingcard;

import android.content.Context;
import android.widget.TextView;

import com.vellara.app.modules.user.R;

/** The card in a seat-pattern room (patterns 102 and 103): it also names the player's seat. */
public class RoomVisitingCardView extends VisitingCardView {
    public RoomVisitingCardView(Context context) {
        super(context);
    }

    @Override
    public void setChairId(int chairId) {
        super.setChairId(chairId);
        ((TextView) findViewById(R.id.visiting_card_chair_tv)).setText(chairId > 0 ? chairId + "号麦" : "");
    }
}
