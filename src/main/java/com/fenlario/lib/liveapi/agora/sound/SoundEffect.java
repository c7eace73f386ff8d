package com.fenlario.lib.liveapi.agora.sound;

/** A voice changer choice; its type is the engine's preset number. */
public class SoundEffect {
    private String name;
    private int soundType;

    public String getName() {
        return name;
    }

    public int getSoundType() {
        return soundType;
    }
}
