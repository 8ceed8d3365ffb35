/*
 * Holds one show record that Gson builds from JSON, matching each property to the JSON key named
 * in its SerializedName annotation. Every property is nullable, so a missing key leaves it null.
 * The exception is channelId, which has a non-null type and a default value.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName

/**
 * The position property is the only var, so it can be changed after parsing. The channelId default
 * of "0" applies when the object is built through the Kotlin constructor with that argument left
 * out.
 */
data class PubuShowInfoBean(
    @SerializedName("chargeable")
    val chargeable: String?,
    @SerializedName("keywords")
    val keywords: String?,
    @SerializedName("created")
    val created: Long?,
    @SerializedName("author")
    val author: String?,
    @SerializedName("tryable")
    val tryable: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("language")
    val language: String?,
    @SerializedName("playtime")
    val playtime: Int?,
    @SerializedName("position")
    var position: Int?,
    @SerializedName("type")
    val type: Int?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("userid")
    val userid: Int?,
    @SerializedName("tryto")
    val tryto: Int?,
    @SerializedName("coverurl")
    val coverurl: String?,
    @SerializedName("result")
    val result: String?,
    @SerializedName("tryfrom")
    val tryfrom: Int?,
    @SerializedName("deleted")
    val deleted: String?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("modified")
    val modified: Long?,
    @SerializedName("publisher")
    val publisher: String?,
    @SerializedName("metainfo")
    val metainfo: List<Metainfo>?,
    @SerializedName("mediatype")
    val mediatype: Int?,
    @SerializedName("categoryId")
    val categoryId: String?,
    @SerializedName("detail")
    val detail: List<MetaDetail>?,
    @SerializedName("channelId")
    val channelId: String = "0",
)
