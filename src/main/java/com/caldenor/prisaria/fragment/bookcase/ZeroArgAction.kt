/*
 * Wraps a no-argument lambda; calling the wrapper runs it.
 */
package com.caldenor.prisaria.fragment.bookcase

class ZeroArgAction(
    private val action: () -> Unit,
) : () -> Unit {
    override operator fun invoke() = action()
}
