package com.vellara.app.hall.hall.yule.customview.orderVoice;

import com.dalvenix.core.ui.mvp.BasePresenter;

/** The presenter of the order voice bubble (OrderVoiceView): the view plays and shows on its own. */
public class OrderVoicePresenter extends BasePresenter<IOrderVoiceView> {
}
