package com.vellara.app.widgets.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/** Inflates a dialog's layout and finds its views by id, each looked up once. */
public class DialogHelper {
    private final View contentView;
    private final SparseArray<View> views = new SparseArray<>();

    public DialogHelper(Context context, int layoutResId) {
        contentView = LayoutInflater.from(context).inflate(layoutResId, null);
    }

    public View getContentView() {
        return contentView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = contentView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public DialogHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public DialogHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
