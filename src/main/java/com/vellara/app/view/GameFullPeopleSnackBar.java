/*
 * Tells the user that a game room is full, with a title from GameFullInfo (or a fixed default when
 * it is empty) and a room image whose URL is the CDN form of iconUrl. As with the bounty bars, the
 * bar is shown only when roomId is above zero and push is enabled. When a view was passed, the bar
 * is removed otherwise, and it is also removed when binding throws. Showing also vibrates the
 * device briefly, and no report event is sent. A tap enters the room via enterRoom rather than
 * jumpRoom.
 */
package com.vellara.app.view;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.app.notify.INotifyData;
import com.fenlario.lib.push.PushClient;
import com.vellara.app.R;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.glide.GlideImageView.ImageLoadRequest;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.service.ServiceCenter;

import proto.msg.GameProto.GameFullInfo;

public final class GameFullPeopleSnackBar extends MiYaBaseSnackBar<GameFullInfo> {
    public GameFullPeopleSnackBar(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.item_snack_bar_game_full_people;
    }

    @Override
    public INotifyData<GameFullInfo> getNotifyData() {
        return super.getNotifyData();
    }

    @Override
    public void onItemClick(View view) {
        GameFullInfo data = getData();
        // Missing data means a tap does nothing.
        if (data != null) {
            ((RoomEnterService) ServiceCenter.get(RoomEnterService.class)).enterRoom(data.roomId);
        }
    }

    @Override
    public void bindData(View data) {
        try {
            GameFullInfo gameFullInfo = getData();
            // The sub text view is looked up on the bar itself and is visible only for a positive
            // roomId; missing data counts as 0.
            if ((gameFullInfo != null ? gameFullInfo.roomId : 0) > 0) {
                TextView textView = (TextView) findViewById(R.id.snack_sub_tv);
                if (textView != null) {
                    ViewVisibilityUtils.show(textView);
                }
            } else {
                TextView textView2 = (TextView) findViewById(R.id.snack_sub_tv);
                if (textView2 != null) {
                    ViewVisibilityUtils.hide(textView2);
                }
            }
            // With a null view no field is bound and the bar is neither shown nor removed.
            if (data != null) {
                TextView textView3 = (TextView) data.findViewById(R.id.snack_title_tv);
                if (textView3 != null) {
                    GameFullInfo data2 = getData();
                    CharSequence charSequence = data2 != null ? data2.title : null;
                    // Null and empty titles both take the default text.
                    boolean isEmpty = charSequence == null || charSequence.length() == 0;
                    String str;
                    if (isEmpty) {
                        str = "游戏房人数已满";
                    } else {
                        GameFullInfo data3 = getData();
                        str = String.valueOf(data3 != null ? data3.title : null);
                    }
                    textView3.setText(str);
                }
                GlideImageView glideImageView = (GlideImageView) data.findViewById(R.id.roomIv);
                // The image URL goes through the view's own load request. If the view or its
                // request is missing, the image is left unchanged.
                if (glideImageView != null) {
                    Context context = getContext();
                    ImageLoadRequest loadRequest = glideImageView.getLoadRequest(context);
                    if (loadRequest != null) {
                        GameFullInfo data4 = getData();
                        loadRequest.setUrl(PathData.getOssCdnUrl(data4 != null ? data4.iconUrl : null));
                    }
                }
                GameFullInfo data5 = getData();
                // Vibration runs only after show() succeeds and lasts 300 milliseconds. The string
                // passed is the standard vibrator service key, and a null service just skips
                // vibration.
                if ((data5 != null ? data5.roomId : 0) > 0) {
                    PushClient instance = PushClient.getInstance();
                    if (instance.getEnabled()) {
                        show();
                        Vibrator vibrator = (Vibrator) BaseApp.getApplication().getApplicationContext().getSystemService("vibrator");
                        if (vibrator != null) {
                            vibrator.vibrate(300);
                        }
                        return;
                    }
                }
                removeSnackBarView();
            }
        } catch (Exception e) {
            // Any exception is printed and the bar is removed.
            e.printStackTrace();
            removeSnackBarView();
        }
    }
}
