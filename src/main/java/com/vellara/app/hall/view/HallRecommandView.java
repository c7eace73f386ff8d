/*
 * Frame layout for a recommended hall item. It inflates its layout into itself and keeps
 * references to the children. The height of the item frame is set to a third of the screen width,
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

public class HallRecommandView extends FrameLayout {
    private ImageView recommandIv;
    private TextView roomNumberTv;
    private TextView highQualityTv;
    private TextView roomDescTv;
    private LinearLayout headLayout;
    private FrameLayout itemLayout;
    private View guardAngelView;
    private View angelView;
    private ImageView weekStarIv;

    public HallRecommandView(Context context) {
        this(context, null);
    }

    public HallRecommandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HallRecommandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true must come before initViews, or every lookup there
        // returns null.
        LayoutInflater.from(getContext()).inflate(R.layout.hall_recommand_item, this, true);
        initViews();
    }

    private void initViews() {
        headLayout = findViewById(R.id.ll_head);
        itemLayout = findViewById(R.id.fl_item);
        recommandIv = findViewById(R.id.iv_recommand);
        roomNumberTv = findViewById(R.id.tv_room_number);
        highQualityTv = findViewById(R.id.tv_hight_quality);
        roomDescTv = findViewById(R.id.tv_room_desc);
        guardAngelView = findViewById(R.id.guard_angel);
        angelView = findViewById(R.id.angel);

        weekStarIv = findViewById(R.id.imageview_weekstar);

        // The item frame's parent must be a LinearLayout for this cast to succeed.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();

        // For example, a 720px screen at 2x density has 96px removed, giving (720 - 96) / 3 =
        // 208px. Any remainder is dropped by integer division.
        layoutParams.height = ((ScreenUtils.getScreenWidth() - AppInstallHelper.dp2px(48f)) / 3);
        itemLayout.setLayoutParams(layoutParams);

    }
}
