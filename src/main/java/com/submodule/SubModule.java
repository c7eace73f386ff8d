package com.submodule;

import android.widget.FrameLayout;

import com.garradex.miya.service.gift.SubmoduleType;

/**
 * A part a screen builds for itself from the registry (no-arg constructor), shows in its
 * container and releases when the screen goes.
 */
public interface SubModule {
    void init(FrameLayout container, SubmoduleType type);

    void release();
}
