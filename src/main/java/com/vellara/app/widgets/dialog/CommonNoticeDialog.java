/*
 * Shows a notice described by a DialogProto.NoticeInfo on the NormalTip layout; its buttons of
 * type 1 and 2 become the confirm and cancel actions. setupViews copies the text and picks those
 * buttons, and onUpdate then shows, labels and wires only the ones that exist. A button tap opens
 * the button's url, if it has one, and dismisses the dialog. A static flag read through
 * isNoticeShowing reports whether a notice is on screen.
 */
package com.vellara.app.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.vellara.app.R;
import com.vellara.app.common.router.RouterHelper;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;

import proto.nano.DialogProto;

public class CommonNoticeDialog extends NormalTip {

    /**
     * Static and shared by all instances: it is true from show until the dismiss listener runs,
     * and isNoticeShowing reads it.
     */
    private static boolean showing = false;
    private DialogProto.NoticeInfo notice;
    private DialogProto.NoticeButton[] buttons;
    private DialogProto.NoticeButton sureButton;
    private DialogProto.NoticeButton cancelButton;

    public CommonNoticeDialog(Context context, DialogProto.NoticeInfo noticeInfo) {
        super(context);
        this.notice = noticeInfo;
        // noticeInfo must be non-null, and so must its buttons array, since setupViews iterates
        // over it.
        this.buttons = notice.buttons;
        setupViews();
    }

    /**
     * 初始化界面
     */
    private void setupViews() {
        setTitle(notice.title);
        setContent(notice.content);
        setCancleListener(new CancelListener() {
            @Override
            public void onCancel() {
                dismiss();
            }
        });
        setCancelable(false);
        // Back press cannot close the dialog, but an outside touch can when the notice allows it.
        setCanceledOnTouchOutside(notice.canceledOnTouchOutside);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showing = false;
            }
        });
        // Type 1 is the confirm button and type 2 the cancel button; other types are ignored, and
        // when a type repeats, the last one wins. For example, types [1, 3, 1] leave the third
        // entry as sureButton.
        for (DialogProto.NoticeButton button : buttons) {
            if (button.type == 1) {
                sureButton = button;
            } else if (button.type == 2) {
                cancelButton = button;
            }
        }
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        showing = true;
        super.show();
    }

    public static boolean isNoticeShowing() {
        return showing;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(this);
    }

    @Override
    public void onUpdate(DialogHelper helper) {
        super.onUpdate(helper);
        bindButtons();
    }

    /**
     * 绑定按钮
     */
    private void bindButtons() {
        // helper is a field here, not the onUpdate argument, and it must be set by the time
        // onUpdate calls this.
        TextView borderButton = (TextView) helper.getView(R.id.tv_cancel);
        TextView solidButton = (TextView) helper.getView(R.id.tv_submit);
        // A missing button is hidden and given empty text, and its click handler only dismisses.
        borderButton.setVisibility(cancelButton != null ? View.VISIBLE : View.GONE);
        solidButton.setVisibility(sureButton != null ? View.VISIBLE : View.GONE);
        borderButton.setText(cancelButton != null ? cancelButton.text : "");
        solidButton.setText(sureButton != null ? sureButton.text : "");
        borderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelButton == null) {
                    dismiss();
                    return;
                }
                // An empty url means the button only closes the dialog.
                if (!cancelButton.url.isEmpty()) {
                    openLink(cancelButton.url);
                }
                dismiss();

                //实名认证弹窗关闭时发送通知
                if (sureButton != null && sureButton.url.contains("/commonality/attestation/index.html")) {
                    // The check reads the confirm button's url, so this event is posted after a
                    // tap on either button whenever that url holds the attestation path.
                    EventBus.post(new RoomEvent.OnRealIdAuthPopUpDismiss());
                }
            }
        });
        solidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureButton == null) {
                    dismiss();
                    return;
                }
                if (!sureButton.url.isEmpty()) {
                    openLink(sureButton.url);
                }
                dismiss();

                //实名认证弹窗关闭时发送通知
                if (sureButton != null && sureButton.url.contains("/commonality/attestation/index.html")) {
                    EventBus.post(new RoomEvent.OnRealIdAuthPopUpDismiss());
                }
            }
        });
    }

    /**
     * 打开链接
     */
    private void openLink(String url) {
        // The attestation path skips the generic router and opens the face certification screen
        // directly.
        if (url.contains("/commonality/attestation/index.html")) {
            //直接跳实名认证
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/talrelin/miya/faceid/FaceCertifyActivity").greenChannel().navigation();
            return;
        }
        Uri uri;
        // Other urls go through RouterHelper from the top activity; an exception while parsing or
        // routing is printed and swallowed, and the dialog still closes.
        try {
            uri = Uri.parse(url);
            RouterHelper.navigate(uri, BaseApp.gStack.getTopActivity(), new com.alibaba.android.arouter.facade.callback.NavCallback() {
                @Override
                public void onArrival(com.alibaba.android.arouter.facade.Postcard postcard) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }
}
