/*
 * Gson maps JSON keys to a video's width, height, bitrate and quality.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so a missing key leaves that property null.
 */
data class Video constructor(
    @SerializedName("width")
    val width: Int?,
    @SerializedName("bitrate")
    val bitrate: Int?,
    @SerializedName("quality")
    val quality: Int?,
    @SerializedName("height")
    val height: Int?
)
