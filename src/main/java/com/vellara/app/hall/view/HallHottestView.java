/*
 * Frame layout that inflates its hall item layout into itself and caches the child views in
 * fields. Only the item frame is changed here: its height becomes a third of the screen width left
 * after subtracting 48dp.
 */
package com.vellara.app.hall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kerry.AppInstallHelper;
import com.vellara.app.modules.hall.R;
import com.vellara.app.utils.ScreenUtils;

public class HallHottestView extends FrameLayout {
    private TextView highQualityTv;
    private LinearLayout headLayout;
    private FrameLayout hottestItemLayout;
    private ImageView recommandIv;
    private View guardAngelView;
    private View angelView;
    private ImageView weekStarIv;
    private TextView roomNumberTv;
    private TextView roomInvitingDescTv;


    public HallHottestView(Context context) {
        this(context, null);
    }

    public HallHottestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HallHottestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the inflated views become children of this view, so the
        // findViewById calls in initViews can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.hall_hottest_view, this, true);
        initViews();
    }

    private void initViews() {
        highQualityTv = findViewById(R.id.tv_hight_quality);
        headLayout = findViewById(R.id.ll_head);
        hottestItemLayout = findViewById(R.id.fl_hotest_item);
        recommandIv = findViewById(R.id.iv_recommand);
        roomNumberTv = findViewById(R.id.tv_room_number);

        roomInvitingDescTv = findViewById(R.id.tv_room_inviting_desc);
        guardAngelView = findViewById(R.id.guard_angel);
        angelView = findViewById(R.id.angel);


        weekStarIv = findViewById(R.id.imageview_weekstar);

        // The cast requires fl_hotest_item to sit in a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hottestItemLayout.getLayoutParams();

        // Integer division truncates. For example, a 1080px screen at 3x density gives (1080 -
        // 144) / 3 = 312px.
        layoutParams.height = (ScreenUtils.getScreenWidth() - AppInstallHelper.dp2px(48f)) / 3;
        hottestItemLayout.setLayoutParams(layoutParams);

    }
}
