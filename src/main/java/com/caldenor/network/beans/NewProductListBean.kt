/*
 * Carries a list of Product entries under the products key.
 */
package com.caldenor.network.beans

data class NewProductListBean(
    val products: List<Product>
)
