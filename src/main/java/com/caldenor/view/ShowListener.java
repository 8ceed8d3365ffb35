/*
 * A single callback, onShow, which implementers fill in.
 */
package com.caldenor.view;

public interface ShowListener {
    void onShow();
}
