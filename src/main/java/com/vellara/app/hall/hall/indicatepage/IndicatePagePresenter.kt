package com.vellara.app.hall.hall.indicatepage

import com.dalvenix.core.ui.mvp.BasePresenter

/** The presenter of the first-time guide: the guide's steps are the page's own. */
class IndicatePagePresenter : BasePresenter<Any>()
