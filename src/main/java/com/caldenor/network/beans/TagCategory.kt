/*
 * Mutable tag category record; equality and hashing compare all seven fields.
 */
package com.caldenor.network.beans

data class TagCategory constructor(
    var path: String,
    var parent: Int,
    var chinesePath: String,
    var name: String,
    var count: Int,
    var id: String,
    var leaf: Boolean
)
