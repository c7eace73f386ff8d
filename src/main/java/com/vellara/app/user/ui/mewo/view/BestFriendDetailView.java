/*
 * Card showing one intimate-friend relation: avatar, name, relation label, level, experience
 * progress, accompany time, intimate value and remaining days. The constructors inflate the layout
 * and attach click listeners. setView then copies a FriendItem2 into fields that those listeners
 * read only when clicked, so a click before setView carries a zero id and a null name. Most clicks
 * post events on EventBus for the delete popup, the delete dialog or a detail refresh; one
 * navigates with ARouter to the intimate shop page, and the relation label opens a Flutter dialog.
 * setViewType chooses how the more button measures its popup anchor.
 */
package com.vellara.app.user.ui.mewo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
import com.hs.app.featureApi.FeatureApi;
import com.lansabex.utils.TextUtil;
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

import java.util.HashMap;
import java.util.Map;

public class BestFriendDetailView extends FrameLayout {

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
    private ImageView closeButton;
    private ImageView moreButton;
    private View deleteView;
    private RelativeLayout rootLayout;
    private View typeView;
    private View editView;
    private RelativeLayout topLayout;
    private GlideImageView topImage;
    private TextView endDayText;
    private TextView valueText;
    private TextView value2Text;
    private TextView maxText;
    /**
     * This field and the fields below are filled by setView and read at click time; intimateId
     * stays 0 and intimateName stays null until then.
     */
    private long intimateId;
    private String intimateName;
    private int intimateType;
    /**
     * 0 makes the more button use window coordinates and any other value screen coordinates; the
     * value is also forwarded in the popup and delete-dialog events.
     */
    private int viewType;
    private String avatarUrl;
    private String relationId;
    private String relation;

    public BestFriendDetailView(Context context) {
        super(context);
        initViews();
    }

    public BestFriendDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BestFriendDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Binding must come first because setListeners attaches to the views it finds.
        bindViews();
        setListeners();
    }

    private void bindViews() {
        // Inflating with attachToRoot true adds the layout as a child of this FrameLayout, which
        // lets the findViewById calls below resolve its ids.
        LayoutInflater.from(getContext()).inflate(R.layout.user_view_best_friend_detail, this, true);
        progressBar = (RectangleProgressBar) findViewById(R.id.rectangle_progress);
        headImage = (GlideImageView) findViewById(R.id.iv_best_friend_head);
        typeText = (TextView) findViewById(R.id.tv_best_friend_type);
        nameText = (TextView) findViewById(R.id.tv_best_friend_name);
        accompanyValueText = (TextView) findViewById(R.id.tv_best_friend_accompany_value);
        accompanyLayout = findViewById(R.id.layout3);
        accompanyTimeText = (TextView) findViewById(R.id.tv_best_friend_accompany_time);
        levelText = (TextView) findViewById(R.id.tv_best_friend_accompany_level);
        accompanyTimeLabel = (TextView) findViewById(R.id.tv_mewo_accompany_time_label);
        accompanyValueLabel = (TextView) findViewById(R.id.tv_mewo_accompany_value_label);
        closeButton = (ImageView) findViewById(R.id.iv_best_friend_close);
        moreButton = (ImageView) findViewById(R.id.iv_best_friend_more);
        deleteView = findViewById(R.id.iv_delete_friend);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_best_friend_root);
        typeView = findViewById(R.id.best_friend_type_view);
        editView = findViewById(R.id.iv_edit);
        topLayout = (RelativeLayout) findViewById(R.id.rl_best_friend_top_view);
        topImage = (GlideImageView) findViewById(R.id.best_friend_top_iv);
        endDayText = (TextView) findViewById(R.id.tv_best_friend_end_day);
        valueText = (TextView) findViewById(R.id.text_value);
        value2Text = (TextView) findViewById(R.id.text_value2);
        maxText = (TextView) findViewById(R.id.text_max);
    }

    private void setListeners() {
        // The bar starts empty until setView supplies the experience values.
        progressBar.setProgressWithoutText(0);
        accompanyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss event is posted before navigating, and the shop page receives the
                // intimate value as the currently displayed text, trimmed.
                EventBus.post(new IntimateEvent.IntimateDetailDismissDialogEvent());
                ARouter.getInstance().build("/shop/ui/IntimateShopActivity")
                        .withString("intimate_name", intimateName)
                        .withLong("intimate_id", intimateId)
                        .withString("intimate_value", accompanyValueText.getText().toString().trim())
                        .withInt("intimate_type", intimateType)
                        .navigation();
                Report.INSTANCE.showPrivatePage();
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int[] location = new int[2];
                // Window and screen coordinates differ when the window is not at the screen
                // origin. Example: a 40x40 button at (300, 500) gives right 340 and bottom 540,
                // and that bottom-right corner goes into the event.
                if (viewType == 0) {
                    view.getLocationInWindow(location);
                } else {
                    view.getLocationOnScreen(location);
                }

                int left = location[0];
                int top = location[1];
                int right = left + view.getWidth();
                int bottom = top + view.getHeight();
                EventBus.post(new IntimateEvent.IntimateDeletePopupEvent(intimateId, intimateName, right, bottom, viewType));
            }
        });

        headImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.post(new IntimateRefreshEvent());
                EventBus.post(new IntimateDetailEvent(intimateId,false,false));
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int[] location = new int[2];
                // The close button always uses window coordinates, whatever viewType says, but
                // posts the same popup event as the more button.
                view.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int right = left + view.getWidth();
                int bottom = top + view.getHeight();
                EventBus.post(new IntimateEvent.IntimateDeletePopupEvent(intimateId, intimateName, right, bottom, viewType));
            }
        });

        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored until setView has supplied a nonzero id and a non-empty name.
                if (intimateId == 0 || TextUtil.isEmpty(intimateName)) {
                    return;
                }
                EventBus.post(new IntimateEvent.IntimateDeleteDialogEvent(intimateId, intimateName, viewType));
            }
        });

        typeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the edit icon is visible, that is after an item with editable
                // true. The id is turned into a string and the map is passed with dialog code 4.
                if (editView.getVisibility() == View.VISIBLE) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("playerId", intimateId + "");
                    map.put("icon", avatarUrl);
                    map.put("relationId", relationId);
                    map.put("relation", relation);
                    ((FeatureApi) ServiceCenter.get(FeatureApi.class)).getFlutterApi().showFlutterDialog(4, map);
                }
            }

        });
    }

    /**
     * Read when the more or close button is clicked and when the delete dialog opens, so it takes
     * effect for later clicks without calling setView again.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setView(IntimateProto.FriendItem2 friendItem) {
        // A null item leaves all previous fields and views unchanged.
        if (friendItem == null) {
            return;
        }
        intimateId = friendItem.playerId;
        intimateType = friendItem.intimateType;
        intimateName = friendItem.name;
        avatarUrl = friendItem.icon;
        // Stored as a string because it is later put into the Flutter dialog map.
        relationId = "" + friendItem.relationId;
        relation = friendItem.relation;

        // Example: a 12-character name shows its first 10 characters followed by "...".
        if (intimateName.length() > 10) {
            nameText.setText(intimateName.substring(0, 10) + "...");
        } else {
            nameText.setText(intimateName);
        }
        // A non-empty custom relation takes precedence over the type name.
        typeText.setText(friendItem.relation.isEmpty() ? friendItem.typeName : friendItem.relation);
        levelText.setText("LV" + friendItem.level);

        String progressColor = "#69A3FF";
        String progressBgColor = "#99FFFFFF";
        // Both colors go through parseColor, which falls back to white if parsing fails.
        progressBar.setRectangleProgressColor(parseColor(progressColor));
        progressBar.setRectangleColor(parseColor(progressBgColor));

        // A maxExp of 0 is treated as the top level: the bar is filled and only the full-level
        // text is shown.
        if (friendItem.maxExp == 0) {
            progressBar.fillProgress();
            value2Text.setText("已满级");
            value2Text.setVisibility(View.VISIBLE);
            maxText.setVisibility(View.GONE);
            valueText.setVisibility(View.GONE);
        } else {
            // Example: exp 30 with maxExp 120 draws a quarter-filled bar and shows "30" next to
            // "/120".
            progressBar.setMax(friendItem.maxExp);
            progressBar.setProgressWithoutText(friendItem.exp);
            valueText.setVisibility(View.VISIBLE);
            maxText.setVisibility(View.VISIBLE);
            value2Text.setVisibility(View.GONE);
            valueText.setText(String.valueOf(friendItem.exp));
            maxText.setText("/" + friendItem.maxExp);
        }
        accompanyTimeText.setText(formatAccompanyTime(friendItem.accompanyTime));
        accompanyValueText.setText("" + friendItem.intimateValue);

        // endTime is in seconds and is converted to milliseconds, while 0 stays 0 and is shown as
        // permanent.
        endDayText.setText(formatRemainDays(friendItem.endTime * 1000L));

        if (friendItem.editable) {
            editView.setVisibility(View.VISIBLE);
        } else {
            editView.setVisibility(View.GONE);
        }

        IIntimateService intimateService = ServiceCenter.get(IIntimateService.class);
        IntimateProto.IntimateInfo info = intimateService.getIntimateByRelationId(friendItem.relationId);
        // A relation known to the intimate service gets a white avatar border and its zone
        // background from backgroundUrl; otherwise the generic friend label, the friend more icon
        // and the default background are used.
        if (info != null) {
            headImage.setBorderColor(getContext().getResources().getColor(com.vellara.skin.R.color.color_FFFFFF));
            headImage.setBorderWidth(DisplayUtils2.dp2px(getContext(), 2.0F));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DisplayUtils2.dp2px(getContext(), 13.0F));
            gradientDrawable.setColor(Color.WHITE);
            rootLayout.setBackground(gradientDrawable);
            topImage.placeholder(com.vellara.skin.R.drawable.intimate_zone_list_defalut_bg).with((Context) topImage.getContext()).load(PathData.getOssCdnUrl(info.backgroundUrl));
        } else {
            typeText.setText(getContext().getString(com.vellara.skin.R.string.meownest_friend));
            accompanyTimeText.setText(formatAccompanyTime(friendItem.accompanyTime));
            moreButton.setImageResource(com.vellara.skin.R.drawable.user_intimate_friend_more);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DisplayUtils2.dp2px(getContext(), 13.0F));
            gradientDrawable.setColor(Color.WHITE);
            rootLayout.setBackground(gradientDrawable);
            topImage.setImageResource(com.vellara.skin.R.drawable.intimate_zone_list_defalut_bg);
        }
        // The avatar is loaded in both branches, with a round placeholder shown until it arrives.
        headImage.placeholder(com.vellara.skin.R.drawable.skin_ic_default_round_dark_placeholder).with(headImage).load(PathData.getHeadImgUrl(friendItem.icon, 0));
    }

    private static String formatAccompanyTime(long second) {
        // Seconds are dropped: 3725 seconds gives 1 hour and (3725 % 3600) / 60 = 2 minutes.
        long hour = second / 3600;
        long minute = (second % 3600) / 60;
        return hour + "时" + minute + "分";
    }

    private static String formatRemainDays(long endTime) {
        // A non-positive time means the relation never expires.
        if (endTime <= 0) {
            return "永久";
        } else {
            // Integer division truncates, so 36 hours left gives 1 day, while 20 hours left or an
            // end time already past gives 0 or less and the less-than-a-day text.
            long day = (endTime - System.currentTimeMillis()) / (1000 * 60 * 60 * 24);
            if (day <= 0) {
                return "不足一天";
            } else {
                return day + "天";
            }
        }
    }

    private int parseColor(String color) {
        try {
            return ColorParser.parseColor(color);
        } catch (Exception e) {
            // A failed parse is logged at debug level and replaced with white, so a bad color
            // never stops the view from being filled.
            Log2.debug("BestFriendDetailView", "Parse color error: %s, %s", color, e.getMessage());
            return ColorParser.parseColor("#FFFFFF");
        }
    }
}
