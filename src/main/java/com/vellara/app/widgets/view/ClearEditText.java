package com.vellara.app.widgets.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The app's text field; an extra watcher may filter what is typed (setExtTextWatcher). */
public class ClearEditText extends AppCompatEditText {

    /** A watcher the field runs on every change. */
    public interface ExtTextWatcher extends TextWatcher {
    }

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Brings the soft keyboard up for this field. */
    public void showSoftInput() {
        requestFocus();
        ((android.view.inputmethod.InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(this, 0);
    }

    public void setExtTextWatcher(ExtTextWatcher watcher) {
        addTextChangedListener(watcher);
    }
}
