/*
 * A single no-argument callback, onComplete, used to signal that a piece of work is done.
 */
package com.caldenor.prisaria;

public interface CompletionCallback {
    void onComplete();
}
