/*
 * Makes a floating view with an SVGA animation that can be dragged around the screen.
 * onInterceptTouchEvent watches each gesture from the down point and starts intercepting once the
 * finger moves more than 10 px on either axis. From then on, onTouchEvent moves the view by
 * changing its translation and keeps it inside the screen bounds. Both handlers share
 * lastRawX/lastRawY, so each move uses the distance since the previous event. Touches that are not
 * intercepted reach the inner animation view, whose click is forwarded to the
 * OnFloatClickListener.
 */
package com.vellara.app.user.ui.mewo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.kerry.AppInstallHelper;
import com.vellara.app.modules.user.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dalvenix.core.log.Log2;
import com.view.helper.ViewTranslationHelper;

public class WhaleFloatingView extends LinearLayout {

    private SVGAImageView whaleView;

    private int lastRawX;
    private int lastRawY;
    /**
     * Compared directly with raw pixel distances, so the threshold does not scale with screen
     * density.
     */
    private final int touchSlop = 10;

    //屏幕高
    public int screenHeight;

    //屏幕宽
    public int screenWidth;

    //最近一次down事件的坐标
    private float downX;
    private float downY;

    //决定是点击还是移动
    public boolean isClick = false;

    public long moveTime;//move的时间
    public long downTime;//down的时间

    //控件位置坐标
    int[] location = new int[2];

    private OnFloatClickListener floatClickListener;

    public WhaleFloatingView(Context context) {
        this(context, null);
    }

    public WhaleFloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhaleFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The screen size is read once at construction and used as the drag bounds.
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        LayoutInflater.from(context).inflate(R.layout.user_zone_whale_float_view, this, true);
        initView();
    }

    private void initView() {
        whaleView = findViewById(R.id.svga_whale);
        whaleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatClickListener != null) {
                    floatClickListener.onFloatClick();
                }
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //获取控件左上角在屏幕上的坐标
        this.getLocationOnScreen(location);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        boolean intercept = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isClick = false;
                downTime = System.currentTimeMillis();
                downX = event.getRawX();
                downY = event.getRawY();
                Log2.log("悬浮 ACTION_DOWN isClick:" + isClick);
                break;
            case MotionEvent.ACTION_MOVE:
                moveTime = System.currentTimeMillis();
                // True only when a move arrives more than 300 ms after the down event. It is reset
                // on down and on up.
                isClick = (moveTime - downTime) > 300;
                // For example, a down at (100,100) and a move to (105,112) gives dy 12 > 10, so
                // the gesture is intercepted and later events go to onTouchEvent.
                intercept = ((Math.abs(downX - event.getRawX()) > touchSlop) || (Math.abs(downY - event.getRawY()) > touchSlop));
                Log2.log("悬浮 ACTION_MOVE isClick:" + isClick);
                Log2.log("悬浮  moveTime:" + moveTime + " move间隔:" + (moveTime - downTime));
                break;
            case MotionEvent.ACTION_UP:
                isClick = false;
                Log2.log("悬浮 ACTION_UP isClick:" + isClick);
            default:
                break;
        }

        // Updated on every intercepted event, so the first drag delta in onTouchEvent is measured
        // from the last event seen here.
        lastRawX = rawX;
        lastRawY = rawY;
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                //移动开始
                //获取手指滑动的距离
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;
                //计算控件新的水平和垂直偏移
                int left = (int) (ViewTranslationHelper.getTranslationX(this) + dx);
                int top = (int) (ViewTranslationHelper.getTranslationY(this) + dy);
                //控件不能超出左右边框
                if (left < -location[0]) {
                    left = -location[0];
                }
                if (left > screenWidth - location[0] - getMeasuredWidth()) {
                    left = screenWidth - location[0] - getMeasuredWidth();
                }
                //控件不能超出上下边框，顶部预留25dp
                if (top < -location[1] + AppInstallHelper.dp2px(25.0F)) {
                    top = -location[1] + AppInstallHelper.dp2px(25.0F);
                }
                if (top > screenHeight - location[1] - getMeasuredHeight()) {
                    top = screenHeight - location[1] - getMeasuredHeight();
                }

                //移动view
                ViewTranslationHelper.setTranslationX(this, left);
                ViewTranslationHelper.setTranslationY(this, top);
                break;
            case MotionEvent.ACTION_UP:


            default:
                break;

        }
        lastRawX = rawX;
        lastRawY = rawY;
        Log2.log("悬浮  父容器消费---");
        // Consumes every event it receives, including down and up, so touches never pass to views
        // behind it.
        return true;
    }

    //加载并播放SVGA动画
    public void setmateFriendAnim(String url) {
        // Builds the parser with the application context, and on success passes the parsed entity
        // to whaleView. Parse errors are ignored, leaving the view as it was.
        SVGAParser mSVGAParser = new SVGAParser(whaleView.getContext().getApplicationContext());
        mSVGAParser.d(url, new SVGAParser.ParseCompletion() {
            public void onComplete(SVGAVideoEntity videoItem) {
                whaleView.setVideoItem(videoItem);
                whaleView.c();
            }

            public void onError() {
            }
        });
    }

    public void setOnFloatClickListener(OnFloatClickListener clickListener) {
        this.floatClickListener = clickListener;
    }

    /**
     * The null check lets this be called safely even when the animation view was never found.
     */
    public void stopAnim() {
        if (null != whaleView) {
            whaleView.e();
        }
    }

    public interface OnFloatClickListener {
        void onFloatClick();
    }
}
