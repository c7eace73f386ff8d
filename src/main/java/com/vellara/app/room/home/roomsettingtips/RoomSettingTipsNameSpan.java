package com.vellara.app.room.home.roomsettingtips;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

/** The setting operator's name on the setting banner: bold and gold. */
public class RoomSettingTipsNameSpan extends CharacterStyle {
    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(Color.parseColor("#FFD200"));
        paint.setFakeBoldText(true);
    }
}
