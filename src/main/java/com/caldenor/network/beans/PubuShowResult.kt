/*
 * Wraps a single non-null result string in a data class.
 */
package com.caldenor.network.beans

data class PubuShowResult(val result: String)
