package com.vellara.app.im.ui.message;

import android.content.Context;

import com.dalvenix.core.service.ServiceCenter;
import com.vellara.app.im.R;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.app.widgets.dialog.NormalTip;

/**
 * Asks whether to go to the room a greeting came from; yes enters it.
 */
public class MessageHintDialog extends NormalTip {
    public MessageHintDialog(Context context, final long roomId) {
        super(context);
        setContent(context.getString(R.string.im_greet_hint));
        setSureListener(() -> ServiceCenter.get(RoomEnterService.class).enterRoom(roomId));
    }
}
