/*
 * Models a JSON payload parsed with Gson: a return code and message plus nested accounting,
 * banner, redeem and term beans.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName

data class AdxProfileBean(
    @SerializedName("rtnCode")
    val rtnCode: Int,

    @SerializedName("rtnMsg")
    val rtnMsg: String,

    @SerializedName("accounting")
    val accounting: AccountingBean,

    @SerializedName("banner")
    val banner: BannerBean,

    @SerializedName("redeem")
    val redeem: ArrayList<RedeemBean>,

    @SerializedName("redeem2")
    val redeem2: ArrayList<RedeemBean>,

    @SerializedName("term")
    val term: I18NObjectBean
)
