/*
 * Opens a greeting controller over whichever activity is on top of the app stack and relays inner
 * novice-broadcast events into the shared ImBroadcastManager. Each inner event is stored there in
 * three forms, and then a public BroadcastNoviceEvent is posted with the manager's full novice
 * list. onStop calls destroy, which releases the current controller.
 */
package com.vellara.app.im.service;

import android.app.Activity;

import com.garradex.miya.service.im.event.ImEvent;
import com.vellara.app.im.ImBroadcastManager;
import com.vellara.app.im.ui.message.GreetController;
import com.vellara.serviceapi.im.api.IGreetService;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ModuleArgs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IMMessageGreetSvr extends BaseService implements IGreetService {

	private GreetController mController;

	@Override
	public void openGreetFragment() {
		Activity topActivity = BaseApp.gStack.getTopActivity();
		// With no activity on the stack nothing is shown and mController keeps its previous value.
		if (topActivity != null){
			mController = new GreetController(topActivity);
			mController.show();
		}
	}

	@Override
	public void onStart(ModuleArgs... args) {
		super.onStart(args);
		Log2.log("im_log", "ImSvr onStart()");
	}

	@Override
	public void onLogin() {
		super.onLogin();
	}

	@Override
	public void onStop() {
		destroy();
		super.onStop();
	}

	public void destroy() {
		if (mController != null) {
			mController.release();
			// Clearing the field makes a second destroy call do nothing.
			mController = null;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ImEvent.BroadcastInnerNoviceEvent event) {
		// The expire time, the list and the map entry keyed by that time are written before the
		// post, so the posted event carries getNoviceList() as read after these updates.
		ImBroadcastManager.getInstance().getExpireTimes().add(event.getExpireTime());
		ImBroadcastManager.getInstance().saveNoviceList(event.getBroadcastNoviceList());
		ImBroadcastManager.getInstance().getNoviceMap().put(event.getExpireTime(), event.getBroadcastNoviceList());
		EventBus.post(new ImEvent.BroadcastNoviceEvent(ImBroadcastManager.getInstance().getNoviceList()));
	}

}
