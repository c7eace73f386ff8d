/*
 * Panel of preset chat phrases. showSpeechList takes the list from the presenter, shows the panel
 * only when the list is not empty, and hands the items to a lazily made adapter. Tapping an item
 * sends its content and id through the room's talk control, limited by a lazily made
 * ClickThrottle. The close button hides the panel and saves the server-clock close time under a
 * preference key for each user. setView sets up the RecyclerView with 8dp spacing.
 */
package com.vellara.app.room.view.quickspeechview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garradex.miya.service.room.IRoomBasicMgr;
import com.garradex.miya.service.room.IRoomService;
import com.vellara.app.hall.ColorDividerDecoration;
import com.vellara.app.modules.room.R;
import com.vellara.app.utils.RecyclerUtils;
import com.vellara.app.utils.ScreenUtils;
import com.vellara.app.utils.ViewUtils;
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.time.server.ServerClock;
import com.dalvenix.core.ui.mvp.MvpBaseView;
import com.dalvenix.core.util.ClickThrottle;
import com.dalvenix.core.util.PreferenceHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import proto.nano.ChairMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class QuickSpeechView extends MvpBaseView<QuickSpeechContract, QuickSpeechPresenter> implements QuickSpeechContract {
    public static final Companion Companion = new Companion(null);

    public final QuickSpeechAdapter getAdapter() {
        // The adapter and the throttle are each built on first access by their factory singletons
        // and then reused. So setView, the item listener and showSpeechList share the same
        // instances.
        return (QuickSpeechAdapter) this.adapterLazy.getValue();
    }

    public final ClickThrottle getLimitClickUtils() {
        return (ClickThrottle) this.limitClickUtilsLazy.getValue();
    }

    /**
     * Kotlin's lazy with no mode given is synchronized, so even first access from several threads
     * creates only one instance.
     */
    private final Lazy adapterLazy = LazyKt.lazy((Function0) AdapterFactory.INSTANCE);
    private final Lazy limitClickUtilsLazy = LazyKt.lazy((Function0) LimitClickUtilsFactory.INSTANCE);
    private HashMap _$_findViewCache;

    @Override
    public QuickSpeechPresenter createPresenter() {
        return newPresenter();
    }

    protected void setView() {
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rvSpeechList);
        recyclerView.setAdapter(getAdapter());
        Context context = getContext();
        int space = ScreenUtils.dpToPx(8.0F);
        // The 8dp value is converted to pixels before it goes to ColorDividerDecoration. With
        // setShowLastDivider(false), nothing is drawn after the final phrase.
        ColorDividerDecoration decoration = new ColorDividerDecoration(context, 0, space, 0);
        decoration.setShowLastDivider(false);
        ((RecyclerView) _$_findCachedViewById(R.id.rvSpeechList)).addItemDecoration(decoration);
        RecyclerUtils.INSTANCE.setAnimationEnabled((RecyclerView) _$_findCachedViewById(R.id.rvSpeechList), false);
    }

    public QuickSpeechView(Context context, AttributeSet attrs) {
        // Mask 4 keeps attrs, because (4 & 2) is 0, and resets defStyleAttr to 0, because (4 & 4)
        // is not 0.
        this(context, attrs, 0, 4, null);
    }

    protected void setListener() {
        ((ImageView) _$_findCachedViewById(R.id.ivClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ViewUtils.ViewVisibilityUtils.hide(QuickSpeechView.this);
                // Remember when this user closed the panel
                PreferenceHelper sp = PreferenceHelper.getInstance((Context) BaseApp.getContext());
                QuickSpeechPresenter presenter = QuickSpeechView.presenterOf(QuickSpeechView.this);
                // Suffixing the key with the user id gives each account its own entry, so user 42
                // writes to QUICK_SPEECH_LAST_CLOSE_TIME_42. The value comes from ServerClock
                // rather than the device clock.
                sp.putLong("QUICK_SPEECH_LAST_CLOSE_TIME_" + presenter.getMyUserId(), ServerClock.currentTimeMillis());
            }
        });
        getAdapter().setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ChairMessages.SpeechMessage>() {
            @Override
            public void onItemClick(final ChairMessages.SpeechMessage message, int position, View view) {
                // A null item is ignored, with no send and no throttle check.
                if (message == null)
                    return;
                // Taps within 1000 ms of the last accepted one, as judged by the shared throttle
                // for this view, are dropped so a phrase is not sent twice.
                if (QuickSpeechView.this.getLimitClickUtils().isFastClick(QuickSpeechView.this, 1000))
                    return;
                Object service = ServiceCenter.get(IRoomService.class);
                IRoomBasicMgr roomBasicMgr = ((IRoomService) service).getRoomBasicMgr();
                // The preset's id goes along with its text.
                roomBasicMgr.getTalkCtrl().sendChatText(message.content, message.id);
            }
        });
    }

    /**
     * Static helper that the anonymous close listener uses to reach the presenter with its
     * concrete type.
     */
    public static final QuickSpeechPresenter presenterOf(QuickSpeechView view) {
        return (QuickSpeechPresenter) view.getPresenter();
    }

    @Override
    public void showSpeechList() {
        ArrayList list = ((QuickSpeechPresenter) getPresenter()).getSpeechList();
        // An empty list returns before anything changes, so the panel keeps its current visibility
        // and the adapter keeps its old items.
        if (list.isEmpty()) {
            return;
        }
        ViewUtils.ViewVisibilityUtils.show(this);
        getAdapter().setItems((List) list);
    }

    protected QuickSpeechPresenter newPresenter() {
        return new QuickSpeechPresenter();
    }

    public int getContentViewId() {
        return R.layout.quick_speech_view;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public QuickSpeechView(Context context) {
        // Mask 6 sets both bit 2 and bit 4, so attrs becomes null and defStyleAttr becomes 0
        // whatever values were passed.
        this(context, null, 0, 6, null);
    }

    // Bit 2 of the mask falls back to no attributes, bit 4 to the default style
    public QuickSpeechView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public QuickSpeechView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Remembers each findViewById result by id until _$_clearFindViewByIdCache. A null result is
     * stored but searched again on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }
}
