package com.vellara.app.gift.api;

import android.content.Context;
import android.view.View;

import com.dalvenix.core.ui.widget.BaseViewStub;
import com.garradex.miya.service.gift.SubmoduleType;

/**
 * The gift panel and gift effects of the room and the chat.
 */
public interface IGiftModuleService {
    /** The chat's gift panel, put in place of the placeholder. */
    View createImGiftView(Context context, BaseViewStub placeholder);

    /** Lets the next big gift of that screen start. */
    void resetBigGift(SubmoduleType type);

    /** Whether gifts fly to the seats. */
    void setChairGiftAnimation(boolean chairGiftAnimation);
}
