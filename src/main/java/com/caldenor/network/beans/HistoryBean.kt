/*
 * Gson maps one history entry: an id, an integer type, a date string, an integer pt value and a
 * description.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName

data class HistoryBean(
    @SerializedName("id") val id: Int,
    @SerializedName("type") val type: Int,
    @SerializedName("date") val date: String,
    @SerializedName("pt") val pt: Int,
    @SerializedName("desc") val desc: String
)
