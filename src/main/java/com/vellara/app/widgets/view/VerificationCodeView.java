/*
 * Sets a number input type and a six-character limit, then a watcher reports every change to the
 * listener and, at exactly six characters, the whole text too.
 */
package com.vellara.app.widgets.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** A field for a six-digit code; the listener hears each change and the code once all six are in. */
public class VerificationCodeView extends AppCompatEditText {
    private static final int CODE_LENGTH = 6;

    public interface OnCodeFinishListener {
        void onCodeFinish(String content);

        void onInputChanged();
    }

    private OnCodeFinishListener listener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters set before, and the length filter cuts input off at six,
        // so the finish check can match the full length.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes made before a listener is set are not reported later.
                if (listener == null) {
                    return;
                }
                listener.onInputChanged();
                // Any change that leaves six characters fires again, for example replacing one
                // digit of a full code.
                if (s.length() == CODE_LENGTH) {
                    listener.onCodeFinish(s.toString());
                }
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    public void requestCodeFocus() {
        requestFocus();
    }
}
