/*
 * The bookmark's position is fixed at creation; only status, lastModifyTime and dataVersion can be
 * reassigned afterward.
 */
package com.caldenor.network.beans

data class EpubBookmarkBean(
    val documentId: String = "",
    val type: String = "",
    val chapter: String = "",
    val page: String = "",
    var status: Int = 0,
    var lastModifyTime: String = "",
    var dataVersion: String = ""
)
