/*
 * Holds one text under six JSON keys, en, tw, cn, my, thai and ja, each mapped by Gson to the
 * property of the same name.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName

data class I18NObjectBean(
    @SerializedName(value = "en") val en: String,
    @SerializedName(value = "tw") val tw: String,
    @SerializedName(value = "cn") val cn: String,
    @SerializedName(value = "my") val my: String,
    @SerializedName(value = "thai") val thai: String,
    @SerializedName(value = "ja") val ja: String

)
