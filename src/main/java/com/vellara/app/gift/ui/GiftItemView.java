/*
 * Renders one cell of a gift grid from a GiftsBean. setData stores the bean and its id, then
 * updateView picks a layout by gift type and id. It fills the name, price, count badge, icon or
 * Lottie animation, mark images and, for limited-time gifts, a remaining-time label. Counts come
 * from the bag service or, for the flower gift, from the gift service's online flower count, and
 * setGiftAmountNum also writes the count back into the bag service. countdownText is shared state:
 * setProgress rewrites it on each tick, and updateView and setGiftAmountNum reuse the last value.
 * Child views are looked up in onFinishInflate, so setData must come after inflation.
 */
package com.vellara.app.gift.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.bag.IBagService;
import com.garradex.miya.service.gift.IGiftDataManager;
import com.garradex.miya.service.gift.IGiftService;
import com.garradex.miya.service.gift.data.GiftsBean;
import com.lansabex.utils.lottie.LottieUtils;
import com.kerry.AppInstallHelper;
import com.vellara.app.common.util.ColorParser;
import com.vellara.app.gift.R;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.glide.GlideLoader;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.TimeUtil;

import proto.message.ProtoCommon;

import java.util.ArrayList;
import java.util.Date;

/**
 * 礼物item view
 */

public class GiftItemView extends RelativeLayout {
    /**
     * 礼物名称text view
     */
    private TextView nameView;
    /**
     * 礼物数量text view
     */
    private TextView flowerNumView;
    /**
     * 礼物Price(图标 + 数量)
     */
    private TextView priceView;
    /**
     * 礼物的icon
     */
    private GlideImageView imageView;
    /**
     * Bean shown by the cell; it is null until setData, and setProgress and setGiftAmountNum read
     * it without a null check.
     */
    private GiftsBean giftData;
    private ImageView markView, markTwoView;
    /**
     * 倒计时
     */
    private String countdownText = "00:00";
    private View selectedBgView;
    private ImageView weekGiftView;
    private View firstChargeBgView;
    private TextView limitTimeView;

    /**
     * Service handles are fetched once in initView from ServiceCenter; giftDataManager is taken
     * from giftService, so giftService must resolve to non-null at construction.
     */
    private IBagService bagService;

    private IGiftService giftService;

    private IGiftDataManager giftDataManager;

    /**
     * Lottie view shown instead of imageView only for gift id -1000; updateView toggles the two so
     * that only one of them is visible in the non-coupon branches.
     */
    private LottieAnimationView firstAnimationView;

    /**
     * Every constructor inflates the layout into this view and resolves the services; child views
     * are not looked up here but in onFinishInflate.
     */
    public GiftItemView(Context context) {
        super(context);
        initView(context);
    }

    public GiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    public GiftsBean getData() {
        return giftData;
    }

    /**
     * Requires a non-null bean, since its id is read at once; giftId is cached for getFlag, and
     * the whole cell is redrawn on every call.
     */
    public void setData(GiftsBean giftData) {
        this.giftData = giftData;
        giftId = giftData.getGiftId();
        updateView();
    }

    private void initView(Context context) {
        // Inflates with this view as parent and attaches, so the layout's children become direct
        // children reachable by findViewById.
        LayoutInflater.from(context).inflate(R.layout.gift_grid_item_view, this);
        bagService = ServiceCenter.get(IBagService.class);
        giftService = ServiceCenter.get(IGiftService.class);
        giftDataManager = giftService.getGiftDataManager();
    }

    private void findViews() {
        nameView = (TextView) findViewById(R.id.tv_gift_name);
        priceView = (TextView) findViewById(R.id.tv_gift_prices);
        imageView = (GlideImageView)findViewById(R.id.iv_imgGiftItem);
        flowerNumView = (TextView) findViewById(R.id.flower_num);
        weekGiftView = (ImageView) findViewById(R.id.iv_week_gift);
        markView = (ImageView) findViewById(R.id.iv_mark_gift);
        markTwoView = (ImageView) findViewById(R.id.iv_mark2_gift);
        selectedBgView =  findViewById(R.id.v_bg);
        limitTimeView = (TextView)findViewById(R.id.iv_limit_time);
        firstAnimationView = (LottieAnimationView) findViewById(R.id.first_animation);
        firstChargeBgView = findViewById(R.id.bg_first);
    }

    /**
     * Coupon beans take a separate branch that only fills the name, a fixed price label, a CDN
     * icon and an x1 count. Every other type sets the price text first, then the icon and count,
     * then the week-star and activity marks, and finally the limited-time override, which may
     * overwrite the name, icon and price set earlier.
     */
    private void updateView() {
        //优惠券
        if (giftData.getType() == 123456) {
            if (giftData.getCoupon() != null) {
                nameView.setText(giftData.getCoupon().info.name);
                flowerNumView.setVisibility(GONE);
                priceView.setCompoundDrawables(null, null, null, null);
                priceView.setText("优惠劵");
                // The coupon icon is a relative path turned into a full CDN path, unlike other
                // gifts, whose getGiftIcon value is loaded as is.
                imageView.getLoader().load(PathData.getCdnImagePath(giftData.getCoupon().info.icon));
                flowerNumView.setVisibility(VISIBLE);
                flowerNumView.setText("x1");
            }
        } else {
            nameView.setText(giftData.getName());
            priceView.setVisibility(View.VISIBLE);
            //限时加成卡
            if(giftData.getType() == 20){
                priceView.setCompoundDrawables(null, null, null, null);
                // Looks up the addition card by the bean's limit-time id; with no card the price
                // text is cleared rather than left over from a previous bind.
                ProtoCommon.TimeLimitAdditionCard card = bagService.getTimeLimitAdditionCard(giftData.getLimitTimeId());
                if(card != null){
                    // expireTime is in seconds, so it is multiplied by 1000 for Date; the 1000L
                    // literal makes the product a long, avoiding int overflow.
                    Date date = new Date(card.expireTime * 1000L);
                    String format = TimeUtil.DATE_FORMAT.format(date);
                    // Drops the first five characters of the formatted date before the expiry
                    // suffix is appended.
                    String time = format.substring(5);
                    Log2.log("GiftItemView", "card.expireTime == " + card.expireTime + ",format ==" + format + ",time ==" +time + ",system time == " + System.currentTimeMillis());
                    priceView.setText(time + "到期");
                } else {
                    priceView.setText("");
                }


            }else {
                // Zero-price gifts show text instead of the gold icon: the flower gift shows the
                // countdown, or the full label once three or more flowers are online; gift id
                // -1000 shows a fixed promo label; the rest show a free label.
                if (giftData.getPrice() == 0) {
                    priceView.setCompoundDrawables(null, null, null, null);

                    //鲜花
                    if (giftData.getGiftId() == 8) {
                        int totalNum = giftService.getOnlineFlower().count;
                        priceView.setText(totalNum >= 3 ? "数量已满" : countdownText);
                    } else if (giftData.getGiftId() == -1000) {
                        priceView.setText("超值特惠");
                    } else {
                        priceView.setText("免费");
                    }
                } else {
                    // setCompoundDrawables draws nothing unless the drawable already has bounds,
                    // so they are set to its minimum size first.
                    Drawable goldDrawable = AppInstallHelper.getAppContext().getDrawable(com.vellara.skin.R.drawable.gift_icon_gift_price);
                    goldDrawable.setBounds(0, 0, goldDrawable.getMinimumWidth(), goldDrawable.getMinimumHeight());
                    priceView.setCompoundDrawables(null, null, goldDrawable, null);
                    priceView.setText(String.valueOf(giftData.getPrice()));
                }
            }



            // For the flower cell the count comes from the online flower count rather than the
            // bag, and setGiftAmountNum then stores it in the bag service and reapplies the price
            // text.
            if (giftData.getGiftId() == 8) {
                firstAnimationView.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                priceView.setCompoundDrawables(null, null, null, null);
                flowerNumView.setVisibility(View.VISIBLE);
                int num = ((IGiftService)ServiceCenter.get(IGiftService.class)).getOnlineFlower().count;
                setGiftAmountNum(num);

                imageView.getLoader().load(com.vellara.skin.R.drawable.gift_flower);
            } else if (giftData.getGiftId() == -1000) {
                firstAnimationView.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);
                LottieUtils.INSTANCE.playAnimation(firstAnimationView, "first_recharge_dis/data.json", -1, -1, -1, true, null);
            } else {
                firstAnimationView.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                //设置数量
                int num =0;
                // Addition cards are counted by limit-time id and other gifts by gift id; a count
                // of zero or less hides the badge without going through setGiftAmountNum.
                if (giftData.getType() == 20) {
                    num = bagService.getTimeLimitAdditionCardNum(giftData.getLimitTimeId());
                } else {
                    num = bagService.getBagItemNum(giftData.getGiftId());
                }
                if (num > 0) {
                    flowerNumView.setVisibility(View.VISIBLE);
                    setGiftAmountNum(num);
                } else {
                    flowerNumView.setVisibility(View.GONE);
                }

                //礼物图片
                String giftIcon = giftData.getGiftIcon();
                imageView.getLoader().load(giftIcon);
            }

            //周星礼物标记
            if(giftDataManager.getGiftDynamic(giftData.getGiftId(), 1) == null){
                // The week-star badge is hidden when getGiftDynamic returns null for this gift id
                // with argument 1, and shown for any non-null result.
                weekGiftView.setVisibility(View.GONE);
            }else {
                weekGiftView.setVisibility(View.VISIBLE);
            }

            // Each mark is hidden first and shown only for a non-empty URL, so a mark from an
            // earlier bind does not linger when the new bean has none.
            markView.setVisibility(GONE);
            String url = giftData.getActivtMarkUrl();
            if(!TextUtils.isEmpty(url)){
                markView.setVisibility(VISIBLE);
                GlideLoader.GlideImageLoader.load(getContext(), url,markView);
            }
            markTwoView.setVisibility(GONE);
            url = giftData.getActivtMarkTwoUrl();
            if(!TextUtils.isEmpty(url)){
                markTwoView.setVisibility(VISIBLE);
                GlideLoader.GlideImageLoader.load(getContext(), url,markTwoView);
            }

            //限时礼物
            if(giftData.getType() == 16) {
                // The first entry of limitTimeGifts supplies the displayed name, icon and price,
                // while the expiry and total amount come from the grouping bean itself; an empty
                // list leaves the fields set earlier in place.
                ArrayList<GiftsBean> limitTimeGifts = giftData.limitTimeGifts;
                if(limitTimeGifts.size() > 0) {
                    GiftsBean bean = limitTimeGifts.get(0);
                    ProtoCommon.TimeLimitBagItem timeLimitBagItem = ((IBagService) ServiceCenter.get(IBagService.class)).getTimeLimitBagItem(bean.getLimitTimeId());
                    long latestExpireTime = giftData.getLimitTimeGiftLatestExpireTime();
                    nameView.setText(bean.getName());
                    String giftIcon = bean.getGiftIcon();
                    imageView.getLoader().load(giftIcon);
                    //设置礼物价格
                    if (bean.getPrice() > 0) {
                        Drawable goldDrawable = AppInstallHelper.getAppContext().getDrawable(com.vellara.skin.R.drawable.gift_icon_gift_price);
                        goldDrawable.setBounds(0, 0, goldDrawable.getMinimumWidth(), goldDrawable.getMinimumHeight());
                        priceView.setCompoundDrawables(null, null, goldDrawable, null);
                        priceView.setText(String.valueOf(bean.getPrice()));
                    } else {
                        priceView.setCompoundDrawables(null, null, null, null);
                        priceView.setText("免费");
                    }


                    //过期剩余时长
                    limitTimeView.setVisibility(View.GONE);
                    if (timeLimitBagItem != null && getContext() != null) {

                        String leftTip;
                        // A negative latest expire time marks the gift as permanent. Otherwise it
                        // is compared in seconds with the current time; for example, an expiry
                        // 5400 s ahead gives formatRemainTime(5400), which is over 3600 and shows
                        // 1 hour.
                        if (latestExpireTime < 0) {
                            leftTip = "永久";
                        } else {
                            long currentTime = (long) (System.currentTimeMillis() / 1000);

                            if (currentTime > latestExpireTime) {
                                //当前时间已过期
                                leftTip = "已过期";
                            } else {
                                leftTip = formatRemainTime((long) (latestExpireTime - currentTime));
                            }
                        }
                        limitTimeView.setText(leftTip);

                        limitTimeView.setVisibility(VISIBLE);
                        // The badge shows the group's total amount, but only when the first item's
                        // bag entry has a positive amount.
                        if (timeLimitBagItem.amount > 0) {
                            flowerNumView.setVisibility(View.VISIBLE);
                            setGiftAmountNum(giftData.getLimitTimeGiftTotalAmount());
                        } else {
                            flowerNumView.setVisibility(View.GONE);
                        }

                    }
                }
            }else{
                limitTimeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the first-charge background and switches the price color between the highlight and
     * the grey default.
     */
    public void setIsFirstChargeGift(boolean is){
        if(is){

            firstChargeBgView.setVisibility(View.VISIBLE);
            priceView.setTextColor(ColorParser.parseColor("#FFAE12"));
        }else {
            firstChargeBgView.setVisibility(View.GONE);
            priceView.setTextColor(ColorParser.parseColor("#999999"));
        }
    }

    /**
     * Plays the icon bounce only when becoming selected, and each such call starts a fresh
     * animator; deselecting just hides the background.
     */
    public void setSelect(boolean selected){
        setSelected(selected);
        if(selected){
            playScaleAnimation();
            selectedBgView.setVisibility(VISIBLE);
        }else {
            selectedBgView.setVisibility(GONE);
        }
    }

    /**
     * 鲜花礼物设置倒计时： 单位秒
     */
    public void setProgress(int time){
        // A negative tick means the countdown ended: with three or more of this gift already in
        // the bag the price is hidden and the method returns; otherwise the display restarts at
        // 300 seconds.
        if(time < 0){
            if(bagService.getBagItemNum(giftData.getGiftId()) >=3 ){
                priceView.setVisibility(INVISIBLE);
                return;
            }else {
                time = 300;//小于0时默认给5分钟
            }
        }
        // Only the flower cell shows a countdown; other cells ignore the tick apart from the
        // negative-time check above.
        if(priceView != null && giftData.getGiftId() == 8){
            // Builds the text with a leading zero on the minutes and zero-padded seconds, e.g. 125
            // gives 02:05. It is cached in countdownText for later binds and replaced by the full
            // label once the online flower count reaches three.
            countdownText = "0" + time / 60 + ":"
                    + (time % 60 < 10 ? "0" + time % 60 : time % 60) + "";
            String msg = countdownText;
            int totalNum = giftService.getOnlineFlower().count;
            Log2.debug("GiftItemView", " flower num = %d", totalNum);
            msg= totalNum >= 3 ? "数量已满" : msg;
            priceView.setText(msg);
        }
    }

    /**
     * 设置礼物数量
     */
    public void setGiftAmountNum(int amount) {
        // Writes the amount into the bag service before displaying it, so callers pass a current
        // count, not a delta. The flower cell always shows its badge, even x0, and refreshes its
        // price text; other gifts hide the badge at zero or below.
        bagService.updateBagItem(giftData.getGiftId(), amount);

        if(giftData.getGiftId() == 8){
            priceView.setVisibility(VISIBLE);
            priceView.setText(amount >= 3 ? "数量已满" : countdownText);

            flowerNumView.setVisibility(View.VISIBLE);
            flowerNumView.setText("x"+amount);
        }else if (amount > 0) {
            flowerNumView.setVisibility(View.VISIBLE);
            flowerNumView.setText("x" + amount);
        } else {
            flowerNumView.setVisibility(View.GONE);
        }
    }


    private void playScaleAnimation() {
        ObjectAnimator scaleAnimation = createScaleAnimator(imageView);
        scaleAnimation.start();
    }

    public ObjectAnimator createScaleAnimator(View targetView) {
        // Both axes go 1, 0.8, 0.5, 1.2, 0.9, 1 over 500 ms with evenly spaced keyframes, so the
        // icon shrinks to half size, overshoots and settles back at normal size.
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("ScaleX", 1f, 0.8f, 0.5f, 1.2f, 0.9f, 1);
        PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("ScaleY", 1f, 0.8f, 0.5f, 1.2f, 0.9f, 1);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(targetView, p1, p2);
        animator.setDuration(500);
        return animator;
    }

    /**
     * Gift id cached by the last setData, -1 before any; getFlag returns it so callers can
     * identify the cell without reading the bean.
     */
    private int giftId = -1;

    public int getFlag() {
        return giftId;
    }

    /**
     * 把剩余时长格式化成天、小时或分钟的text显示出来
     *
     */
    private String formatRemainTime(Long seconds) {

        // Picks the largest unit strictly exceeded and truncates: 90000 s gives 1 day, 7200 s
        // gives 2 hours, exactly 3600 s falls through to minutes as 60, and anything under 60 s
        // still shows one minute. A null context returns an empty string.
        if (getContext() != null) {
            String remainTime = "";
            if (seconds > 60 * 60 * 24) {
                remainTime = String.format("%d天", seconds / (60 * 60 * 24));
            } else if (seconds > 60 * 60) {
                remainTime = String.format("%d小时", seconds / (60 * 60));
            } else {
                seconds = seconds / 60;
                if(seconds > 0){
                    remainTime = String.format("%d分钟",seconds);
                }else {
                    remainTime ="1分钟";
                }

            }
            return remainTime;
        }

        return "";
    }

}
