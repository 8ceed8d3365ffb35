/*
 * Holds one media item's metadata as Gson maps it; each field is nullable, so a missing JSON key
 * yields null.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName

/**
 * Only position is mutable after parsing.
 */
data class MetaDetail(
    @SerializedName("coverurl")
    val coverurl: String?,
    @SerializedName("sequence")
    val sequence: Int?,
    @SerializedName("cantry")
    val cantry: String?,
    @SerializedName("created")
    val created: Long?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("position")
    var position: Int?,
    @SerializedName("playtime")
    val playtime: Long?,
    @SerializedName("mediaid")
    val mediaid: String?,
    @SerializedName("title")
    val title: String?
)
