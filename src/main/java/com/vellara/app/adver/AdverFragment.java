/*
 * Shows a splash advertisement and decides when it ends. setView asks the presenter for the ad,
 * and showAdver then loads the image from the CDN host plus the image path, or falls back to a
 * bundled drawable. When the image load starts, a countdown begins; each tick updates the skip
 * button, and the finish dismisses the ad. Tapping the image routes to the stored link and
 * finishes MainActivity on arrival. Skipping, the countdown ending, a failed load, an empty link
 * and any caught exception all go through dismissAdver, which cancels the timer and then calls the
 * SkipListener.
 */
package com.vellara.app.adver;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.lansabex.utils.TextUtil;
import com.vellara.app.MainActivity;
import com.vellara.app.R;
import com.vellara.app.common.router.RouterHelper;
import com.vellara.app.glide.GlideLoader;
import com.vellara.app.widgets.view.CountDownTimer2;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.dalvenix.core.ui.mvp.MVPBaseFragment;

import com.talrelin.miya.config.AppConfig;

import proto.api.AdverExt;

public class AdverFragment extends MVPBaseFragment<AdverView, AdverPresenter> implements AdverView, CountDownTimer2.CountDownListener {

    @BindView(R.id.mAdverBtn)
    Button mAdverBtn;
    @BindView(R.id.mAdverImage)
    ImageView mAdverImage;
    /**
     * Stays null until showAdver receives a non-empty linkUrl; while it is empty, tapping the
     * image just dismisses the ad.
     */
    private String targetUrl;
    /**
     * Null whenever no countdown is running; cancelCountDown nulls it, so calling cancel twice
     * does nothing the second time.
     */
    private CountDownTimer2 countDownTimer;
    /**
     * May be null, in which case dismissAdver only stops the timer and nothing leaves the ad.
     */
    private SkipListener skipListener;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static AdverFragment newInstance() {
        Bundle args = new Bundle();
        AdverFragment fragment = new AdverFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public boolean isCanBackDrawView() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Log2.info("hall_log_AdverFragment", "onDestroyView");
        // Stops ticks that would otherwise write to mAdverBtn after the view is gone; onDestroy
        // repeats this harmlessly because the field is already null.
        cancelCountDown();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log2.info("hall_log_AdverFragment", "onDestroy");
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    public boolean needCacheInMemory() {
        return false;
    }

    @Override
    public int getContainerViewId() {
        return 0;
    }


    protected AdverPresenter newPresenter() {
        return new AdverPresenter();
    }

    @Override
    public void initBefore() {

    }

    @Override
    public void findView() {
        // Until this binds, mAdverBtn and mAdverImage are null and the click methods are not
        // wired; showAdver checks mAdverImage for null and dismisses in that case.
        ButterKnife.bind(this, mContentView);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setView() {
        // The fragment implements AdverView, whose showAdver and dismissAdver methods receive the
        // result of this request.
        getPresenter().requestAdver();
    }

    @Override
    public int getContentViewId() {
        return R.layout.common_fragment_adver;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @OnClick(R.id.mAdverBtn)
    public void jump() {
        dismissAdver();
    }

    @OnClick(R.id.mAdverImage)
    public void jumpUrl() {
        try {
            // The link is trimmed before parsing, so surrounding spaces do not break the Uri.
            if (!TextUtil.isEmpty(targetUrl)) {
                // Only arrival triggers jumpToMain; onFound and onLost add nothing beyond
                // NavCallback's own behaviour.
                RouterHelper.navigate(Uri.parse(targetUrl.trim()), getActivity(), new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        jumpToMain();
                    }

                    @Override
                    public void onFound(Postcard postcard) {
                        super.onFound(postcard);
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        super.onLost(postcard);
                    }
                });
            } else {
                dismissAdver();
            }
        } catch (Exception e) {
            // A parse or navigation failure is logged and treated like a skip.
            EventBus.log(e.getMessage(), new Object[0]);
            dismissAdver();
        }
    }

    @Override
    public void showAdver(AdverExt.DialogContent content) {
        // If the views were never bound, the ad cannot be shown, so it is skipped at once.
        if (mAdverImage == null) {
            dismissAdver();
            return;
        }
        try {
            // In this branch no loadBitmap listener exists, so no countdown starts and the ad
            // stays until the user taps the button or the image.
            if (TextUtils.isEmpty(content.imagePath)) {
                GlideLoader.INSTANCE.displayImage(mAdverImage.getContext(), com.vellara.skin.R.drawable.welcome_page_bg, mAdverImage);
            } else {
                // The path is appended directly with no separator added, so any slash between host
                // and path must come from one of them.
                String backgroundUrl = AppConfig.getCdnHost() + content.imagePath;
                // Final copy captured by the anonymous listener below.
                final AdverExt.DialogContent finalContent = content;
                GlideLoader.INSTANCE.loadBitmap(mAdverImage.getContext(), backgroundUrl, new GlideLoader.BitmapListener() {
                    @Override
                    public void onBitmapGet(Bitmap bit) {
                        if (bit == null) {
                            // A failed load yields null, and the ad is skipped instead of showing
                            // an empty image.
                            dismissAdver();
                        } else {
                            mAdverImage.setImageBitmap(bit);
                        }
                    }

                    @Override
                    public void onStart() {
                        // The button shows the countdown, but the timer runs one second longer.
                        // For example, countdown 3 starts a 4000 ms timer, and a tick that reports
                        // remain 4 is shown as 3 by onCountDownTick.
                        if ( !TextUtils.isEmpty(String.valueOf(finalContent.countdown))) {
                            mAdverBtn.setText("跳过(" + finalContent.countdown + ")");
                            startCountDown(finalContent.countdown + 1);
                        }
                    }
                });
            }
            // An empty linkUrl leaves any earlier targetUrl in place.
            if (!TextUtils.isEmpty(content.linkUrl)) {
                targetUrl = content.linkUrl;
            }
        } catch (Exception e) {
            EventBus.log(e.getMessage(), new Object[0]);
            dismissAdver();
        }
    }

    private void startCountDown(int time) {
        // ticks every 300 ms over the given number of seconds
        countDownTimer = new CountDownTimer2<>(time * 1000, 300L, this);
        countDownTimer.start();
    }

    private void jumpToMain() {
        // The timer is stopped before leaving, so no finish callback dismisses the ad after
        // navigation; the SkipListener is not called on this path.
        cancelCountDown();

        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).finish();
        }
    }

    @Override
    public void dismissAdver() {
        // Cancelling first means no tick or finish callback arrives after the listener has been
        // told; when reached from onCountDownFinish, the timer is just cleared.
        cancelCountDown();
        if (skipListener != null) {
            skipListener.onSkip();
        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onCountDownTick(int total, int remain) {
        // Ticks that arrive after the fragment detaches are ignored. Otherwise the label shows
        // remain minus one, never below zero: remain 5 shows 4, and remain 0 shows 0.
        if (getActivity() != null) {
            int time = 0;
            if (remain != 0) {
                time = remain - 1;
            } else {
                time = remain;
            }
            mAdverBtn.setText("跳过(" + time + ")");
        }
    }

    @Override
    public void onCountDownFinish(int total) {
        // Unlike ticks, the finish callback does not check for an attached activity before
        // dismissing.
        mAdverBtn.setText("跳过");
        dismissAdver();
    }

    /**
     * Each call replaces the previous listener; this listener is the only way the host learns the
     * ad is over.
     */
    public void setSkipListener(SkipListener listener) {
        this.skipListener = listener;
    }

    public interface SkipListener {
        void onSkip();
    }
}
