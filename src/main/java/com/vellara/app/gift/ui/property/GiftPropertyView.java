/*
 * Gift panel footer that shows the user's gold balance and a recharge button, driven by a
 * GiftPropertyPresenter that pushes state through the GiftPropertyUi callbacks. The gold count is
 * read from the user session during setView and later through setGoldCount. setIsFirstCharge
 * stores a flag that changes the button label and is forwarded when the recharge flow starts. A
 * button press or a rechargeWithGold call goes through startCharge, which posts charge events on
 * the EventBus.
 */
package com.vellara.app.gift.ui.property;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garradex.miya.service.charge.IChargeService;
import com.garradex.miya.service.report.Report;
import com.garradex.miya.service.user.IUserService;
import com.vellara.app.gift.R;
import com.vellara.app.gift.view.GiftExchangeDialog;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.app.room.api.RoomUiEvents;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.Toast2;
import com.dalvenix.core.ui.baseview.BaseViewHelper;
import com.dalvenix.core.ui.mvp.DialogContent;
import com.dalvenix.core.util.TaskTimer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class GiftPropertyView extends DialogContent<GiftPropertyUi,GiftPropertyPresenter> implements GiftPropertyUi {
    private String logTag ="GiftPropertyView";
    @BindView(R.id.ll_golds)
    LinearLayout mLlGolds;
    @BindView(R.id.tv_gift_golds)
    TextView mTvGiftGolds;

    private GiftExchangeDialog exchangeDialog;
    private TextView goRechargeView;

    private TaskTimer timer;
    @Override
    protected GiftPropertyPresenter createPresenter() {
        return  new GiftPropertyPresenter();
    }

    public GiftPropertyView(Context context) {
        super(context);
    }

    public GiftPropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftPropertyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void findView() {

        goRechargeView = (TextView) findViewById(R.id.tv_goRecharge);
    }

    @Override
    protected void setView() {
        // Binds the @BindView fields before setGoldCount writes to mTvGiftGolds, so this order
        // must stay.
        ButterKnife.bind(this);
        timer = new TaskTimer();
        setGoldCount(((IUserService)ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile()
            .getGold());
    }

    @Override
    protected void setListener() {
        // Relies on goRechargeView having been found in findView; a click starts the flow with no
        // preset amount and records a report event.
        goRechargeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startCharge(0);
                Report.INSTANCE.OnRechargeBtnClick();
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.gift_display_property_view_layout;
    }

    @OnClick
    public void onMLlGoChargeClicked() {
        ((IChargeService)ServiceCenter.get(IChargeService.class)).toMyMoneyPage();
    }




    private void startCharge(long money) {
        boolean isSingleChat = false;
        // The chat context is inferred from the top activity's simple class name; with no top
        // activity it stays false.
        if (BaseApp.gStack.getTopActivity() != null) {
            isSingleChat = BaseApp.gStack.getTopActivity().getClass().getSimpleName().equals("ChatActivity");
        }
        long curMoney = ((IUserService)ServiceCenter.get(IUserService.class)).getUserSession().getMasterProfile()
            .getGold();
        ((RoomEnterService)ServiceCenter.get(RoomEnterService.class)).toCharge(BaseViewHelper.getActivity(this), curMoney, money, isFirstCharge, isSingleChat, 0, new Function0() {
            @Override
            public Object invoke() {
                EventBus.post(new RoomUiEvents.ChargeCancelEvent());
                return 0;
            }
        }, new Function1<Integer, Integer>() {
            @Override
            public Integer invoke(Integer integer) {
                return 0;
            }

        });
        EventBus.post(new RoomUiEvents.ChargeEvent());
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.stop();
        }
    }

    @Override
    public void setDiamondCount(int count) {

    }

    @Override
    public void setGoldCount(long count) {
        Log2.info(logTag,"setGoldCount count=%d",count);
        long show = count;
        // Negative balances display as 0, e.g. -5 shows 0.
        if (show <= 0) show = 0;
        String s = show + "";
        mTvGiftGolds.setText(s);
    }

    @Override
    public void onExchangeResult(boolean success, String msg) {
        Toast2.show(msg);
        // The message is always toasted, but the dialog closes only on success and only if it is
        // held and showing.
        if (success && exchangeDialog != null && exchangeDialog.isShowing()) {
            exchangeDialog.dismiss();
        }
    }

    @Override
    public void refreshExchangeDialog() {
        if (exchangeDialog != null && exchangeDialog.isShowing()) {
            exchangeDialog.refresh();
        }
    }
    private boolean isFirstCharge = false;
    @Override
    public void setIsFirstCharge(boolean isFirstCharge) {
        // Kept for startCharge, which passes it to toCharge; the label switch needs goRechargeView
        // to be found already.
        this.isFirstCharge = isFirstCharge;
        if (isFirstCharge) {
            goRechargeView.setText(com.vellara.skin.R.string.first_charge);
        } else {
            goRechargeView.setText(com.vellara.skin.R.string.go_charge);
        }
    }

    @Override
    public void rechargeWithGold(long money) {

        startCharge(money);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshExchangeDialog();
    }
}
