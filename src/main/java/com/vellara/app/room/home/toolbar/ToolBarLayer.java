package com.vellara.app.room.home.toolbar;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.vellara.app.modules.room.R;
import com.vellara.app.room.RoomView;

/**
 * The room's tool bar layer, laid over the room screen's foreground (dimmed): the room's exit, which
 * leaves the room; a touch outside its tools closes it.
 */
public class ToolBarLayer {
    private final Activity activity;
    private final View layer;

    public ToolBarLayer(Activity activity) {
        this.activity = activity;
        layer = activity.getLayoutInflater().inflate(R.layout.room_tool_bar_layer, null);
        layer.setOnClickListener(v -> dismiss(true));
        layer.findViewById(R.id.tv_exit_room).setOnClickListener(v -> {
            dismiss(true);
            ((RoomView) activity).exitEntireRoom();
        });
    }

    public void show(FrameLayout container) {
        if (layer.getParent() == null) {
            container.addView(layer);
        }
    }

    public boolean isShowing() {
        return layer.getParent() != null;
    }

    /** Closes the layer; with undim the foreground goes back to clear. */
    public void dismiss(boolean undim) {
        if (layer.getParent() instanceof FrameLayout) {
            ((FrameLayout) layer.getParent()).removeView(layer);
        }
        if (undim && activity instanceof RoomView) {
            ((RoomView) activity).setForegroundSelected(false);
        }
    }
}
