package com.garradex.miya.service.user.event;

/**
 * The server asks the user to verify their real name (push 101021): the dialog's title and text,
 * and funType, the feature that asked.
 */
public class AuthDialogEvent {
    private final String title;
    private final String content;
    private int funType;

    public AuthDialogEvent(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getFunType() {
        return funType;
    }

    public void setFunType(int funType) {
        this.funType = funType;
    }
}
