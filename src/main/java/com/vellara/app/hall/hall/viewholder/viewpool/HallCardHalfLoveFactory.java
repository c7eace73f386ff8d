/*
 * Hosts a single HalfLoveCardView, inflated from hall_card_half_love_layout, instead of a
 * RecyclerView list. initContentView finds the card view and attaches a new HalfLoveListener to
 * it. bindContentData passes the floor's nav id to that view, but only when the bean carries
 * items. onRecyvlerAttach is empty and the horizontal margin is zero.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlario.module.hallpage.base.BaseHallCardFactory;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardFactory;
import com.vellara.app.modules.hall.R;
import com.vellara.app.widgets.halflovecard.HalfLoveCardView;

import java.util.Collection;

public final class HallCardHalfLoveFactory extends CommonBaseCardFactory {
    /**
     * Stays null if the layout has no R.id.cardView; every use below checks it first.
     */
    private HalfLoveCardView cardView;

    public final HalfLoveCardView getCardView() {
        return this.cardView;
    }

    public final void setCardView(HalfLoveCardView halfLoveCardView) {
        this.cardView = halfLoveCardView;
    }

    /**
     * Nav id taken from the most recent bind whose bean had items.
     */
    private int navId;

    public HallCardHalfLoveFactory(Context context) {
        super(context);
    }

    public HallCardHalfLoveFactory(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.hall_card_half_love_layout;
    }

    @Override
    protected void initContentView(View itemView, BaseHallCardFactory.CardViewHolder abstractViewHolder) {
        // If the view lookup fails, no listener is attached and later binds update only navId.
        this.cardView = ((HalfLoveCardView) itemView.findViewById(R.id.cardView));
        HalfLoveCardView halfLoveCardView = this.cardView;
        if (halfLoveCardView != null) {
            halfLoveCardView.setListener((HalfLoveCardView.CardListener) new HalfLoveListener());
        }
    }

    @Override
    protected void bindContentData(HallModBean item, BaseHallCardFactory.CardViewHolder mViewholder) {
        bindNavId(item);
    }

    private void bindNavId(HallModBean item) {
        Object extra = item.getItems();
        // getItems() is treated as a Collection. A null or empty result leaves navId and the card
        // view unchanged, so the previous nav id stays in effect.
        if (extra != null && !((Collection) extra).isEmpty()) {
            this.navId = item.getNavId();
            HalfLoveCardView halfLoveCardView = this.cardView;
            if (halfLoveCardView != null) {
                halfLoveCardView.setNavId(this.navId);
            }
        }
    }

    @Override
    public void onRecyvlerAttach(RecyclerView recyclerView) {
    }

    @Override
    public int getHorMargin() {
        return 0;
    }
    
}
