/*
 * Describes one EPUB bookmark as a chapter index plus start and end positions, all kept as
 * strings.
 */
package com.caldenor.network.beans

import com.google.firebase.Timestamp

/**
 * Every parameter has a default, so the JVM class also gets a no-argument constructor; only isSync
 * is mutable.
 */
data class AndroidEpubBookmarkBean(
    val id: String = "",
    val chapterIndex: String = "",
    val endOffset: String = "",
    val endParentText: String = "",
    val startNodeType: String = "",
    val startOffset: String = "",
    val startParentXPath: String = "",
    val type: String = "",
    val createTime: String = "",
    val lastModifiedTime: Timestamp? = null,
    var isSync: Boolean = false
)
