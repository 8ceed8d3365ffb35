/*
 * Gson-mapped ad unit id lists per platform; either list may be null.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName

data class AdUnit(
    @SerializedName("iOS")
    val iOS: List<String>?,
    @SerializedName("Android")
    val Android: List<String>?
)
