/*
 * A response pairing rtnCode and rtnMsg with a history list of RHistoryBean records.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName

data class RedeemHistoryBean(
    @SerializedName("rtnCode")
    val rtnCode: Int,
    @SerializedName("rtnMsg")
    val rtnMsg: String,
    @SerializedName("history")
    val history: ArrayList<RHistoryBean>
)
