package com.talrelin.miya.faceid

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Checks a resident id number (18 characters: region, birth date, sequence, check character):
 * validate answers the number itself when it is valid, else what is wrong with it.
 */
class IdCardValidator {

    fun validate(idNumber: String): String {
        if (idNumber.length != 18) {
            return "身份证号码长度应该为18位"
        }
        if (!idNumber.substring(0, 17).all { it in '0'..'9' }) {
            return "身份证号码前17位应都为数字"
        }
        val format = SimpleDateFormat("yyyyMMdd", Locale.ROOT).apply { isLenient = false }
        val birth = try {
            format.parse(idNumber.substring(6, 14))
        } catch (e: ParseException) {
            null
        }
        if (birth == null || birth.after(Date()) || idNumber.substring(6, 10).toInt() < 1900) {
            return "身份证生日无效"
        }
        var sum = 0
        for (i in 0 until 17) {
            sum += (idNumber[i] - '0') * WEIGHTS[i]
        }
        if (CHECKS[sum % 11] != idNumber[17]) {
            return "身份证无效，不是合法的身份证号码"
        }
        return idNumber
    }

    private companion object {
        val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        const val CHECKS = "10X98765432"
    }
}
