/*
 * Wraps a ViewPager2 whose BannerAdapter adds a copy page at each end; when a scroll settles on a
 * copy, the banner jumps without animation to the page it copies, so swiping never reaches an end.
 * Page callbacks are turned into list positions by the adapter before they reach the listeners and
 * the indicator. A runnable, posted while the banner is attached, advances one page every
 * LOOP_TIME and reposts itself; the jump back from the end copy is the same settle step.
 */
package com.vellara.app.widgets.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.vellara.app.widgets.banner.adapter.BannerAdapter;
import com.vellara.app.widgets.banner.indicator.Indicator;
import com.vellara.app.widgets.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a BannerAdapter, looping past either end; with auto loop on, the next page comes every
 * three seconds while the banner is on screen. Listeners and the indicator see list positions.
 */
public class Banner extends FrameLayout {
    private static final long LOOP_TIME = 3000L;
    private final ViewPager2 pager;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private Indicator indicator;
    private boolean autoLoop = true;
    /**
     * Reposts itself even when auto loop is off or there is one page, so turning autoLoop on later
     * takes effect on the next tick.
     */
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = pager.getAdapter();
            if (autoLoop && adapter != null && adapter.getItemCount() > 1) {
                // The smooth move may land on the end copy, e.g. item 4 of 5 pages for 3 items;
                // the idle step then moves to item 1.
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
            postDelayed(this, LOOP_TIME);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int item, float offset, int offsetPixels) {
                for (OnPageChangeListener l : listeners) l.onPageScrolled(realPosition(item), offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int item) {
                int position = realPosition(item);
                if (indicator != null) indicator.onPageChanged(realCount(), position);
                for (OnPageChangeListener l : listeners) l.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pager item count, which with looping is the list count plus two.
                int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getItemCount();
                // on a copy page at either end, go on from the item it copies
                if (state == ViewPager2.SCROLL_STATE_IDLE && realCount() > 1) {
                    // Example with 3 items (5 pages): settling on 0, a copy of the last item,
                    // jumps to 3; settling on 4 jumps to 1.
                    if (pager.getCurrentItem() == 0) {
                        pager.setCurrentItem(count - 2, false);
                    } else if (pager.getCurrentItem() == count - 1) {
                        pager.setCurrentItem(1, false);
                    }
                }
                for (OnPageChangeListener l : listeners) l.onPageScrollStateChanged(state);
            }
        });
    }

    private int realCount() {
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        return adapter instanceof BannerAdapter ? ((BannerAdapter<?, ?>) adapter).getRealCount() : 0;
    }

    private int realPosition(int item) {
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        return adapter instanceof BannerAdapter ? ((BannerAdapter<?, ?>) adapter).getRealPosition(item) : item;
    }

    public void setAdapter(BannerAdapter<?, ?> adapter) {
        pager.setAdapter(adapter);
        // Starts on item 1, the list's first item, instead of the copy of the last at item 0.
        if (adapter.getRealCount() > 1) {
            pager.setCurrentItem(1, false);
        }
    }

    public BannerAdapter<?, ?> getAdapter() {
        return (BannerAdapter<?, ?>) pager.getAdapter();
    }

    public Banner setUserInputEnabled(boolean enabled) {
        pager.setUserInputEnabled(enabled);
        return this;
    }

    public Banner isAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
        return this;
    }

    public Banner setOrientation(int orientation) {
        pager.setOrientation(orientation);
        return this;
    }

    public Banner addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
        return this;
    }

    public Banner setIndicator(Indicator indicator) {
        this.indicator = indicator;
        addView(indicator.getIndicatorView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Brings the new indicator up to date at once instead of waiting for the next page change.
        indicator.onPageChanged(realCount(), realPosition(pager.getCurrentItem()));
        return this;
    }

    public Banner setCurrentItem(int item) {
        // item is a pager item, not a list position: with looping, list position p is item p + 1.
        pager.setCurrentItem(item, false);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears a pending run first so only one chain of ticks is queued.
        removeCallbacks(loop);
        postDelayed(loop, LOOP_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks while off screen; the next attach starts them again after a full
        // LOOP_TIME.
        removeCallbacks(loop);
        super.onDetachedFromWindow();
    }
}
