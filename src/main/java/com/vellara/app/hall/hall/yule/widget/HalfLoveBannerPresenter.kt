package com.vellara.app.hall.hall.yule.widget

import com.dalvenix.core.ui.mvp.BasePresenter

/** The half-love banner's presenter: the banner loads its own cards. */
class HalfLoveBannerPresenter : BasePresenter<HalfLoveBannerContract>()
