package com.dalvenix.core.util

import com.dalvenix.core.log.Log2

/**
 * Work the app does on every logout before the session is cleared.
 */
object LogoutUtil {
    fun onLogout() {
        Log2.info("LogoutUtil", "logout")
    }
}
