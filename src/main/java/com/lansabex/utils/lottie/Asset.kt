/*
 * Gson maps one Lottie asset entry from JSON keys p and u.
 */
package com.lansabex.utils.lottie

import com.google.gson.annotations.SerializedName

data class Asset(
    @SerializedName("p")
    val p: String?,
    @SerializedName("u")
    val u: String?
)
