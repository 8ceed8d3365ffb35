/*
 * Holds blocked user ids, defaulting to an empty list when built without one.
 */
package com.caldenor.network.beans

data class AdxBlackListBean(
    val blockUsers: List<Int> = emptyList()
)
