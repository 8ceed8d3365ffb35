/*
 * Gson-mapped banner response: a return code and message around one BannerBean.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName

data class AdxBannerBean(
    @SerializedName("rtnCode")
    val rtnCode: Int,
    @SerializedName("rtnMsg")
    val rtnMsg: String,
    @SerializedName("banner")
    val banner: BannerBean
)
