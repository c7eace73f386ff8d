/*
 * A full-screen, centred dialog that pages horizontally through CommunityItem entries in a Banner
 * and shows the current entry's name on the tvContent button. setUiBeforShow wires the close
 * button, adapter, page listener and indicator, then jumps to the starting entry. The page
 * listener keeps the button text in step as the user swipes.
 */
package com.vellara.app.halfloveroom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.vellara.app.halfloveroom.R;
import com.vellara.app.widgets.banner.Banner;
import com.vellara.app.widgets.banner.adapter.BannerAdapter;
import com.vellara.app.widgets.banner.indicator.Indicator;
import com.vellara.app.widgets.banner.indicator.RectangleIndicator;
import com.vellara.app.widgets.banner.listener.OnPageChangeListener;
import com.vellara.app.widgets.button.GradientButton;
import com.vellara.app.widgets.dialog.CenterBaseDialog;

import java.util.List;

public final class HalfLoveRoomChair1CommunityListDialog extends CenterBaseDialog<HalfLoveRoomChair1CommunityListDialog> {
    private final List<CommunityItem> communityList;
    private final int initialIndex;

    public HalfLoveRoomChair1CommunityListDialog(Context context, List<CommunityItem> list, int initialIndex) {
        super(context);
        this.communityList = list;
        this.initialIndex = initialIndex;
    }

    @Override
    protected void onStart() {
        super.onStart();
        final Window window = getWindow();
        if (window != null) {
            // The -1 values are MATCH_PARENT for width and height, and gravity 17 is
            // Gravity.CENTER, so the dialog fills and centres in the window.
            window.setLayout(-1, -1);
            window.setGravity(17);
        }

    }

    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.half_love_room_chair1_community_list_dialog, null);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        findViewById(R.id.ivClose).setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                dismiss();
            }
        });
        final Banner banner = (Banner) findViewById(R.id.imgBanner);
        banner.setUserInputEnabled(true);
        // The Banner is swipeable but does not advance on its own; pages change only through user
        // input or setCurrentItem.
        banner.isAutoLoop(false);
        banner.setOrientation(0);
        banner.setAdapter((BannerAdapter) new CommunityBannerAdapter(communityList));
        banner.addOnPageChangeListener((OnPageChangeListener) new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                GradientButton tvContent = (GradientButton) findViewById(R.id.tvContent);
                // Looks up the name by the selected position in the same list that was given to
                // the adapter.
                tvContent.setText((CharSequence) ((CommunityItem) HalfLoveRoomChair1CommunityListDialog.this.getCommunityList().get(position)).getName());
            }
        });
        banner.setIndicator((Indicator) new RectangleIndicator(((Banner) findViewById(R.id.imgBanner)).getContext()));
        // An empty list skips the initial jump, so the button keeps whatever text the layout gives
        // it.
        if (!communityList.isEmpty()) {
            // An initialIndex past the end is clamped to the last entry. For example, 5 with 3
            // items gives position 2.
            final int position = initialIndex >= communityList.size() ? communityList.size() - 1 : initialIndex;
            GradientButton tvContent = (GradientButton) findViewById(R.id.tvContent);
            String name = communityList.get(position).getName();
            tvContent.setText(name);
            Banner imgBanner = (Banner) findViewById(R.id.imgBanner);
            // The Banner item is one past the list index. For position 2 the Banner goes to item
            // 3, while the button shows the name of entry 2.
            imgBanner.setCurrentItem(position + 1);
        }
    }

    /**
     * The page listener reads names through this getter.
     */
    public final List<CommunityItem> getCommunityList() {
        return this.communityList;
    }
}
