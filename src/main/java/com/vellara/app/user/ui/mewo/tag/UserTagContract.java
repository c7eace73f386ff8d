package com.vellara.app.user.ui.mewo.tag;

/** A profile's tag section. */
public interface UserTagContract {
    /** Shows the tags of the comma-separated text (empty: the empty state). */
    void showTags(String tagInfo);

    /** Shows the last tags again. */
    void refresh();
}
