package com.vellara.app.user.login.login;

import com.dalvenix.core.ui.mvp.BasePresenter;

/** Presenter of SelectAccountView; the list itself is read from and written to the preferences by the view. */
public class SelectAccountPresenter extends BasePresenter<AccountListView> {
}
