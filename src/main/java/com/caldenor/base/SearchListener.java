/*
 * Receives a submitted search keyword, or a clear request, from the toolbar.
 */
package com.caldenor.base;

public interface SearchListener {
    void onSubmit(String keyword);
    void onClear();
}
