/*
 * Gson fills nullable appearEvery, maxAppears and adUnit fields, matching the list options field
 * for field.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName

data class DigestAdxArticleOptions(
    @SerializedName("appearEvery")
    val appearEvery: Int?,

    @SerializedName("maxAppears")
    val maxAppears: Int?,

    @SerializedName("adUnit")
    val adUnit: AdUnit?
)
