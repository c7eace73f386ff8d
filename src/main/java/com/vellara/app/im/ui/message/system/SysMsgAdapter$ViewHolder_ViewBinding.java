/*
 * Fills the system message view holder's fields from its item view and clears them again on
 * unbind. The constructor looks up each view by ID with Butterknife's required lookup. That lookup
 * fails with the quoted field name when a view is missing or has another type. unbind can run once
 * only: it clears the stored holder first, so a second call finds null and throws.
 */
package com.vellara.app.im.ui.message.system;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellara.app.glide.GlideImageView;
import com.vellara.app.im.R;
import com.vellara.app.widgets.button.GradientButton;

/**
 * Assigns the system message holder's views from its item view; unbind sets them back to null.
 */
public class SysMsgAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses the null value to detect a repeated
     * call.
     */
    private SysMsgAdapter.ViewHolder target;

    public SysMsgAdapter$ViewHolder_ViewBinding(SysMsgAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each description string names the holder field. It appears only in the error raised when
        // the ID is absent from the item layout or its view has the wrong class.
        target.sysImg = Utils.findRequiredViewAsType(source, R.id.iv_sys_img, "field 'sysImg'", ImageView.class);
        target.sysImgLayout = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'sysImgLayout'", ConstraintLayout.class);
        target.sysMessage = Utils.findRequiredViewAsType(source, R.id.tv_sys_message, "field 'sysMessage'", TextView.class);
        target.sysMask = Utils.findRequiredViewAsType(source, R.id.tv_sys_img_mask, "field 'sysMask'", TextView.class);
        target.sysTitle = Utils.findRequiredViewAsType(source, R.id.tv_sys_title, "field 'sysTitle'", TextView.class);
        target.sysBottomTv = Utils.findRequiredViewAsType(source, R.id.tv_sys_bottom, "field 'sysBottomTv'", TextView.class);
        target.sysBottomLayout = Utils.findRequiredViewAsType(source, R.id.rl_bottom_layout, "field 'sysBottomLayout'", RelativeLayout.class);
        target.iconImg = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iconImg'", GlideImageView.class);
        target.msgTime = Utils.findRequiredViewAsType(source, R.id.msg_time, "field 'msgTime'", TextView.class);
        target.sysBody = Utils.findRequiredViewAsType(source, R.id.rl_sys_body, "field 'sysBody'", RelativeLayout.class);
        target.mBottomMask = Utils.findRequiredViewAsType(source, R.id.img_bottom_mask, "field 'mBottomMask'", ImageView.class);
        target.mReceive = Utils.findRequiredViewAsType(source, R.id.tv_img_btn, "field 'mReceive'", GradientButton.class);
        // Plain lookup with no type check, because this field accepts any View.
        target.mPlaceHolder = Utils.findRequiredView(source, R.id.place_holder_view, "field 'mPlaceHolder'");
    }

    @Override
    public void unbind() {
        // Read into a local and the field set to null before the holder's fields are cleared, so a
        // repeated unbind hits the check above.
        SysMsgAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sysImg = null;
        target.sysImgLayout = null;
        target.sysMessage = null;
        target.sysMask = null;
        target.sysTitle = null;
        target.sysBottomTv = null;
        target.sysBottomLayout = null;
        target.iconImg = null;
        target.msgTime = null;
        target.sysBody = null;
        target.mBottomMask = null;
        target.mReceive = null;
        target.mPlaceHolder = null;
    }
}
