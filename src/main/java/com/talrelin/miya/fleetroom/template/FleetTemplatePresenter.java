package com.talrelin.miya.fleetroom.template;

import com.dalvenix.core.ui.mvp.BasePresenter;

/** The fleet template chairs' presenter; the seats inside have their own. */
public class FleetTemplatePresenter extends BasePresenter<Object> {
}
