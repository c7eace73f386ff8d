package com.talrelin.miya.guide.core.builder;

import android.view.View;

import com.talrelin.miya.guide.core.GuideConfig;
import com.talrelin.miya.guide.core.HighlightType;
import com.talrelin.miya.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * A guide page built in one chain: the views it highlights, each with its shape, corner, padding
 * and tip.
 */
public class GuideHelper extends GuidePage {
    public static class Highlight {
        public final View view;
        public final HighlightType.Kind kind;
        public final int round;
        public final int padding;
        public final GuideConfig config;

        Highlight(View view, HighlightType.Kind kind, int round, int padding, GuideConfig config) {
            this.view = view;
            this.kind = kind;
            this.round = round;
            this.padding = padding;
            this.config = config;
        }
    }

    private final List<Highlight> highlights = new ArrayList<>();

    public static GuideHelper create() {
        return new GuideHelper();
    }

    public GuideHelper highlight(View view, HighlightType.Kind kind, int round, int padding, GuideConfig config) {
        highlights.add(new Highlight(view, kind, round, padding, config));
        return this;
    }

    public List<Highlight> getHighlights() {
        return highlights;
    }
}
