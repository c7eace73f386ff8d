/*
 * Shows a punishment or warning notice that cannot be cancelled. Its title, description, type
 * label and release time are derived from punishType and durationSec. The dialog registers with
 * EventBus while attached to a window and unregisters on detach. The confirm button carries out
 * the consequence for the type, which is a broadcast-ban event, leaving the room or a logout
 * event, and then dismisses.
 */
package com.vellara.app.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kerry.util.DateUtils;
import com.vellara.app.R;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.app.user.event.action.LogoutEvent;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.dialog.ShowDialog;
import com.vellara.serviceapi.hall.event.action.BroadcastBanEvent;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;

public class PunishmentDialog
  extends ShowDialog
{
  /**
   * Indexed by punishType minus one, so type 1 maps to the first of the 16 entries and type 16 to
   * the last.
   */
  private static final String[] PUNISHMENT_NAMES = { "封号", "禁言", "封房间", "封IP", "封设备id", "踢下线", "封语音助手设备", "警告", "置顶", "禁止广播交友", "踢出房间", "封手机", "封身份证", "禁私聊", "限制发布动态", "限制评论动态" };
  private long durationSec;
  private int punishType;
  private TextView titleView;
  private TextView typeView;
  private TextView descView;
  private TextView timeView;
  
  public PunishmentDialog(Context context, int punishType, long durationSec)
  {
    super(context);
    this.punishType = punishType;
    this.durationSec = durationSec;
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }
  
  /**
   * True for types 1, 4, 5 and 6; the confirm button checks this only after the type 10 and type 3
   * cases.
   */
  public static boolean shouldLogout(int punishType)
  {
    return punishType == 4 || punishType == 1 || punishType == 5 || punishType == 6;
  }
  
  public int getLayoutResId()
  {
    return R.layout.dialog_punishment;
  }
  
  public void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    EventBus.register(this);
  }
  
  public void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    EventBus.unregister(this);
  }
  
  public void onUpdate(DialogHelper helper)
  {
    this.titleView = ((TextView)helper.getView(R.id.tv_title));
    this.descView = ((TextView)helper.getView(R.id.tv_desc));
    this.typeView = ((TextView)helper.getView(R.id.tv_type));
    this.timeView = ((TextView)helper.getView(R.id.tv_time));
    // A zero or negative type leaves all four texts as laid out, and only the button gets wired.
    if (this.punishType > 0)
    {
      boolean isWarning = this.punishType == 8;
      boolean isKickedOffline = this.punishType == 6;
      // Integer division drops fractions, so this is true only above five whole years: six years
      // of seconds gives 6 > 5, while five years and 364 days gives 5.
      boolean isLongTerm = this.durationSec / 3600L / 24L / 365L > 5L;
      String title;
      if (isWarning) {
        title = "警告";
      } else {
        title = "处罚通知";
      }
      String desc;
      if (isWarning) {
        desc = getContext().getResources().getString(com.vellara.skin.R.string.skin_punishment_warn_desc);
      } else {
        desc = getContext().getResources().getString(com.vellara.skin.R.string.skin_punishmented_hint_desc);
      }
      // A type above 16 gives an empty label after the prefix.
      String type = "处罚类型：" + (this.punishType <= PUNISHMENT_NAMES.length ? PUNISHMENT_NAMES[this.punishType - 1] : "");
      // The release time is now plus durationSec in milliseconds; for example, 3600 seconds shows
      // the time one hour from now.
      String time = "解除时间：" + DateUtils.format(System.currentTimeMillis() + this.durationSec * 1000L, "yyyy.MM.dd  HH:mm");
      this.titleView.setText(title);
      this.descView.setText(desc);
      this.typeView.setText(type);
      this.timeView.setText(time);
      // The release time is hidden for warnings, kicks and bans longer than five years
      this.timeView.setVisibility(!isWarning && !isKickedOffline && !isLongTerm ? 0 : 8);
    }
    helper.getView(R.id.tv_sure).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // Type 10 posts a broadcast ban and type 3 leaves the room; logout types post LogoutEvent,
        // and any other type only dismisses.
        if (PunishmentDialog.this.punishType == 10) {
          EventBus.post(new BroadcastBanEvent());
        } else if (PunishmentDialog.this.punishType == 3) {
          ((RoomEnterService)ServiceCenter.get(RoomEnterService.class)).leaveRoom();
        } else if (PunishmentDialog.shouldLogout(PunishmentDialog.this.punishType)) {
          EventBus.post(new LogoutEvent());
        }
        PunishmentDialog.this.dismiss();
      }
    });
  }
}
