/*
 * Gson maps a response body holding a return code, a message and a list of HistoryBean entries.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class GainedHistoryBean(
    @SerializedName("rtnCode") val rtnCode: Int,
    @SerializedName("rtnMsg") val rtnMsg: String,
    @SerializedName("history") val history: ArrayList<HistoryBean>
)
