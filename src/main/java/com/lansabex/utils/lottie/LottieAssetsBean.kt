/*
 * Gson reads a Lottie JSON's assets array into Asset entries.
 */
package com.lansabex.utils.lottie

import com.google.gson.annotations.SerializedName

data class LottieAssetsBean(
    @SerializedName("assets")
    val assets: List<Asset>
)
