/*
 * setAdapter clears the children and adds one view per tag, which the adapter builds in position
 * order. Views are made only there, so later changes to the adapter's list show only after
 * setAdapter is called again.
 */
package com.vellara.app.widgets.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/** A FlowLayout of the views its TagAdapter makes, one a tag. */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        removeAllViews();
        // The raw type lets getItem's result be passed back into getView. A null adapter throws at
        // getCount.
        TagAdapter tags = adapter;
        for (int i = 0; i < tags.getCount(); i++) {
            addView(tags.getView(this, i, tags.getItem(i)));
        }
    }
}
