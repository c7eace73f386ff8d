package com.vellara.app.push.accostrecommend;

/** What the accost-recommend view asks of the dialog that holds it. */
public interface RecommendCallback {
    /** Closes the dialog. */
    void dismissDialog();
}
