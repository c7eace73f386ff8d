/*
 * Shows the user's invite code for copying and lets them type a code and submit it to a listener.
 * showWithCode shows the dialog, fills the copy view with the trimmed code when one is given, and
 * then stores the listener. dismiss clears the listener, so a submit reaches it only between those
 * two calls. onUpdate wires both clicks: a non-empty entry goes to the listener, and an empty one
 * shows a toast.
 */
package com.vellara.app.user.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.vellara.app.modules.user.R
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.app.widgets.dialog.ShowDialog
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.ui.Toast2

class InviteCodeDialog(context: Context) : ShowDialog(context) {
    /**
     * Outside code can read this but not set it; it is set only by showWithCode and cleared by
     * dismiss.
     */
    var listener: InviteCodeSubmitListener? = null
        private set

    override fun getLayoutResId(): Int {
        return R.layout.dialog_person_invite_code
    }

    override fun onUpdate(helper: DialogHelper?) {
        setCanceledOnTouchOutside(true)
        widthScale(0.86f)
        val sumbitTv = findViewById<TextView>(R.id.submitTv)
        sumbitTv?.setOnClickListener {
            val code = findViewById<EditText>(R.id.invite_code_et)?.text?.toString()
            // Null also covers a missing EditText, while text made only of spaces is not empty and
            // is still submitted.
            if (code.isNullOrEmpty()) {
                Toast2.show("请填写邀请码")
            } else {
                listener?.onCodeSubmitted(code)
            }
        }
        val showCodeTv = findViewById<TextView>(R.id.copyCodeTv)
        showCodeTv?.setOnClickListener {
            val clipboardManager =
                BaseApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The text copied is whatever the copy view shows at the moment, trimmed.
            val inviteCode = findViewById<TextView>(R.id.copyCodeTv)?.text?.toString()?.trim()
            val clip = ClipData.newPlainText("Label", inviteCode)
            clipboardManager.primaryClip = clip
            Toast2.show("复制成功")
        }
    }

    override fun show() {
        if (isShowing) return
        super.show()
    }

    fun showWithCode(inviteCode: String?, listener: InviteCodeSubmitListener?) {
        // Returns early when already showing, so a second call keeps the first code and listener.
        if (isShowing) return
        show()
        if (!inviteCode.isNullOrEmpty()) {
            findViewById<TextView>(R.id.copyCodeTv)?.text = inviteCode?.trim()
        }
        this.listener = listener
    }

    override fun dismiss() {
        this.listener = null
        super.dismiss()
    }

    interface InviteCodeSubmitListener {
        fun onCodeSubmitted(code: String)
    }
}
