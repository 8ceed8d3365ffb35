/*
 * Without SerializedName annotations, keys map by property name; activityName, iapId, subtitle and
 * title may be null.
 */
package com.caldenor.network.beans

data class StoreValueBean(
    val activityName: String?,
    val amount: Int,
    val balance: Int,
    val defaultProgram: Boolean,
    val highlight: Boolean,
    val iapId: String?,
    val id: Int,
    val price: Int,
    val subtitle: String?,
    val title: String?
)
