package com.vellara.app.esport.view;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The first chair takes a whole row of four spans.
 */
public final class ChairSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    /**
     * Example: nine chairs give one full-width row, then two rows of four.
     */
    public int getSpanSize(int n) {
        if (n == 0) {
            return 4;
        }
        return 1;
    }

    ChairSpanSizeLookup() {
    }
}
