package com.vellara.app.gangup.template;

import com.dalvenix.core.ui.mvp.BasePresenter;

/** The gang-up template chairs' presenter; the seats inside have their own. */
public class GangUpTemplatePresenter extends BasePresenter<Object> {
}
