package com.vellara.app.hall.hall.yule.customview.orderVoice;

import com.vellara.serviceapi.hall.event.HallEventHolder;

/** The hall's order voice bubble: a player's voice clip playing over the hall. */
public interface IOrderVoiceView {
    void onVoiceStop(String emchatId);

    void showOrderVoice(HallEventHolder.DialogContent event);

    void hide();
}
