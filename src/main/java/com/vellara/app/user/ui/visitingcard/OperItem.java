package com.vellara.app.user.ui.visitingcard;

/** A row of the user actions dialog: its label, an optional line under it, and whether a divider shows. */
public class OperItem {
    public final String name;
    public final String content;
    public final boolean showLine;

    public OperItem(String name, String content, boolean showLine) {
        this.name = name;
        this.content = content;
        this.showLine = showLine;
    }
}
