/*
 * Groups optional ID lists and nested beans; each field defaults to null, so readers must
 * null-check first.
 */
package com.caldenor.network.beans

import java.util.ArrayList

data class ProxyDataBean(
    val publisherAnti: PublisherAnti? = null,
    val restrictedCategories_android: ArrayList<Long>? = null,
    val ttsDisabledTarget: TTSDisabledBean? = null,
    val ttsUnlimitedUserID: ArrayList<Int>? = null,
    val zhsFunctionForbiddingList: ArrayList<Int>? = null,
)
