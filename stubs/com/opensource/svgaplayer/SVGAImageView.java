// Stand-in for the SVGA animation player (not served): a plain stand-in that loads the file but draws nothing; the view that shows an animation; start and stop only switch its running state.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    /** Starts the animation from its first frame, if one is set. */
    public void c() {
        if (getDrawable() instanceof SVGADrawable) {
            ((SVGADrawable) getDrawable()).a(0);
            animating = true;
        }
    }

    /** Stops the animation. */
    public void e() {
        animating = false;
    }

    /** Stops the animation and, when clear is set, removes it. */
    public void b(boolean clear) {
        e();
        if (clear) {
            setImageDrawable(null);
        }
    }
}
