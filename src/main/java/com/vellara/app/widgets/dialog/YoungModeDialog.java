/*
 * Shows a non-cancellable dialog whose title, body text and two buttons come from the setters,
 * which onUpdate then binds into the inflated layout, so the setters must run before it. Back
 * presses, outside touches and cancel are all blocked, so the user leaves it through a button.
 * Each click runs the configured action of buttons[0] or buttons[1] and then dismisses. showDialog
 * and dismiss report the dialog's visibility to the push service's popup window manager:
 * callbackId is registered on show and cleared on dismiss.
 */
package com.vellara.app.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garradex.miya.service.app.IAppService;
import com.vellara.app.R;
import com.vellara.app.common.util.ColorParser;
import com.vellara.app.push.service.PushService;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.vellara.app.common.router.RouterHelper;

import proto.nano.DialogProto;

public class YoungModeDialog extends ShowDialog implements View.OnClickListener {

    public static final String TAG = "YoungModeDialog";
    private String title;
    private String content;
    /**
     * Expected to hold exactly two entries, with index 0 driving openButton and index 1 driving
     * knownButton; any other length leaves both buttons as the layout defines them.
     */
    private DialogProto.ButtonConfig[] buttons;
    /**
     * Stays 0 unless setCallbackId is called; it goes to the popup window manager on show and to
     * dialogCallbackV2 for action type 3.
     */
    private int callbackId = 0;


    private TextView titleView;
    private TextView contentView;
    private TextView openButton;
    private TextView knownButton;

    public YoungModeDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.young_mode_dialog_layout;
    }

    @Override
    public void onUpdate(DialogHelper helper) {
        widthScale(0.74f);
        bindViews();
        setupWindow();
        bindData();
    }

    private void bindViews() {
        titleView = findViewById(R.id.tv_young_mode_title);
        contentView = findViewById(R.id.tv_young_mode_content);
        openButton = findViewById(R.id.tv_young_mode_open);
        knownButton = findViewById(R.id.tv_user_known);

        openButton.setOnClickListener(this);
        knownButton.setOnClickListener(this);
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            window.setBackgroundDrawable(new ColorDrawable(0));

            // Returning true for KEYCODE_BACK consumes the back key so it cannot close the dialog,
            // in line with the cancel settings above; every other key falls through.
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void bindData() {
        titleView.setText(title);
        contentView.setText(content);
        if (null == buttons || buttons.length != 2) {
            return;
        }
        openButton.setClickable(buttons[0].clickable);
        openButton.setText(buttons[0].text);
        // bgColor and textColor must be non-null because isEmpty is called on them directly; an
        // empty value picks the default, e.g. textColor "" gives "#999999".
        openButton.setBackgroundColor(ColorParser.parse(buttons[0].bgColor.isEmpty() ? "#FFFFFF" : buttons[0].bgColor));
        openButton.setTextColor(ColorParser.parse(buttons[0].textColor.isEmpty() ? "#999999" : buttons[0].textColor));

        knownButton.setClickable(buttons[1].clickable);
        knownButton.setText(buttons[1].text);
        knownButton.setTextColor(ColorParser.parse(buttons[1].textColor.isEmpty() ? "#FFFFFF" : buttons[1].textColor));


        //通过代码绘制背景
        GradientDrawable bgDrawable = new GradientDrawable();
        // The radius of 5 is in pixels, so the rounding does not follow screen density; an empty
        // bgColor gives a white fill.
        bgDrawable.setCornerRadius(5);
        bgDrawable.setColor(ColorParser.parse(buttons[1].bgColor.isEmpty() ? "#FFFFFF" : buttons[1].bgColor));
        knownButton.setBackground(bgDrawable);
    }

    @Override
    public void onClick(View view) {
        // Whatever action the button has, the dialog is dismissed after it.
        if (view.getId() == R.id.tv_young_mode_open) {
            handleButton(0);
        } else if (view.getId() == R.id.tv_user_known) {
            handleButton(1);
        }
        dismissIfShowing();
    }

    private void handleButton(int index) {
        // A config with fewer entries than the clicked index is logged and closed instead of being
        // read out of range.
        if (buttons.length <= index) {
            Log2.error(TAG, "青少年弹窗配置错误！！！");
            dismissIfShowing();
            return;
        }

        // Type 4 opens the button's url through RouterHelper and skips the other checks; otherwise
        // type 3 notifies the app-init service with callbackId, and buttonType 1 then dismisses.
        if (buttons[index].actionType == 4) {
            RouterHelper.navigate(Uri.parse(buttons[index].url), getContext(), null);
        } else {
            if (buttons[index].actionType == 3) {
                Log2.info(TAG, "checkToShow()    =====  回调按钮");
                IAppService appService = (IAppService) ServiceCenter.get(IAppService.class);
                appService.getAppBasicMgr().getAppInit().dialogCallbackV2(callbackId);
            }
            if (buttons[index].buttonType == 1) {
                Log2.info(TAG, "checkToShow()    ===== 普通按钮");
                dismissIfShowing();
            }
        }
    }

    /**
     * The isShowing check keeps dismiss and its manager update from running twice when
     * handleButton has already closed the dialog.
     */
    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The manager is updated before the window goes, with 0 rather than the callbackId
        // registered on show.
        PushService service = (PushService) ServiceCenter.get(PushService.class);
        service.getPopupWindowManager().setYoungModeVisible(0, false);
        super.dismiss();
    }


    @Override
    public void showDialog() {
        super.showDialog();
        PushService service = (PushService) ServiceCenter.get(PushService.class);
        service.getPopupWindowManager().setYoungModeVisible(callbackId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setButtons(DialogProto.ButtonConfig[] buttons) {
        this.buttons = buttons;
    }

    public void setCallbackId(int callbackId) {
        this.callbackId = callbackId;
    }
}
