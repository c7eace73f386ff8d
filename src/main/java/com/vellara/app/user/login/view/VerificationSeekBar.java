/*
 * A slide-to-verify bar that inflates its layout into itself, binds the seek bar, result label and
 * success image through ButterKnife, and watches the drag. Releasing the thumb short of the
 * maximum snaps it back to 0 and restores the prompt. Reaching the maximum shows the success label
 * and image, disables the bar and notifies OnProgressListener, and the bar stays disabled until
 * resetVerificationView enables it again.
 */
package com.vellara.app.user.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellara.app.modules.user.R;

/**
 * 拖动验证条
 */
public final class VerificationSeekBar extends FrameLayout {

    @BindView(R.id.sb_progress)
    public SeekBar mSeekBar;

    @BindView(R.id.tv_result)
    public TextView mResultTv;

    @BindView(R.id.iv_seek_success)
    public ImageView mSeekBgIv;

    private OnProgressListener mProgressListener;

    public VerificationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.user_view_seek_bar, this);
        // Binding must come before setView, which dereferences mSeekBar; the bind looks up the
        // views inside the layout just inflated into this view.
        ButterKnife.bind(this);
        setView();
    }

    public final ImageView getMSeekBgIv() {
        return mSeekBgIv;
    }

    /**
     * These setters replace the bound views. The drag listener reads the views through the
     * getters, so it acts on whichever view was set last.
     */
    public final void setMSeekBgIv(ImageView mSeekBgIv) {
        this.mSeekBgIv  = mSeekBgIv;
    }

    public final TextView getMResultTv() {
        return mResultTv;
    }

    public final void setMResultTv(TextView mResultTv) {
        this.mResultTv  = mResultTv;
    }

    public final SeekBar getMSeekBar() {
        return mSeekBar;
    }

    public final void setMSeekBar(SeekBar mSeekBar) {
        this.mSeekBar  = mSeekBar;
    }

    public final void setProgressListener(OnProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    /**
     * Restores the initial state: the bar is enabled, progress is 0, the prompt text is shown in
     * COLOR_T4, and the success image is hidden. This is the only path that re-enables the bar
     * after a success.
     */
    public final void resetVerificationView() {
        SeekBar seekBar = this.mSeekBar;
        seekBar.setEnabled(true);

        SeekBar seekBar2 = this.mSeekBar;
        seekBar2.setProgress(0);

        TextView textView = this.mResultTv;
        textView.setText(getContext().getString(com.vellara.skin.R.string.user_verification_login_label));

        TextView textView2 = this.mResultTv;
        textView2.setTextColor(ContextCompat.getColor(getContext(), com.vellara.skin.R.color.COLOR_T4));

        ImageView imageView = this.mSeekBgIv;
        imageView.setVisibility(View.GONE);
    }

    private final void setView() {
        SeekBar seekBar = this.mSeekBar;
        seekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) (new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the exact maximum counts as success: with a max of 100, releasing at 99
                // resets progress to 0 and shows the prompt again.
                if (seekBar.getProgress() != seekBar.getMax()) {
                    //滑动不到位
                    VerificationSeekBar.this.getMSeekBar().setProgress(0);
                    VerificationSeekBar.this.getMResultTv()
                            .setText(VerificationSeekBar.this.getContext().getString(com.vellara.skin.R.string.user_verification_login_label));
                    VerificationSeekBar.this.getMResultTv()
                            .setTextColor(ContextCompat.getColor(VerificationSeekBar.this.getContext(), com.vellara.skin.R.color.COLOR_T4));
                    VerificationSeekBar.this.getMSeekBgIv().setVisibility(View.GONE);
                } else {
                    //滑动到位
                    VerificationSeekBar.this.getMResultTv()
                            .setText(VerificationSeekBar.this.getContext().getString(com.vellara.skin.R.string.user_verification_success_label));
                    VerificationSeekBar.this.getMResultTv()
                            .setTextColor(ContextCompat.getColor(VerificationSeekBar.this.getContext(), com.vellara.skin.R.color.COLOR_T3));
                    VerificationSeekBar.this.getMSeekBgIv().setVisibility(View.VISIBLE);
                    // Disabling the bar stops further drags, so onMaxProgress fires once per
                    // success until the bar is reset.
                    VerificationSeekBar.this.getMSeekBar().setEnabled(false);
                    if (VerificationSeekBar.this.mProgressListener != null) {
                        (VerificationSeekBar.this.mProgressListener).onMaxProgress();
                    }
                }
            }
        }));
    }

    /**
     * Only the inner seek bar changes; super is not called, so the FrameLayout's own enabled flag
     * stays as it was.
     */
    @Override
    public void setEnabled(boolean enabled) {
        SeekBar seekBar = this.mSeekBar;
        seekBar.setEnabled(enabled);
    }

    /**
     * Called when the thumb is released exactly at the maximum.
     */
    public interface OnProgressListener {

        void onMaxProgress();

    }
}
