/*
 * Shows a user's tag section in one of three states: an editable empty prompt, a read-only empty
 * message, or the tag flow layout. showTags stores the tag string and picks the state from whether
 * that string is empty and from canModify. For a non-empty string it also asks the presenter to
 * load tags, and refresh replays the last stored string. canModify is read only inside showTags,
 * so it must be set before showTags or refresh is called. Views are fetched through an id-to-view
 * map that is built on first use.
 */
package com.vellara.app.user.ui.mewo.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansabex.utils.TextUtil;
import com.vellara.app.modules.user.R;
import com.vellara.app.widgets.flowlayout.TagFlowLayout;
import com.dalvenix.core.ui.mvp.MvpBaseView;
import com.dalvenix.core.ui.mvp.BasePresenter;

import java.util.HashMap;

public final class UserTagView extends MvpBaseView<UserTagContract, UserTagPresenter> implements UserTagContract {
    /**
     * Maps Integer view ids to View instances; it is created on the first lookup and emptied by
     * _$_clearFindViewByIdCache.
     */
    private HashMap _$_findViewCache;
    /**
     * Holds the last string given to showTags or setTagInfo; the empty default means a refresh
     * before any data shows an empty state.
     */
    private String tagInfo = "";
    /**
     * Defaults to false, so the empty state shows the read-only message unless a caller enables
     * editing first.
     */
    private boolean canModify;

    public final String getTagInfo() {
        return this.tagInfo;
    }

    public final void setTagInfo(String str) {
        this.tagInfo = str;
    }

    public final void setCanModify(boolean z) {
        this.canModify = z;
    }

    @Override
    public BasePresenter createPresenter() {
        // Delegates to newPresenter, so a subclass swaps the presenter by overriding newPresenter
        // alone.
        return newPresenter();
    }

    public UserTagView(Context context) {
        super(context);
    }

    public UserTagView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public UserTagView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    protected UserTagPresenter newPresenter() {
        return new UserTagPresenter();
    }

    /**
     * Looks up tvAddTag through the cache, so the content layout must already be inflated when
     * this runs.
     */
    protected void setListener() {
        ((TextView) _$_findCachedViewById(R.id.tvAddTag)).setOnClickListener(TagAddClickListener.INSTANCE);
    }

    protected void findView() {
    }

    protected void setView() {
    }

    public int getContentViewId() {
        return R.layout.user_tag_view;
    }

    @Override
    public void showTags(String str) {
        this.tagInfo = str;
        // Example: an empty string with canModify true shows llTagEmpty and hides tvOtherEmpty,
        // while with canModify false the two swap; the flow layout is hidden either way.
        if (TextUtil.isEmpty(str)) {
            if (this.canModify) {
                TextView textView = (TextView) _$_findCachedViewById(R.id.tvOtherEmpty);
                textView.setVisibility(View.GONE);
                LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.llTagEmpty);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                TextView textView2 = (TextView) _$_findCachedViewById(R.id.tvOtherEmpty);
                textView2.setVisibility(View.VISIBLE);
                LinearLayout linearLayout2 = (LinearLayout) _$_findCachedViewById(R.id.llTagEmpty);
                linearLayout2.setVisibility(View.GONE);
            }
            TagFlowLayout tagFlowLayout = (TagFlowLayout) _$_findCachedViewById(R.id.tagFlowLayout);
            tagFlowLayout.setVisibility(View.GONE);
            return;
        }
        // The presenter is asked to load before the flow layout is made visible.
        loadTags(str);
        LinearLayout linearLayout3 = (LinearLayout) _$_findCachedViewById(R.id.llTagEmpty);
        linearLayout3.setVisibility(View.GONE);
        ((TextView) _$_findCachedViewById(R.id.tvOtherEmpty)).setVisibility(View.GONE);
        TagFlowLayout tagFlowLayout2 = (TagFlowLayout) _$_findCachedViewById(R.id.tagFlowLayout);
        tagFlowLayout2.setVisibility(View.VISIBLE);
    }

    private final void loadTags(String str) {
        // The presenter is cast to UserTagPresenter, and the string argument is not forwarded to
        // it.
        BasePresenter presenter = this.mPresenter;
        ((UserTagPresenter) presenter).loadTags();
    }

    @Override
    public void refresh() {
        // Re-applies the state from the stored string, so a changed canModify takes effect without
        // new data.
        showTags(this.tagInfo);
    }

    public void _$_clearFindViewByIdCache() {
        // Emptying the map makes the next lookups call findViewById again.
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Looks up views by id once and caches them for later calls.
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // A null lookup result is stored too, but it reads back as null, so later calls search
        // again.
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
