package com.vellara.app.widgets.halflovecard

import com.dalvenix.core.ui.mvp.BasePresenter

/** The half-love card stack's presenter: the stack loads its own cards. */
class HalfLoveCardPresenter : BasePresenter<HalfLoveCardContract>()
