package com.vellara.app.adver;

import com.dalvenix.core.ui.mvp.BasePresenter;

/**
 * Asks for the splash advert. Adverts come from an ad service that is not rebuilt here (a plain
 * stand-in): there is never an advert to show, so the screen is skipped at once.
 */
public class AdverPresenter extends BasePresenter<AdverView> {
    public void requestAdver() {
        if (getView() != null) {
            getView().dismissAdver();
        }
    }
}
