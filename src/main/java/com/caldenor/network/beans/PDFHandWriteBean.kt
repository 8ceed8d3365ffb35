/*
 * PDF handwriting record with a nullable Firebase Timestamp; all fields default, and only isSync
 * is mutable.
 */
package com.caldenor.network.beans

import com.google.firebase.Timestamp

data class PDFHandWriteBean(
    val lastModifiedTime: Timestamp? = null,
    val productId: String = "",
    val elementId: String = "",
    val documentId: String = "",
    val key: String = "",
    val handWriteData: String = "",
    var isSync: Boolean = false,
)
