/*
 * Drives the send bar of a gift dialog. bindGiftInfo records the chosen gift and switches the bar
 * between a first-recharge "open" layout and the normal send layout. The send button then goes to
 * the presenter, to a jump URL, or to a surprise-box purchase dialog, depending on the gift type
 * and the bag count. GiftSendPresenter holds the selected gift and the player lists, and calls
 * back through the GiftSendUi methods here to set counts, arrows, dialogs and countdown text. The
 * count popup reads the static array that loadGiftNumList fills. Each click handler first passes a
 * 300 ms ClickThrottle check keyed by view id, and onDestroy releases the throttle and cancels any
 * running countdown.
 */
package com.vellara.app.gift.ui.send;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garradex.miya.service.bag.IBagService;
import com.garradex.miya.service.gift.IGiftDataManager;
import com.garradex.miya.service.gift.IGiftEvent;
import com.garradex.miya.service.gift.IGiftService;
import com.garradex.miya.service.gift.data.GiftsBean;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.bean.PlayerBean;
import com.vellara.app.widgets.button.GradientButton;
import com.kerry.AppInstallHelper;
import com.kerry.timer.Countdown;
import com.vellara.app.common.router.RouterHelper;
import com.vellara.app.gift.R;
import com.vellara.app.gift.notice.dialog.NoticeGiftInputDialog;
import com.vellara.app.gift.service.GiftActions;
import com.vellara.app.gift.ui.UserFirstPayDialog;
import com.vellara.app.gift.view.popupwindow.GiftNumPopupWindow;
import com.dalvenix.core.util.TimeUtil;
import com.vellara.app.widgets.dialog.CenterBaseDialog;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.time.server.ServerClock;
import com.dalvenix.core.ui.Toast2;
import com.dalvenix.core.ui.mvp.DialogContent;
import com.dalvenix.core.util.ClickThrottle;
import com.dalvenix.core.util.PopManager;
import com.dalvenix.core.util.PopDialogFactory;
import com.dalvenix.core.util.PreferenceHelper;
import com.dalvenix.core.util.PopDialog;

import pb.nano.GiftProto;
import proto.nano.UpdateProtocol;

import java.util.ArrayList;
import java.util.List;

public class GiftSendView extends DialogContent<GiftSendUi, GiftSendPresenter> implements GiftSendUi {
    private static final String TAG = "GiftSendView";
    /**
     * Created in setView, so every click handler relies on setView having run. One throttle serves
     * all buttons, each keyed by its own view id.
     */
    private ClickThrottle clickChecker;
    private TextView timeText;

    @BindView(R.id.intimateRecordView)
    View intimateRecordView;
    @BindView(R.id.gift_right_arrow)
    ImageView mGiftRightArrow;
    @BindView(R.id.btn_send)
    GradientButton mBtnSend;
    @BindView(R.id.tv_gift_num)
    TextView mTvGiftNum;
    @BindView(R.id.ll_gift_num)
    LinearLayout mLlGiftNum;

    private GiftNumPopupWindow giftNumPopupWindow;

    //加载礼物个数
    private static int[] surpriseBoxNumList = {1};
    /**
     * Fallback used when the data manager has no counts for a type. surpriseBoxNumList is static,
     * so the list loaded by any instance is what every instance's popup shows until the next load.
     */
    private static int[] defaultNumList = {1};

    /**
     * Only one countdown is kept: showFirstRechargeCountdown cancels the previous one before
     * replacing it, and onDestroy cancels and clears it.
     */
    private Countdown countDownTimer;
    private GiftSendPreDialog preDialog;
    private Context context;

    /**
     * giftType and giftId are copied from the selected gift in bindGiftInfo and stay 0 until a
     * gift event arrives. A giftId of -1000 marks the first-recharge entry that btn_open handles.
     */
    private int giftType;
    private long giftId;
    /**
     * When non-empty, the send button opens this URL instead of sending. bindGiftInfo clears it
     * for every type except 12 and 22.
     */
    private String jumpUrl = "";
    /**
     * In IM mode the send goes to a single player through sendImGift with imPlayerId. An id of 0
     * means none was set, so the send is logged and dropped.
     */
    private boolean imSendMode = false;
    private long imPlayerId = 0;

    public GiftSendView(Context context) {
        super(context);
        init(context);
    }

    public GiftSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftSendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor. The dismiss listener reads mGiftRightArrow only after a
     * dismiss, and the popup is shown only from onGiftNumClicked, so the field is bound by the
     * time the listener runs.
     */
    private void init(Context context) {
        this.context = context;
        if (giftNumPopupWindow == null) {
            giftNumPopupWindow = new GiftNumPopupWindow(getContext());
        }

        giftNumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mGiftRightArrow.setBackgroundResource(com.vellara.skin.R.drawable.up_arrow);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected GiftSendPresenter createPresenter() {
        return new GiftSendPresenter();
    }

    @Override
    protected void findView() {
        timeText = findViewById(R.id.tv_time);
    }

    @Override
    protected void setView() {
        // Binds the @BindView fields and @OnClick handlers through GiftSendView_ViewBinding. The
        // throttle is created right after, and all click handlers need both.
        ButterKnife.bind(this);
        clickChecker = new ClickThrottle();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps on the same button within 300 ms are ignored.
                if (clickChecker.isFastClick(R.id.btn_open, 300)) {
                    return;
                }

                // With no network, a toast is shown and nothing else happens.
                if (!AppInstallHelper.isNetworkAvailable((Context) AppInstallHelper.getApp())) {
                    Toast2.show(AppInstallHelper.getString(com.vellara.skin.R.string.network_tips));
                    return;
                }


                // Only the first-recharge sentinel id opens the pay dialog; any other id is just
                // logged.
                if (giftId == -1000L) {
                    showFirstPayDialog();
                    Log2.info(TAG, "showFirstRechargeDialog");
                } else {
                    Log2.info(TAG, "firstCharge giftId = " + giftId);
                }
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.gift_send_view_layout;
    }

    /**
     * Chooses one of three paths. Type 22 goes through the surprise-box flow. Other types with a
     * jump URL open that URL. The rest prepare and send through the presenter.
     */
    @OnClick(R.id.btn_send)
    public void onBtnSendClicked() {
        if (clickChecker.isFastClick(R.id.btn_send, 300)) {
            return;
        }

        if (!AppInstallHelper.isNetworkAvailable((Context) AppInstallHelper.getApp())) {
            Toast2.show(AppInstallHelper.getString(com.vellara.skin.R.string.network_tips));
            return;
        }

        if (giftType == 22) {
            //惊喜盲盒：背包中没有时跳转购买地址
            GiftsBean giftsBean = getPresenter().getSelectedGift();
            if (giftsBean == null) {
                return;
            }
            // Example: with zero of this box in the bag, the tap opens jumpUrl to buy one instead
            // of opening the box.
            int num = ((IBagService) ServiceCenter.get(IBagService.class)).getBagItemNum(giftsBean.getGiftId());
            if (num <= 0) {
                RouterHelper.open(Uri.parse(jumpUrl), getContext(), null);
                return;
            }
            // Once the user has ticked the no-more-tips box in the confirm dialog, this flag is
            // true and the box opens without the dialog.
            boolean needSureBuyTips = PreferenceHelper.getInstance(getContext(), "gift_local_config").getBoolean("gift_config_key_surprise_tips", false);
            if (needSureBuyTips) {
                getPresenter().openSurpriseBox(giftsBean.getGiftId());
                return;
            }
            showSurpriseBoxDialog(giftsBean);

        } else {
            if (jumpUrl.isEmpty()) {
                // prepareSend is called before the send in both IM and room modes.
                getPresenter().prepareSend();
                if (imSendMode) {
                    if (imPlayerId != 0) {
                        getPresenter().sendImGift(imPlayerId);
                    } else {
                        Log2.error(TAG, "send im gift error,player_id = 0");
                    }
                } else {
                    getPresenter().sendGift();
                }

            } else {
                RouterHelper.open(Uri.parse(jumpUrl), getContext(), null);
            }
        }

    }

    /**
     * Without a box config there is nothing to fill the dialog with, so the box is opened at once
     * instead.
     */
    private void showSurpriseBoxDialog(GiftsBean giftsBean) {
        IGiftService giftService = (IGiftService) ServiceCenter.get(IGiftService.class);
        IGiftDataManager manager = giftService.getGiftDataManager();

        GiftProto.SurpriseBoxConf conf = manager.getSurpriseBoxConf(giftsBean.getGiftId());
        if (conf == null) {
            Log2.error("giftSendView", "getSurpriseBoxConf is null ");
            getPresenter().openSurpriseBox(giftsBean.getGiftId());
            return;
        }


        // The dialog inflates its layout in onCreateView and wires it in setUiBeforShow.
        // setUiBeforShow reads contentView, so it depends on onCreateView having run first.
        CenterBaseDialog dialog = new CenterBaseDialog(getContext()) {

            private View contentView;

            @Override
            public void setUiBeforShow() {
                TextView tvContent = contentView.findViewById(R.id.tvContent);
                // The duration text comes from conf.durationHours through formatDuration; for
                // example, 48 hours is shown as 2 days.
                tvContent.setText(String.format("确定需要购买 %s x%s 并开启%s吗", conf.name, formatDuration((long) conf.durationHours), giftsBean.getName()));
                TextView tvPayAmount = contentView.findViewById(R.id.tvPayAmount);
                tvPayAmount.setText(String.valueOf(giftsBean.getPrice()));

                CheckBox box = contentView.findViewById(R.id.cbNoTipsMore);
                contentView.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The box is opened first. If the checkbox is ticked, the stored flag
                        // makes later taps skip this dialog.
                        GiftSendView.this.getPresenter().openSurpriseBox(giftsBean.getGiftId());
                        if (box.isChecked()) {
                            PreferenceHelper.getInstance(getContext(), "gift_local_config").putBoolean("gift_config_key_surprise_tips", true);
                        }
                        dismiss();
                    }
                });

                contentView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            @Override
            public View onCreateView() {
                contentView = LayoutInflater.from(getContext()).inflate(R.layout.gift_dialog_buy_surprise_box, null);
                return contentView;
            }
        };

        // Touching outside does not close it; only the confirm and close buttons end the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Under 24 hours shows the hour count. From 24 hours up it shows whole days by integer
     * division, so 36 becomes 1 day and 23 stays 23 hours.
     */
    private String formatDuration(long hours) {
        if (hours < 24) {
            return String.format("%d小时", hours);
        } else {
            return String.format("%d天", hours / 24);
        }
    }

    @OnClick(R.id.ll_gift_num)
    public void onGiftNumClicked() {
        if (clickChecker.isFastClick(R.id.ll_gift_num, 300)) {
            return;
        }

        if (giftNumPopupWindow == null) {
            giftNumPopupWindow = new GiftNumPopupWindow(getContext());
        }

        // Sizes and fills the popup from the static list that loadGiftNumList last set, then
        // passes the presenter's current gift.
        giftNumPopupWindow.adjustSize(surpriseBoxNumList.length);
        giftNumPopupWindow.setNumList(surpriseBoxNumList);
        giftNumPopupWindow.setGift(getPresenter().getSelectedGift());
        giftNumPopupWindow.showOnAnchor(findViewById(R.id.rl_send_container), 1, 0);
        // The arrow points down while the popup is showing and up otherwise. The dismiss listener
        // from init turns it back up when the popup closes.
        if (giftNumPopupWindow.isShowing()) {
            mGiftRightArrow.setBackgroundResource(com.vellara.skin.R.drawable.down_arrow);
        } else {
            mGiftRightArrow.setBackgroundResource(com.vellara.skin.R.drawable.up_arrow);
        }
    }

    @OnClick(R.id.intimateRecordView)
    public void onIntimateRecordClicked() {
        if (clickChecker.isFastClick(R.id.intimateRecordView, 300)) {
            return;
        }

        if (!AppInstallHelper.isNetworkAvailable((Context) AppInstallHelper.getApp())) {
            Toast2.show(AppInstallHelper.getString(com.vellara.skin.R.string.network_tips));
            return;
        }

        // Opens the intimate record screen by route path once the throttle and network checks
        // pass.
        ARouter.getInstance().build("/user/ui/IntimateRecordActivity").navigation();
    }


    @Override
    public void loadGiftNumList(int type, int filterSurpriseBoxPrice) {
        IGiftService giftService = (IGiftService) ServiceCenter.get(IGiftService.class);
        IGiftDataManager manager = giftService.getGiftDataManager();
        List<Integer> list = new ArrayList<>();
        list.clear();
        if (manager != null) {
            List<Integer> manageList = manager.getGiftNumList(type);
            if (manageList != null) {
                list.addAll(manageList);
            }
        }
        if (list.size() > 0) {
            int[] newArr = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                newArr[i] = list.get(i);
            }
            surpriseBoxNumList = newArr;
        } else {
            surpriseBoxNumList = defaultNumList;

        }
    }

    /**
     * 切换了礼物种类，重置为1
     */
    @Override
    public void onSpinnerStateChanged(int type, int number) {
        // A gift change resets the popup's selected count to 1.
        if (giftNumPopupWindow != null) {
            giftNumPopupWindow.setSelectNum(1);
        }
        // A count of 1 disables the count selector and hides its arrow; any other count enables
        // both.
        if (number == 1) {
            setSpinnerArrow(false);
        } else {
            setSpinnerArrow(true);
        }
    }

    /**
     * 设置灰色箭头
     *
     * @param m true 可点击，false 不可点击
     */
    @Override
    public void setSpinnerArrow(boolean m) {
        // INVISIBLE rather than GONE keeps the arrow's space in the layout.
        if (m) {
            mLlGiftNum.setEnabled(true);
            mGiftRightArrow.setVisibility(View.VISIBLE);
        } else {
            mLlGiftNum.setEnabled(false);
            mGiftRightArrow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setGiftNum(int num) {
        mTvGiftNum.setText("" + num);
    }

    @Override
    public void showPreDialog(SendCallback callback) {
        // On send, preDialog is cleared and the message goes to the callback, if there is one.
        // Each call replaces the field with a new dialog.
        preDialog = new GiftSendPreDialog(context, new GiftSendPreDialog.OnSendListener() {
            @Override
            public void onSend(String msg) {
                if (preDialog != null) {
                    preDialog = null;
                }
                if (callback != null) {
                    callback.onSend(msg);
                }
            }
        });
        // The dialog is sized to 80% width before show.
        preDialog.widthScale(0.8f);
        preDialog.show();
    }

    @Override
    public void showNoticeDialog(NoticeGiftInputDialog.NoticeCallback callback, int giftId) {
        // Shown only when the top activity is a FragmentActivity; otherwise nothing happens. The
        // recipient name is taken from the first selected player, so at least one player must be
        // selected.
        Activity activity = BaseApp.gStack.getTopActivity();
        if (activity instanceof FragmentActivity) {
            NoticeGiftInputDialog dialog = (NoticeGiftInputDialog) ARouter.getInstance().build("/gift/noticeDialog").withInt("giftId", giftId).withString("toName", getPresenter().getSelectedPlayerList().get(0).getName()).navigation();
            dialog.setNoticeCallback(callback);
            // The isAdded check keeps an already-added fragment from being shown a second time.
            if (!dialog.isAdded()) {
                dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "NoticeGiftInputDialog");
            }
        }
    }

    @Override
    public void setIntimateButtonVisible(boolean visible) {
        if (visible) {
            intimateRecordView.setVisibility(View.VISIBLE);
        } else {
            intimateRecordView.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindGiftInfo(GiftActions.GiftSelectEvent event) {
        // A null event or gift leaves all state unchanged.
        if (event == null || event.getGiftsBean() == null) {
            return;
        }
        giftType = event.getGiftsBean().getType();
        giftId = event.getGiftsBean().getGiftId();
        // The first-recharge entry hides the send row, shows the open layout and starts the
        // countdown; every other gift does the reverse.
        if (event.getGiftsBean().getGiftId() == -1000) {
            findViewById(R.id.layout_open).setVisibility(VISIBLE);
            findViewById(R.id.rl_send_container).setVisibility(GONE);
            showFirstRechargeCountdown();
        } else {
            findViewById(R.id.layout_open).setVisibility(GONE);
            findViewById(R.id.rl_send_container).setVisibility(VISIBLE);
            //判断礼物种类展现不同控件
            if (giftType == 12) {
                // Type 12 turns the button into an exchange that opens exchangeUrl.
                mBtnSend.setText("兑换");
                jumpUrl = event.getGiftsBean().getGiftConfigItem().exchangeUrl;
                mLlGiftNum.setVisibility(View.GONE);
            } else if (giftType == 2) {
                mBtnSend.setText("赠送");
                jumpUrl = "";
                mLlGiftNum.setVisibility(View.GONE);
            } else if (giftType == 20) {
                mBtnSend.setText("使用");
                jumpUrl = "";
                mLlGiftNum.setVisibility(View.GONE);
            } else if (giftType == 22) {
                // Type 22 keeps the purchase URL from surpriseBoxInfo, or empty when there is
                // none. onBtnSendClicked opens this URL only when the bag holds no box.
                mBtnSend.setText("打开");
                jumpUrl = event.getGiftsBean().getGiftConfigItem().surpriseBoxInfo != null ? event.getGiftsBean().getGiftConfigItem().surpriseBoxInfo.url : "";
                mLlGiftNum.setVisibility(View.GONE);
            } else {
                // Only this default branch shows the count selector.
                mBtnSend.setText("赠送");
                jumpUrl = "";
                mLlGiftNum.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showFirstRechargeCountdown() {
        // Reads the stored purchase record and, if time remains, starts a countdown that ticks
        // each second. Any parse failure is printed and no countdown starts. Example: a purchase
        // one hour ago leaves 259200000 - 3600000 = 255600000 ms.
        byte[] data = PreferenceHelper.getInstance(getContext()).getBytes("FirstRechargePurchase");
        try {
            UpdateProtocol.FirstRechargeInfo first_recharge = (UpdateProtocol.FirstRechargeInfo) UpdateProtocol.FirstRechargeInfo.mergeFrom(new UpdateProtocol.FirstRechargeInfo(), data);
            //剩余时间 = 3天（毫秒） - 已过去的时间
            long duration = 259200000L - (ServerClock.currentTimeMillis() - first_recharge.purchaseTime);

            // Once the window has passed, no timer starts and any earlier timer is left as it was.
            if (duration > 0) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new Countdown(duration, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String timestr = TimeUtil.formatCountdown(millisUntilFinished);
                        // The tick does not set the view text itself; it only posts a
                        // CountdownEvent carrying the formatted time.
                        EventBus.post(new GiftActions.CountdownEvent(timestr));
                    }

                    @Override
                    public void onFinish() {
                        // When the time runs out, a GiftConfigEvent is posted.
                        EventBus.post(new IGiftEvent.GiftConfigEvent(true, ""));
                    }
                };
                countDownTimer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTimeText(String time) {
        timeText.setText(time);
    }

    @Override
    public void openHalfScreenUrl(GiftsBean giftsBean) {
        // A missing or empty halfScreenUrl shows a toast and logs an error instead of navigating.
        String url = giftsBean.getGiftConfigItem().halfScreenUrl;
        if (url == null || url.isEmpty()) {
            Toast2.show("自选加入礼物后，才可赠送魔盒");
            Log2.error(TAG, "giftsBean.getGiftConfigItem().halfScreenUrl isEmpty");
            return;
        }
        RouterHelper.navigate(Uri.parse(url), getContext(), null);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log2.debug(TAG, "onVisibilityChanged");
        // Skipped until the presenter exists.
        if (mPresenter != null) {
            if (visibility == View.VISIBLE) {
                getPresenter().onShow();

                //宫格自动勾选当前房间内已选中的用户
                List<PlayerBean> playerBeans = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getUserListInfo().getSelectedPlayerList();
                if (playerBeans != null && playerBeans.size() != 0) {
                    for (PlayerBean gridPlayerBean : getPresenter().getPlayerList()) {
                        for (PlayerBean roomPlayerBean : playerBeans) {
                            if (roomPlayerBean.getId() == gridPlayerBean.getId()) {
                                getPresenter().getSelectedPlayerList().add(gridPlayerBean);
                            }
                        }
                    }
                }
            } else {
                getPresenter().onHide();
            }
            getPresenter().refreshState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The throttle may be null if setView never ran.
        if (clickChecker != null) {
            clickChecker.release();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setCurrentClassify(int currentClassify) {
        // Passes the classify value straight to the presenter.
        getPresenter().setCurrentClassify(currentClassify);
    }

    public void setImSendMode(boolean imSendMode) {
        this.imSendMode = imSendMode;
    }

    public void setImPlayerId(long imPlayerId) {
        this.imPlayerId = imPlayerId;
    }

    /**
     * 展示首次充值弹窗
     */
    private void showFirstPayDialog() {
        // The first-pay dialog is handed to PopManager, which builds it through createDialog with
        // an Activity.
        PopManager.INSTANCE.show(new PopDialogFactory() {
            @Override
            public PopDialog createDialog(Activity activity) {
                return new UserFirstPayDialog(activity);
            }

            @Override
            public void onDialogDismiss() {
                super.onDialogDismiss();
            }
        });
    }
}
