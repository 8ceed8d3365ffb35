/*
 * Describes one EPUB highlight with its selected text, surrounding context text, XPath anchors,
 * colour and platform fields.
 */
package com.caldenor.network.beans

/**
 * Every parameter has a default, so a no-argument constructor exists; only status and
 * lastModifyTime can change afterwards.
 */
data class EpubHighLightBean(val documentId:String = "", val type: String= "" ,
                             val chapter:String = "",val selectText:String = "",
                             val startParentXPath:String = "",val endParentXPath:String = "",
                             val contentPre:String = "",val contentPost:String = "",
                             val highlightColor:String = "",var status:Int = 0,
                             val dataOS:String = "",val dataVersion:String = "",
                             var lastModifyTime:String = ""
)
