package com.vellara.app.adver;

import proto.api.AdverExt;

/** The splash advert screen as its presenter sees it. */
public interface AdverView {
    void showAdver(AdverExt.DialogContent content);

    void dismissAdver();
}
