/*
 * Shows a short-lived tip line in the room, built from one talk message: an optional admin label,
 * the sender's shortened name styled by a name span, then the message content rendered from HTML.
 * The view starts hidden and becomes visible when the presenter calls showTalkMessage. It hides
 * itself again when the countdown started for that message finishes. A new message cancels any
 * running countdown and starts a fresh one, so the tip stays up for the full duration after the
 * latest message. Destroying the view cancels the countdown so no finish callback runs afterwards.
 */
package com.vellara.app.room.home.roomsettingtips;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.bean.TalkBean;
import com.garradex.miya.service.room.bean.TalkMessage;
import com.garradex.miya.service.room.session.IRoomSession;
import com.vellara.app.modules.room.R;
import com.vellara.app.utils.AdminTextUtils;
import com.vellara.app.widgets.view.CountDownTimer2;
import com.dalvenix.core.crash.CrashProxy;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.mvp.MvpBaseView;
import com.dalvenix.core.util.StringUtil;

import proto.nano.ChairMessages;

import java.util.HashMap;

public final class RoomSettingTipsView extends MvpBaseView<RoomSettingTipsContract, RoomSettingTipsPresenter> implements RoomSettingTipsContract, CountDownTimer2.CountDownListener {

    private TextView tipText;
    private CountDownTimer2<?> countdownTimer;
    private HashMap cachedViews;
    /**
     * Duration given to each countdown, fixed at 3000 by the constructor and used for both
     * countdown arguments.
     */
    private final int displayDuration;

    @Override
    public com.dalvenix.core.ui.mvp.BasePresenter createPresenter() {
        return (com.dalvenix.core.ui.mvp.BasePresenter) createPresenterInstance();
    }

    public RoomSettingTipsView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        displayDuration = 3000;
        // Starting GONE means nothing shows until the first message arrives.
        hideView();
    }

    public RoomSettingTipsView(Context context) {
        // Both shorter constructors chain to the three-argument one, so every construction path
        // sets the duration and starts hidden.
        this(context, null);
    }

    public RoomSettingTipsView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    private final void hideView() {
        setVisibility(View.GONE);
    }

    public int getContentViewId() {
        return R.layout.room_view_setting_tips_view;
    }

    protected void findView() {
        // findViewById returns null when the id is absent, which is why showTalkMessage checks
        // tipText before setting text.
        tipText = (TextView) findViewById(R.id.tvRoomSettingTips);
    }

    protected RoomSettingTipsPresenter createPresenterInstance() {
        return new RoomSettingTipsPresenter();
    }

    @Override
    public void showTalkMessage(TalkMessage talkMessage) {
        if (talkMessage == null) {
            return;
        }
        setVisibility(View.VISIBLE);
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        TalkBean data = talkMessage.getData();
        // A non-zero admin type on the message itself wins. Otherwise the sender is looked up in
        // the room's user list by message id and labelled with that player's admin type. No label
        // is added when the sender is not found.
        if (data.getAdminType() != 0) {
            AdminTextUtils.DEFAULT_INSTANCE.appendAdminLabel(
                    getContext(),
                    spannable,
                    talkMessage.getData().getAdminType());
        } else {
            IRoomSession roomSession = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession();
            ChairMessages.PlayerInfo2 playerInfo = roomSession.getUserListInfo().queryPlayerQuick(talkMessage.getId());
            if (playerInfo != null) {
                AdminTextUtils.DEFAULT_INSTANCE.appendAdminLabel(
                        getContext(),
                        spannable,
                        playerInfo.adminType);
            }
        }
        // Example: with a 3-character label and a shortened name of Alice, spanStart is 3 and
        // spanEnd is 9 once " Alice" is appended, so the span also covers the leading space.
        int spanStart = spannable.length();
        String shortname = StringUtil.cutString(talkMessage.getData().getName(), 5);
        spannable.append((CharSequence) " ").append((CharSequence) shortname);
        int spanEnd = spannable.length();
        try {
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the content appended afterwards does not
            // take on the name style. If setting the span throws, the error is reported and the
            // tip is still shown without the style.
            spannable.setSpan(new RoomSettingTipsNameSpan(), spanStart, spanEnd, 33);
        } catch (Exception e) {
            e.printStackTrace();
            CrashProxy.postCatchedException(e);
        }
        spannable.append((CharSequence) " ").append((CharSequence) Html.fromHtml(talkMessage.getContent()));
        if (tipText != null) {
            tipText.setText(spannable);
        }
        // Calling this for every message resets the hide timer each time a tip is shown.
        startCountdown();
    }

    private final void startCountdown() {
        // The previous timer is cancelled first so its finish callback cannot hide the new tip
        // early.
        if (countdownTimer != null) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            countdownTimer = null;
        }
        countdownTimer = new CountDownTimer2<Object>(displayDuration, displayDuration, this);
        if (countdownTimer != null) {
            countdownTimer.start();
        }
    }

    private final void cancelCountdown() {
        if (countdownTimer != null) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            countdownTimer = null;
        }
    }

    @Override
    public void onCountdownTick(int curCount, int totalCount) {
    }

    @Override
    public void onCountdownFinished(int totalCount) {
        // Hides the tip and drops the timer reference, so a later message starts from a clean
        // state.
        hideAndCancel();
    }

    private final void hideAndCancel() {
        setVisibility(View.GONE);
        cancelCountdown();
    }

    @Override
    public void onDestroyView() {
        // Cancelling before the base teardown keeps the finish callback from reaching a destroyed
        // view.
        cancelCountdown();
        super.onDestroyView();
    }

    public void _$_clearFindViewByIdCache() {
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    /**
     * Lazily creates the cache and memoises findViewById by id. A null result is stored too, but
     * it reads as a miss, so the next call looks it up again.
     */
    public View _$_findCachedViewById(int viewId) {
        if (cachedViews == null) {
            cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            cachedViews.put(viewId, view);
        }
        return view;
    }

}
