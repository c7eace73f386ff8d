package com.dianyun.ui.indicateView.a.a.a;

/** A tab's title in a navigator, told when its page is selected or left. */
public interface d {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
