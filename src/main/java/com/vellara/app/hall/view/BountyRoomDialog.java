/*
 * Shows an invitation to a room and lets the user enter it or back out. bindRoomInfo opens the
 * dialog, keeps the room id, fills the message from a formatted HTML string holding the room name,
 * and loads the room image. onUpdate wires the buttons: cancel only dismisses, while submit asks
 * RoomEnterService to enter the kept room and then dismisses. The room id is the only state shared
 * between these steps. If submit is tapped before bindRoomInfo has run, the long field's default
 * of 0 is passed.
 */
package com.vellara.app.hall.view;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garradex.miya.service.app.PathData;
import com.vellara.app.glide.GlideLoader;
import com.vellara.app.modules.hall.R;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.dialog.ShowDialog;
import com.dalvenix.core.service.ServiceCenter;

import proto.nano.GangUpProto;

public final class BountyRoomDialog extends ShowDialog {
    /**
     * Written only by bindRoomInfo and read when submit is tapped.
     */
    private long roomId;

    @Override
    public int getLayoutResId() {
        return R.layout.bounty_room_dialog_layout;
    }

    public BountyRoomDialog(Context context) {
        super(context);
    }

    @Override
    public void onUpdate(DialogHelper helper) {
        // Outside taps do not close the dialog, so the user must pick one of the two buttons.
        setCanceledOnTouchOutside(false);
        widthScale(0.86F);
        TextView textView = (TextView)this.findViewById(R.id.tv_cancel);
        if (textView != null) {
            textView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    BountyRoomDialog.this.dismiss();
                }
            }));
        }

        TextView textView2 = (TextView)this.findViewById(R.id.tv_submit);
        if (textView2 != null) {
            textView2.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ((RoomEnterService) ServiceCenter.get(RoomEnterService.class)).enterRoom(roomId, null);
                    BountyRoomDialog.this.dismiss();
                }

            }));
        }

    }

    /**
     * Static accessor for the room id kept by bindRoomInfo.
     */
    public static final long getRoomId(BountyRoomDialog dialog) {
        return dialog.roomId;
    }

    /**
     * Any of the looked-up views may be absent; text is then skipped when null, and the image view
     * is passed to GlideLoader as found.
     */
    public final void bindRoomInfo(GangUpProto.RoomInfo roomInfo) {
        super.showDialog();
        this.roomId = roomInfo.roomId;
        TextView textView = (TextView)this.findViewById(R.id.dialog_text);
        if (textView != null) {
            // API 24 and above use the fromHtml overload that takes a flags value; older versions
            // only have the one-argument form. Both format the same string resource with the room
            // name.
            textView.setText(Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(this.getContext().getString(com.vellara.skin.R.string.bounty_room_dialog_text, new Object[]{roomInfo.roomName}), 63) : Html.fromHtml(this.getContext().getString(com.vellara.skin.R.string.bounty_room_dialog_text, new Object[]{roomInfo.roomName})));
        }

        // The raw roomImage value goes through PathData before loading, so GlideLoader gets the
        // CDN form of the path.
        String path = PathData.getCdnImagePath(roomInfo.roomImage);
        GlideLoader.loadImage(this.getContext(), path, (ImageView)this.findViewById(R.id.dialog_top_iv));
    }
}
