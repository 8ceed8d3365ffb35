/*
 * Callback passing an event code along with the reader activity and its search history holder.
 */
package com.caldenor.base;

import app.util.SearchHistoryHolder;

public interface ReaderCallback {
    void onReaderEvent(int nEvent, BaseReaderActivity activity, SearchHistoryHolder searchHistory);
}
