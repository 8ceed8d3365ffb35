/*
 * Mutable PDF bookmark record whose fields default to empty strings, -1 and 0.
 */
package com.caldenor.network.beans

data class PDFBookmarkBean(
    var documentId: String = "",
    var type: Int = -1,
    var page: String = "",
    var status: Int = 0,
    var lastModifyTime: String = ""
)
