/*
 * Finds the fragment's webView by id; the !! throws whenever the fragment has no view.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.dialog_first_recharge

import androidx.fragment.app.Fragment
import com.lansabex.widget.HWebView
import com.vellara.app.R

val Fragment.webView: HWebView get() = view!!.findViewById(R.id.webView)
