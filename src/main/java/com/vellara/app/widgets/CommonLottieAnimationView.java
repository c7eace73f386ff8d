/*
 * Wraps a Lottie animation view so it reacts to the app moving to the background and to its own
 * lifecycle calls. Every animator and update listener added through it is also kept in
 * copy-on-write sets of its own. Those sets let the listeners be re-attached to the Lottie view
 * when the app returns and be called by hand, with null arguments, when an animation is cut short.
 * While attached to a window it is registered on EventBus, and visibility events reach
 * onAppVisibilityChanged on the main thread. A finite animation that runs or starts in the
 * background is ended through destroyAnimation, which fires end and update callbacks and then
 * detaches everything via onDestroy.
 */
package com.vellara.app.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.AppStatus;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.ui.baseview.LifecycleView;
import com.dalvenix.core.ui.baseview.LifecycleViewDelegate;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonLottieAnimationView extends LottieAnimationView implements LifecycleView {
    private final LifecycleViewDelegate lifecycleDelegate;
    /**
     * Only removeLottieListeners clears this set; onDestroy detaches listeners from the Lottie
     * view but leaves them here for restoreListeners.
     */
    private Set<Animator.AnimatorListener> animatorListeners;
    private final String TAG;
    private final Set<LottieOnCompositionLoadedListener> lottieListeners;
    private final Set<ValueAnimator.AnimatorUpdateListener> updateListeners;
    /**
     * Set only when this class paused an endless animation for the background, so an animation
     * paused by a caller is not resumed on return.
     */
    private boolean pausedInBackground;

    // In the background a finite animation is finished at once, an endless one is paused;
    // back in the foreground an endless one paused there resumes and the listeners are attached again.
    private final void onAppVisibilityChanged() {
        if (AppStatus.isBackground()) {
            if (isAnimating()) {
                // -1 is the endless repeat count; any other value counts as finite here.
                if (getRepeatCount() != -1) {
                    destroyAnimation();
                } else {
                    Log2.info(this.TAG, "pauseAnimation()");
                    pausedInBackground = true;
                    pauseAnimation();
                }
            }
        } else if (getRepeatCount() == -1) {
            if (pausedInBackground) {
                pausedInBackground = false;
                Log2.info(this.TAG, "resumeAnimation()");
                resumeAnimation();
            }
        } else {
            // On return to the foreground a finite animation gets back the listeners that
            // onDestroy detached from the Lottie view.
            restoreListeners();
        }
    }

    private final void restoreListeners() {
        Iterator<Animator.AnimatorListener> listenerIterator = this.animatorListeners.iterator();
        Iterator<ValueAnimator.AnimatorUpdateListener> updateListenerIterator = this.updateListeners.iterator();
        while (listenerIterator.hasNext()) {
            addListenerToSuper(listenerIterator.next());
        }
        while (updateListenerIterator.hasNext()) {
            addUpdateListenerToSuper(updateListenerIterator.next());
        }
    }

    private final void notifyAnimationEnd() {
        // Listeners get a null animator here, so any listener added through this view must not
        // dereference its argument.
        for (Animator.AnimatorListener animatorListener : this.animatorListeners) {
            if (animatorListener != null) {
                animatorListener.onAnimationEnd(null);
            }
        }
    }

    private ImageAssetDelegate imageAssetDelegate;

    public CommonLottieAnimationView(Context context) {
        this(context, null);
    }

    public CommonLottieAnimationView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CommonLottieAnimationView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.TAG = "CommonLottieAnimationView";
        // Copy-on-write sets ignore duplicate listeners and allow iteration while a callback adds
        // or removes one.
        this.animatorListeners = new CopyOnWriteArraySet<>();
        this.updateListeners = new CopyOnWriteArraySet<>();
        this.lottieListeners = new CopyOnWriteArraySet<>();
        this.lifecycleDelegate = new LifecycleViewDelegate(this);
        initDelegate();
    }

    private final void initDelegate() {
        this.lifecycleDelegate.init();
    }

    public LifecycleView getLifecycleDelegate() {
        return (LifecycleView) this.lifecycleDelegate;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.lifecycleDelegate.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void onAttachedToWindow() {
        // In the layout editor the logging and delegate attach are skipped, but EventBus
        // registration still happens.
        if (!isInEditMode()) {
            Log2.debug(this.TAG, "onAttachedToWindow");
        }
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so visibility events reach only an
        // attached view.
        EventBus.register(this);
        if (!isInEditMode()) {
            this.lifecycleDelegate.onAttach();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        Log2.debug(this.TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        EventBus.unregister(this);
        this.lifecycleDelegate.onDetach();
    }

    public void onCreate() {
        Log2.debug(this.TAG, "onCreate");
    }

    public void onCreateView() {
        Log2.debug(this.TAG, "onCreateView");
    }

    public void onStart() {
        Log2.debug(this.TAG, "onStart");
    }

    public void onResume() {
        Log2.debug(this.TAG, "onResume");
    }

    public void onPause() {
        Log2.debug(this.TAG, "onPause");
    }

    public void onStop() {
        Log2.debug(this.TAG, "onStop");
    }

    public void onDestroy() {
        Log2.debug(this.TAG, "onDestroy");
        // Cancels only a running animation. The removeAll calls act on the Lottie view, not on
        // this class's own sets.
        if (isAnimating()) {
            cancelAnimation();
        }
        removeAllAnimatorListeners();
        removeAllUpdateListeners();
        removeAllLottieOnCompositionLoadedListener();
    }

    @Override
    public void playAnimation() {
        // Each play falls back to the "images" asset folder when none was set.
        if (TextUtils.isEmpty(getImageAssetsFolder())) {
            setImageAssetsFolder("images");
        }
        // A finite animation requested in the background never starts; its listeners instead get
        // end and update callbacks at once.
        if (getRepeatCount() != -1 && AppStatus.isBackground()) {
            destroyAnimation();
        } else {
            super.playAnimation();
        }
    }

    /** Stops the animation where it is. */
    public void stop() {
        cancelAnimation();
    }

    /** Stops the animation and goes back to its first frame. */
    public void reset() {
        cancelAnimation();
        setProgress(0f);
    }

    private final void destroyAnimation() {
        // Callbacks go through this class's own sets, so they still fire even though onDestroy
        // then detaches the listeners from the Lottie view.
        notifyAnimationEnd();
        notifyAnimationUpdate();
        onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAppVisibleChangeEvent(AppStatus.VisibleChangeEvent event) {
        onAppVisibilityChanged();
    }

    public void onNewIntent(Intent intent) {
    }

    public void addLottieListener(android.animation.Animator.AnimatorListener listener) {
        addAnimatorListener(listener);
    }

    /**
     * Clears both the set and the view, so these listeners are neither notified nor restored
     * later. Update listeners are untouched.
     */
    public void removeLottieListeners() {
        this.animatorListeners.clear();
        removeAllAnimatorListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onDestroyView() {
    }

    @Override
    public void addAnimatorListener(Animator.AnimatorListener animatorListener) {
        // Kept in the set and also attached to the Lottie view, so it both receives real callbacks
        // and can be restored or notified by hand.
        this.animatorListeners.add(animatorListener);
        addListenerToSuper(animatorListener);
    }

    @Override
    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        this.updateListeners.add(animatorUpdateListener);
        addUpdateListenerToSuper(animatorUpdateListener);
    }

    private final void addListenerToSuper(Animator.AnimatorListener animatorListener) {
        super.addAnimatorListener(animatorListener);
    }

    private final void addUpdateListenerToSuper(ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        super.addAnimatorUpdateListener(animatorUpdateListener);
    }

    @Override
    public void removeUpdateListener(ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        // Dropped from both places, so it is neither restored nor called by notifyAnimationUpdate.
        this.updateListeners.remove(animatorUpdateListener);
        super.removeUpdateListener(animatorUpdateListener);
    }

    public void notifyAnimationUpdate() {
        for (ValueAnimator.AnimatorUpdateListener animatorUpdateListener : this.updateListeners) {
            if (animatorUpdateListener != null) {
                // Called with a null animator, so update listeners cannot read progress from the
                // argument.
                animatorUpdateListener.onAnimationUpdate(null);
            }
        }
    }

    /** The image delegate last set, for callers that read it back as a property. */
    public ImageAssetDelegate getImageAssetDelegate() {
        return imageAssetDelegate;
    }

    @Override
    public void setImageAssetDelegate(ImageAssetDelegate delegate) {
        // Kept locally because getImageAssetDelegate returns this field.
        imageAssetDelegate = delegate;
        super.setImageAssetDelegate(delegate);
    }

    /** Stops the animation where it is. */
    public void stopAnimation() {
        cancelAnimation();
    }

    /** Back to the first frame, with the animation's frame bounds dropped. */
    public void resetAnimation() {
        // Unlike reset, nothing is cancelled here; only the progress bounds and position change.
        setMinAndMaxProgress(0f, 1f);
        setProgress(0f);
    }
}
