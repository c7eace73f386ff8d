// Stand-in for the Matisse photo picker (not served): writes what a selection allows into the shared SelectionSpec.
package com.zhihu.matisse;

import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public final class SelectionCreator {
    private final SelectionSpec spec = SelectionSpec.getInstance();

    SelectionCreator() {
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        spec.mimeTypes = mimeTypes;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    /**
     * Matisse itself throws IllegalArgumentException for a count below one; this stub stores any
     * count, zero or negative included.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        spec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        spec.themeId = themeId;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        spec.imageEngine = imageEngine;
        return this;
    }
}
