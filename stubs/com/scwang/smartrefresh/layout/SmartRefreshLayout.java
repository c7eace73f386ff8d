// Stand-in for SmartRefreshLayout v1 (not served; v2 has another package and API): pull the content down at its top to refresh, up at its bottom to load more. The app names its setters by short names; the meaning of d(boolean) and h(boolean) is not known, so they are only kept.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.a.RefreshFooter;
import com.scwang.smartrefresh.layout.a.RefreshHeader;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.f.b_2;
import com.scwang.smartrefresh.layout.f.c;

/**
 * A drag changes offset, which onLayout adds to the positions of the content, header and footer.
 * Releasing past the header's trigger distance, or past the full footer height, sets REFRESHING or
 * LOADING, holds the offset there and tells the listeners; g or h then animates it back to 0.
 * Unlike the library, which also takes nested scrolling from its content, this stub has no
 * nested-scrolling callbacks, so a pull reaches it only through touch interception.
 */
public class SmartRefreshLayout extends ViewGroup implements j_2 {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int touchSlop;
    private RefreshHeader header;
    private RefreshFooter footer;
    private c refreshListener;
    private b_2 multiListener;
    private int headerHeight;
    private int footerHeight;
    private float triggerRate = 1f;
    private float dragRate = 0.5f;
    private int reboundDuration = 300;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean flagD;
    private boolean flagH;
    private int state = IDLE;
    /** Positive while the header shows, negative while the footer shows. */
    private int offset;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;

    private final Runnable finishRefreshTask = new Runnable() {
        @Override
        public void run() {
            g();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(100);
        footerHeight = dp(60);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- setters

    /** Sets the header. */
    public SmartRefreshLayout a(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        if (newHeader != null) {
            addView(newHeader.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    /** Sets the footer. */
    public SmartRefreshLayout a(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        if (newFooter != null) {
            addView(newFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    /** Sets the refresh listener (null removes it). */
    public SmartRefreshLayout a(c listener) {
        refreshListener = listener;
        return this;
    }

    /** Sets the refresh-and-load-more listener. */
    public SmartRefreshLayout a(b_2 listener) {
        multiListener = listener;
        return this;
    }

    /** Enables pulling up to load more. */
    public SmartRefreshLayout a(boolean enable) {
        enableLoadMore = enable;
        return this;
    }

    /** Enables pulling down to refresh. */
    public SmartRefreshLayout b(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    /** Header height in dp. */
    public SmartRefreshLayout c(float heightDp) {
        headerHeight = dp(heightDp);
        requestLayout();
        return this;
    }

    /** Share of the header height a pull must reach to refresh. */
    public SmartRefreshLayout d(float rate) {
        triggerRate = rate;
        return this;
    }

    /** Duration in ms of the move back after a pull. */
    public SmartRefreshLayout d(int duration) {
        reboundDuration = duration;
        return this;
    }

    public SmartRefreshLayout d(boolean enable) {
        flagD = enable;
        return this;
    }

    /** Ratio of the content's move to the finger's. */
    public SmartRefreshLayout g(float rate) {
        dragRate = rate;
        return this;
    }

    public SmartRefreshLayout h(boolean enable) {
        flagH = enable;
        return this;
    }

    // ---- finishing

    /** Ends the refresh after delay ms. */
    public SmartRefreshLayout e(int delay) {
        removeCallbacks(finishRefreshTask);
        postDelayed(finishRefreshTask, Math.max(0, delay));
        return this;
    }

    /** Ends the refresh now. */
    public SmartRefreshLayout g() {
        removeCallbacks(finishRefreshTask);
        if (state == REFRESHING) {
            state = IDLE;
            if (header != null) {
                header.onRefreshFinished();
            }
            animateTo(0);
        }
        return this;
    }

    /** Ends the loading of more now. */
    public SmartRefreshLayout h() {
        if (state == LOADING) {
            state = IDLE;
            if (footer != null) {
                footer.onLoadMoreFinished();
            }
            animateTo(0);
        }
        return this;
    }

    // ---- layout

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = content();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                width = content.getMeasuredWidth();
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = content.getMeasuredHeight();
            }
            if (content.getMeasuredWidth() != width || content.getMeasuredHeight() != height) {
                content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (header != null) {
            header.getView().measure(exactWidth, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        }
        if (footer != null) {
            footer.getView().measure(exactWidth, MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = content();
        if (content != null) {
            content.layout(0, offset, width, offset + height);
        }
        if (header != null) {
            header.getView().layout(0, offset - headerHeight, width, offset);
        }
        if (footer != null) {
            footer.getView().layout(0, height + offset, width, height + offset + footerHeight);
        }
    }

    private void setOffset(int value) {
        if (value == offset) {
            return;
        }
        offset = value;
        if (header != null && value >= 0) {
            header.onMoving(value, headerHeight == 0 ? 0 : value / (headerHeight * triggerRate));
        }
        if (footer != null && value <= 0) {
            footer.onMoving(-value, footerHeight == 0 ? 0 : -value / (float) footerHeight);
        }
        requestLayout();
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(reboundDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    // ---- touch

    private boolean canPullDown() {
        View content = content();
        return enableRefresh && state == IDLE && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View content = content();
        return enableLoadMore && state == IDLE && (content == null || !content.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - downY) * dragRate;
                if (dy > 0 && canPullDown()) {
                    setOffset((int) dy);
                } else if (dy < 0 && canPullUp()) {
                    setOffset((int) dy);
                } else {
                    setOffset(0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
            default:
                return true;
        }
    }

    private void release(boolean up) {
        if (up && offset > 0 && offset >= headerHeight * triggerRate) {
            state = REFRESHING;
            animateTo(headerHeight);
            if (header != null) {
                header.onRefreshStarted();
            }
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
            if (multiListener != null) {
                multiListener.onRefresh(this);
            }
        } else if (up && offset < 0 && -offset >= footerHeight) {
            state = LOADING;
            animateTo(-footerHeight);
            if (footer != null) {
                footer.onLoadMoreStarted();
            }
            if (multiListener != null) {
                multiListener.onLoadMore(this);
            }
        } else {
            animateTo(0);
        }
    }
}
