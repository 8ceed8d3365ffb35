/*
 * Both Long lists default to null when constructed without arguments.
 */
package com.caldenor.network.beans

data class TTSDisabledBean(
    val userIds: List<Long>? = null,
    val productIds: List<Long>? = null
)
