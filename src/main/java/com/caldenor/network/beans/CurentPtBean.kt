/*
 * Gson maps a response's return code, message and pt value, holding pt as an exact BigDecimal.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class CurentPtBean(
    @SerializedName("rtnCode")
    val rtnCode: Int,

    @SerializedName("rtnMsg")
    val rtnMsg: String,

    @SerializedName("pt")
    val pt: BigDecimal
)
