/*
 * Inflates the tool panel once and adds it to a container only while it has no parent. A tap on
 * the panel removes it and clears the room screen's dimmed foreground.
 */
package com.vellara.app.room.home.toolbar;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.vellara.app.modules.room.R;
import com.vellara.app.room.RoomView;

/**
 * The room's tool panel, laid over the room screen's foreground (dimmed); a touch closes it.
 */
public class ToolPanelLayer {
    private final View layer;

    public ToolPanelLayer(Activity activity) {
        layer = activity.getLayoutInflater().inflate(R.layout.room_tool_panel_layer, null);
        layer.setOnClickListener(v -> {
            if (layer.getParent() instanceof FrameLayout) {
                ((FrameLayout) layer.getParent()).removeView(layer);
            }
            // The foreground is cleared only when the activity is a RoomView; other activities
            // just lose the panel.
            if (activity instanceof RoomView) {
                ((RoomView) activity).setForegroundSelected(false);
            }
        });
    }

    public void show(FrameLayout container) {
        if (layer.getParent() == null) {
            container.addView(layer);
        }
    }
}
