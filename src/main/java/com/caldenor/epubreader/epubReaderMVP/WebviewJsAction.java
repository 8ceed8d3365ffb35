/*
 * Ten named constants with no fields; ordinals follow declaration order, so inserting one shifts
 * those after it.
 */
package com.caldenor.epubreader.epubReaderMVP;

import java.io.Serializable;

public enum WebviewJsAction implements Serializable {
    SHOWING_CONTENT,
    GET_PAGE_COUNT,
    GOTO_PAGE,
    EVALUATE_PAGE_COUNTS,
    GET_ANCHOR_PAGE,
    GET_SELECTED_TEXT,
    MAKE_HIGHLIGHT_NOTE,
    FIND_NOTE_POS,
    CHECK_TAP_CLASS,
    SEARCH_USERMARK_PAGE
}
