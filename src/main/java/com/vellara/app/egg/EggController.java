package com.vellara.app.egg;

import com.airbnb.lottie.LottieAnimationView;
import com.dalvenix.core.service.ServiceCenter;
import com.vellara.app.egg.serviceapi.IEggService;
import com.vellara.app.egg.serviceapi.bean.EggBean;

/**
 * The egg entrance's animation: the egg it shows (the egg service's current one until an update)
 * and the auto-hit animation, stopped on stopAuto and released with the entrance.
 */
public class EggController {
    private LottieAnimationView animView;
    private EggBean config;
    private boolean entranceLoaded;

    public EggController(LottieAnimationView animView) {
        this.animView = animView;
        this.config = ((IEggService) ServiceCenter.get(IEggService.class)).getEggCopywritingMgr().getCurrent();
    }

    /** True once an update has given the entrance its own egg. */
    public boolean isEntranceLoaded() {
        return entranceLoaded;
    }

    public EggBean getConfig() {
        return config;
    }

    public void update(EggBean eggBean) {
        if (eggBean != null) {
            config = eggBean;
            entranceLoaded = true;
        }
    }

    public void stopAuto() {
        if (animView != null) {
            animView.cancelAnimation();
        }
    }

    public void release() {
        stopAuto();
        animView = null;
    }
}
