/*
 * Shows a popup list of preset gift quantities. Tapping one dispatches a SelectNumAction with that
 * number and closes the popup. The caller fills the list with setNumList, sizes the popup with
 * adjustSize, and passes the gift so the adapter can decide which rows get an animation tag.
 * setSelectNum dispatches the same action without a tap and refreshes the rows.
 */
package com.vellara.app.gift.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garradex.miya.service.gift.data.GiftsBean;
import com.vellara.app.common.popup.BasePopupWindow;
import com.vellara.app.gift.R;
import com.vellara.app.gift.service.GiftActions;
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.util.DisplayUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftNumPopupWindow extends BasePopupWindow {


    @BindView(R.id.gift_num_recycler)
    RecyclerView mGiftNumRecycler;

    private GiftNumRecyclerAdapter adapter;

    private GiftsBean gift;

    public GiftNumPopupWindow(Context context){
        super(context);
        initView(context);
    }

    /**
     * The views are bound before setContentView, because mGiftNumRecycler is used immediately
     * afterwards.
     */
    private void initView(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mPopView = inflater.inflate(R.layout.gift_num_list_layout, null);
        ButterKnife.bind(this, mPopView);
        setContentView(mPopView);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        // Vertical scrolling is turned off, so every row has to fit inside the height set by
        // adjustSize.
        LinearLayoutManager manager = new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mGiftNumRecycler.setLayoutManager(manager);
        adapter = new GiftNumRecyclerAdapter();
        mGiftNumRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int pos, View view) {
                // The item is looked up by position. A null item does nothing, and the popup stays
                // open.
                Integer item = (Integer) adapter.getItem(pos);
                if(item != null){
                    adapter.notifyDataSetChanged();
                    Log2.info("GiftSendView", "initView-->"+item);
                    dispatchAction(new GiftActions.SelectNumAction(item));
                    dismiss();
                }
            }
        });
        mGiftNumRecycler.setFocusable(true);
    }

    /**
     * The numbers are copied and then reversed, so the input [1, 10, 99] is listed as 99, 10, 1.
     */
    public void setNumList(int[] nums){
        List<Integer> list = new ArrayList<>();
        for(int i=0; i<nums.length; i++){
            list.add(nums[i]);
        }
        Collections.reverse(list);
        adapter.setItems(list);
    }

    /**
     * The width is fixed at 120dp and each row gets 30dp of height. For example, a size of 5 gives
     * 150dp, so size should equal the number of items.
     */
    public void adjustSize(int size){
        int width = DisplayUtils2.dp2px(BaseApp.getApplication(), 120);
        int height = DisplayUtils2.dp2px(BaseApp.getApplication(), size*30);
        setWidth(width);
        setHeight(height);
    }

    /**
     * Dispatches the same action a tap would, but leaves the popup open.
     */
    public void setSelectNum(int selectNum){
        Log2.info("GiftSendView", "setSelectNum-->"+selectNum);
        dispatchAction(new GiftActions.SelectNumAction(selectNum));
        adapter.notifyDataSetChanged();
    }

    /**
     * The gift is handed to the adapter, which reads it on the next bind.
     */
    public void setGift(GiftsBean gift) {
        this.gift = gift;
        adapter.setGift(this.gift);
    }
}
