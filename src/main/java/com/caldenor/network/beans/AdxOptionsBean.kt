/*
 * Gson-mapped container for four optional ad option groups, one for reader interstitials and three
 * for the digest; any group absent from the JSON stays null.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName

data class AdxOptionsBean(
    @SerializedName("readerAdxInterstitialOptions")
    val readerAdxInterstitialOptions: ReaderAdxInterstitialOptions?,
    @SerializedName("digestAdxInterstitialOptions")
    val digestAdxInterstitialOptions: DigestAdxInterstitialOptions?,
    @SerializedName("digestAdxArticleListOptions")
    val digestAdxArticleListOptions: DigestAdxArticleListOptions?,
    @SerializedName("digestAdxArticleOptions")
    val digestAdxArticleOptions: DigestAdxArticleOptions?
)
