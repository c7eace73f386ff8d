/*
 * Bottom dialog fragment, opened through its router path, that lists room patterns in a
 * three-column grid. The presenter from createPresenter delivers data through showPatternList,
 * which hands both lists to the adapter built in findView and then refreshes it. Views are looked
 * up through a per-fragment id-to-view cache, and onDestroyView empties that cache so lookups
 * after the view is recreated search the new root.
 */
package com.vellara.app.room.home.pattern.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vellara.app.modules.room.R;
import com.dalvenix.core.ui.mvp.MVPBaseDialogFragment;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.dalvenix.core.util.DisplayUtils2;

import proto.nano.GameMessages;
import proto.message.ProtoCommon;

import java.util.HashMap;
import java.util.List;

@Route(path = "/room/pattern/ChoicePatternDialogFragment")
public final class ChoicePatternDialogFragment extends MVPBaseDialogFragment<ChoicePatternContract, ChoicePatternPresenter> implements ChoicePatternContract {
	private ChoicePatternAdapter adapter;
	private HashMap cachedViews;

	@Override
	public BasePresenter createPresenter() {

		return newPresenter();

	}

	@Override
	public void onStart() {

		super.onStart();
		setStyle(1, com.vellara.skin.R.style.Visiting_Bottom_Theme);
		Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
				// Width -1 is MATCH_PARENT, so the window spans the full width. It is 413.5 dp
				// tall, pinned to the bottom, with a transparent background and no dimming behind
				// it.
				window.setLayout(-1, DisplayUtils2.dp2px(getContext(), 413.5F));
				window.setGravity(Gravity.BOTTOM);
				window.setBackgroundDrawable(new ColorDrawable(0));
				window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }

	}

	public void findView() {

		Context context = this.getContext();
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
		// Each row has three spans, and PatternSpanSizeLookup decides how many of them each item
		// takes.
		gridLayoutManager.setSpanSizeLookup(new PatternSpanSizeLookup());
		RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rcvPatternList);
        if (recyclerView != null) {
			recyclerView.setLayoutManager(gridLayoutManager);
        }

		Object companion = ChoicePatternAdapter.Companion;
		Context adapterContext = this.getContext();
		// The adapter needs a non-null context, so findView fails with a NullPointerException when
		// the fragment has no context.
		if (adapterContext == null) {
			throw new NullPointerException();
		}

		this.adapter = new ChoicePatternAdapter(adapterContext);
		recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rcvPatternList);
        if (recyclerView != null) {
			recyclerView.setAdapter(this.adapter);
        }

	}

	public void initBefore() {

	}

	public void setView() {

	}

	public void setListener() {

	}

	public int getContentViewId() {

		return R.layout.room_dialog_choice_pattern;

	}

	protected ChoicePatternPresenter newPresenter() {

		return new ChoicePatternPresenter();

	}

	@Override
	public void showPatternList(List<ProtoCommon.RoomPattern> roomPatternList, List<GameMessages.GameInfo> gameInfoList) {

        ChoicePatternAdapter currentAdapter;
        // Each adapter call has its own null check. If findView has not run yet, adapter is null
        // and the lists are dropped, not kept for later.
        if ((currentAdapter = this.adapter) != null) {
			currentAdapter.setRoomPatternList(roomPatternList);
        }

        if ((currentAdapter = this.adapter) != null) {
			currentAdapter.setGameInfoList(gameInfoList);
        }

        if ((currentAdapter = this.adapter) != null) {
			currentAdapter.notifyDataSetChanged();
        }

	}

	@Override
	public void closeDialog() {
		// dismissAllowingStateLoss lets closeDialog run even after the host has saved its state,
		// where a plain dismiss would throw.
		this.dismissAllowingStateLoss();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing here drops the references to the destroyed view hierarchy. Without it, cached
		// lookups would keep returning views from the old root.
		this._$_clearFindViewByIdCache();
	}

	public void _$_clearFindViewByIdCache() {
		HashMap views;
		if ((views = this.cachedViews) != null) {
			views.clear();
		}

	}

	/**
	 * Returns null while the fragment has no root view, and caches nothing in that case. An id
	 * that the root does not contain is stored as null, and because a null entry counts as missing
	 * it is searched for again on the next call.
	 */
	public View _$_findCachedViewById(int id) {
		if (this.cachedViews == null) {
			this.cachedViews = new HashMap();
		}

		View view = (View)this.cachedViews.get(id);
		if (view == null) {
			View root = this.getView();
			if (root == null) {
				return null;
			}
			view = root.findViewById(id);
			this.cachedViews.put(id, view);
		}

		return view;
	}

}
