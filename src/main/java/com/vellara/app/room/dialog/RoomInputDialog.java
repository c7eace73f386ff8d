package com.vellara.app.room.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.vellara.app.modules.room.R;
import com.vellara.app.room.home.talk.talkinput.RoomTalkTextInputView;

/**
 * The room's chat input at the bottom of the screen: the text input (RoomTalkTextInputView),
 * focused with the keyboard up, and under it the emoji panel (RoomTalkEmojiInputView), which its
 * emoji button shows or hides; panel 1 opens with the emoji panel shown.
 */
public class RoomInputDialog extends Dialog {
    private final int type;
    private final int panel;

    private RoomInputDialog(Activity activity, int type, int panel) {
        super(activity);
        this.type = type;
        this.panel = panel;
    }

    /** Opens the chat input over the room; type is where the chat goes (0 the room's talk). */
    public static RoomInputDialog show(Activity activity, int type, int panel) {
        RoomInputDialog dialog = new RoomInputDialog(activity, type, panel);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.room_input_dialog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        RoomTalkTextInputView input = findViewById(R.id.room_talk_text_input);
        View emojiPanel = findViewById(R.id.room_talk_emoji_input);
        emojiPanel.setVisibility(panel == 1 ? View.VISIBLE : View.GONE);
        input.expressionListener = () -> {
            boolean show = emojiPanel.getVisibility() != View.VISIBLE;
            emojiPanel.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                input.dismissInput();
            } else {
                input.focusInput();
            }
        };
        setOnDismissListener(d -> input.dismissInput());
        if (panel != 1) {
            input.post(input::focusInput);
        }
    }
}
