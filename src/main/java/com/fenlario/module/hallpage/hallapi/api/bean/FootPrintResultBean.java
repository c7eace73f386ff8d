/*
 * Immutable: the success flag is final, fixed at construction, and has only a getter.
 */
package com.fenlario.module.hallpage.hallapi.api.bean;

/** Whether clearing the footprint succeeded. */
public class FootPrintResultBean {
    private final boolean success;

    public FootPrintResultBean(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
