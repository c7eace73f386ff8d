/*
 * Screen where the user enters a name and an ID number and starts certification. The certify
 * button is throttled and the input is checked locally, then a coroutine shows loading and sends
 * the user id plus both fields to FaceCertifyRepository. The outcome comes back through
 * onFaceCertifyEvent, which clears the loading and, on success, opens a page through FeatureApi2
 * and closes this screen. The validator and the throttle are created on first use and are dropped
 * when the activity is torn down.
 */
package com.talrelin.miya.faceid

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.garradex.miya.service.user.IUserService
import com.hs.app.featureApi.FeatureApi2
import com.lansabex.utils.ActivityStatusBar
import com.vellara.app.loading.LoadingHelper.dismissLoading
import com.vellara.app.loading.LoadingHelper.showLoading
import com.vellara.app.utils.TouchUtil
import com.vellara.app.widgets.button.GradientButton
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportMVPActivity
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.util.ClickThrottle

@Route(path = "/talrelin/miya/faceid/FaceCertifyActivity")
class FaceCertifyActivity :
    SplitSupportMVPActivity<FaceCertifyView, FaceCertifyPresenter>(),
    FaceCertifyView {

    private val throttleHelperLazy: ClickThrottle by lazy {
        ClickThrottle()
    }

    private var idCardValidator: IdCardValidator? = null

    override fun createPresenter(): FaceCertifyPresenter = FaceCertifyPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStatusBar.setDrakStatusBar(this)
    }

    override fun getContentViewId(): Int = R.layout.activity_face_certify

    override fun setView() {
        super.setView()
        findViewById<TextView>(com.vellara.app.R.id.txtTitle).text = "实名认证"
    }


    override fun onWillDestroy() {
        super.onWillDestroy()
        getThrottleHelper().release()
    }

    override fun setListener() {
        super.setListener()
        findViewById<ImageView>(com.vellara.app.R.id.btnBack).setOnClickListener {
            finish()
        }
        findViewById<GradientButton>(R.id.btn_certify).setOnClickListener {
            // Clicks within 1000 ms of the previous one for this button id are dropped, so a
            // double tap cannot start two requests.
            if (getThrottleHelper().isFastClick(R.id.btn_certify, 1000)) {
                return@setOnClickListener
            }
            if (isInputValid()) {
                launch {
                    // Loading stays up until onFaceCertifyEvent dismisses it; dimAmount 0 keeps
                    // the backdrop undimmed.
                    showLoading(this@FaceCertifyActivity, dimAmount = 0f)
                    val userService =
                        ServiceCenter.get(IUserService::class.java) as IUserService
                    val userSession = userService.getUserSession()
                    val userInfo = userSession.masterProfile
                    val userId = userInfo.getId()
                    val username = findViewById<EditText>(R.id.edit_name).text.toString().trim()
                    val identityNumber =
                        findViewById<EditText>(R.id.edit_card).text.toString().trim()
                    FaceCertifyRepository.certify(userId.toString(), username, identityNumber)
                }
            }
        }
    }

    private fun isInputValid(): Boolean {
        val username: String = findViewById<EditText>(R.id.edit_name).text.toString().trim()
        val realname: String = findViewById<EditText>(R.id.edit_card).text.toString().trim()
        if (username.isNotEmpty() && realname.isNotEmpty()) {
            var realname1 = realname
            // A lowercase x is upper-cased before validation, e.g. abc123x becomes abc123X, so
            // both spellings go through the same check.
            if (realname1.contains("x")) {
                realname1 = realname1.replace('x', 'X')
            }
            if (idCardValidator == null) {
                idCardValidator = IdCardValidator()
            }
            // The validator returns the input itself when valid, otherwise an error message
            val isValid = idCardValidator?.validate(realname1)
            // Any result other than the normalized input is treated as error text and is shown as
            // a toast unchanged.
            return if (isValid != realname1) {
                Toast2.show(isValid)
                false
            } else {
                true
            }
        }
        // Reached when either field is empty after trimming.
        Toast2.show("请填写完整信息")
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the validator means a later isInputValid call builds a fresh one.
        if (idCardValidator != null) {
            idCardValidator = null
        }
    }

    override fun onFaceCertifyEvent(event: FaceCertifyEvent) {
        dismissLoading(this)
        if (event.isSuccess) {
            val iFeatureApi =
                ServiceCenter.get(FeatureApi2::class.java) as FeatureApi2
            val flutterApi = iFeatureApi.flutterApi
            // Success opens Flutter page 13 with an empty argument map and finishes. The message
            // below is still shown as a toast when present, whether or not the call succeeded.
            flutterApi.openFlutterPage(13, hashMapOf())
            finish()
        }
        val message = event.message
        if (message != null) {
            Toast2.show(message)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the initial touch is checked. A tap outside the focused view hides the keyboard,
        // and the event is still dispatched normally either way.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val currentFocus: View? = currentFocus
            if (currentFocus != null) {
                if (TouchUtil.isTouchOutside(currentFocus, ev)) {
                    TouchUtil.hideSoftInput(currentFocus)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun getThrottleHelper(): ClickThrottle = throttleHelperLazy
}
