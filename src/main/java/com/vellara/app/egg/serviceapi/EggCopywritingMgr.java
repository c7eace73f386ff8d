package com.vellara.app.egg.serviceapi;

import com.vellara.app.egg.serviceapi.bean.EggBean;

/** Holds the egg the room shows now (its name is the entrances' copy). */
public class EggCopywritingMgr {
    private EggBean current;

    public EggCopywritingMgr(EggBean current) {
        this.current = current;
    }

    public EggBean getCurrent() {
        return current;
    }

    public void setCurrent(EggBean current) {
        this.current = current;
    }
}
