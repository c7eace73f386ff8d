package com.vellara.app.common;

/**
 * The names of the charm and wealth levels, as the room's level-up lines show them; level 0 has
 * none.
 */
public final class LevelData {
    private LevelData() {
    }

    public static String getCharmLevelDesc(int level, int levelType) {
        return level > 0 ? "Lv." + level : "";
    }

    public static String getWealthLevelDesc(int level, int levelType) {
        return level > 0 ? "Lv." + level : "";
    }
}
