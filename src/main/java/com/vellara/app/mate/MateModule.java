/*
 * Wires the mate feature into the app. registerServices maps the MateDialogProvider interface to
 * its implementation by class name. init registers a MateTemplateAdapter with the room service's
 * template under id 104 and queues MateEasyInitializer. delayInit preloads the dialog provider
 * service.
 */
package com.vellara.app.mate;

import com.garradex.miya.service.room.IRoomService;
import com.init.Initializers;
import com.vellara.api.mate.service.MateDialogProvider;
import com.vellara.app.mate.init.MateEasyInitializer;
import com.vellara.app.mate.template.MateTemplateAdapter;
import com.dalvenix.core.module.ModuleInit;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.service.ServiceRegistry;

public final class MateModule implements ModuleInit {
    public void registerARouter() {
    }

    public void registerServices() {
        ServiceRegistry.getInstance().register(MateDialogProvider.class
                , "com.vellara.app.mate.service.MateService");
    }

    public void init() {
        ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomTemplate()
                .registerTemplateAdapter(104, new MateTemplateAdapter());
        Initializers.getInstance().register(MateEasyInitializer.class);
    }

    public void delayInit() {
        ServiceCenter.preload(MateDialogProvider.class);
    }

    public void registerRouterAction() {

    }
}
