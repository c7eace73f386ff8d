package com.vellara.app.hall.hall.submore

import com.dalvenix.core.ui.mvp.BasePresenter

/** The presenter of the tab-more page: the page's tab is shown by the fragment it hosts. */
class TabMorePresenter : BasePresenter<Any>()
