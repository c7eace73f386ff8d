/*
 * Service entry point for IM: onStart creates one session and one ImBasicMgr around it and
 * initialises the SDK, and the getters hand both out. On app login it starts only the
 * system-message controller, not the SDK login; on logout it logs the SDK out and resets the
 * session. An admin change-back event, received on the main thread, re-runs start, which
 * re-initialises only if the configured app id has changed.
 */
package com.garradex.miya.service.im;

import com.talrelin.miya.admin.AdminEvent;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ModuleArgs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImService extends BaseService implements IImService {

    private IImBasicMgr mImBasicMgr;

    private IImSession mIImSession;

    @Override
    public void onStart(ModuleArgs... args) {
        super.onStart(args);
        //自定义实现类
        mIImSession = new ImSession();
        mImBasicMgr = new ImBasicMgr(mIImSession);

        mImBasicMgr.start();
    }

    @Override
    public IImBasicMgr getIImBasicMgr() {
        return mImBasicMgr;
    }

    @Override
    public IImSession getIImSession() {
        return mIImSession;
    }

    @Override
    public void onLogin() {
        super.onLogin();

        mImBasicMgr.getISystemMessageCtrl().start();
    }

    @Override
    public void onLogout() {
        super.onLogout();

        mImBasicMgr.logout();

        // The reset is issued right after the logout call, without waiting for its callback.
        mIImSession.reset();
    }

    /**
     * 切号
     */
    @Override
    public void onChangeLogin() {
        super.onChangeLogin();
        mImBasicMgr.onChangeLogin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adminChangeBackEvent(AdminEvent.AdminChangeBackEvent event) {
        Log2.info("im_log", "init IM sdk because dynamic change.");
        mImBasicMgr.start();
    }

}
