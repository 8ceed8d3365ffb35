/*
 * Gson wrapper whose video field stays null when the key is absent.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName

data class Metainfo(
    @SerializedName("video")
    val video: Video?
)
