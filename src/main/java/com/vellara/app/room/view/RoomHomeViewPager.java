/*
 * Keeps a ViewPager from being swiped while certain rooms sit on a given page. onTouchEvent and
 * onInterceptTouchEvent both ask shouldBlockTouch first. While it holds, they return false, so the
 * pager neither takes a gesture from its children nor consumes one. scrollTo and setCurrentItem
 * only delegate, so code can still change pages while touch is blocked.
 */
package com.vellara.app.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.garradex.miya.service.room.IRoomService;
import com.dalvenix.core.service.ServiceCenter;

public class RoomHomeViewPager extends ViewPager {
    public RoomHomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomHomeViewPager(Context context) {
        super(context);
    }

    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (shouldBlockTouch()) return false;
        return super.onTouchEvent(event);
    }

    // Paging is locked on the second page for rooms with pattern 81 and for temporary rooms
    private boolean shouldBlockTouch() {
        int currentItem = getCurrentItem();
        // The room service session is queried again on every touch event. The page check runs only
        // when one of the two room conditions holds, so every other room never blocks.
        if (((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getRoomPattern() == 81 || ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().isTempRoom()) {
            if (currentItem == 1)
                return true;
        }
        return false;
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (shouldBlockTouch()) return false;
        return super.onInterceptTouchEvent(event);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setCurrentItem(int item) {

        super.setCurrentItem(item);
    }
}
