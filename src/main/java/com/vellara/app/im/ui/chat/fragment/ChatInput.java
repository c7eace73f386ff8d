/*
 * Inflates the input bar into this horizontal layout and wires its buttons: send and picture go to
 * a fragment ChatView set later, and the gift button goes to the hosting screen when that is a
 * chat ChatView. The emoticon button toggles an ExpressionView that callers hand in. Showing the
 * panel hides the soft keyboard, and each show or hide is reported to the visibility listener.
 * release drops the view, listener and panel references.
 */
package com.vellara.app.im.ui.chat.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vellara.app.im.R;
import com.vellara.app.widgets.expression.ExpressionView;

/**
 * The chat's input bar: the text, send (only a text that is not blank is sent), a picture from
 * the album, the gift board, and the expression panel in place of the keyboard.
 */
public class ChatInput extends LinearLayout {
    public interface OnExpressionVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }

    private final EditText input;
    private final View btnGift;
    private ChatView chatView;
    private ExpressionView expressionView;
    private OnExpressionVisibilityChangeListener expressionListener;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.im_chat_input, this);
        input = findViewById(R.id.input);
        btnGift = findViewById(R.id.btn_gift);
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            // Trimming makes a text of only spaces count as blank; the text itself is not passed
            // on, since getText exposes it.
            if (chatView != null && !TextUtils.isEmpty(getText().toString().trim())) {
                chatView.sendTextMessage();
            }
        });
        findViewById(R.id.btn_image).setOnClickListener(v -> {
            if (chatView != null) {
                chatView.openAlbum();
            }
        });
        btnGift.setOnClickListener(v -> {
            // The gift board belongs to the hosting screen, reached through the context rather
            // than chatView; with any other context the tap does nothing.
            if (getContext() instanceof com.vellara.app.im.ui.chat.ChatView) {
                ((com.vellara.app.im.ui.chat.ChatView) getContext()).showGiftBoard();
            }
        });
        // The tap shows the panel unless it is already visible; with no panel set,
        // setExpressionVisible returns at once.
        findViewById(R.id.btn_emoticon).setOnClickListener(v -> setExpressionVisible(expressionView != null && expressionView.getVisibility() != VISIBLE));
        // Tapping the text field closes the panel so that the keyboard can take its place.
        input.setOnClickListener(v -> setExpressionVisible(false));
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public void setImGiftSendVisibility(int visibility) {
        btnGift.setVisibility(visibility);
    }

    public void setExpressionInputView(ExpressionView expressionView) {
        this.expressionView = expressionView;
    }

    public void setOnExpressionVisibilityChangeListener(OnExpressionVisibilityChangeListener listener) {
        expressionListener = listener;
    }

    private void setExpressionVisible(boolean visible) {
        if (expressionView == null) {
            return;
        }
        // GONE rather than INVISIBLE, so the panel gives up its space in the layout.
        expressionView.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            hideKeyboard();
        }
        // The listener hears hides as well as shows, including those made by collapse, reset and
        // hide.
        if (expressionListener != null) {
            expressionListener.onVisibilityChange(visible);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    public Editable getText() {
        return input.getText();
    }

    public void setText(String text) {
        input.setText(text);
    }

    /** Closes the keyboard and the expression panel. */
    public void collapse() {
        hideKeyboard();
        setExpressionVisible(false);
    }

    /** Empties the input and closes its panels. */
    public void reset() {
        setText("");
        collapse();
    }

    public void hide() {
        collapse();
        // The panels close first so that the keyboard does not stay up over a bar that is gone.
        setVisibility(GONE);
    }

    public void release() {
        // After release, send, picture and emoticon do nothing because of their null checks; the
        // gift button still works through the context.
        chatView = null;
        expressionListener = null;
        expressionView = null;
    }
}
