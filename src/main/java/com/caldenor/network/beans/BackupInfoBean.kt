/*
 * Pairs a backup date string with the bound device name, both defaulting to empty.
 */
package com.caldenor.network.beans

data class BackupInfoBean(
    val date: String = "",
    val deviceBindName: String = ""
)
