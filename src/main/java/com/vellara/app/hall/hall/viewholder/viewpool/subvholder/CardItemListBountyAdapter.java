/*
 * Renders bounty match entries as list cards with a name, avatar, description, start time, status
 * background and match-type icon. Both getViewHolder overloads wrap an item view in a
 * BountyViewHolder, either the base's default or one created for a parent. On every bind, the
 * holder looks up views by id and takes all time and status logic from the single static
 * BountyHelper. The helper picks start and end times from whichever time block the item uses, maps
 * status to a background drawable, and labels a time relative to today and tomorrow by the server
 * clock.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garradex.miya.service.app.PathData;
import com.fenlario.module.hallpage.base.BaseCardViewHolder;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.modules.hall.R;
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils;
import com.dalvenix.core.time.server.ServerClock;
import com.dalvenix.core.util.TimeUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

import proto.hall.data.BountyInfo;
import proto.hall.data.GroupTimeInfo;
import proto.hall.data.MatchTimeInfo;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class  CardItemListBountyAdapter extends BaseBountyCardAdapter<CardItemListBountyAdapter.BountyViewHolder> {
    /**
     * One helper is shared by all instances. The null argument selects the marker constructor,
     * which only delegates to the private no-arg constructor.
     */
    public static final BountyHelper helper = new BountyHelper(null);

    public CardItemListBountyAdapter(Context context) {
        super(context, R.layout.hall_card_item_bounty);
    }

    public CardItemListBountyAdapter(Fragment context) {
        super(context, R.layout.hall_card_item_bounty);
    }

    @Override
    public BaseCardViewHolder<BountyInfo> getViewHolder() {
        View itemView = this.getItemView();
        // Intrinsics fails fast with an exception if the base returns a null item view, instead of
        // building a holder around null.
        Intrinsics.checkNotNullExpressionValue((Object)itemView, "itemView");
        return (BaseCardViewHolder<BountyInfo>)(new BountyViewHolder(itemView));
    }

    @Override
    public BaseCardViewHolder<BountyInfo> getViewHolder(ViewGroup parent) {
        View itemView = this.getItemView(parent);
        Intrinsics.checkNotNullExpressionValue((Object)itemView, "getItemView(parent)");
        return (BaseCardViewHolder<BountyInfo>)(new BountyViewHolder(itemView));
    }


    public final class BountyViewHolder extends BaseCardViewHolder<BountyInfo> {

        public BountyViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        @Override
        public void bindData(List<BountyInfo> xList, int position) {
            // A null list or a null element leaves the card unbound, so the views keep whatever
            // they last showed.
            if (xList != null) {
                // 数据绑定
                BountyInfo itemData = xList.get(position);
                if (itemData != null) {
                    TextView tvName = this.itemView.findViewById(R.id.tvName);
                    Intrinsics.checkNotNullExpressionValue((Object)tvName, "itemView.tvName");
                    tvName.setText(itemData.name);
                    // 头像
                    GlideImageView ivIcon = this.itemView.findViewById(R.id.ivIcon);
                    ivIcon.getRequestBuilder().load(PathData.getCdnImagePath(itemData.icon));

                    // 内容中的赛区名高亮显示
                    String highlightStr = null;
                    String content = itemData.content;
                    if (content != null) {
                        String area = itemData.area;
                        Intrinsics.checkNotNullExpressionValue((Object)area, "itemData.area");
                        // Every occurrence of the area name in the content is wrapped in a colored
                        // font tag; for example, area "A1" in "A1 opens" becomes "<font color =
                        // '#5BE291'>A1</font> opens". A null area fails the check just above.
                        if (content.contains(area)) {
                            String fontStr = "<font color = '#5BE291'>" + itemData.area + "</font>";
                            String areaText = itemData.area;
                            Intrinsics.checkNotNullExpressionValue((Object)areaText, "itemData.area");
                            content = content.replace(areaText, fontStr);
                        }
                        highlightStr = content;
                    }

                    TextView tvContent = this.itemView.findViewById(R.id.tvContent);
                    Intrinsics.checkNotNullExpressionValue((Object)tvContent, "itemView.tvContent");
                    // The whole content is parsed as HTML, so any markup already in the content is
                    // rendered as well, not just the inserted font tag.
                    Spanned spanned = Html.fromHtml(highlightStr);
                    tvContent.setText(spanned);
                    // The start time is in seconds; formatDisplayTime multiplies it by 1000 before
                    // building dates.
                    long limitStartTime = helper.getStartTime(itemData);
                    TextView tvTime = this.itemView.findViewById(R.id.tvTime);
                    Intrinsics.checkNotNullExpressionValue((Object)tvTime, "itemView.tvTime");
                    tvTime.setText(helper.formatDisplayTime(limitStartTime) + "开赛");
                    ImageView ivStatus = this.itemView.findViewById(R.id.ivStatus);
                    Intrinsics.checkNotNullExpressionValue((Object)ivStatus, "itemView.ivStatus");
                    // The entry counts as full once joinedPlayers reaches maxPlayers, so 8 of 8 is
                    // full. isJoined is always false here, so the joined branch of the status
                    // mapping never applies in this list.
                    helper.updateStatusBackground(ivStatus, itemData, itemData.joinedPlayers >= itemData.maxPlayers, false);
                    int matchType = itemData.matchType;
                    // matchType outside 1 to 2 hides the icon. 2 gets the group icon and 1 gets
                    // the match icon.
                    if (1 > matchType || 2 < matchType) {
                        ImageView ivMatchType = this.itemView.findViewById(R.id.ivMatchType);
                        Intrinsics.checkNotNullExpressionValue((Object)ivMatchType, "itemView.ivMatchType");
                        ViewVisibilityUtils.hide((View)ivMatchType);
                    }

                    else {
                        ImageView ivMatchType = this.itemView.findViewById(R.id.ivMatchType);
                        Intrinsics.checkNotNullExpressionValue((Object)ivMatchType, "itemView.ivMatchType");
                        ViewVisibilityUtils.show((View)ivMatchType);
                        ivMatchType = this.itemView.findViewById(R.id.ivMatchType);
                        ivMatchType.setImageResource(itemData.matchType == 2 ? com.vellara.skin.R.drawable.hall_icon_bounty_match_type_group : com.vellara.skin.R.drawable.hall_icon_bounty_match_type_match);
                    }
                }

            }
        }

        @Override
        public void initView(View itemView) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }
    /**
     * 赛事matchType|status映射成资源id
     */
    public static final class BountyHelper {
        /**
         * Mapping: status 0 gives unstart whatever isfull is; 1 gives register-full or
         * registering; 2 and 3 give proceeding unless the user joined a matchType 1 entry, which
         * gives registering; 4 and 6 give end; any other value, including 5, gives unstart.
         */
        public final void updateStatusBackground(ImageView statusView, BountyInfo info, boolean isfull, boolean isJoined) {
            Intrinsics.checkNotNullParameter(statusView, "ivStatus");
            Intrinsics.checkNotNullParameter(info, "info");
            int resId = 0;
            switch (info.status) {
                case 0:
                    resId = isfull ? com.vellara.skin.R.drawable.hall_bg_bounty_status_unstart : com.vellara.skin.R.drawable.hall_bg_bounty_status_unstart;
                    break;
                case 1:
                    if (isfull) {
                        resId = com.vellara.skin.R.drawable.hall_bg_bounty_status_register_full;
                    } else {
                        resId = com.vellara.skin.R.drawable.hall_bg_bounty_status_registing;
                    }
                    break;
                case 2:
                case 3:
                    if (isJoined) {
                        if (info.matchType == 1) {
                            resId = com.vellara.skin.R.drawable.hall_bg_bounty_status_registing;
                        } else {
                            resId = com.vellara.skin.R.drawable.hall_bg_bounty_status_proceeding;
                        }
                    } else {
                        resId = com.vellara.skin.R.drawable.hall_bg_bounty_status_proceeding;
                    }
                    break;
                case 4:
                case 6:
                    resId = com.vellara.skin.R.drawable.hall_bg_bounty_status_end;
                    break;
                default:
                    resId = com.vellara.skin.R.drawable.hall_bg_bounty_status_unstart;
                    break;
            }
            statusView.setBackgroundResource(resId);
        }

        /**
         * timeType 1 always uses the item's own startTime. Otherwise matchType 1 reads
         * matchTime.time and any other matchType reads groupTime.startTime, each falling back to
         * the item's startTime when that block is null.
         */
        public final long getStartTime(BountyInfo itemData) {
            Intrinsics.checkNotNullParameter(itemData, "itemData");
            long startTime;
            if (itemData.timeType == 1) {
                startTime = itemData.startTime;
            } else if (itemData.matchType == 1) {
                MatchTimeInfo matchTime = itemData.matchTime;
                startTime = matchTime != null ? matchTime.time : itemData.startTime;
            } else {
                GroupTimeInfo groupTime = itemData.groupTime;
                startTime = groupTime != null ? groupTime.startTime : itemData.startTime;
            }

            return startTime;
        }

        public final long getEndTime(BountyInfo itemData) {
            Intrinsics.checkNotNullParameter(itemData, "itemData");
            long endTime;
            if (itemData.timeType == 1) {
                endTime = itemData.endTime;
            } else if (itemData.matchType == 1) {
                MatchTimeInfo matchTime = itemData.matchTime;
                // For matchType 1 the end time is the same matchTime.time value that getStartTime
                // returns for that item.
                endTime = matchTime != null ? matchTime.time : itemData.endTime;
            } else {
                GroupTimeInfo groupTime = itemData.groupTime;
                endTime = groupTime != null ? groupTime.endTime : itemData.endTime;
            }

            return endTime;
        }

        /**
         * Takes seconds. A time before today's midnight or after tomorrow's 23:59:59 gets "MM月dd日
         * HH:mm". A time after today's 23:59:59 gets "明日HH:mm", and anything else gets "今日HH:mm".
         * For example, with now at 10:00, a start at 08:05 the next day gives "明日08:05". Day
         * bounds come from the server clock but are computed in the device's default time zone.
         */
        public final String formatDisplayTime(long timeSecond) {
            long now = ServerClock.currentTimeMillis();
            Date timeDate = new Date(1000L * timeSecond);
            long timeMillis = 1000 * timeSecond;
            long h = TimeUtil.getHour(timeMillis);
            long m = TimeUtil.getMinute(timeMillis);
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            Object[] formatArgs = new Object[]{h, m};
            // %02d pads both parts, so hour 8 and minute 5 give "08:05".
            String time = String.format("%02d:%02d", Arrays.copyOf(formatArgs, formatArgs.length));
            Intrinsics.checkNotNullExpressionValue((Object)time, "java.lang.String.format(format, *args)");
            Calendar nowCal = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue((Object)nowCal, "curCal");
            nowCal.setTime(new Date(now));
            Calendar timeCal = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue((Object)timeCal, "otherCal");
            timeCal.setTime(timeDate);
            // 今天零点
            Calendar beginCal = Calendar.getInstance();
            // Fields 1, 2 and 5 are year, month and day of month; fields 11, 12 and 13 are hour of
            // day, minute and second. Milliseconds are not cleared, so the bound keeps the current
            // millisecond.
            beginCal.set(nowCal.get(1), nowCal.get(2), nowCal.get(5));
            beginCal.set(11, 0);
            beginCal.set(12, 0);
            beginCal.set(13, 0);
            if (beginCal.after(timeCal)) {
                String formatted = TimeUtil.getFormattedTime("MM月dd日 HH:mm", timeMillis);
                Intrinsics.checkNotNullExpressionValue((Object)formatted, "TimeUtil.getFormattedTim…H:mm\", timeSecond * 1000)");
                return formatted;
            } else {
                // Adds 24 hours to now; only the resulting calendar date is used, to build
                // tomorrow's last second.
                long tomorrow = now + 86400000;
                Calendar tTimeCal = Calendar.getInstance();
                Intrinsics.checkNotNullExpressionValue((Object)tTimeCal, "tCal");
                tTimeCal.setTime(new Date(tomorrow));
                // 明天最后一秒
                Calendar endCal = Calendar.getInstance();
                endCal.set(tTimeCal.get(1), tTimeCal.get(2), tTimeCal.get(5));
                endCal.set(11, 23);
                endCal.set(12, 59);
                endCal.set(13, 59);
                // Strictly after tomorrow's 23:59:59 counts as later than tomorrow, so an exact
                // match with that bound still gets a relative label.
                if (endCal.before(timeCal)) {
                    String formatted = TimeUtil.getFormattedTime("MM月dd日 HH:mm", timeMillis);
                    Intrinsics.checkNotNullExpressionValue((Object)formatted, "TimeUtil.getFormattedTim…H:mm\", timeSecond * 1000)");
                    return formatted;
                } else {
                    // 今天最后一秒
                    endCal = Calendar.getInstance();
                    endCal.set(nowCal.get(1), nowCal.get(2), nowCal.get(5));
                    endCal.set(11, 23);
                    endCal.set(12, 59);
                    endCal.set(13, 59);
                    return endCal.before(timeCal) ? ("明日" + time) : ("今日" + time);
                }
            }
        }

        /**
         * The private constructor is reached only through the marker constructor, which is how the
         * shared static instance is built.
         */
        private BountyHelper() {
        }

        public BountyHelper(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
