/*
 * Entrance badge that stays hidden until showEntrance makes it visible at 81dp and sends clicks to
 * the entrance's jump URL. updateSortInfo then picks a wide two-item style or a default style with
 * a fixed label. Child views are found through _$_findCachedViewById, which remembers each
 * findViewById result by id.
 */
package com.vellara.app.room.view.bind;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.vellara.app.common.MarqueeTextView;
import com.vellara.app.common.util.ColorParser;
import com.vellara.app.common.router.RouterHelper;
import com.vellara.app.modules.room.R;
import com.vellara.app.utils.ScreenUtils;
import com.dalvenix.core.ui.mvp.MvpBaseView;

import proto.api.entrance.BindEntranceInfo;
import proto.api.sort.BindSortInfo;
import proto.api.sort.BindSortItem;

import java.util.HashMap;

public final class RoomBindEntranceView extends MvpBaseView<BindEntranceContract, BindEntrancePresenter> implements BindEntranceContract {
    private HashMap _$_findViewCache;

    @Override
    public BindEntrancePresenter createPresenter() {
        return newPresenter();
    }

    public RoomBindEntranceView(Context context) {
        super(context);
        // Starting as GONE means the badge takes no space until showEntrance runs; the other two
        // constructors do the same.
        setVisibility(View.GONE);
    }

    public RoomBindEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public RoomBindEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(View.GONE);
    }

    protected BindEntrancePresenter newPresenter() {
        return new BindEntrancePresenter();
    }

    public int getContentViewId() {
        return R.layout.view_room_bind_enterance;
    }

    @Override
    public void showEntrance(final BindEntranceInfo info) {
        // Relies on the view already having layout params, as it does once inflated into a parent.
        getLayoutParams().width = ScreenUtils.dpToPx(81.0F);
        setVisibility(View.VISIBLE);
        // Each call replaces the listener, so clicks always open the jump URL from the most recent
        // showEntrance call.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RouterHelper.navigate(Uri.parse(info.jumpUrl), RoomBindEntranceView.this.getContext(), null);
            }
        });
    }

    @Override
    public void updateSortInfo(BindSortInfo sort) {
        if (sort != null) {
            BindSortItem[] items = sort.list;
            // A null sort or an empty list falls through to the default style below.
            boolean empty = false;
            if (items.length == 0) {
                empty = true;
            }
            // Only a list of exactly two items takes the 111dp branch, and a list of one or three
            // uses the default. Both contents are joined with "&", so contents A and B show as
            // "A&B".
            if (!empty && sort.list.length == 2) {
                getLayoutParams().width = ScreenUtils.dpToPx(111.0F);
                ((ImageView) _$_findCachedViewById(R.id.bg_bind_data)).setBackgroundResource(com.vellara.skin.R.drawable.bg_room_bind_data_top);
                ((MarqueeTextView) _$_findCachedViewById(R.id.tv_content)).setTextColor(ColorParser.parseColor("#974903"));
                MarqueeTextView marqueeTextView = (MarqueeTextView) _$_findCachedViewById(R.id.tv_content);
                items = sort.list;
                marqueeTextView.setText(items[0].content + "&" + items[1].content);
                // Returning here skips the default styling that follows.
                return;
            }
        }
        // Reached for a null sort, an empty list or any count other than two. It sets 81dp, the
        // default background, white text and a fixed label.
        getLayoutParams().width = ScreenUtils.dpToPx(81.0F);
        ((ImageView) _$_findCachedViewById(R.id.bg_bind_data)).setBackgroundResource(com.vellara.skin.R.drawable.bg_room_bind_data_default);
        ((MarqueeTextView) _$_findCachedViewById(R.id.tv_content)).setTextColor(ColorParser.parseColor("#FFFFFF"));
        MarqueeTextView marqueeTextView = (MarqueeTextView) _$_findCachedViewById(R.id.tv_content);
        marqueeTextView.setText((CharSequence) "幸运摩天轮");
    }

    /**
     * Builds the map on first use and stores each lookup by id. A null result is stored too, but
     * because the stored value is null, the next call searches again. Found views stay referenced
     * until _$_clearFindViewByIdCache empties the map.
     */
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null)
            _$_findViewCache = new HashMap();
        View view = (View) _$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null)
            _$_findViewCache.clear();
    }
}
