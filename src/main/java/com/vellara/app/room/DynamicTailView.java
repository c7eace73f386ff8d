package com.vellara.app.room;

/** A view with an animated name tail that DynamicTailManager steps frame by frame. */
public interface DynamicTailView {
    void advanceFrame();
}
