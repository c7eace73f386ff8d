/*
 * Inflates one layout without a parent when constructed and then serves its views by id, keeping
 * each view found in a SparseArray so that later lookups of the same id skip findViewById. Every
 * setter goes through getView and returns this, so calls chain. The view type is chosen by the
 * caller, and nothing checks that the id exists in the layout.
 */
package com.vellara.app.widgets.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Inflates a dialog's layout and finds its views by id, each looked up once. */
public class DialogHelper {
    private final View contentView;
    /**
     * Views already found, keyed by id; the content view is fixed, so a cached view stays valid
     * for the whole helper.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public DialogHelper(Context context, int layoutResId) {
        contentView = LayoutInflater.from(context).inflate(layoutResId, null);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * The cache is read first. On a miss the view is searched in contentView and stored. An id
     * that is not in the layout stores null, so it is searched again on each call and the caller
     * receives null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = contentView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /** The content's close button (id dialog_close), or null when it has none. */
    public View getCloseView() {
        return getViewById(com.vellara.app.R.id.dialog_close);
    }

    public View getViewById(int viewId) {
        return getView(viewId);
    }

    public <T extends View> T findViewById(int viewId) {
        return getView(viewId);
    }

    /**
     * The cast to TextView happens when getView's result is assigned. A view of another type
     * throws ClassCastException, and an id that is not in the layout throws NullPointerException
     * at the setText call.
     */
    public DialogHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public DialogHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public DialogHelper setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public DialogHelper setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public DialogHelper setBackground(int viewId, Drawable background) {
        getView(viewId).setBackground(background);
        return this;
    }

    public DialogHelper setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }
}
