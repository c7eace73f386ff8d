/*
 * Shows a confirmation bar after the user joins a bounty team, showing a fixed success line and,
 * when the payload text is present, that text on the next line. The bar is shown only for a
 * positive roomId with push enabled, which also fires the same report event as the start-game bar.
 * Otherwise, given a non-null view, the bar is removed. A tap jumps to the room by roomId through
 * RoomEnterService.
 */
package com.vellara.app.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garradex.miya.service.app.notify.INotifyData;
import com.garradex.miya.service.report.Report;
import com.fenlario.lib.push.PushClient;
import com.vellara.app.R;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils;
import com.dalvenix.core.service.ServiceCenter;

import proto.nano.GangUpProto.BountyInfo;

public final class BountyTeamSnackBar extends MiYaBaseSnackBar<BountyInfo> {
    public BountyTeamSnackBar(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.item_snack_bar_bounty_team;
    }

    @Override
    public INotifyData<BountyInfo> getNotifyData() {
        return super.getNotifyData();
    }

    @Override
    public void onItemClick(View view) {
        BountyInfo data = getData();
        if (data != null) {
            ((RoomEnterService) ServiceCenter.get(RoomEnterService.class)).jumpRoom(data.roomId, null);
        }
    }

    @Override
    public void bindData(View data) {
        try {
            // The duration of 5000 is set before any branch, so it is already in place by the time
            // show() may be called below.
            setDuration(5000L);
            BountyInfo bountyInfo = getData();
            if ((bountyInfo != null ? bountyInfo.roomId : 0) > 0) {
                TextView snack_sub_tv = (TextView) findViewById(R.id.snack_sub_tv);
                if (snack_sub_tv != null) {
                    ViewVisibilityUtils.show(snack_sub_tv);
                }
            } else {
                TextView snack_sub_tv = (TextView) findViewById(R.id.snack_sub_tv);
                if (snack_sub_tv != null) {
                    ViewVisibilityUtils.hide(snack_sub_tv);
                }
            }
            // A null view skips all binding and leaves the bar neither shown nor removed.
            if (data != null) {
                TextView snack_des_tv = (TextView) data.findViewById(R.id.snack_des_tv);
                if (snack_des_tv != null) {
                    BountyInfo bountyInfo2 = getData();
                    CharSequence charSequence = bountyInfo2 != null ? bountyInfo2.text : null;
                    boolean isEmpty = charSequence == null || charSequence.length() == 0;
                    String str;
                    // Null or empty text leaves only the fixed line. Otherwise the text follows a
                    // newline and a space, so text "abc" gives the fixed line and then " abc" on a
                    // second line.
                    if (isEmpty) {
                        str = "加入队伍成功";
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("加入队伍成功\n ");
                        StringBuilder stringBuilder2 = stringBuilder;
                        BountyInfo bountyInfo3 = getData();
                        stringBuilder2.append(bountyInfo3 != null ? bountyInfo3.text : null);
                        str = stringBuilder.toString();
                    }
                    snack_des_tv.setText(str);
                }
                BountyInfo bountyInfo4 = getData();
                // Same gate as the visibility check above: for example, roomId 0 always reaches
                // the removal, whatever the push setting.
                if ((bountyInfo4 != null ? bountyInfo4.roomId : 0) > 0) {
                    PushClient pushClient = PushClient.getInstance();
                    if (pushClient.getEnabled()) {
                        show();
                        Report.INSTANCE.onMessageEnterTeamRoomClickClick();
                        return;
                    }
                }
                removeSnackBarView();
            }
        } catch (Exception e) {
            // Any failure during binding is printed and the bar is removed.
            e.printStackTrace();
            removeSnackBarView();
        }
    }
}
