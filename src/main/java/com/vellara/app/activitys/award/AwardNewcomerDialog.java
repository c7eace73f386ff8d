/*
 * Shows one day's newcomer gift and lets the player claim it once. newInstance packs the
 * registration time and the gift types already claimed into the arguments. onCreateView works out
 * today's gift type from ServerClock, marks the button claimed if that type is among them, and on
 * a tap moves to claiming and asks the bag service for the reward. The status field outlives the
 * view, so updateActionButtonStatus may be called before or after the view exists and the button
 * follows it.
 */
package com.vellara.app.activitys.award;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.time.server.ServerClock;
import com.garradex.miya.service.bag.IBagService;
import com.vellara.app.modules.hall.R;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * The new-user gift's claim dialog: the gift of the day since the player registered (day 1 is the
 * day he registered, gift type 1), claimed once through the bag service.
 */
public class AwardNewcomerDialog extends DialogFragment {
    public static final int STATUS_CLAIM = 0;
    public static final int STATUS_CLAIMING = 1;
    public static final int STATUS_CLAIMED = 2;
    /**
     * One day in milliseconds; todayGiftType divides by it to count whole local calendar days.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private TextView actionButton;
    private int status = STATUS_CLAIM;

    /** registeredTime in ms; gotGifts the gift types the player already got. */
    public static AwardNewcomerDialog newInstance(long registeredTime, ArrayList<Integer> gotGifts) {
        AwardNewcomerDialog dialog = new AwardNewcomerDialog();
        Bundle args = new Bundle();
        args.putLong("registeredTime", registeredTime);
        args.putIntegerArrayList("gotGifts", gotGifts);
        dialog.setArguments(args);
        return dialog;
    }

    /** The gift type of today: the day since registration, from 1. */
    private int todayGiftType() {
        long now = ServerClock.currentTimeMillis();
        long registered = requireArguments().getLong("registeredTime");
        TimeZone zone = TimeZone.getDefault();
        // Shifting each instant by the zone offset at that instant turns both into local day
        // numbers, so the count follows the calendar rather than 24-hour spans: registered at
        // 23:00 and now 01:00 the next local day gives 1 - 0 + 1 = 2.
        return (int) ((now + zone.getOffset(now)) / DAY - (registered + zone.getOffset(registered)) / DAY) + 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_award_newcomer, container, false);
        int giftType = todayGiftType();
        ((TextView) view.findViewById(R.id.tv_newcomer_day)).setText(getString(R.string.hall_newcomer_day, giftType));
        actionButton = view.findViewById(R.id.btn_newcomer_claim);
        ArrayList<Integer> got = requireArguments().getIntegerArrayList("gotGifts");
        updateActionButtonStatus(got != null && got.contains(giftType) ? STATUS_CLAIMED : status);
        actionButton.setOnClickListener(v -> {
            if (status == STATUS_CLAIM) {
                // Moving to CLAIMING first disables the button, so repeated taps send only one
                // request.
                updateActionButtonStatus(STATUS_CLAIMING);
                ServiceCenter.get(IBagService.class).GetNewUserReward(giftType);
            }
        });
        view.findViewById(R.id.iv_newcomer_close).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    public void updateActionButtonStatus(int status) {
        this.status = status;
        if (actionButton != null) {
            actionButton.setEnabled(status == STATUS_CLAIM);
            actionButton.setText(status == STATUS_CLAIMED ? R.string.hall_newcomer_claimed : R.string.hall_newcomer_claim);
        }
    }
}
