/*
 * Receives app visibility change events on the main thread through the event bus and forwards them
 * to the attached view, doing nothing while no view is attached.
 */
package com.tencent.qgame.animplayer;

import com.dalvenix.core.app.AppStatus;
import com.dalvenix.core.ui.mvp.BasePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AnimViewPresenter extends BasePresenter<IAnimView> {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAppVisibleChange(AppStatus.VisibleChangeEvent event) {
        IAnimView view = getView();
        if (view != null) {
            view.onAppVisibleChange();
        }
    }
}
