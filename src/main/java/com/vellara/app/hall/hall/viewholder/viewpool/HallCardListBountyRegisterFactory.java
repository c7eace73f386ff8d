/*
 * Hosts a single BountyRegisterView, inflated from hall_card_bounty_register, and has no item
 * adapter. initContentView picks up the view and destroys the one it held before when the two
 * differ. bindContentData hands the whole HallModBean to the current view. onDestroy tears down
 * the view and then the base factory.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.base.BaseCardItemHolder;
import com.fenlario.module.hallpage.base.BaseHallCardFactory;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.vellara.app.hall.hall.viewholder.viewpool.widget.bountyregisterview.BountyRegisterView;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardFactory;
import com.vellara.app.modules.hall.R;

public class HallCardListBountyRegisterFactory extends CommonBaseCardFactory {

    /**
     * Holds the view found by the most recent initContentView call. It may be null, and every use
     * checks for that.
     */
    private BountyRegisterView bountyRegisterView;

    public final BountyRegisterView getBountyRegisterView() {
        return this.bountyRegisterView;
    }

    public final void setBountyRegisterView(BountyRegisterView bountyRegisterView) {
        this.bountyRegisterView = bountyRegisterView;
    }

    public HallCardListBountyRegisterFactory(Context context) {
        super(context);
    }

    public HallCardListBountyRegisterFactory(Fragment fragment) {
        super(fragment);
    }

    @Override
    public BaseCardItemAdapter<? extends BaseCardItemHolder<?>, ?> getAdapter() {
        // Returns no item adapter; this floor's content is the bounty view from the layout.
        return null;
    }

    @Override
    protected void bindContentData(HallModBean mHallModBean, BaseHallCardFactory.CardViewHolder mViewholder) {
        BountyRegisterView current = this.bountyRegisterView;
        if (current != null) {
            // The view receives the whole bean and extracts its own data from it.
            current.setBountyDatas(mHallModBean);
        }

    }

    @Override
    protected void initContentView(View itemView, BaseHallCardFactory.CardViewHolder abstractViewHolder) {
        // With a null itemView the new reference is null, so an existing view is destroyed and the
        // field is cleared.
        BountyRegisterView bountyRegisterView = null;
        if (itemView != null) {
            bountyRegisterView = (BountyRegisterView)itemView.findViewById(R.id.bountyRegisterView);
        }

        // 旧的视图被替换时先销毁
        BountyRegisterView previous = this.bountyRegisterView;
        // equals() keeps a view alive when the same instance is found again. Only a different
        // view, or none at all, causes the old one to be destroyed.
        if (previous != null && !previous.equals(bountyRegisterView)) {
            previous = this.bountyRegisterView;
            if (previous != null) {
                previous.onDestroy();
            }
        }

        this.bountyRegisterView = bountyRegisterView;
    }

    @Override
    public void onRecyvlerAttach(RecyclerView recyclerView) {
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.hall_card_bounty_register;
    }

    @Override
    public void onDestroy() {
        // The held view is destroyed before the base class's own teardown runs.
        BountyRegisterView current = this.bountyRegisterView;
        if (current != null) {
            current.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public int getHorMargin() {
        return 0;
    }
}
