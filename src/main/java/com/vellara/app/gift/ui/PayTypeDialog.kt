/*
 * A centred dialog for choosing how to pay. When its pay button is tapped, it closes and passes
 * the checked radio button's id to the listener set through setOnPayTypeSelected. The click
 * handler is wired in setUiBeforShow, which relies on onCreateView having already inflated
 * contentView.
 */
package com.vellara.app.gift.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import com.vellara.app.gift.R
import com.vellara.app.widgets.dialog.CenterBaseDialog

/**
 * Picks how to pay an amount: Alipay (R.id.rbAliPay) or WeChat (R.id.rbWxPay).
 */
class PayTypeDialog(activity: Activity, private val amount: Int) : CenterBaseDialog<PayTypeDialog>(activity) {
    private var onSelected: ((Int) -> Unit)? = null
    private lateinit var contentView: View

    fun setOnPayTypeSelected(listener: (Int) -> Unit): PayTypeDialog {
        onSelected = listener
        return this
    }

    override fun onCreateView(): View {
        contentView = LayoutInflater.from(context).inflate(R.layout.gift_pay_type_dialog, null)
        return contentView
    }

    override fun setUiBeforShow() {
        contentView.findViewById<View>(R.id.btnPay).setOnClickListener {
            dismiss()
            // If no option in the group is checked, checkedRadioButtonId is -1, and the listener
            // receives that value unchanged.
            onSelected?.invoke(contentView.findViewById<RadioGroup>(R.id.rgPayType).checkedRadioButtonId)
        }
    }
}
