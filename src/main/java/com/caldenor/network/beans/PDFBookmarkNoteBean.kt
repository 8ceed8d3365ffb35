/*
 * PDF note record; all properties have defaults, so a no-argument constructor exists, and only
 * isSync is mutable.
 */
package com.caldenor.network.beans

data class PDFBookmarkNoteBean(
    val productId: String = "",
    val elementId: String = "",
    val documentId: String = "",
    val text: String = "",
    val modelId: String = "",
    val markType: Int = -1,
    val handWriting: String = "",
    val page: String = "",
    var isSync: Boolean = false,
)
