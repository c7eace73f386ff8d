package com.vellara.app.widgets.dialog

/** How a dialog's content comes in: not at all, or up from the bottom. */
object DialogAnimation {
    enum class Type {
        NONE, BOTTOM
    }
}
