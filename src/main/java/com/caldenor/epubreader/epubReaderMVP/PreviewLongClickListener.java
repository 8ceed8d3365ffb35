package com.caldenor.epubreader.epubReaderMVP;

import android.view.View;

public final class PreviewLongClickListener implements View.OnLongClickListener {
    /**
     * Returning true marks the long click as handled, so the view runs no default long-press
     * action.
     */
    @Override
    public final boolean onLongClick(View v) {
        // consumes every long click
        return true;
    }
}
