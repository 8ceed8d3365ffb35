/*
 * Gson builds one history record from a JSON object, matching each field to the key in its
 * SerializedName annotation.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName

data class RHistoryBean(
    @SerializedName("id")
    val id: Int,
    @SerializedName("type")
    val type: Int,
    @SerializedName("date")
    val date: String,
    @SerializedName("pt")
    val pt: Int,
    @SerializedName("desc")
    val desc: I18NObjectBean,
    @SerializedName("img")
    val img: String
)
