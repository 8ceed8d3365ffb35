/*
 * Carries one handwriting entry for a document page; only status and lastModifyTime can change
 * after construction.
 */
package com.caldenor.network.beans

data class PDFHandWriteNewBean(
    val documentId: String = "",
    val page: String = "",
    val type: Int = 0,
    val color: Int = 0,
    val positions: Map<String, Map<String, String>>? = null,
    val lineId: String = "",
    val screenWidth: Double = 0.0,
    var status :Int =0,
    var lastModifyTime :String =""
) {
}
