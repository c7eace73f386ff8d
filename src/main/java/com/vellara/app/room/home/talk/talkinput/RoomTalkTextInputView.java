/*
 * Provides the room chat text input: an edit field, a send button with an optional cooldown, a
 * photo button and an emoji button, with a presenter doing the actual sending. findView restores
 * the shared static draft, setView resumes a running cooldown from the room's last chat time, and
 * setListener wires the buttons and a text watcher. The watcher keeps the draft, the send and
 * photo buttons and a length cap up to date. sendMessage checks, throttles and tidies the text
 * before passing it to the presenter, and onMessageSent starts the 10 second countdown.
 */
package com.vellara.app.room.home.talk.talkinput;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.vellara.app.common.keyboard.KeyboardUtil;
import com.vellara.app.modules.room.R;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.Toast2;
import com.dalvenix.core.ui.mvp.MvpBaseView;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.dalvenix.core.util.ClickThrottle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class RoomTalkTextInputView extends MvpBaseView<IRoomTalkTextInputView, RoomTalkTextInputPresenter> implements IRoomTalkTextInputView {
    private TextView sendButton;
    private Runnable pendingTask;
    public ImageView expressionButton;
    /**
     * Ticks once a second. Each run lowers countdown, then either shows the remaining seconds and
     * reschedules itself, or at zero restores the send label and enables the button only if the
     * field has text. For example, startCountdown(3) shows 3s, then 2s and 1s, and the label
     * returns after the third tick.
     */
    private Runnable countdownTask = new Runnable(){

        @Override
        public void run() {
            --RoomTalkTextInputView.this.countdown;
            if (RoomTalkTextInputView.this.countdown == 0) {
                RoomTalkTextInputView.this.sendButton.setEnabled(TextUtils.isEmpty((CharSequence)RoomTalkTextInputView.this.editText.getText().toString()) ^ true);
                RoomTalkTextInputView.this.sendButton.setText(com.vellara.skin.R.string.common_send);
            } else {
                RoomTalkTextInputView.this.sendButton.setText((CharSequence)String.format("%ds", RoomTalkTextInputView.this.countdown));
                RoomTalkTextInputView.this.postDelayed(this, 1000L);
            }
        }
    };
    /**
     * Mention target text. focusInput writes it into the field as " @" followed by the value, and
     * clearInput resets it to empty.
     */
    private String taName = "";
    /**
     * Remaining cooldown seconds. Zero means sending is allowed, and the text watcher enables the
     * send button only at zero.
     */
    private int countdown = 0;
    public ExpressionClickListener expressionListener;
    public EditText editText;
    private Function0<Unit> pickPhotoCallback;
    /**
     * Static, so unsent text outlives this view and findView restores it in the next instance. The
     * text watcher keeps it in step and clearInput resets it.
     */
    private static String draft = "";
    private ClickThrottle sendThrottle;
    private ImageView photoButton;
    private ClickThrottle activityThrottle;

    @Override
    protected BasePresenter createPresenter() {
        return this.newPresenter();
    }

    public RoomTalkTextInputView(Context context) {
        super(context);
    }

    public RoomTalkTextInputView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RoomTalkTextInputView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    protected RoomTalkTextInputPresenter newPresenter() {
        return new RoomTalkTextInputPresenter();
    }

    protected void findView() {
        this.editText = (EditText)this.findViewById(R.id.message);
        this.sendButton = (TextView)this.findViewById(R.id.enter);
        this.photoButton = (ImageView)this.findViewById(R.id.iv_photo_send);
        this.expressionButton = (ImageView)this.findViewById(R.id.iv_expression);
        this.setPhotoButtonVisible(true);
        // A restored draft is appended to the empty field and send is enabled straight away.
        if (!TextUtils.isEmpty(draft)) {
            this.editText.append((CharSequence)draft);
            this.sendButton.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        // Both runnables are removed before teardown so no queued tick touches the button after
        // the view is gone.
        if (this.countdownTask != null) {
            this.removeCallbacks(this.countdownTask);
        }
        if (this.pendingTask != null) {
            this.removeCallbacks(this.pendingTask);
        }
        super.onDestroy();
    }

    protected void setView() {
        this.sendThrottle = new ClickThrottle();
        this.activityThrottle = new ClickThrottle();
        long lastChatTime = ((IRoomService)ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().getLastChatTime();
        // Resume the send cooldown if the last message was sent less than 10 seconds ago
        if (((IRoomService)ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().isSetTalkInterval() && lastChatTime != 0L) {
            long elapsed = System.currentTimeMillis() - lastChatTime;
            // For example, a last chat 3500 ms ago gives 3500 / 1000 = 3 and a 7 second countdown.
            // Zero, negative or 10 s and more elapsed start nothing.
            if (elapsed > 0L && elapsed < 10000L) {
                this.startCountdown(10 - (int)(elapsed / 1000L));
            }
        }
    }

    protected void setListener() {
        // On API 31 and above, gaining focus explicitly asks for the soft keyboard.
        if (Build.VERSION.SDK_INT >= 31) {
            this.editText.setOnFocusChangeListener((View.OnFocusChangeListener)new View.OnFocusChangeListener(){

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        KeyboardUtil.setSoftInputVisible(RoomTalkTextInputView.this.editText, true);
                    }
                }
            });
        }
        this.sendButton.setOnClickListener((View.OnClickListener)new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                RoomTalkTextInputView.this.sendMessage();
            }
        });
        this.editText.addTextChangedListener(new TextWatcher(){
            private String lastText = "";

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The draft follows every change, including the revert below.
                draft = charSequence.toString();
                boolean empty = TextUtils.isEmpty(charSequence);
                // Non-empty text enables send only outside a cooldown and hides the photo button.
                // Empty text disables send and lets setPhotoButtonVisible decide on the photo
                // button.
                if (!empty) {
                    RoomTalkTextInputView.this.sendButton.setEnabled(RoomTalkTextInputView.this.countdown == 0);
                    RoomTalkTextInputView.this.setPhotoButtonVisible(false);
                    EventBus.post(new RoomEvent.OnRoomTalkInputChanged(false));
                } else {
                    RoomTalkTextInputView.this.sendButton.setEnabled(false);
                    RoomTalkTextInputView.this.setPhotoButtonVisible(true);
                    EventBus.post(new RoomEvent.OnRoomTalkInputChanged(true));
                }
                String text = charSequence.toString();
                // Admins and room owners may send longer messages
                int maxLength = 30;
                if (!((IRoomService)ServiceCenter.get(IRoomService.class)).getRoomSession().getMasterInfo().isSelfAdmin() && !((IRoomService)ServiceCenter.get(IRoomService.class)).getRoomSession().getMasterInfo().isMeRoomOwner()) {
                    maxLength = 30;
                } else {
                    maxLength = 120;
                }
                // Over the cap, the field is reset to the last accepted text and the cursor moves
                // to its end. That setText runs this watcher again with text within the cap, which
                // just stores it again. For example, a regular user typing a 31st character gets
                // the 30 character text back.
                if (text.length() > maxLength) {
                    RoomTalkTextInputView.this.editText.setText((CharSequence)this.lastText);
                    RoomTalkTextInputView.this.editText.setSelection(this.lastText.length());
                } else {
                    this.lastText = text;
                }
            }
        });
        this.photoButton.setOnClickListener((View.OnClickListener)new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if (RoomTalkTextInputView.this.pickPhotoCallback != null) {
                    RoomTalkTextInputView.this.pickPhotoCallback.invoke();
                }
            }
        });
        this.expressionButton.setOnClickListener((View.OnClickListener)new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if (RoomTalkTextInputView.this.expressionListener != null) {
                    RoomTalkTextInputView.this.expressionListener.onExpressionClick();
                }
            }
        });
    }

    @Override
    public void setPhotoButtonVisible(boolean visible) {
        int visibility = View.GONE;
        // The photo button is shown only when asked for and the presenter reports the user as room
        // owner, super admin or admin. Otherwise it is gone.
        if (visible && (((RoomTalkTextInputPresenter)this.mPresenter).isMeRoomOwner() || ((RoomTalkTextInputPresenter)this.mPresenter).isSuperRoomAdmin() || ((RoomTalkTextInputPresenter)this.mPresenter).isRoomAdmin())) {
            visibility = View.VISIBLE;
        }
        this.photoButton.setVisibility(visibility);
    }

    @Override
    public void onMessageSent() {
        // Without a talk interval there is no cooldown, so nothing is recorded. Otherwise the send
        // time is stored in the room info so a new view can resume the countdown in setView.
        if (!((IRoomService)ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().isSetTalkInterval()) {
            return;
        }
        ((IRoomService)ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomBaseInfo().setLastChatTime(System.currentTimeMillis());
        this.sendButton.setEnabled(false);
        this.startCountdown(10);
    }

    @Override
    public void insertText(String text) {
        int selectionStart = this.editText.getSelectionStart();
        Editable editable = this.editText.getEditableText();
        // Inserts at the cursor when it lies inside the text. A cursor at the end, or no cursor
        // (-1), appends instead, which also covers an empty field.
        if (selectionStart >= 0 && selectionStart < editable.length()) {
            editable.insert(selectionStart, (CharSequence)text);
        } else {
            editable.append((CharSequence)text);
        }
    }

    @Override
    public void deleteLastChar() {
        // Sends a down and up DEL key pair (action 0 and 1, keycode 67), so the field deletes the
        // character before the cursor as a backspace would. With the cursor at 0 there is nothing
        // to delete.
        if (this.editText.getSelectionStart() > 0) {
            KeyEvent keyEvent = new KeyEvent(0, 67);
            KeyEvent keyEvent2 = new KeyEvent(1, 67);
            this.editText.onKeyDown(keyEvent.getKeyCode(), keyEvent);
            this.editText.onKeyUp(keyEvent2.getKeyCode(), keyEvent2);
        }
    }

    private void startCountdown(int seconds) {
        // Removing the task first keeps a single tick chain, so a restart does not make the
        // countdown run faster.
        this.removeCallbacks(this.countdownTask);
        this.sendButton.setText((CharSequence)String.format("%ds", seconds));
        this.sendButton.setEnabled(false);
        this.countdown = seconds;
        this.postDelayed(this.countdownTask, 1000L);
    }

    public int getContentViewId() {
        return R.layout.room_chat_input;
    }

    public String getTaName() {
        return this.taName;
    }

    public void setTaName(String taName) {
        this.taName = taName;
    }

    private void sendMessage() {
        // Whitespace-only input is cleared and answered with a toast instead of being sent.
        String text = this.editText.getText().toString().trim();
        if (TextUtils.isEmpty((CharSequence)text)) {
            this.editText.setText((CharSequence)"");
            Toast2.show("\u8bf7\u53d1\u9001\u6709\u6548\u5185\u5bb9");
            return;
        }
        // A second send from the same field within 500 ms is dropped.
        if (this.sendThrottle.isFastClick(this.editText.getId(), 500)) {
            return;
        }
        boolean throttled = false;
        // In activity rooms a separate throttle uses the presenter's interval. It does not drop
        // the message; the message is sent with the throttled flag set.
        if (((RoomTalkTextInputPresenter)this.getPresenter()).isActivityRoom() && this.activityThrottle.isFastClick(this.editText.getId(), ((RoomTalkTextInputPresenter)this.getPresenter()).getActivityRoomTalkInterval())) {
            throttled = true;
        }
        // Collapse runs of three or more whitespace characters
        text = text.replaceAll("\\s{3,}", "   ");
        ((RoomTalkTextInputPresenter)this.getPresenter()).sendMessage(text, throttled);
        this.clearInput();
    }

    /**
     * Resets the field, taName and the static draft together, so none of them brings back text
     * that was already sent.
     */
    public void clearInput() {
        this.editText.setText((CharSequence)"");
        this.taName = "";
        draft = "";
    }

    public void focusInput() {
        if (this.editText == null) {
            return;
        }
        this.requestFocus();
        if (!TextUtils.isEmpty((CharSequence)this.taName)) {
            this.editText.setText((CharSequence)(" @" + this.taName));
        }
        this.editText.requestFocus();
        KeyboardUtil.setSoftInputVisible(this.editText, true);
    }

    @Override
    public void onInputDismissed() {
        this.dismissInput();
    }

    private void hideSoftKeyboard() {
        KeyboardUtil.setSoftInputVisible(this.editText, false);
    }

    public void dismissInput() {
        this.hideSoftKeyboard();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The photo button invokes this callback. With a null callback, taps do nothing.
     */
    public void setOnPickPhotoClick(Function0<Unit> callback) {
        this.pickPhotoCallback = callback;
    }

    public static interface ExpressionClickListener {
        public void onExpressionClick();
    }

}
