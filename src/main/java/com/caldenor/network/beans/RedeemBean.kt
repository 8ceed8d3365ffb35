/*
 * Gson maps one redeemable item from JSON; id, sort, type and price are BigInteger, so integers
 * beyond Long range parse without overflow.
 */
package com.caldenor.network.beans

import com.google.gson.annotations.SerializedName
import java.math.BigInteger

data class RedeemBean(
    @SerializedName("id")
    val id: BigInteger,
    @SerializedName("sort")
    val sort: BigInteger,
    @SerializedName("type")
    val type: BigInteger,
    @SerializedName("img")
    val img: String,
    @SerializedName("price")
    val price: BigInteger,
    @SerializedName("name")
    val name: I18NObjectBean
)
