// Stand-in for the SVGA animation player (not served): a plain stand-in that loads the file but draws nothing; a loaded animation, kept as its bytes, shown as one blank frame.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] source;

    SVGAVideoEntity(byte[] source) {
        this.source = source;
    }

    /** The frame count: the stand-in decodes no frames, so there is one. */
    public int d() {
        return 1;
    }
}
