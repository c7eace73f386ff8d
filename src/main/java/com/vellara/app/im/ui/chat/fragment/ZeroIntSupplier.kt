package com.vellara.app.im.ui.chat.fragment

/**
 * Supplies the constant 0 as a no-argument function.
 */
object ZeroIntSupplier : () -> Int{
    fun zero(): Int{
        return  0
    }

    override fun invoke(): Int {
        return zero()
    }
}
