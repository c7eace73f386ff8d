package com.vellara.app.user.ui.mewo.tag;

import android.view.View;

import com.dalvenix.core.log.Log2;

/** The tag section's add button. The tag editor is not in the tree (no page names it), so a tap only logs. */
final class TagAddClickListener implements View.OnClickListener {
    static final TagAddClickListener INSTANCE = new TagAddClickListener();

    @Override
    public void onClick(View v) {
        Log2.info("UserTagView", "add tag: no tag editor");
    }
}
