/*
 * Shows a maintenance notice that cannot be cancelled. It reuses the punishment dialog layout,
 * hides the type and time rows and places the given content in the description. Confirming clears
 * the stored maintenance content, finishes every activity and ends the process.
 */
package com.vellara.app.common;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garradex.miya.service.app.IAppService;
import com.vellara.app.R;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.dialog.ShowDialog;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.service.ServiceCenter;

public class SystemMaintenanceDialog
  extends ShowDialog
{
  private Context context;
  private String content;
  private TextView descView;
  private TextView timeView;
  private TextView titleView;
  private TextView typeView;
  
  public SystemMaintenanceDialog(Context context, String content)
  {
    // The two-argument form passes an empty string as extra.
    this(context, content, "");
  }
  
  public SystemMaintenanceDialog(Context context, String content, String extra)
  {
    super(context);
    this.context = context;
    this.content = content;
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }
  
  public int getLayoutResId()
  {
    return R.layout.dialog_punishment;
  }
  
  public void onUpdate(final DialogHelper helper)
  {
    this.titleView = ((TextView)helper.getView(R.id.tv_title));
    this.descView = ((TextView)helper.getView(R.id.tv_desc));
    this.typeView = ((TextView)helper.getView(R.id.tv_type));
    this.timeView = ((TextView)helper.getView(R.id.tv_time));
    // Null or empty content returns before the title, texts and button listener are set.
    if (TextUtils.isEmpty(this.content)) {
      return;
    }
    String content = this.content;
    this.titleView.setText("系统维护");
    this.descView.setText(content);
    this.typeView.setVisibility(View.GONE);
    this.timeView.setVisibility(View.GONE);
    helper.getView(R.id.tv_sure).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // Clears the maintenance notice, then closes all activities and ends the process
        ((IAppService)ServiceCenter.get(IAppService.class)).getAppSession().getMaintainInfo().setContent("");
        BaseApp.gStack.finishAllActivities();
        Process.killProcess(Process.myPid());
        System.exit(0);
      }
    });
  }
}
