/*
 * Inflates the sheet's layout into itself and wires its two buttons. The bind button opens the
 * one-click login dialog, and the close button dismisses the dialog passed in. The dialog is held
 * only to be dismissed, so the bind button leaves it open.
 */
package com.vellara.app.user.ui.bindphonedialog

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.talrelin.miya.lib_shanyan.view.OneClickController
import com.vellara.app.R

/**
 * Content of the bind-phone sheet: binds by one-click login, or closes the sheet.
 */
class BindPhoneDialogView @JvmOverloads constructor(
    private val dialog: Dialog,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_bind_phone_dialog, this, true)
        findViewById<android.view.View>(R.id.tvBindPhone).setOnClickListener {
            OneClickController.openOneClickDialog(context)
        }
        findViewById<android.view.View>(R.id.tvBindPhoneClose).setOnClickListener {
            dialog.dismiss()
        }
    }
}
