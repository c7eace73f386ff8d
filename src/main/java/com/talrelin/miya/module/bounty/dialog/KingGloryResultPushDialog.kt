/*
 * Asks the user to upload a result picture for the bounty identified by bountyId and bountyRank,
 * or to give up. Picking an image passes its path to the profile manager's upload. The dialog then
 * waits for a result event on the EventBus, to which it is subscribed only while attached to a
 * window, and dismisses on success or toasts the failure message. Giving up goes through a confirm
 * dialog and sends an empty picture value to the result service before closing. Neither
 * touch-outside nor back can cancel it.
 */
package com.talrelin.miya.module.bounty.dialog

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garradex.miya.service.report.Report
import com.garradex.miya.service.user.IUserService
import com.garradex.miya.service.user.event.EventProfile
import com.vellara.module.api.service.KingResultService
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.app.widgets.dialog.ShowDialog
import com.talrelin.miya.module.bounty.R
import com.dalvenix.core.EventBus
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.util.PhotoPicker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * mContext must be an Activity, because both picker calls cast it.
 */
class KingGloryResultPushDialog(val mContext: Context, val bountyRank:Int, val bountyId:Long) : ShowDialog(mContext) {
    override fun getLayoutResId(): Int = R.layout.dialog_king_glory_result_push

    override fun onUpdate(helper: DialogHelper) {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        findViewById<TextView>(R.id.bountyIdTv)?.text = "ID:${bountyId}"
        // The rank is appended only when positive; for example, id 12 with rank 3 shows "ID:12 -
        // 3".
        if (bountyRank > 0) {
            findViewById<TextView>(R.id.bountyIdTv)?.text = "${findViewById<TextView>(R.id.bountyIdTv)?.text} - ${bountyRank}"
        }
        findViewById<ConstraintLayout>(R.id.push_btn_layout)?.setOnClickListener {
            Report.onGameResUploadClick(2)
            PhotoPicker.pick(mContext as Activity, object : PhotoPicker.PickCallback() {
                override fun onImagePicked(path: String?) {
                    Log.i("mytag", path ?: "")
                    // A null or empty path skips the upload; otherwise only the path component of
                    // the parsed URI is sent.
                    if (!TextUtils.isEmpty(path)) {
                        ServiceCenter.get(IUserService::class.java).userBasicMgr.profileManager.uploadKingPicToOss(22, Uri.parse(path).path, bountyId, bountyRank)
                    }
                }
                // The picker is not reopened after asking again, so the user has to tap upload
                // once more.
                override fun onPermissionRejected(permission: String) {
                    PhotoPicker.requestPermission(mContext as Activity)
                }
            })
        }
        findViewById<TextView>(R.id.give_up_btn)?.setOnClickListener {
            ResultSecondDialog(context).showWithCallback(object : ResultSecondDialog.ResultCallback {
                override fun onConfirm() {
                    Report.onGameResUploadClick(1)
                    ServiceCenter.get(KingResultService::class.java).updateKingResultPic(bountyRank.toLong(), "", bountyId)
                    dismiss()
                }
                override fun onCancel() {

                }

            })
        }
    }

    /**
     * Subscribing on attach and unsubscribing on detach keeps result events tied to the dialog's
     * time on screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.register(this)
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKingGloryResultRsp(result: EventProfile.KingGloryResultRsp) {
        if (result.isSucceed) {
            // On success it toasts and closes only if still showing, while a failure toasts the
            // message and leaves the dialog open for another try.
            if (isShowing){
                Toast2.show("上传成功")
                dismiss()
            }
        } else {
            Toast2.show(result.msg)
        }
    }
}
