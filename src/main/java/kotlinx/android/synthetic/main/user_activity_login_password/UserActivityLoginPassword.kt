/*
 * Non-null lookups on an Activity for the password login screen: account picker and its icon,
 * phone and password fields, eye icon, next and back buttons, root layout, head image and password
 * row.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.user_activity_login_password

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vellara.app.glide.GlideImageView
import com.vellara.app.user.login.login.SelectAccountView
import com.vellara.app.widgets.view.ClearEditText
import com.vellara.app.modules.user.R

val Activity.iv_login_account_select: ImageView get() = findViewById(R.id.iv_login_account_select)
/**
 * Typed as SelectAccountView, so its own members can be reached directly without a cast.
 */
val Activity.layout_account: SelectAccountView get() = findViewById(R.id.layout_account)
val Activity.ibt_eye: ImageView get() = findViewById(R.id.ibt_eye)
/**
 * Both input fields are ClearEditText, so callers read and clear them through that class.
 */
val Activity.et_password: ClearEditText get() = findViewById(R.id.et_password)
val Activity.et_phone_id: ClearEditText get() = findViewById(R.id.et_phone_id)
val Activity.btn_next: TextView get() = findViewById(R.id.btn_next)
val Activity.back_btn: ImageView get() = findViewById(R.id.back_btn)
val Activity.login_root_view: FrameLayout get() = findViewById(R.id.login_root_view)
val Activity.iv_user_head: GlideImageView get() = findViewById(R.id.iv_user_head)
val Activity.fl_password: LinearLayout get() = findViewById(R.id.fl_password)
