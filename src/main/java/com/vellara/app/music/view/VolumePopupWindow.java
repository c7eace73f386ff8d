/*
 * Fills a 0 to 100 bar with the music service's current volume when built; the true constructor
 * argument makes the window focusable, and setOutsideTouchable lets a tap outside dismiss it.
 */
package com.vellara.app.music.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.dalvenix.core.service.ServiceCenter;
import com.garradex.miya.service.music.IMusicService;
import com.vellara.app.R;

/** The song's volume (0-100) on a seek bar, opened above the volume button; a change goes to the player at once. */
public class VolumePopupWindow extends PopupWindow implements SeekBar.OnSeekBarChangeListener {

    public VolumePopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.music_volume_popup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        SeekBar volume = getContentView().findViewById(R.id.music_volume_sb);
        volume.setMax(100);
        volume.setProgress(ServiceCenter.get(IMusicService.class).getMusicContext().getVolume());
        volume.setOnSeekBarChangeListener(this);
        setOutsideTouchable(true);
    }

    public void show(View anchor) {
        // The content has not been laid out yet, so it is measured first to get the height used in
        // the offset.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The negative y offset moves the window from below the anchor to above it: with a 48 px
        // anchor and a 200 px popup the offset is -248, so the popup's bottom meets the anchor's
        // top.
        showAsDropDown(anchor, 0, -(anchor.getHeight() + getContentView().getMeasuredHeight()));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are sent, so the constructor's setProgress is not echoed back to the
        // service.
        if (fromUser) {
            ServiceCenter.get(IMusicService.class).setSongVolume(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
