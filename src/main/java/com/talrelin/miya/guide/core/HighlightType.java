package com.talrelin.miya.guide.core;

/**
 * The shapes a guide cuts around a highlighted view.
 */
public class HighlightType {
    public enum Kind {
        CIRCLE, RECTANGLE, ROUND_RECTANGLE, OVAL
    }
}
