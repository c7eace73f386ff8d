package com.vellara.app.gift;

import com.dalvenix.core.module.ModuleInit;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.service.ServiceRegistry;
import com.vellara.app.common.router.RouteRegistry;
import com.vellara.app.gift.api.IGiftModuleService;
import com.vellara.app.gift.notice.dialog.NoticeGiftInputDialog;
import com.vellara.app.gift.service.GiftModuleService;

/**
 * The gift module: the gift panels and gift effects service, and the notice gift dialog's route.
 */
public class GiftModuleInit implements ModuleInit {
    @Override
    public void registerServices() {
        ServiceRegistry.getInstance().register(IGiftModuleService.class, GiftModuleService.class.getName());
    }

    @Override
    public void registerRouterAction() {
    }

    @Override
    public void registerARouter() {
        RouteRegistry.register("/gift/noticeDialog", NoticeGiftInputDialog.class);
    }

    @Override
    public void init() {
        // started at once, so the room's gift and intimate events reach its chat lines
        ServiceCenter.preload(IGiftModuleService.class);
    }

    @Override
    public void delayInit() {
    }
}
