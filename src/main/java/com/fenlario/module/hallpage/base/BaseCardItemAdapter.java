package com.fenlario.module.hallpage.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.vellara.app.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of one hall card: its items, each in a holder made from the item layout; a tap on an
 * item goes to the click listener. It is also a part of a card made of sub adapters, in a column.
 */
public abstract class BaseCardItemAdapter<VH extends BaseCardItemHolder<?>, T> extends DelegateAdapter.Adapter<BaseCardItemHolder> {
    /** The side margin of a card's list, in pixels. */
    public static final int DEFAULT_HORIZONTAL_MARGIN = ScreenUtils.dp2px(15f);
    protected final Context mContext;
    protected final Fragment mFragment;
    private final int mLayoutRes;
    protected List<T> mDatas = new ArrayList<>();
    protected List<T> mDataList = mDatas;
    protected HallModBean mHallModBean;
    private OnItemClickListener<? super T> mListener;

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    public BaseCardItemAdapter(Context context, int layoutRes) {
        mContext = context;
        mFragment = null;
        mLayoutRes = layoutRes;
    }

    public BaseCardItemAdapter(Fragment fragment, int layoutRes) {
        mContext = fragment.getContext();
        mFragment = fragment;
        mLayoutRes = layoutRes;
    }

    /** A holder around a new item view. */
    public abstract BaseCardItemHolder getViewHolder();

    public BaseCardItemHolder getViewHolder(ViewGroup parent) {
        return getViewHolder();
    }

    public View getItemView() {
        return LayoutInflater.from(mContext).inflate(mLayoutRes, null);
    }

    public View getItemView(ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);
    }

    public void setOnItemClickListener(OnItemClickListener<? super T> listener) {
        mListener = listener;
    }

    public Context getContext() {
        return mContext;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /** Shows the card's mod: its rooms are the items, so a change of the mod's rooms shows. */
    @SuppressWarnings("unchecked")
    public void setHallModBean(HallModBean hallModBean) {
        mHallModBean = hallModBean;
        mDatas = mDataList = (List<T>) (List<?>) hallModBean.getItems();
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> list) {
        mDatas.clear();
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return createMarginLayoutHelper();
    }

    /** How the card lays out its items, a list unless the card says otherwise. */
    public MarginLayoutHelper createMarginLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public BaseCardItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseCardItemHolder holder = getViewHolder(parent);
        holder.initView(holder.itemView);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseCardItemHolder holder, int position) {
        holder.bindData(mDatas, position);
        final T item = mDatas.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void onDestroy() {
    }
}
