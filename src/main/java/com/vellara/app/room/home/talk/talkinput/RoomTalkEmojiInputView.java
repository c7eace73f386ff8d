/*
 * Hosts the room chat emoji panel: a plain emoji page and an animated emoji page in a ViewPager,
 * kept in step with a two-button radio tab group. Each constructor inflates the layout before
 * building the pager, so the child views exist when they are looked up. Tab checks move the pager
 * through onCheckedChanged. Swipes check the matching tab through the page listener, which
 * detaches onCheckedChanged meanwhile so neither side re-triggers the other. hideTabs and showTabs
 * animate the tab strip out and back, pass the state to both pages and toggle clickability,
 * guarded by the showing flag.
 */
package com.vellara.app.room.home.talk.talkinput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.room.session.IRoomSession;
import com.vellara.app.modules.room.R;
import com.vellara.app.utils.ViewUtils.ActivityLauncher;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.baseview.BaseLayout;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class RoomTalkEmojiInputView extends BaseLayout implements RadioGroup.OnCheckedChangeListener {
    /**
     * Lazy id-to-view map filled by _$_findCachedViewById and created on the first lookup.
     */
    private HashMap viewCache;
    private DefaultEmojiView defaultEmojiView;
    private LottieEmojiView lottieEmojiView;
    /**
     * Starts true because the tabs are visible after inflation. hideTabs and showTabs return early
     * when it already has the wanted value, so repeated calls do not replay the animations.
     */
    private boolean showing = true;

    public RoomTalkEmojiInputView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_room_talk_emoji_empji, (ViewGroup)this, true);
        this.setupEmojiPager();
    }

    public RoomTalkEmojiInputView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_room_talk_emoji_empji, (ViewGroup)this, true);
        this.setupEmojiPager();
    }

    public RoomTalkEmojiInputView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_room_talk_emoji_empji, (ViewGroup)this, true);
        this.setupEmojiPager();
    }

    /**
     * Page order matters here. The default view is added first and the animated one second. This
     * matches onCheckedChanged, which maps rbDefault to item 0 and rbLottieEmoji to item 1, and
     * onPageSelected, which maps position 0 back to rbDefault.
     */
    private final void setupEmojiPager() {
        ArrayList<View> arrayList = new ArrayList<View>();
        Object companion = DefaultEmojiView.Companion;
        Context context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        this.defaultEmojiView = new DefaultEmojiView(context);
        Context lottieContext = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(lottieContext, "context");
        this.lottieEmojiView = new LottieEmojiView(lottieContext);
        Object defaultView = this.defaultEmojiView;
        if (defaultView == null) {
            Intrinsics.throwNpe();
        }
        arrayList.add((View)defaultView);
        Object lottieView = this.lottieEmojiView;
        if (lottieView == null) {
            Intrinsics.throwNpe();
        }
        arrayList.add((View)lottieView);
        ((RadioGroup)this._$_findCachedViewById(R.id.llEmojiTabs)).check(R.id.rbDefault);
        // The rbDefault check just above ran before any listener was attached, so it only marked
        // the tab and did not move the pager.
        ViewPager viewPager = (ViewPager)this._$_findCachedViewById(R.id.vpEmoji);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "vpEmoji");
        viewPager.setAdapter((PagerAdapter)new EmojiPagerAdapter(arrayList));
        ((ViewPager)this._$_findCachedViewById(R.id.vpEmoji)).setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Runs when a page becomes selected, whether by a swipe or by setCurrentItem, and
            // checks the tab that matches the position.
            @Override
            public void onPageSelected(int position) {
                // Detach the listener while syncing the tab so the pager is not switched again
                ((RadioGroup)RoomTalkEmojiInputView.this._$_findCachedViewById(R.id.llEmojiTabs)).setOnCheckedChangeListener(null);
                if (position == 0) {
                    ((RadioGroup)RoomTalkEmojiInputView.this._$_findCachedViewById(R.id.llEmojiTabs)).check(R.id.rbDefault);
                } else {
                    ((RadioGroup)RoomTalkEmojiInputView.this._$_findCachedViewById(R.id.llEmojiTabs)).check(R.id.rbLottieEmoji);
                }
                // Posts the tabs-shown event (true) on every page change, whichever page was
                // selected.
                EventBus.post(new RoomEvent.OnEmojiTabShowHide(true));
                ((RadioGroup)RoomTalkEmojiInputView.this._$_findCachedViewById(R.id.llEmojiTabs)).setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener)RoomTalkEmojiInputView.this);
            }
        });
        ((RadioGroup)this._$_findCachedViewById(R.id.llEmojiTabs)).setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener)this);
        // The chair check below runs after onCheckedChanged is attached, so checking rbLottieEmoji
        // there also moves the pager to item 1. A chair id above -1 is taken as being seated.
        Object roomService = ServiceCenter.get(IRoomService.class);
        Intrinsics.checkExpressionValueIsNotNull(roomService, "SC.get(IRoomService::class.java)");
        IRoomSession roomSession = ((IRoomService)roomService).getRoomSession();
        Intrinsics.checkExpressionValueIsNotNull(roomSession, "SC.get(IRoomService::class.java).roomSession");
        // Users on a mic chair start on the animated emoji tab
        if (roomSession.getChairsInfo().findMyChairId() > -1) {
            ((RadioGroup)this._$_findCachedViewById(R.id.llEmojiTabs)).check(R.id.rbLottieEmoji);
        } else {
            // When the user is not seated, the default tab stays selected and the animated tab's
            // button only gets the not-on-mic drawable.
            RadioButton lottieButton = (RadioButton)this._$_findCachedViewById(R.id.rbLottieEmoji);
            Intrinsics.checkExpressionValueIsNotNull(lottieButton, "rbLottieEmoji");
            ActivityLauncher.setDrawable((TextView)lottieButton, com.vellara.skin.R.drawable.icon_emoji_not_on_mic);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any checked id other than the two tab buttons leaves the pager where it is.
        if (checkedId == R.id.rbLottieEmoji) {
            ViewPager viewPager = (ViewPager)this._$_findCachedViewById(R.id.vpEmoji);
            Intrinsics.checkExpressionValueIsNotNull(viewPager, "vpEmoji");
            viewPager.setCurrentItem(1);
        } else if (checkedId == R.id.rbDefault) {
            ViewPager viewPager = (ViewPager)this._$_findCachedViewById(R.id.vpEmoji);
            Intrinsics.checkExpressionValueIsNotNull(viewPager, "vpEmoji");
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Updates the flag and both pages' showing state before animating, so the pages know the tabs
     * are hidden from the start of the animation.
     */
    public final void hideTabs() {
        if (!this.showing) {
            return;
        }
        this.showing = false;
        if (this.defaultEmojiView != null) {
            this.defaultEmojiView.setShowing(this.showing);
        }
        if (this.lottieEmojiView != null) {
            this.lottieEmojiView.setShowing(this.showing);
        }
        // Relative-to-self Y from 0 to -1 moves the strip up by its full height over 300 ms.
        // fillAfter keeps it there once the animation ends.
        Object translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
        ((TranslateAnimation)translateAnimation).setDuration(300);
        ((TranslateAnimation)translateAnimation).setFillAfter(true);
        ((LinearLayout)this._$_findCachedViewById(R.id.llEmojiTab)).startAnimation((Animation)translateAnimation);
        // Both buttons share one animation that shrinks them to nothing about their centre in 200
        // ms, finishing before the slide does.
        Object scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        ((ScaleAnimation)scaleAnimation).setDuration(200);
        ((ScaleAnimation)scaleAnimation).setFillAfter(true);
        ((RadioButton)this._$_findCachedViewById(R.id.rbDefault)).startAnimation((Animation)scaleAnimation);
        ((RadioButton)this._$_findCachedViewById(R.id.rbLottieEmoji)).startAnimation((Animation)scaleAnimation);
        // View animations move only the drawing, not the touch area, so the tabs are made
        // unclickable to stop taps on the buttons that are no longer visible.
        this.setTabClickable(false);
    }

    /**
     * Applies the same flag to the strip, the group and both buttons, so no level of the tab area
     * takes clicks while hidden.
     */
    private final void setTabClickable(boolean clickable) {
        LinearLayout tabLayout = (LinearLayout)this._$_findCachedViewById(R.id.llEmojiTab);
        Intrinsics.checkExpressionValueIsNotNull(tabLayout, "llEmojiTab");
        tabLayout.setClickable(clickable);
        RadioGroup tabGroup = (RadioGroup)this._$_findCachedViewById(R.id.llEmojiTabs);
        Intrinsics.checkExpressionValueIsNotNull(tabGroup, "llEmojiTabs");
        tabGroup.setClickable(clickable);
        RadioButton defaultButton = (RadioButton)this._$_findCachedViewById(R.id.rbDefault);
        Intrinsics.checkExpressionValueIsNotNull(defaultButton, "rbDefault");
        defaultButton.setClickable(clickable);
        RadioButton lottieButton = (RadioButton)this._$_findCachedViewById(R.id.rbLottieEmoji);
        Intrinsics.checkExpressionValueIsNotNull(lottieButton, "rbLottieEmoji");
        lottieButton.setClickable(clickable);
    }

    public final void showTabs() {
        if (this.showing) {
            return;
        }
        this.showing = true;
        if (this.defaultEmojiView != null) {
            this.defaultEmojiView.setShowing(this.showing);
        }
        if (this.lottieEmojiView != null) {
            this.lottieEmojiView.setShowing(this.showing);
        }
        // Reverses the hide slide, bringing the strip from -1 to 0 of its own height over 300 ms.
        Object translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 0.0f);
        ((TranslateAnimation)translateAnimation).setDuration(300);
        ((TranslateAnimation)translateAnimation).setFillAfter(true);
        ((LinearLayout)this._$_findCachedViewById(R.id.llEmojiTab)).startAnimation((Animation)translateAnimation);
        // The buttons grow from zero after a 100 ms start offset for 200 ms, so they finish
        // together with the slide at 300 ms.
        Object scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
        ((ScaleAnimation)scaleAnimation).setDuration(200);
        ((ScaleAnimation)scaleAnimation).setFillAfter(true);
        ((ScaleAnimation)scaleAnimation).setStartOffset(100L);
        ((RadioButton)this._$_findCachedViewById(R.id.rbDefault)).startAnimation((Animation)scaleAnimation);
        ((RadioButton)this._$_findCachedViewById(R.id.rbLottieEmoji)).startAnimation((Animation)scaleAnimation);
        this.setTabClickable(true);
    }

    /**
     * Empties the lookup cache so later calls query the view tree again.
     */
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Checks the cache and falls back to findViewById, storing the result. A lookup that found
     * nothing is stored as null, and it is tried again on the next call because a null from the
     * map counts as a miss.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
