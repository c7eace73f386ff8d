/*
 * Shows a bounty notification bar whose description comes from the BountyInfo payload, or a fixed
 * message when that text is empty. Its icon is loaded from the CDN form of iconUrl, or a bundled
 * drawable is used instead. When a non-null view is passed, bindData decides whether the bar is
 * shown: roomId must be above zero and the push client must be enabled, and in every other case
 * the bar view is removed. A tap sends the user to the room by roomId through RoomEnterService.
 */
package com.vellara.app.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.app.notify.INotifyData;
import com.garradex.miya.service.report.Report;
import com.fenlario.lib.push.PushClient;
import com.vellara.app.R;
import com.vellara.app.glide.GlideLoader;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils;
import com.dalvenix.core.service.ServiceCenter;

import proto.nano.GangUpProto.BountyInfo;

public final class BountyStartGameSnackBar extends MiYaBaseSnackBar<BountyInfo> {
    public BountyStartGameSnackBar(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.item_snack_bar_bounty_start_game;
    }

    @Override
    public INotifyData<BountyInfo> getNotifyData() {
        return super.getNotifyData();
    }

    @Override
    public void onItemClick(View view) {
        // With no data a tap does nothing; otherwise roomId is passed as it is, with null as the
        // second argument to jumpRoom.
        BountyInfo data = getData();
        if (data != null) {
            ((RoomEnterService) ServiceCenter.get(RoomEnterService.class)).jumpRoom(data.roomId, null);
        }
    }

    @Override
    public void bindData(View data) {
        // Any exception thrown while binding is printed and the bar is removed, so no half-filled
        // bar stays on screen.
        try {
            BountyInfo bountyInfo = getData();
            // Missing data counts as roomId 0, which hides the sub text. This view is looked up on
            // the bar itself, while the views below come from the passed view.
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
            TextView textView;
            // With a null view nothing below runs, so the bar is neither shown nor removed by this
            // call.
            if (data != null) {
                TextView snack_des_tv = (TextView) data.findViewById(R.id.snack_des_tv);
                if (snack_des_tv != null) {
                    BountyInfo bountyInfo2 = getData();
                    CharSequence charSequence = bountyInfo2 != null ? bountyInfo2.text : null;
                    // A null text and a zero-length text both select the fixed default message.
                    boolean isEmpty = charSequence == null || charSequence.length() == 0;
                    CharSequence text;
                    if (isEmpty) {
                        text = "您报名的比赛已经开始，赶紧去参赛吧！";
                    } else {
                        BountyInfo bountyInfo3 = getData();
                        text = String.valueOf(bountyInfo3 != null ? bountyInfo3.text : null);
                    }
                    textView = snack_des_tv;
                    textView.setText(text);
                }
                BountyInfo bountyInfo4 = getData();
                CharSequence icon = bountyInfo4 != null ? bountyInfo4.iconUrl : null;
                // An empty or missing iconUrl puts the bundled king drawable into kingIv.
                // Otherwise PathData turns iconUrl into a CDN address and GlideLoader loads it
                // into the same ImageView.
                if (icon == null || icon.length() == 0) {
                    ImageView imageView = (ImageView) data.findViewById(R.id.kingIv);
                    if (imageView != null) {
                        imageView.setImageResource(com.vellara.skin.R.drawable.icon_bounty_king);
                    }
                } else {
                    GlideLoader glideLoader = GlideLoader.instance;
                    Context context = getContext();
                    BountyInfo bountyInfo3 = getData();
                    glideLoader.load(context, PathData.getOssCdnUrl(bountyInfo3 != null ? bountyInfo3.iconUrl : null), (ImageView) data.findViewById(R.id.kingIv));
                }
                BountyInfo bountyInfo3 = getData();
                // The bar is shown only when roomId is above zero and push is enabled, and then
                // the click report event fires and the method returns before the removal. For
                // example, roomId 42 with push disabled falls through and removes the bar.
                if ((bountyInfo3 != null ? bountyInfo3.roomId : 0) > 0) {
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
            e.printStackTrace();
            removeSnackBarView();
        }
    }
}
