/*
 * Builds a horizontal row of equal-width text tabs in code. Each tab is a RelativeLayout whose
 * child 0 is an invisible centred placeholder and whose child 1 is the label. Each tab's index is
 * stored as its tag. A click only reports that index to the OnSelectTabListener. Highlighting
 * changes only through selectTab, which swaps the styling between the previously selected tab and
 * the new one.
 */
package com.vellara.app.user.ui.mewo.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kerry.AppInstallHelper;
import com.vellara.skin.R;

import java.util.ArrayList;
import java.util.List;

public class BestFriendTabView extends LinearLayout implements View.OnClickListener {


    /**
     * Tab order here matches the tag order, so list index and tag always agree.
     */
    private List<RelativeLayout> tabLayouts = new ArrayList<>();
    /**
     * Starts at 0, so the first selectTab call also applies the unselected style to tab 0.
     */
    private int selectedIndex;
    private OnSelectTabListener tabListener;


    public BestFriendTabView(Context context) {
        super(context);
    }


    public BestFriendTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public BestFriendTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 添加字符串
     */
    public void addTab(String tab) {
        // The tag is the list size before adding, so tabs get tags 0, 1, 2 and so on in the order
        // they were added.
        RelativeLayout tabLayout = createTabLayout(tab);
        tabLayout.setOnClickListener(this);
        tabLayout.setTag(tabLayouts.size());
        tabLayouts.add(tabLayout);
        addView(tabLayout);
    }

    public void setOnSelectTabListener(OnSelectTabListener listener) {
        this.tabListener = listener;
    }

    /**
     * 选择某项
     */
    public void selectTab(int index) {
        // Rejects any index outside 0 to size-1. With no tabs added, every index throws.
        if (index >= tabLayouts.size() || index < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // Unstyles the old tab before styling the new one, so selecting the current index leaves
        // it selected.
        updateTabStyle(false, selectedIndex);
        updateTabStyle(true, index);
        selectedIndex = index;
    }


    /**
     * Depends on the child order built by createTabLayout: the label must sit at child index 1.
     */
    public void updateTabStyle(boolean selected, int position) {
        RelativeLayout layout = tabLayouts.get(position);
        TextView textView = (TextView) layout.getChildAt(1);
        View view = layout.getChildAt(0);
        if (selected) {
            textView.setTextSize(16);
            textView.setTextColor(0xFFFFFFFF);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            layout.setBackgroundResource(R.drawable.shape_friend_tab_view_bg);
        } else {
            textView.setTextSize(16);
            textView.setTextColor(getContext().getResources().getColor(R.color.color_262626));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            layout.setBackgroundResource(R.drawable.shape_friend_tab_view_bg2);
        }
    }

    private void notifyTabSelected(int index) {
        if (tabListener != null) {
            tabListener.onTabSelected(index);
        }
    }


    private RelativeLayout createTabLayout(String tabName) {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        // Zero width with weight 1 gives every tab an equal share of the row, with 20dp margins on
        // each side.
        LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.setMarginStart(AppInstallHelper.dip2px(20));
        layoutParams.setMarginEnd(AppInstallHelper.dip2px(20));
        View view = new View(getContext());
        // A 108×30dp centred view that is INVISIBLE rather than GONE, so it still takes space in
        // the tab.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(AppInstallHelper.dip2px(108), AppInstallHelper.dp2px(30.0F));
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params1);
        view.setVisibility(INVISIBLE);
        relativeLayout.addView(view);
        relativeLayout.setLayoutParams(layoutParams);
        TextView textView = new TextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setText(tabName);
        textView.setTextColor(getContext().getResources().getColor(R.color.color_262626));
        textView.setTextSize(16);
        textView.setLayoutParams(params);
        relativeLayout.addView(textView);
        return relativeLayout;
    }

    @Override
    public void onClick(View v) {
        // Only views created by addTab carry an Integer tag, so this cast assumes the click came
        // from one of them.
        int position = (int) v.getTag();
        notifyTabSelected(position);
    }

    public interface OnSelectTabListener {
        void onTabSelected(int position);
    }
}
