/*
 * Carries three optional lists of IDs or names, each null unless supplied.
 */
package com.caldenor.network.beans

import java.util.ArrayList

data class PublisherAnti(
    val categoryIdList: ArrayList<String>? = null,
    val publisherIdlist:ArrayList<Long>? = null,
    val publisherList:ArrayList<String>? = null,
)
