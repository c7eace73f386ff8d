package com.vellara.app.user.login.login

import android.widget.LinearLayout
import android.widget.TextView
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.baseview.SupportActivity
import com.garradex.miya.service.user.IUserService
import com.google.protobuf.nano.MessageNano
import com.vellara.app.modules.user.R
import proto.nano.UpdateProtocol

/**
 * The accounts bound to the phone that just logged in (LoginManager opens it when there are several, with the
 * phone, its GetBindPhoneIds answer and the login's token); the one picked gets a new token from that token and
 * is logged in.
 */
class SelectAccountActivity : SupportActivity() {
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_select_account)
        val phone = intent.getStringExtra("phone") ?: ""
        val token = intent.getStringExtra("SelectAccountToken") ?: ""
        val ids = MessageNano.mergeFrom(UpdateProtocol.BindPhoneIdsResponse(),
            intent.getByteArrayExtra("ShowBindPhoneIdsRes") ?: ByteArray(0)).phoneIds
        val list = findViewById<LinearLayout>(R.id.layout_container)
        for (id in ids) {
            val row = layoutInflater.inflate(R.layout.user_item_select_account, list, false) as TextView
            row.text = getString(R.string.login_select_account_id, id)
            row.setOnClickListener {
                ServiceCenter.get(IUserService::class.java).loginManager
                    .createNewTokenAndLogin(phone, id, token, "", true)
                finish()
            }
            list.addView(row)
        }
    }
}
