/*
 * Gson fills these ad placement settings; each field is nullable, since missing JSON keys stay
 * null.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName

data class DigestAdxArticleListOptions(
    @SerializedName("appearEvery")
    val appearEvery: Int?,

    @SerializedName("maxAppears")
    val maxAppears: Int?,

    @SerializedName("adUnit")
    val adUnit: AdUnit?
)
