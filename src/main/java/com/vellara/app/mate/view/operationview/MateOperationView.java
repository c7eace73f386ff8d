/*
 * Mate-room variant of the room operation view. It leaves the operation text, icon and rank-text
 * hooks empty. Tapping the mic rank entry opens a reusable MateMenuHelper, and the rank-mic dialog
 * call opens a MateReportDialog. It also keeps a lazily created map from view id to view so
 * repeated lookups skip findViewById.
 */
package com.vellara.app.mate.view.operationview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.vellara.app.mate.view.dialog.MateMenuHelper;
import com.vellara.app.mate.view.dialog.MateReportDialog;
import com.vellara.app.room.home.operation.RoomOperationPresenter;
import com.vellara.app.room.home.operation.RoomOperationView;

import java.util.HashMap;

/**
 * 交友房操作类
 */

public final class MateOperationView extends RoomOperationView {

    /**
     * Lazily created in _$_findCachedViewById and emptied by _$_clearFindViewByIdCache.
     */
    private HashMap viewCache;
    /**
     * Created on the first showRankMicFragment and reused afterwards, so each later show only
     * updates the mic position and master flag.
     */
    private MateMenuHelper mateMenu;

    public MateOperationView(Context context) {
        super(context);

    }

    public MateOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MateOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void setOperationText(String numStr) {
    }

    @Override
    public void setOperationIconVisibility(int visibility) {

    }

    @Override
    public void setRankTextVisibility(int visibility) {

    }

    @Override
    public void showRankMicFragment(int middleMicPosition, boolean view, boolean isBlack,
                                    int isMaster) {
        // The load-room click is recorded only when a presenter is attached; the menu is shown
        // either way.
        RoomOperationPresenter presenter = (RoomOperationPresenter) this.getPresenter();
        if(presenter != null) {
            presenter.saveLoadRoomClick();
        }
        if (mateMenu == null)
            mateMenu = new MateMenuHelper();
        mateMenu.setMicPosition(middleMicPosition);
        mateMenu.setIsMaster(isMaster);
        mateMenu.show(this.getActivity());
    }

    @Override
    public void showRankMicDialog(long uid, String url) {
        MateReportDialog mateReportDialog = new MateReportDialog();
        FragmentActivity activity = (FragmentActivity)this.getActivity();
        // A null url throws before the dialog is shown, so callers must pass a non-null url.
        if (url == null) {
            throw new NullPointerException();
        }
        mateReportDialog.show(activity, uid, url);
    }


    @Override
    public void _$_clearFindViewByIdCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A missing entry falls through to findViewById and its result is stored. A null result is
        // stored too, so the lookup repeats on every later call.
        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
