/*
 * Gson fills nullable appearEvery and adUnit; unlike the article options, there is no maxAppears.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName

data class DigestAdxInterstitialOptions(
    @SerializedName("appearEvery")
    val appearEvery: Int?,

    @SerializedName("adUnit")
    val adUnit: AdUnit?
)
