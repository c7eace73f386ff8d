/*
 * Splits the view's tag text on commas and shows each non-blank piece, trimmed, as one inflated
 * user_tag_item label in the view's TagFlowLayout.
 */
package com.vellara.app.user.ui.mewo.tag;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvenix.core.ui.mvp.BasePresenter;
import com.vellara.app.modules.user.R;
import com.vellara.app.widgets.flowlayout.FlowLayout;
import com.vellara.app.widgets.flowlayout.TagAdapter;
import com.vellara.app.widgets.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/** Puts the tags of the view's tag text into its tag flow, one label a tag. */
public class UserTagPresenter extends BasePresenter<UserTagContract> {
    public void loadTags() {
        // Does nothing unless the attached view is a UserTagView, because the steps below need its
        // getTagInfo and findViewById.
        if (!(mView instanceof UserTagView)) return;
        UserTagView view = (UserTagView) mView;
        List<String> tags = new ArrayList<>();
        // For example, "a, ,b," yields [a, b]. An empty text splits into one blank piece, which is
        // skipped, so the flow gets an empty adapter.
        for (String tag : view.getTagInfo().split(",")) {
            if (!tag.trim().isEmpty()) tags.add(tag.trim());
        }
        ((TagFlowLayout) view.findViewById(R.id.tagFlowLayout)).setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                TextView label = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.user_tag_item, parent, false);
                label.setText(tag);
                return label;
            }
        });
    }
}
