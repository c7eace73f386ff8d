package com.fenlario.module.hallpage.hallapi.api.event.hall;

/** The server's answer to a jump: the action (a link) and its param. */
public class HallJumpEvent {
    private final String action;
    private final String param;

    public HallJumpEvent(String action, String param) {
        this.action = action;
        this.param = param;
    }

    public String getAction() {
        return action;
    }

    public String getParam() {
        return param;
    }
}
