/*
 * Maps a banner JSON object through Gson into a type code, image string, visibility flag and link.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName

data class BannerBean(
    @SerializedName("type")
    val type: Int,

    @SerializedName("img")
    val img: String,

    @SerializedName("show")
    val show: Boolean,

    @SerializedName("link")
    val link: String
)
