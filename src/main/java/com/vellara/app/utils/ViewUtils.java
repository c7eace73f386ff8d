package com.vellara.app.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dalvenix.core.ui.baseview.BaseViewHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Small view helpers: visibility (ViewVisibilityUtils) and screen-state checks (ActivityLauncher). */
public final class ViewUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final ViewUtils INSTANCE = new ViewUtils();

    private ViewUtils() {
    }

    public static ViewUtils getInstance() {
        return INSTANCE;
    }

    /** Forgets the throttled clicks, so the next screen's first clicks all count. */
    public void release() {
        ActivityLauncher.THROTTLE.release();
    }

    /** Clicks on view within intervalMs of the last one show hint instead of running block. */
    public static void throttleClick(View view, long intervalMs, String hint, Function0<Unit> block) {
        view.setOnClickListener(v -> {
            if (ActivityLauncher.THROTTLE.isFastClick(view, intervalMs)) {
                com.dalvenix.core.ui.Toast2.show(hint);
            } else {
                block.invoke();
            }
        });
    }

    public static void show(View view) {
        ViewVisibilityUtils.show(view);
    }

    public static void hide(View view) {
        ViewVisibilityUtils.hide(view);
    }

    public static void visible(View view) {
        ViewVisibilityUtils.visible(view);
    }

    public static void gone(View view) {
        ViewVisibilityUtils.gone(view);
    }

    /** Shows or hides views; a null view is skipped. Hidden views take no space (GONE). */
    public static final class ViewVisibilityUtils {
        private ViewVisibilityUtils() {
        }

        public static void show(View view) {
            setVisible(view, true);
        }

        public static void visible(View view) {
            setVisible(view, true);
        }

        public static void hide(View view) {
            setVisible(view, false);
        }

        public static void gone(View view) {
            setVisible(view, false);
        }

        public static void collapse(View view) {
            setVisible(view, false);
        }

        public static void setGone(View view) {
            setVisible(view, false);
        }

        /** Plays a video of the app's assets on the animation view. */
        public static void playAsset(com.tencent.qgame.animplayer.AnimView view, String assetPath) {
            view.startPlay(view.getContext().getAssets(), assetPath);
        }

        public static void invisible(View view) {
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }

        public static void setVisible(View view) {
            setVisible(view, true);
        }

        public static void setVisible(View view, boolean visible) {
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /** Checks and work on the screen a view or context belongs to. */
    public static final class ActivityLauncher {
        private ActivityLauncher() {
        }

        /** True when the context's activity is finishing or destroyed (or there is none). */
        public static boolean isDestroyed(Context context) {
            Activity activity = activityOf(context);
            return activity == null || activity.isFinishing() || activity.isDestroyed();
        }

        /** The fragment manager of the context's activity, or null when it has none. */
        public static androidx.fragment.app.FragmentManager getFragmentManager(Context context) {
            Activity activity = activityOf(context);
            return activity instanceof androidx.fragment.app.FragmentActivity
                    ? ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager() : null;
        }

        /** Opens the hall, the app's home. */
        public static void start(Context context) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/hall/HallActivity").navigation(context);
        }

        public static boolean isActivityDestroyed(Context context) {
            return isDestroyed(context);
        }

        public static void loadImage(ImageView imageView, int resId) {
            imageView.setImageResource(resId);
        }

        public static void setImage(ImageView imageView, int resId) {
            imageView.setImageResource(resId);
        }

        /** Puts the drawable above the text (a tab's icon). */
        public static void setDrawable(android.widget.TextView textView, int resId) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        }

        /** Runs block on the main thread: at once when already there, else posted. */
        /** Runs block on the main thread for owner (the PK panel's form of runOnUiThread). */
        public static void runOnUi(Object owner, Function0<Unit> block) {
            runOnUiThread(owner, block);
        }

        public static void runOnUiThread(Object owner, Function0<Unit> block) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                block.invoke();
            } else {
                MAIN.post(block::invoke);
            }
        }

        public static void runOnMain(Object owner, Function0<Unit> block) {
            runOnUiThread(owner, block);
        }

        /** Runs block (which opens a screen) unless the activity is already going away. */
        public static void launch(Activity activity, Function0<Unit> block) {
            if (!isDestroyed(activity)) {
                block.invoke();
            }
        }

        /** Runs block unless the view's activity is already going away. */
        public static void launch(View view, Function0<Unit> block) {
            if (!isDestroyed(view.getContext())) {
                block.invoke();
            }
        }

        /** Clicks on view within intervalMs of the last click under the same tag are dropped. */
        public static void setThrottleClickListener(View view, String tag, long intervalMs, Function0<Unit> block) {
            view.setOnClickListener(v -> {
                if (!THROTTLE.isFastClick(tag, intervalMs)) {
                    block.invoke();
                }
            });
        }

        private static final com.dalvenix.core.util.ClickThrottle THROTTLE = new com.dalvenix.core.util.ClickThrottle();

        private static Activity activityOf(Context context) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            View probe = new View(context);
            return BaseViewHelper.getActivity(probe);
        }
    }
}
