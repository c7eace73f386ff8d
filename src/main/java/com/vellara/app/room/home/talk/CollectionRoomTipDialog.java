/*
 * Bottom dialog that asks the user to follow the current room. Each time the dialog helper updates
 * it, bindRoomInfo reads the player on chair position 0 and the user's own profile from the
 * services. It fills the user name, room name and room image from them. It also wires the follow
 * button to collect the room and close the dialog.
 */
package com.vellara.app.room.home.talk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.session.IRoomSession;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.session.IMasterProfile;
import com.kerry.image.loader.ImageLoader;
import com.vellara.app.common.RoundImageView;
import com.vellara.app.modules.room.R;
import com.vellara.app.widgets.button.GradientButton;
import com.vellara.app.widgets.dialog.BottomDialog;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.DisplayUtils2;

import proto.nano.ChairMessages;

public final class CollectionRoomTipDialog extends BottomDialog {

    public CollectionRoomTipDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_room_bottom_collectionroom;
    }

    @Override
    public void onUpdate(DialogHelper dialogHelper) {
        bindRoomInfo();
    }

    private void bindRoomInfo() {
        IRoomSession roomSession = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession();
        // Room data comes from whoever sits on chair 0. If nobody is there, or there is no
        // profile, the method returns early and the views keep their layout defaults.
        ChairMessages.PlayerInfo2 playerInfo2 = roomSession.getChairsInfo().findPlayerOnChairsByPosition(0);
        if (playerInfo2 == null) {
            return;
        }
        IMasterProfile iMasterProfile = ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile();
        if (iMasterProfile == null) {
            return;
        }

        TextView playerName = findViewById(R.id.playerName);
        // The user's own name, not the room owner's, is formatted into the string resource.
        playerName.setText(getContext().getString(com.vellara.skin.R.string.room_collection_playername, iMasterProfile != null ? iMasterProfile.getName() : null));
        TextView roomName = findViewById(R.id.roomName);
        roomName.setText(playerInfo2 != null ? playerInfo2.roomName : null);
        RoundImageView roomImg = findViewById(R.id.roomImg);
        // The 5 dp radius is converted to pixels for the current display density before it is
        // applied.
        roomImg.setBorderRadius(DisplayUtils2.dp2px(getContext(), 5.0F));
        ImageLoader.getInstance().loadImage((RoundImageView) findViewById(R.id.roomImg),
                8,
                com.vellara.skin.R.drawable.skin_ic_square_light_placeholder,
                PathData.getHeadImgUrl(playerInfo2 != null ? playerInfo2.headImg : null, 1));
        GradientButton followButton = findViewById(R.id.tvFollow);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().collectRoom();
                CollectionRoomTipDialog.this.dismiss();
            }
        });
    }
}
