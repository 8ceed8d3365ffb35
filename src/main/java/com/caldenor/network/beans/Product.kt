/*
 * Describes one catalog product, with its cover image URLs, price, type and publish and modified
 * times as Long values.
 */
package com.caldenor.network.beans

/**
 * No field has a default value, so callers must pass each one when constructing; only status may
 * be null.
 */
data class Product(
    val author: String,
    val categoryId: Int,
    val coverImageUrl: String,
    val documentId: Int,
    val fileType: String,
    val keywords: String,
    val largeCoverImageUrl: String,
    val mappingCategoryId: Int,
    val modified: Long,
    val price: Int,
    val productId: Int,
    val publishDate: Long,
    val resource: String,
    val subtitle: String,
    val title: String,
    val type: Int,
    val typeName: String,
    val version: Int,
    val status: Int?
)
