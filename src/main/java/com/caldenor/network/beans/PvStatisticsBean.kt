/*
 * Maps JSON holding rtnCode, rtnMsg and two BigDecimal values, pt and total, which BigDecimal
 * keeps as exact decimals.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class PvStatisticsBean(
    @SerializedName("rtnCode")
    val rtnCode: Int,
    @SerializedName("rtnMsg")
    val rtnMsg: String,
    @SerializedName("pt")
    val pt: BigDecimal,
    @SerializedName("total")
    val total: BigDecimal
)
