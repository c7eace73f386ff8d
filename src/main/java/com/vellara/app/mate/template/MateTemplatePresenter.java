package com.vellara.app.mate.template;

import com.dalvenix.core.ui.mvp.BasePresenter;

/** The mate template chairs' presenter; the seats inside have their own. */
public class MateTemplatePresenter extends BasePresenter<Object> {
}
