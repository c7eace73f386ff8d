/*
 * Hosts a single TanTanCardView, inflated from hall_card_half_love_tantan_layout, instead of a
 * RecyclerView list. initContentView finds the card view and attaches a TanTanListener to it. Each
 * bind whose bean has items stores the nav id, pushes it to the view and then reloads the view.
 * onRecyvlerAttach is empty and the horizontal margin is zero.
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
import com.vellara.app.widgets.tantancard.TanTanCardView;

import java.util.Collection;

public final class HallCardHalfLoveTanTanFactory extends CommonBaseCardFactory {
    
    /**
     * Stays null if the layout has no R.id.cardView; every use below is null-checked.
     */
    private TanTanCardView cardView;

    public final TanTanCardView getCardView() {
        return this.cardView;
    }

    public final void setCardView(TanTanCardView halfLoveCardView) {
        this.cardView = halfLoveCardView;
    }

    /**
     * Nav id taken from the most recent bind whose bean had items.
     */
    private int navId;

    public HallCardHalfLoveTanTanFactory(Context context) {
        super(context);
    }

    public HallCardHalfLoveTanTanFactory(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.hall_card_half_love_tantan_layout;
    }

    @Override
    protected void initContentView(View itemView, BaseHallCardFactory.CardViewHolder abstractViewHolder) {
        this.cardView = ((TanTanCardView) itemView.findViewById(R.id.cardView));
        TanTanCardView cardView = this.cardView;
        if (cardView != null) {
            // TanTanListener opens Flutter pages and dialogs, and starts the order flow, in
            // response to taps on the cards.
            cardView.setListener((TanTanCardView.OnCardActionListener)new TanTanListener());
        }
    }

    @Override
    protected void bindContentData(HallModBean item, BaseHallCardFactory.CardViewHolder mViewholder) {
        bindNavId(item);
    }

    private void bindNavId(HallModBean item) {
        Object extra = item.getItems();
        // A null or empty item collection skips both the nav id update and the reload, leaving the
        // view as it was.
        if (extra != null && !((Collection) extra).isEmpty()) {
            this.navId = item.getNavId();
            TanTanCardView cardView = this.cardView;
            if (cardView != null) {
                cardView.setNavId(this.navId);
            }
            TanTanCardView cardView2 = this.cardView;
            if (cardView2 != null) {
                // The reload comes after setNavId, so it runs once the view already holds the new
                // nav id.
                cardView2.reload();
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
