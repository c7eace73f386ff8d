/*
 * Shows a dialog for buying one gift, where the user picks a quantity and the purchase goes
 * through the gift service. The caller must set the gift, and optionally the day count, with
 * setGiftAndDay or showWithGift before onUpdate runs, because onUpdate reads the gift's name,
 * price and icon. onUpdate binds the views and wires the minus, plus and buy buttons. It also adds
 * a text watcher that keeps buyNum and the shown total in step with the number field. buyNum is
 * the shared state: the buttons change it and write it into the field, the watcher parses the
 * field back into it, and buying sends it with the gift id.
 */
package com.vellara.app.gift.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.gift.IGiftService;
import com.garradex.miya.service.gift.data.GiftsBean;
import com.vellara.app.common.keyboard.KeyboardUtil;
import com.vellara.app.gift.R;
import com.vellara.app.glide.GlideLoader;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.dialog.ShowDialog;
import com.dalvenix.core.service.ServiceCenter;

public class GiftBuyDialog extends ShowDialog {

    ImageView giftImage;
    EditText numberInput;
    TextView dayText;
    TextView moneyText;
    private GiftsBean gift;
    private int day;
    /**
     * Starts at 1, so the first total shown is one unit's price.
     */
    private int buyNum = 1;

    /**
     * Color 0 is fully transparent, so only the layout's own drawn area is visible around the
     * content.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (null != window) {
            //更改背景
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }
    public GiftBuyDialog(Context context) {
        super(context);
    }
    /**
     * Only the back key is consumed, so it cannot close the dialog; every other key returns false
     * and is handled as usual.
     */
    private void disableBackKey(){
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;  // 拦截返回键事件
                }
                return false;
            }
        });
    }
    /**
     * The lower bound is 0, not 1. For example, from 1 the count becomes 0 and the total shows 0.
     * setText also fires the text watcher, which parses the field back into buyNum and refreshes
     * the total. The cursor is then moved to the end.
     */
    public void decreaseNum() {
        if (buyNum != 0) {
            buyNum--;
        }
        numberInput.setText("" + buyNum);
        numberInput.setSelection(numberInput.getText().length());
    }

    /**
     * Stops at 9999. At 9999 the field is rewritten with the same value, and the text is updated
     * through the watcher in the same way as decreaseNum.
     */
    public void increaseNum() {
        if (buyNum != 9999) {
            buyNum++;
        }
        numberInput.setText("" + buyNum);
        numberInput.setSelection(numberInput.getText().length());
    }

    /**
     * Hides the soft keyboard before sending the purchase of buyNum units of the current gift,
     * then closes the dialog.
     */
    public void buyGift2() {
        KeyboardUtil.setSoftInputVisible(numberInput, false);
        ((IGiftService) ServiceCenter.get(IGiftService.class)).buyGift(gift.getGiftId(), buyNum);
        dismiss();
    }

    public void showWithGift(FragmentManager manager, String tag, GiftsBean gi) {
        super.show();
        gift = gi;

    }
    public void setGiftAndDay(GiftsBean gi, int day) {
        gift = gi;
        this.day = day;
    }
    @Override
    public void showDialog() {
        super.showDialog();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.gift_dialog_buy_gift;
    }

    @Override
    public void onUpdate(DialogHelper helper) {
        this.widthScale(0.75f);
        disableBackKey();
        helper.setText(R.id.gift_name_tv, gift.getName());
        // Casting to long keeps the product out of int overflow. For example, 9999 × 300000 is
        // 2,999,700,000, which is above the int maximum.
        helper.setText(R.id.gift_money_tv, getContext().getString(R.string.gift_buy_money, ((long) buyNum) * gift.getPrice()));
        giftImage = (ImageView) helper.getView(R.id.gift_iv);
        numberInput = (EditText) helper.getView(R.id.gift_buy_number_et);
        moneyText = (TextView) helper.getView(R.id.gift_money_tv);
        dayText = (TextView) helper.getView(R.id.gift_day_tv);
        // Shows the day count from setGiftAndDay with a unit suffix; it is 0 if no day count was
        // set.
        dayText.setText(day + "天");
        helper.getView(R.id.gift_buy_minus_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseNum();
            }
        });

        helper.getView(R.id.gift_buy_add_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseNum();
            }
        });
        helper.getView(R.id.gift_buy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyGift2();
            }
        });
        // The icon path from the gift's config is turned into a CDN URL before it is loaded into
        // the image view.
        GlideLoader.GlideImageLoader.loadImage(getContext(), PathData.getOssCdnUrl(gift.getGiftConfigItem().icon), giftImage);
        // Button presses also reach this watcher through setText, so the total is recomputed in
        // one place for both typed and stepped input.
        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateBuyNum(s);
                moneyText.setText(moneyText.getContext().getString(R.string.gift_buy_money, ((long) buyNum) * gift.getPrice()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            // An empty field counts as 0, so clearing the input shows a total of 0. Any other text
            // is parsed as an int.
            private void updateBuyNum(CharSequence s) {
                if (!"".contentEquals(s)) {
                    buyNum = Integer.parseInt(s.toString());
                } else {
                    buyNum = 0;
                }
            }
        });
    }
}
