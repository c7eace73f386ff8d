/*
 * Binds and unbinds the three view fields of VerificationSeekBar. The constructor finds each
 * required view by id under a root view and stores it on the target, and unbind clears those
 * fields.
 */
package com.vellara.app.user.login.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellara.app.modules.user.R;

public final class VerificationSeekBar_ViewBinding implements Unbinder {

    private VerificationSeekBar target;

    /**
     * Uses the target itself as the root view for the lookups.
     */
    public VerificationSeekBar_ViewBinding(VerificationSeekBar target) {
        this(target, target);
    }

    public VerificationSeekBar_ViewBinding(VerificationSeekBar target, View view) {
        this.target = target;

        // Each lookup fails when its view is absent or has the wrong type, and the quoted field
        // name appears in that failure.
        target.mSeekBgIv = Utils.findRequiredViewAsType(view, R.id.iv_seek_success,
                "field 'mSeekBgIv'", ImageView.class);
        target.mResultTv = Utils.findRequiredViewAsType(view, R.id.tv_result, "field 'mResultTv'",
                TextView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(view, R.id.sb_progress, "field 'mSeekBar'",
                SeekBar.class);
    }

    /**
     * Nulls target before clearing the fields, so a second call throws IllegalStateException
     * instead of clearing twice.
     */
    @Override
    public void unbind() {
        VerificationSeekBar target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSeekBgIv = null;
        target.mResultTv = null;
        target.mSeekBar = null;
    }
}
