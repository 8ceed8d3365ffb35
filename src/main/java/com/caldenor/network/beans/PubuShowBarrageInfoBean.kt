/*
 * Holds one message with its author details; numbers default to zero, but every string field must
 * be passed, possibly as null.
 */
package com.caldenor.network.beans

data class PubuShowBarrageInfoBean(
    val offsettime: Int = 0,
    val userImage: String?,
    val created: Long = 0L,
    val IP: String?,
    val isboss: String?,
    val userid: Int = 0,
    val content: String?,
    val nickname: String?
)
