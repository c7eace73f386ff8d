/*
 * Maps any nullable Int, null included, to 0.
 */
package com.vellara.app.im.ui.chat.fragment

object ZeroIntMapper: (Int?)->Int {
    fun toZero(value:Int?):Int{
            return 0
    }

    override fun invoke(p1: Int?): Int {
        return toZero(p1)
    }
}
