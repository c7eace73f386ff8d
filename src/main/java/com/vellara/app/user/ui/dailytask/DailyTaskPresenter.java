package com.vellara.app.user.ui.dailytask;

import com.dalvenix.core.ui.mvp.BasePresenter;

/** The daily task banner's presenter; the view reads the activity service's list itself. */
public class DailyTaskPresenter extends BasePresenter<IDailyTaskView> {
}
