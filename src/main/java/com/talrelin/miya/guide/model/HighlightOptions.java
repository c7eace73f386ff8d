package com.talrelin.miya.guide.model;

/** How a highlight is drawn: its offset and size, and its tip. */
public class HighlightOptions {
    public final float offset;
    public final float width;
    public final float height;
    public final IRelativeGuide relativeGuide;

    private HighlightOptions(Builder builder) {
        offset = builder.offset;
        width = builder.width;
        height = builder.height;
        relativeGuide = builder.relativeGuide;
    }

    public static class Builder {
        private float offset;
        private float width;
        private float height;
        private IRelativeGuide relativeGuide;

        public Builder setOffset(float offset, float width, float height) {
            this.offset = offset;
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setRelativeGuide(IRelativeGuide relativeGuide) {
            this.relativeGuide = relativeGuide;
            return this;
        }

        public HighlightOptions build() {
            return new HighlightOptions(this);
        }
    }
}
