package com.fenlario.easyfloat.interfaces

/** The answer to a float-window permission request. */
interface OnPermissionResult {
    fun permissionResult(granted: Boolean)
}
