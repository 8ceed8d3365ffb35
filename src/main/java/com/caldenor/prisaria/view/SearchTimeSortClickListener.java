/*
 * Sends clicks on the search sort popup's options to static handlers on SearchTimeSortPopWindow.
 * Mode 0 calls onRelevanceOptionClick and any other mode calls onByTimeOptionClick.
 */
package com.caldenor.prisaria.view;

import android.view.View;

public final class SearchTimeSortClickListener implements View.OnClickListener{

    public final int sortClickMode;
    public final SearchTimeSortPopWindow sortPopWindow;
    /**
     * Passed unchanged to both handlers, so each handler gets the caller's option listener along
     * with the popup and the clicked view.
     */
    public final SearchTimeSortPopWindow.TimeOptionClickListener timeOptionListener;

    public SearchTimeSortClickListener(SearchTimeSortPopWindow sortPopWindow, SearchTimeSortPopWindow.TimeOptionClickListener listener, int mode){
        this.sortClickMode = mode;
        this.sortPopWindow = sortPopWindow;
        this.timeOptionListener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (sortClickMode){
            case 0:
                SearchTimeSortPopWindow.onRelevanceOptionClick(sortPopWindow, timeOptionListener,view);
                break;
            default:
                SearchTimeSortPopWindow.onByTimeOptionClick(sortPopWindow, timeOptionListener,view);
                break;
        }
    }
}
