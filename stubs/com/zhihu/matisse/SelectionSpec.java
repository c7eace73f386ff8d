// Stand-in for the Matisse photo picker (not served): what the current selection allows, for the app's picking screen to read.
package com.zhihu.matisse;

import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public final class SelectionSpec {
    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public Set<MimeType> mimeTypes;
    public boolean countable;
    public int maxSelectable;
    public int themeId;
    public ImageEngine imageEngine;

    private SelectionSpec() {
        reset();
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    void reset() {
        mimeTypes = MimeType.ofImage();
        countable = false;
        maxSelectable = 1;
        themeId = 0;
        imageEngine = null;
    }
}
