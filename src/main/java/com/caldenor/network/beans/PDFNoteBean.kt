/*
 * Carries one page note; type defaults to -1, and type, page, status and lastModifyTime are
 * mutable.
 */
package com.caldenor.network.beans

data class PDFNoteBean(
    val documentId: String = "",
    var type: Int = -1,
    var page: String = "",
    val title: String ="",
    val note: String ="",
    var status :Int =0,
    var lastModifyTime :String ="",
){

}
