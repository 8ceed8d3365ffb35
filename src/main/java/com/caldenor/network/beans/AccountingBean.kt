/*
 * Gson-mapped accounting figures: pvads plus per-CPC and per-CPM counts, each held as BigDecimal.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class AccountingBean(
    @SerializedName("pvads")
    val pvads: BigDecimal,
    @SerializedName("countPerCpc")
    val countPerCpc: BigDecimal,
    @SerializedName("countPerCpm")
    val countPerCpm: BigDecimal
)
