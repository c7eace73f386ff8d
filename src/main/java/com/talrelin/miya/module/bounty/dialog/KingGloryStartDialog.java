/*
 * Dialog shown for a King Glory start push. It logs the team size and each member's id and icon,
 * then fills up to five avatar views from the push's members. It offers two exits: the jump button
 * enters the room named by the push's roomId and then closes the dialog, while the close icon only
 * closes it. Touching outside does not cancel it, so these two controls are the way out.
 */
package com.talrelin.miya.module.bounty.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.garradex.miya.service.app.PathData;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.dialog.ShowDialog;
import com.talrelin.miya.module.bounty.R;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;

import proto.nano.GangUpProto;
import proto.message.ProtoCommon;

public final class KingGloryStartDialog extends ShowDialog {

    /**
     * The push is received at construction and read on every update, and again at click time for
     * the room id.
     */
    private final GangUpProto.KingGloryStartPush teamMessage;

    public final GangUpProto.KingGloryStartPush getTeamMessage() {
        return this.teamMessage;
    }

    public KingGloryStartDialog(Context context, GangUpProto.KingGloryStartPush message) {
        super(context);
        this.teamMessage = message;
    }

    @Override // com.vellara.app.widgets.dialog.ShowDialog
    public int getLayoutResId() {
        return R.layout.dialog_king_glory_start;
    }

    @Override // com.vellara.app.widgets.dialog.ShowDialog
    public void onUpdate(DialogHelper dialogHelper) {
        setCanceledOnTouchOutside(false);
        widthScale(1.0f);
        StringBuilder sb = new StringBuilder();
        sb.append("王者荣耀赛事开始提醒弹窗");
        sb.append("队伍人数：");
        // The logged count becomes null when the push or its member array is null, because the
        // ternary yields null in place of a length.
        ProtoCommon.PlayerInfo2[] playerInfo2Arr = this.teamMessage != null ? this.teamMessage.members : null;
        sb.append(playerInfo2Arr != null ? Integer.valueOf(playerInfo2Arr.length) : null);
        Log2.debug(sb.toString());
        ProtoCommon.PlayerInfo2[] playerInfo2Arr2 = this.teamMessage.members;
        // Avatars load only for a non-empty member list; with no members the avatar slots keep
        // their layout defaults, while the buttons below are still wired.
        if (playerInfo2Arr2 != null && (!(playerInfo2Arr2.length == 0))) {
            int length = playerInfo2Arr2.length;
            for (ProtoCommon.PlayerInfo2 playerInfo2 : this.teamMessage.members) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("王者荣耀赛事开始提醒弹窗");
                sb2.append(" 用户id：");
                sb2.append(playerInfo2 != null ? Long.valueOf(playerInfo2.id) : null);
                sb2.append(" 头像");
                sb2.append(playerInfo2 != null ? playerInfo2.icon : null);
                Log2.debug(sb2.toString());
            }
            GlideImageView glideImageView = (GlideImageView) findViewById(R.id.team_member_avatar1);
            // Slots are filled in order, one per member, capped at five: with three members, slots
            // one to three load and slots four and five are left as laid out; a sixth member is
            // logged above but never shown.
            glideImageView.getLoader().load(PathData.getHeadImgUrl(sanitizeAvatar(this.teamMessage.members[0].icon), 1));
            if (length > 1) {
                GlideImageView glideImageView2 = (GlideImageView) findViewById(R.id.team_member_avatar2);
                glideImageView2.getLoader().load(PathData.getHeadImgUrl(sanitizeAvatar(this.teamMessage.members[1].icon), 1));
            }
            if (length > 2) {
                GlideImageView glideImageView3 = (GlideImageView) findViewById(R.id.team_member_avatar3);
                glideImageView3.getLoader().load(PathData.getHeadImgUrl(sanitizeAvatar(this.teamMessage.members[2].icon), 1));
            }
            if (length > 3) {
                GlideImageView glideImageView4 = (GlideImageView) findViewById(R.id.team_member_avatar4);
                glideImageView4.getLoader().load(PathData.getHeadImgUrl(sanitizeAvatar(this.teamMessage.members[3].icon), 1));
            }
            if (length > 4) {
                GlideImageView glideImageView5 = (GlideImageView) findViewById(R.id.team_member_avatar5);
                glideImageView5.getLoader().load(PathData.getHeadImgUrl(sanitizeAvatar(this.teamMessage.members[4].icon), 1));
            }
        }
        // The room id is read through getTeamMessage when the button is clicked, and the dialog is
        // dismissed only after the jump request has been made.
        Button button = (Button) findViewById(R.id.jumpToRoom);
        button.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ((RoomEnterService) ServiceCenter.get(RoomEnterService.class)).jumpRoom(KingGloryStartDialog.this.getTeamMessage().roomId, null);
                KingGloryStartDialog.this.dismiss();
            }
        });
        GlideImageView glideImageView6 = (GlideImageView) findViewById(R.id.close_dialog);
        glideImageView6.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                KingGloryStartDialog.this.dismiss();
            }
        });
    }

    // "66666666" 表示没有头像，按空处理
    public final String sanitizeAvatar(String str) {
        // Collapses null and the marker value to an empty string and returns any other value
        // unchanged, so null gives "" and "a.png" gives "a.png".
        return (!TextUtils.equals("66666666", str != null ? str : "") && str != null) ? str : "";
    }
}
