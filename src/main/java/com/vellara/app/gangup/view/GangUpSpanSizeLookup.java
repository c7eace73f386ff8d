package com.vellara.app.gangup.view;

import androidx.recyclerview.widget.GridLayoutManager;

/** Every gang-up seat takes one of the grid's four columns. */
public class GangUpSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
