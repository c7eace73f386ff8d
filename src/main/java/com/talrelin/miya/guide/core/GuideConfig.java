package com.talrelin.miya.guide.core;

/**
 * How a guide highlight is drawn: its padding and the room its tip may take, and the tip itself.
 */
public class GuideConfig {
    public final float padding;
    public final float width;
    public final float height;
    public final GuideShape shape;

    private GuideConfig(Builder builder) {
        padding = builder.padding;
        width = builder.width;
        height = builder.height;
        shape = builder.shape;
    }

    public static class Builder {
        private float padding;
        private float width;
        private float height;
        private GuideShape shape;

        public Builder setSize(float padding, float width, float height) {
            this.padding = padding;
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setShape(GuideShape shape) {
            this.shape = shape;
            return this;
        }

        public GuideConfig build() {
            return new GuideConfig(this);
        }
    }
}
