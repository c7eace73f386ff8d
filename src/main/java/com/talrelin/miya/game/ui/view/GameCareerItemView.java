/*
 * A layout that inflates the career item view into itself and fills it from a CareerStats record.
 * bindCareerStats hides the whole view when given null. Otherwise it shows the view and fills in
 * the given title, the win rate as text and as progress bar position, and eight labelled
 * statistics. Child views are found through a lazy id-to-view cache kept in cachedViews.
 */
package com.talrelin.miya.game.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils;
import com.talrelin.miya.game.R;
import com.dalvenix.core.ui.baseview.BaseLayout;

import java.util.HashMap;

import protocol.game.career.CareerStats;

public final class GameCareerItemView extends BaseLayout {
    /**
     * Builds the cache on first call and stores whatever findViewById returns, so each later
     * lookup of the same id is a map read; a null entry is looked up again.
     */
    public View _$_findCachedViewById(int i) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.cachedViews.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Empties the cache but keeps the map, so later lookups run findViewById again.
     */
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    private HashMap cachedViews;

    public GameCareerItemView(Context context) {
        this(context, null);
    }

    public GameCareerItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this view during
     * construction.
     */
    public GameCareerItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        LayoutInflater.from(context).inflate(R.layout.view_game_career_item, (ViewGroup) this, true);
    }

    /**
     * str is the title text. A null careerStats hides the view without clearing the old values,
     * which stay in the text views.
     */
    public final void bindCareerStats(CareerStats careerStats, String str) {
        if (careerStats != null) {
            ViewVisibilityUtils.show(this);
            TextView textView = (TextView) _$_findCachedViewById(R.id.titleTv);
            if (textView != null) {
                textView.setText(str);
            }
            textView = (TextView) _$_findCachedViewById(R.id.rateTv);
            if (textView != null) {
                // For example, a winRate of 65 shows "65%" and sets the progress bar to the same
                // raw value, 65.
                textView.setText(String.valueOf(careerStats.winRate) + "%");
            }
            ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.rateProgressBar);
            if (progressBar != null) {
                progressBar.setProgress(careerStats.winRate);
            }
            textView = (TextView) _$_findCachedViewById(R.id.detailTv1);
            if (textView != null) {
                // Each detail line is a fixed label followed by the stat value, turned into text
                // by string concatenation.
                textView.setText("对局数：" + careerStats.totalRounds);
            }
            textView = (TextView) _$_findCachedViewById(R.id.detailTv2);
            if (textView != null) {
                textView.setText("最高连胜数：" + careerStats.maxWinStreak);
            }
            textView = (TextView) _$_findCachedViewById(R.id.detailTv3);
            if (textView != null) {
                textView.setText("平均进球数：" + careerStats.avgPotted);
            }
            textView = (TextView) _$_findCachedViewById(R.id.detailTv4);
            if (textView != null) {
                textView.setText("平均击球次数：" + careerStats.avgShots);
            }
            textView = (TextView) _$_findCachedViewById(R.id.detailTv5);
            if (textView != null) {
                textView.setText("5连杆次数：" + careerStats.fiveStreakCount);
            }
            textView = (TextView) _$_findCachedViewById(R.id.detailTv6);
            if (textView != null) {
                textView.setText("6连杆次数：" + careerStats.sixStreakCount);
            }
            textView = (TextView) _$_findCachedViewById(R.id.detailTv7);
            if (textView != null) {
                textView.setText("7连杆次数：" + careerStats.sevenStreakCount);
            }
            textView = (TextView) _$_findCachedViewById(R.id.detailTv8);
            if (textView != null) {
                textView.setText("8连杆次数：" + careerStats.eightStreakCount);
                // Both branches return here, so the hide call below is reached only for null
                // stats.
                return;
            }
            return;
        }
        ViewVisibilityUtils.hide(this);
    }
}
