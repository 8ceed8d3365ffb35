/*
 * Describes a book highlight or note with start and end anchors, offsets, selected and surrounding
 * text, colour and a modification Timestamp.
 */
package com.caldenor.network.beans

import com.google.firebase.Timestamp

data class EpubHighLightNoteBean (
    val id: String="",
    val chapterIndex: String = "",
    val endNodeType: String= "",
    val endOffset: String= "",
    val endParentText:  String= "",
    val startNodeType:  String= "",
    val startOffset:  String= "",
    val startParentXPath:  String= "",
    val type:  String= "",
    val content:  String= "",
    val title:  String= "",
    val selectContentText:  String= "",
    val bookIndex:  String= "",
    val contentPre:  String= "",
    val contentPost:  String= "",
    val createTime:  String= "",
    val highlightColor:  String= "",
    val lastModifiedTime: Timestamp? = null,
    var isSync: Boolean = false
)
