/*
 * An HTML text view that can draw an animated SVGA tail one frame per advanceFrame call. It also
 * reports when a dynamic tail it is waiting for has finished loading. While attached, it stays
 * registered on the EventBus. If it held a drawable at attach time, it is also added to
 * DynamicTailManager, and it is removed on detach when a drawable is present then. The drawable
 * should be set before the view is attached.
 */
package com.vellara.app.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.garradex.miya.service.effect.IEffectEvent;
import com.lansabex.utils.TextUtil;
import com.vellara.app.widgets.view.HtmlSimpleTextView;
import com.opensource.svgaplayer.SVGADrawable;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.log.Log2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("AppCompatCustomView")
public class TailTextView extends HtmlSimpleTextView implements DynamicTailView {
    private SVGADrawable svgaDrawable;
    private String dynamicUrl;
    private TailCompleteListener listener;

    public TailTextView(Context context) {
        super(context);
    }

    public TailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TailTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register(this);
        // Only a view that already holds a drawable when attached joins the manager; calling
        // setSVGADrawable afterwards does not add it.
        if (svgaDrawable != null) {
            DynamicTailManager.getInstance().add(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(this);
        if (svgaDrawable != null) {
            DynamicTailManager.getInstance().remove(this);
        }
    }

    public void setSVGADrawable(SVGADrawable svgaDrawable) {
        this.svgaDrawable = svgaDrawable;
    }

    public void setDynamicUrl(String dynamicUrl) {
        this.dynamicUrl = dynamicUrl;
    }

    public void setListener(TailCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void advanceFrame() {
        if (svgaDrawable != null) {
            // Steps forward one frame and wraps using modulo the value from svgaDrawable.d().d().
            // For example, if that value is 30 and the current frame is 29, (29 + 1) % 30 = 0.
            int frame = (svgaDrawable.a() + 1) % svgaDrawable.d().d();
            svgaDrawable.a(frame);
            invalidate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downDynamicTailCallBack(IEffectEvent.LoadDynamicTailFinishEvent event) {
        // Only a view still waiting for its tail reacts, meaning it has no drawable yet and a
        // non-empty url. It responds only to the event whose path equals that url; events for
        // other tails are ignored. The handler runs on the main thread.
        if (svgaDrawable == null && !TextUtil.isEmpty(dynamicUrl)) {
            if (listener != null && dynamicUrl.equals(event.getTailPath())) {
                Log2.info("taileLight", "onComplete url: %s,path: %s", dynamicUrl, event.getTailPath());
                listener.onComplete();
            }
        }
    }

    public interface TailCompleteListener {
        void onComplete();
    }
}
