package com.vellara.app.esport.template;

import com.dalvenix.core.ui.mvp.BasePresenter;

/** The e-sport template chairs' presenter; the seats inside have their own. */
public class ESportTemplatePresenter extends BasePresenter<Object> {
}
