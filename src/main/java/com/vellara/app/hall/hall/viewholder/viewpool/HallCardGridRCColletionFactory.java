/*
 * Builds a hall floor that lists users in a three-column grid, with a button that follows every
 * listed user in one request. getAdapter creates the grid adapter, and onRecyvlerAttach installs a
 * three-span GridLayoutManager with 4dp spacing. bindContentData restyles the shared card holder
 * and wires its more button to requestFollow. requestFollow reads user ids from the inherited
 * mHallModBean when the tap happens. A refresh asks IHallService to reload this floor by its nav
 * and mod ids.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garradex.miya.service.im.IImService;
import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.base.BaseHallCardFactory;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.fenlario.module.hallpage.hallapi.api.IHallService;
import com.fenlario.module.hallpage.hallapi.api.data.refresh.RefreshRequest;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemGridRCColletionAdapter;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardFactory;
import com.vellara.app.widgets.recyclerview.SpaceItemDecoration;
import com.vellara.skin.R;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.util.DisplayUtils2;

import plugin_pb.nano.PhomeExt;

import java.util.List;

/**
 * 接口数据类型：楼层中存在用户数据，需要请求接口，批量关注用户的工厂
 * 一行三列的RecycleView
 */
public class HallCardGridRCColletionFactory extends CommonBaseCardFactory {

    /**
     * Holds the holder passed to the most recent bindContentData call.
     */
    protected BaseHallCardFactory.CardViewHolder viewHolder;
    protected BaseCardItemAdapter adapter;
    protected boolean enabled = true;

    public HallCardGridRCColletionFactory(Context context) {
        super(context);
    }

    public HallCardGridRCColletionFactory(Fragment fragment) {
        super(fragment);
    }


    @Override
    public BaseCardItemAdapter getAdapter() {
        // The fragment is preferred over the context. Each call builds a new adapter and
        // overwrites the adapter field.
        if (fragment != null) {
            adapter = new CardItemGridRCColletionAdapter(fragment);
            return adapter;
        }

        adapter = new CardItemGridRCColletionAdapter(context);
        return adapter;
    }

    @Override
    public void onRecyvlerAttach(RecyclerView recyclerView) {
        // Three spans place three users in each row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        // dp2px converts 4dp into pixels for the current screen density, so the gap scales with
        // the device.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils2.dp2px(BaseApp.getContext(), 4f), false));
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected int getContanierBgColor() {
        return BaseApp.getApplication().getResources().getColor(R.color.COLOR_B2);
    }

    @Override
    protected void bindContentData(HallModBean item, BaseHallCardFactory.CardViewHolder viewHolder) {
        super.bindContentData(item, viewHolder);

        this.viewHolder = viewHolder;
        // With no users there is nothing to follow, so the more button is hidden.
        if (item.getUserList().size() == 0) {
            viewHolder.moreView.setVisibility(View.GONE);
        }

        //更多按钮点击事件
        viewHolder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are collected at tap time, so the list reflects whatever mHallModBean
                // holds at that moment.
                requestFollow();
            }
        });


        //控制contentView的边距
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.contentView.getLayoutParams();
        // Both side margins are set to 10dp in pixels; the layout params are written back so the
        // change takes effect.
        layoutParams.leftMargin = DisplayUtils2.dp2px(BaseApp.getContext(), 10f);
        layoutParams.rightMargin = DisplayUtils2.dp2px(BaseApp.getContext(), 10f);
        viewHolder.contentView.setLayoutParams(layoutParams);

        //控制viewCache的向上偏移距离
        LinearLayout.LayoutParams marginLayoutParams = (LinearLayout.LayoutParams) viewHolder.viewCache.getLayoutParams();
        // A negative margin overlaps viewCache with the view above it. For example, -17dp at
        // density 3.0 is about -51px.
        marginLayoutParams.topMargin = DisplayUtils2.dp2px(BaseApp.getContext(), -17f);
        viewHolder.viewCache.setLayoutParams(marginLayoutParams);

        //隐藏viewCache的背景
        viewHolder.viewCache.setBackgroundResource(0);

        //设置bgView的背景颜色
        viewHolder.bgView.setBackgroundColor(viewHolder.contentView.getContext().getResources().getColor(R.color.COLOR_B2));

        setCardSpacing(15);
    }

    /**
     * Sends the ids of every listed user in a single batch request, passing 1 as the second
     * argument.
     */
    public void requestFollow() {
        ((IImService) ServiceCenter.get(IImService.class)).getIImBasicMgr().getIFriendShipCtrl().requestPatchFllow(getHallUserIds(), 1);
    }

    /**
     * Each list element must be a PhomeExt.FootPrintInfo, otherwise the cast throws
     * ClassCastException. An empty list yields an empty array, and users with ids 7 and 9 yield
     * {7, 9}.
     */
    private long[] getHallUserIds() {
        List<Object> list = mHallModBean.getUserList();
        long[] ids = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ids[i] = ((PhomeExt.FootPrintInfo) list.get(i)).userId;
        }
        return ids;
    }

    /**
     * The request argument is ignored; the reload is keyed only by the current bean's nav id and
     * mod id.
     */
    @Override
    protected void doRequestRefresh(RefreshRequest request) {
        ((IHallService) ServiceCenter.get(IHallService.class)).requestRefresh(mHallModBean.getNavId(), mHallModBean.getModId());
    }

    @Override
    protected boolean needQiuckBtn() {
        return true;
    }
}
