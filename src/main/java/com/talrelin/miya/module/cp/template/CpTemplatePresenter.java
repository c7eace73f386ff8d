package com.talrelin.miya.module.cp.template;

import com.dalvenix.core.ui.mvp.BasePresenter;

/** The CP template chairs' presenter; the seats inside have their own. */
public class CpTemplatePresenter extends BasePresenter<Object> {
}
