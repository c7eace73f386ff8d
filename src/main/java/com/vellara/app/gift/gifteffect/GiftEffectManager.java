package com.vellara.app.gift.gifteffect;

import com.garradex.miya.service.gift.SubmoduleType;

import java.util.EnumMap;
import java.util.Map;

/**
 * The big gift effects of one screen (room or chat): one plays at a time, and the screen lets the
 * next one start by clearing the playing flag.
 */
public class GiftEffectManager {
    private static final Map<SubmoduleType, GiftEffectManager> INSTANCES = new EnumMap<>(SubmoduleType.class);

    private boolean playing;

    public static synchronized GiftEffectManager getInstance(SubmoduleType type) {
        GiftEffectManager manager = INSTANCES.get(type);
        if (manager == null) {
            manager = new GiftEffectManager();
            INSTANCES.put(type, manager);
        }
        return manager;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
