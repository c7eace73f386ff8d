/*
 * Shows a read-only history card for one past close-friend relation, filled from an
 * IntimateProto.FriendItem2. Each constructor inflates the layout, looks up its child views, then
 * attaches click handlers. Those handlers read friendId, friendName and friendType, which stay at
 * their defaults until setView copies them from the item. Clicks either post events on the event
 * bus (detail refresh, delete popup, delete dialog) or route to the shop page through ARouter.
 * setView also hides the first three layout sections and shows the history sections with start
 * date, end date and total days.
 */
package com.vellara.app.user.ui.mewo.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.intimate.IIntimateService;
import com.garradex.miya.service.intimate.IntimateEvent;
import com.garradex.miya.service.report.Report;
import com.lansabex.utils.TextUtil;
import com.kerry.time.DateFormatUtils;
import com.vellara.app.common.util.ColorParser;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.modules.user.R;
import com.vellara.app.user.data.event.IntimateDetailEvent;
import com.vellara.app.user.data.event.IntimateRefreshEvent;
import com.vellara.app.widgets.progressbar.RectangleProgressBar;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.DisplayUtils2;

import proto.nano.IntimateProto;

/**
 * Holds no data source of its own: everything shown comes from the last setView call.
 */
public class BestFriendHistoryView  extends FrameLayout {

    private RelativeLayout rootLayout;
    private RelativeLayout topLayout;
    private GlideImageView topImage;

    private RectangleProgressBar progressBar;
    private GlideImageView headImage;
    private TextView typeText;
    private TextView nameText;
    private TextView accompanyValueText;
    private View accompanyLayout;
    private TextView accompanyTimeText;
    private TextView levelText;
    private TextView accompanyTimeLabel;
    private TextView accompanyValueLabel;
    private TextView endDayText;


    private ImageView closeButton;
    private ImageView moreButton;
    private View deleteFriendView;
    private View typeView;

    /**
     * Set only by setView. The click handlers read these, so before setView they post a zero id
     * and a null name.
     */
    private long friendId;
    private String friendName;
    private String headUrl;
    private String relationId;
    private String typeName;
    private int friendType;
    private TextView valueText;
    private TextView valueText2;
    private TextView maxText;

    private View layout1;
    private View layout2;
    private View layout3View;

    private View layout4;
    private View layout5;

    private TextView startTimeText;
    private TextView endTimeText;
    private TextView allTimeText;

    public BestFriendHistoryView(Context context) {
        super(context);
        initLayout();
    }

    public BestFriendHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public BestFriendHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }


    /**
     * findViews must run first, because bindListeners attaches listeners to the views it finds.
     */
    private void initLayout() {
        findViews();
        bindListeners();
    }


    private void findViews() {
        // Inflates with this view as the parent, so the layout's children become direct children
        // of this FrameLayout.
        View.inflate(getContext(), R.layout.user_view_best_friend_detail_memory, this);
        progressBar = findViewById(R.id.rectangle_progress);
        headImage = findViewById(R.id.iv_best_friend_head);
        typeText = findViewById(R.id.tv_best_friend_type);
        nameText = findViewById(R.id.tv_best_friend_name);
        accompanyValueText = findViewById(R.id.tv_best_friend_accompany_value);
        // Looks up the same id as layout3View below, so both fields refer to the same view, and
        // setView hides it.
        accompanyLayout = findViewById(R.id.layout3);
        accompanyTimeText = findViewById(R.id.tv_best_friend_accompany_time);
        levelText = findViewById(R.id.tv_best_friend_accompany_level);
        accompanyTimeLabel = findViewById(R.id.tv_mewo_accompany_time_label);
        accompanyValueLabel = findViewById(R.id.tv_mewo_accompany_value_label);
        closeButton = findViewById(R.id.iv_best_friend_close);
        moreButton = findViewById(R.id.iv_best_friend_more);
        deleteFriendView = findViewById(R.id.iv_delete_friend);
        rootLayout = findViewById(R.id.rl_best_friend_root);
        typeView = findViewById(R.id.best_friend_type_view);
        topLayout = findViewById(R.id.rl_best_friend_top_view);
        topImage = findViewById(R.id.best_friend_top_iv);
        endDayText = findViewById(R.id.tv_best_friend_end_day);
        valueText = findViewById(R.id.text_value);
        valueText2 = findViewById(R.id.text_value2);
        maxText = findViewById(R.id.text_max);

        layout1 = findViewById(R.id.layout1);
        layout2 = findViewById(R.id.layout2);
        layout3View = findViewById(R.id.layout3);
        layout4 = findViewById(R.id.layout4);

        layout5 = findViewById(R.id.layout5);

        startTimeText = findViewById(R.id.startTimeTv);
        endTimeText = findViewById(R.id.endTimeTv);
        allTimeText = findViewById(R.id.allTimeTv);

    }

    private void bindListeners() {
        // Starts the bar empty until setView supplies the level data.
        progressBar.setProgressWithoutText(0);
        accompanyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog-dismiss event is posted before navigating to the shop page.
                EventBus.post(new IntimateEvent.IntimateDetailDismissDialogEvent());
                ARouter.getInstance().build("/shop/ui/IntimateShopActivity")
                        .withString("intimate_name", friendName)
                        .withLong("intimate_id", friendId)
                        .withString("intimate_value", accompanyValueText.getText().toString().trim())
                        .withInt("intimate_type", friendType)
                        .navigation();

                Report.INSTANCE.showPrivatePage();
            }
        });

        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Anchors the popup at the button's bottom-right corner in screen coordinates. For
                // example, a 48×48 button at (900, 200) gives (948, 248).
                int[] location = new int[2];
                v.getLocationOnScreen(location);

                EventBus.post(new IntimateEvent.IntimateDeletePopupEvent(friendId,friendName,location[0] + v.getWidth(), location[1] + v.getHeight(),0));

            }
        });

        headImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.post(new IntimateRefreshEvent());
                EventBus.post(new IntimateDetailEvent(friendId, false, false));
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                int[] location = new int[2];
                // Same popup event as the more button, but the close button measures its position
                // in window coordinates rather than screen coordinates.
                v.getLocationInWindow(location);
                EventBus.post(new IntimateEvent.IntimateDeletePopupEvent(friendId,friendName,location[0] + v.getWidth(), location[1] + v.getHeight(),0));

            }
        });


        deleteFriendView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is posted until setView has supplied a non-zero id and a non-empty name.
                if (friendId != 0 && !TextUtil.isEmpty(friendName)) {
                    EventBus.post(new IntimateEvent.IntimateDeleteDialogEvent(friendId, friendName ,0));
                }
            }
        });
    }

    /**
     * A null item leaves every view and field as it was.
     */
    public void setView(IntimateProto.FriendItem2 friendItem) {

        if (friendItem != null) {
            friendId = friendItem.friendId;
            friendType = friendItem.intimateType;
            friendName = friendItem.name;
            headUrl = friendItem.headImg;
            relationId = friendItem.relationId + "";
            typeName = friendItem.typeName;
            // Shows at most ten characters. A 12-character name is shown as its first 10
            // characters followed by "...".
            if (friendName.length() > 10) {
                nameText.setText(friendName.substring(0, 10) + "...");
            } else {
                nameText.setText(friendName);
            }

            // An empty typeName falls back to defaultTypeName. The else branch below may overwrite
            // this text.
            typeText.setText(friendItem.typeName.isEmpty() ? friendItem.defaultTypeName : friendItem.typeName);
            levelText.setText("LV" + friendItem.level);
            progressBar.setRectangleProgressColor(parseColor("#69A3FF"));
            progressBar.setRectangleColor(parseColor("#99FFFFFF"));
            // A levelMax of 0 means the top level has been reached: the bar is filled and the "max
            // level reached" text replaces the exp/max pair.
            if (friendItem.levelMax == 0) {
                progressBar.setFull();
                valueText2.setText("已满级");
                valueText2.setVisibility(VISIBLE);
                maxText.setVisibility(GONE);
                valueText.setVisibility(GONE);
            } else {
                // For example, levelExp 40 and levelMax 100 fill the bar to 40 of 100 and show
                // "40" and "/100".
                progressBar.setMax(friendItem.levelMax);
                progressBar.setProgressWithoutText(friendItem.levelExp);
                valueText.setVisibility(VISIBLE);
                maxText.setVisibility(VISIBLE);
                valueText2.setVisibility(GONE);
                valueText.setText(String.valueOf(friendItem.levelExp));
                maxText.setText("/" + friendItem.levelMax);
            }

            accompanyTimeText.setText(formatDuration(friendItem.accompanyTime));
            accompanyValueText.setText(friendItem.intimateValue + "");
            // expireTime arrives in seconds and is scaled to milliseconds. A value of 0 stays 0
            // and shows as permanent.
            endDayText.setText(formatRemainDays(friendItem.expireTime * 1000L));

            // Looks the relation up through the intimate service. When it is found, the head gets
            // a 2dp white border. When it is not, the type label is replaced with the
            // meownest_friend string and the more icon is swapped. Both branches give the root the
            // same white background with 13dp rounded corners.
            if (((IIntimateService) ServiceCenter.get(IIntimateService.class)).getIntimateByRelationId(friendItem.relationId) != null) {
                headImage.setBorderColor(getContext().getResources().getColor(com.vellara.skin.R.color.color_FFFFFF));
                headImage.setBorderWidth(DisplayUtils2.dp2px(getContext(), 2.0F));
                GradientDrawable myGrad = new GradientDrawable();
                myGrad.setCornerRadius(DisplayUtils2.dp2px(getContext(), 13.0F));
                myGrad.setColor(0xffffffff);
                rootLayout.setBackground(myGrad);
            } else {
                typeText.setText(getContext().getString(com.vellara.skin.R.string.meownest_friend));
                accompanyTimeText.setText(formatDuration(friendItem.accompanyTime));
                moreButton.setImageResource(com.vellara.skin.R.drawable.user_intimate_friend_more);
                GradientDrawable myGrad = new GradientDrawable();
                myGrad.setCornerRadius(DisplayUtils2.dp2px(getContext(), 13.0F));
                myGrad.setColor(0xffffffff);
                rootLayout.setBackground(myGrad);
            }


            // Loads the head image URL from PathData, with a dark round placeholder shown until it
            // arrives.
            headImage.placeholder(com.vellara.skin.R.drawable.skin_ic_default_round_dark_placeholder).into(headImage).load(PathData.getHeadImgUrl(friendItem.headImg, 0));

            // Hides the first three sections (layout3 is also the shop-entry area), so the history
            // card shows only the memory sections below.
            layout1.setVisibility(GONE);
            layout2.setVisibility(GONE);
            layout3View.setVisibility(GONE);

            // These views are null-checked because the inflated layout may not contain them.
            if (layout4 != null) {
                layout4.setVisibility(View.VISIBLE);
            }
            if (layout5 != null) {
                layout5.setVisibility(View.VISIBLE);
            }
            if (allTimeText != null) {
                allTimeText.setVisibility(View.VISIBLE);
            }

            // Replaces the blue progress colour set above, so the history card always ends with a
            // grey bar.
            progressBar.setRectangleProgressColor(parseColor("#999999"));
            topImage.setImageResource(com.vellara.skin.R.drawable.intimate_zone_list_defalut_bg_memory);

            if (startTimeText != null) {
                startTimeText.setText(DateFormatUtils.formatDate(friendItem.startTime));
            }
            if (endTimeText != null) {
                endTimeText.setText(DateFormatUtils.formatDate(friendItem.endTime));
            }
            if (allTimeText != null) {
                // Shows "together for N days", using togetherDays as given.
                allTimeText.setText("共结缘 " + friendItem.togetherDays + " 天");
            }
        }
    }


    /**
     * Splits seconds into whole hours and leftover minutes, dropping seconds. For example, 3725
     * gives 1 hour and 125 s left, which is 2 minutes: "1时2分". Hours are not capped at 24.
     */
    private static String formatDuration(long diffSeconds) {
        return (diffSeconds / 3600) + "时" + (diffSeconds % 3600) / 60 + "分";
    }


    /**
     * Takes an end time in milliseconds. Zero or less means permanent. Otherwise the time left is
     * divided by 86,400,000 ms, rounding toward zero. So 1.5 days left shows "1天", and anything
     * under one full day, including a time already past, shows "less than a day".
     */
    private static String formatRemainDays(long endTime) {
        if (endTime <= 0) {
            return "永久";
        }
        long diffMs = endTime - System.currentTimeMillis();
        long seconds = diffMs / 86400000L;
        if (seconds <= 0) {
            return "不足一天";
        }
        return seconds + "天";
    }


    /**
     * Logs a string that fails to parse and falls back to white, so a bad colour never throws out
     * of setView.
     */
    private int parseColor(String colorString) {
        try {
            return ColorParser.parseColor(colorString);
        } catch (Exception e) {
            Log2.logFormat("BestFriendDetailView", "Parse color error: %s, %s", colorString, e.getMessage());
            return ColorParser.parseColor("#FFFFFF");
        }
    }


}
