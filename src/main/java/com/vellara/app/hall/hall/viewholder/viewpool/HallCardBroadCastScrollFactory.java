/*
 * Renders a broadcast card that shows an optional pinned head entry above a vertically
 * auto-scrolling list of normal broadcasts. initContentView wires the views and sets up the
 * scrolling list once. bindContentData then takes the head entry and the list from the HallModBean
 * and sizes the list to a number of rows. The head entry and friendList are instance state: later
 * push events and record-removal events edit them in place and then hand the list back to the
 * adapter. Showing or hiding the head card also moves the normal list down or up by changing its
 * top margin and padding.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garradex.miya.service.app.PathData;
import com.fenlario.module.hallpage.base.BaseHallCardFactory;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.fenlario.module.hallpage.hallapi.api.event.push.BroadcastPushEvent;
import com.kerry.image.loader.ImageLoader;
import com.vellara.app.hall.bean.HallBroadCastFriend;
import com.vellara.app.hall.hall.HallActivity;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemBCScrollAdapter;
import com.vellara.app.modules.hall.R;
import com.vellara.app.widgets.WrapContentLinearLayoutManager;
import com.vellara.app.widgets.recyclerview.LoopScrollRecyclerView;
import com.vellara.serviceapi.hall.event.broadcast.RecordIdsEvent;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.util.DisplayUtils2;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HallCardBroadCastScrollFactory extends BaseBroadCastFactory {
    /**
     * Number of rows shown when the bean's row count is 0. For example, a row count of 0 gives 2
     * rows and a list height of 2 * ITEM_HEIGHT.
     */
    public static final int ROW_COUNT = 2;
    public static final int AUTO_SCROLL_INTERVAL = 5000;
    /**
     * Starting step for each auto scroll, in dp. bindContentData replaces it with ITEM_HEIGHT
     * times the visible rows, which for the default 2 rows is also 64dp.
     */
    public static final int SCROLL_DISTANCE_DP = 64;
    public static final String TAG = "HallCardBroadCastScrollFactory";
    /**
     * Height of one list row in pixels, converted from 32dp once when the class is loaded, using
     * the application context. The row count times this value gives both the list height and the
     * scroll step.
     */
    public static final int ITEM_HEIGHT = DisplayUtils2.dp2px(BaseApp.getContext(), 32.0f);

    LinearLayout cardLayout;
    LinearLayout normalBroadcastLayout;
    ImageView avatarIv;
    TextView contentTv;
    TextView nameTv;
    TextView makeFriendTv;
    LoopScrollRecyclerView friendRecycler;
    CardItemBCScrollAdapter friendAdapter;
    HallBroadCastFriend headFriend;
    List<HallBroadCastFriend> friendList;
    WrapContentLinearLayoutManager layoutManager;

    public HallCardBroadCastScrollFactory(Context context) {
        super(context);
    }

    public HallCardBroadCastScrollFactory(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.hall_card_broadcast_scroll;
    }

    @Override
    protected void initContentView(View itemView, BaseHallCardFactory.AbstractViewHolder abstractViewHolder) {
        cardLayout = (LinearLayout) itemView.findViewById(R.id.hall_card_broadcast_ll);
        normalBroadcastLayout = (LinearLayout) itemView.findViewById(R.id.hall_normal_broadcast_ll);
        avatarIv = (ImageView) itemView.findViewById(R.id.hall_card_broadcast_iv);
        contentTv = (TextView) itemView.findViewById(R.id.hall_card_broadcast_content_tv);
        nameTv = (TextView) itemView.findViewById(R.id.hall_card_broadcast_name_tv);
        makeFriendTv = (TextView) itemView.findViewById(R.id.hall_card_make_friend_tv);

        friendRecycler = (LoopScrollRecyclerView) itemView.findViewById(R.id.hall_card_make_friend_rv);
        layoutManager = new WrapContentLinearLayoutManager(itemView.getContext(), WrapContentLinearLayoutManager.VERTICAL, false);
        friendRecycler.setLayoutManager(layoutManager);
        // The list is disabled here; its movement comes from the auto scroll set up below.
        friendRecycler.setEnabled(false);

        abstractViewHolder.moreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onMoreClick();
            }
        });

        friendAdapter = new CardItemBCScrollAdapter(itemView.getContext());
        friendRecycler.setAdapter(friendAdapter);
        friendRecycler.setDirection(1);
        friendRecycler.setAutoScrollTimeInterval(AUTO_SCROLL_INTERVAL);
        // bindContentData replaces this on every bind with the row-based distance.
        friendRecycler.setIntervalScrollDistance(DisplayUtils2.dp2px(BaseApp.getContext(), SCROLL_DISTANCE_DP));
    }

    @Override
    protected void bindContentData(HallModBean item, BaseHallCardFactory.AbstractViewHolder abstractViewHolder) {
        // A new hide listener is installed on each bind. When the head card hides, it drops the
        // normal list to the top with 8dp vertical padding, the same layout updateHeadCard uses
        // when there is no head entry.
        setOnHeadCardHideListener(new BaseBroadCastFactory.OnHeadCardHideListener() {
            @Override
            public void onHeadCardHide() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) normalBroadcastLayout.getLayoutParams();
                params.topMargin = DisplayUtils2.dp2px(BaseApp.getContext(), 0);
                normalBroadcastLayout.setPadding(0, DisplayUtils2.dp2px(BaseApp.getContext(), 8), 0, DisplayUtils2.dp2px(BaseApp.getContext(), 8));
                normalBroadcastLayout.setLayoutParams(params);
            }
        });

        // The head entry is picked from the full broadcast list, while friendList below holds only
        // the entries that getNormalBroadcastList returns.
        headFriend = HallBroadCastFriend.getHeadBcFriend(HallBroadCastFriend.toList(item.getBroadcastList()));
        updateHeadCard();

        friendList = HallBroadCastFriend.toList(getNormalBroadcastList(item));
        // The adapter is refilled only when the bean's broadcast list has entries; otherwise it
        // keeps what it showed before.
        if (item.getBroadcastList().size() > 0) {
            friendAdapter.replaceAll(friendList);
        }

        // Height and scroll step are both rows times ITEM_HEIGHT, so each auto scroll moves by one
        // full page of rows. For a row count of 3, both become 96dp in pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) friendRecycler.getLayoutParams();
        params.height = ITEM_HEIGHT * getVisibleRows(item);
        friendRecycler.setLayoutParams(params);
        friendRecycler.setIntervalScrollDistance(ITEM_HEIGHT * getVisibleRows(item));
    }

    // 更新置顶播报的显示状态
    private void updateHeadCard() {
        // The head card shows only when a head entry exists and isTopValid accepts it. Otherwise
        // the card is gone and the normal list loses its top margin.
        if (headFriend != null && isTopValid(headFriend)) {
            showHeadCard();
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) normalBroadcastLayout.getLayoutParams();
            params.topMargin = 0;
            normalBroadcastLayout.setLayoutParams(params);
            normalBroadcastLayout.setPadding(0, DisplayUtils2.dp2px(BaseApp.getContext(), 8), 0, DisplayUtils2.dp2px(BaseApp.getContext(), 8));
            cardLayout.setVisibility(View.GONE);
        }
    }

    private void showHeadCard() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) normalBroadcastLayout.getLayoutParams();
        // The 43dp top margin leaves room for the head card above the normal list, and the 18dp
        // top padding replaces the 8dp used when the card is hidden.
        params.topMargin = DisplayUtils2.dp2px(BaseApp.getContext(), 43);
        normalBroadcastLayout.setLayoutParams(params);
        normalBroadcastLayout.setPadding(0, DisplayUtils2.dp2px(BaseApp.getContext(), 18), 0, DisplayUtils2.dp2px(BaseApp.getContext(), 8));
        contentTv.setText(headFriend.getContent());
        nameTv.setText(headFriend.getName());
        ImageLoader.getInstance().displayImage(avatarIv, PathData.getHeadImgUrl(headFriend.getIcon(), 0), com.vellara.skin.R.drawable.skin_ic_default_round_dark_placeholder);
        cardLayout.setVisibility(View.VISIBLE);

        // 设置置顶立即播报缩小动画
        if (isTopValid(headFriend)) {
            // The shrink animation receives the head entry's end time.
            startShrinkAnim(cardLayout, headFriend.getEndTime());
        }
    }

    private void refreshHeadCard() {
        // A hidden card is expanded first, so a pinned push that arrives while no head card is
        // showing is animated in; showHeadCard then fills in its content.
        if (cardLayout.getVisibility() == View.GONE) {
            startExpandAnim(cardLayout);
        }
        showHeadCard();
    }

    private int getVisibleRows(HallModBean item) {
        return item.getRowCount() == 0 ? ROW_COUNT : item.getRowCount();
    }

    @Override
    protected void doBroadcastPushRefresh(BroadcastPushEvent pushEvent) {
        // Pushes are applied only while the hall activity is on top of the activity stack; any
        // other push is dropped without changing state.
        if (BaseApp.gStack.getTopActivity() instanceof HallActivity) { //大厅
            if (pushEvent.getBroadcast().topType == 1) { //置顶推送
                headFriend = HallBroadCastFriend.convert(pushEvent.getBroadcast());
                // The push is also written into the bean's broadcast list, which bindContentData
                // reads to pick the head entry on the next bind.
                HallBroadCastFriend.setHeadBcFriend(mHallModBean.getBroadcastList(), pushEvent.getBroadcast());
                refreshHeadCard();
            } else {
                // A normal push overwrites the first entry instead of inserting, so a non-empty
                // list keeps its length; an empty list gets the push as its only entry.
                if (friendList.isEmpty()) {
                    friendList.add(HallBroadCastFriend.convert(pushEvent.getBroadcast()));
                } else {
                    friendList.set(0, HallBroadCastFriend.convert(pushEvent.getBroadcast()));
                }
                friendAdapter.replaceAll(friendList);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordIdsEvent event) {
        // An empty id array leaves friendList and the adapter untouched.
        if (event.getRecordIds().length > 0) {
            List<String> needDeleteRecordIds = Arrays.asList(event.getRecordIds());
            // Removal goes through the iterator so entries can be dropped while walking the list.
            // For ids ["a"] and record ids [a, b, a], the list becomes [b], and then the adapter
            // is refilled.
            Iterator<HallBroadCastFriend> iterator = friendList.iterator();
            while (iterator.hasNext()) {
                HallBroadCastFriend friend = iterator.next();
                if (needDeleteRecordIds.contains(friend.getRecordId())) {
                    iterator.remove();
                }
            }
            friendAdapter.replaceAll(friendList);
        }
    }

}
