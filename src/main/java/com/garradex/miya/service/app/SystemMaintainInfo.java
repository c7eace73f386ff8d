package com.garradex.miya.service.app;

/** The system maintenance notice the server sent; empty when there is none. */
public class SystemMaintainInfo {
    private String content = "";

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }
}
