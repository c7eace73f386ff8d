package com.vellara.app.hall.mvp.toolbar;

import com.dalvenix.core.ui.mvp.BasePresenter;

/** The presenter of the hall page's toolbar (HallPageToolbarView): its buttons act on their own. */
public class HallTabBarAllTabContract extends BasePresenter<Object> {
}
