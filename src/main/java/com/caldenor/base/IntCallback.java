/*
 * Callback interface delivering a single int result to its implementer.
 */
package com.caldenor.base;

public interface IntCallback {
    public void onResult(int nResult);
}
