/*
 * Carries one annotation: the selected text, its start and end parent XPaths, the surrounding
 * text, a note and a highlight color.
 */
package com.caldenor.network.beans

/**
 * Every parameter has a default; only status and lastModifyTime can change after construction.
 */
data class EpubNoteBean(
    val documentId: String = "",
    val type: String = "",
    val chapter: String = "",
    val selectText: String = "",
    val startParentXPath: String = "",
    val endParentXPath: String = "",
    val title: String = "",
    val note: String = "",
    val contentPre: String = "",
    val contentPost: String = "",
    val highlightColor: String = "",
    var status: Int = 0,
    val dataOS: String = "",
    val dataVersion: String = "",
    var lastModifyTime: String = ""
)
