/*
 * Gson reads rtnCode, rtnMsg and the JSON key signal, which lands in the property pt.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName

data class Signal4statisticsBean(
    @SerializedName("rtnCode")
    val rtnCode: Int,
    @SerializedName("rtnMsg")
    val rtnMsg: String,
    @SerializedName("signal")
    val pt: String
)
