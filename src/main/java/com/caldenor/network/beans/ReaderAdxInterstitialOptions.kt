/*
 * Wraps an optional AdUnit that stays null when the JSON omits it.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName

data class ReaderAdxInterstitialOptions(
    @SerializedName("adUnit")
    val adUnit: AdUnit?
)
