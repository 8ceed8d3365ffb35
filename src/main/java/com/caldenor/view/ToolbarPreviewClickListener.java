/*
 * Turns preview pages from the toolbar arrows: mode 0 goes forward and any other mode goes back.
 * Both set a direction and two flags on the EpubReaderPreviewActivity held by previewHost, then
 * call turnPreviewPage. Only when that returns true do they lock the seek bar, make both seek bar
 * side buttons unclickable and enable the chapter arrows; the order of these calls differs between
 * modes, but the same four run.
 */
package com.caldenor.view;

import android.view.View;

import com.caldenor.epubreader.EpubReaderPreviewActivity;

import app.share.DelegateAdapter;

public final class ToolbarPreviewClickListener implements View.OnClickListener {
    public final int mode;
    public final ReaderBottomToolbar toolbar;
    public final PreviewHost previewHost;

    public ToolbarPreviewClickListener(ReaderBottomToolbar readerBottomToolbar, PreviewHost previewHost, int i) {
        this.mode = i;
        this.toolbar = readerBottomToolbar;
        this.previewHost = previewHost;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                // previewHost is typed as a marker interface but must be a DelegateAdapter whose
                // delegate is the activity; otherwise the casts throw ClassCastException.
                DelegateAdapter delegateAdapter = (DelegateAdapter) this.previewHost;
                EpubReaderPreviewActivity epubReaderPreviewActivity = (EpubReaderPreviewActivity) delegateAdapter.delegate;
                // The flags are set before the turn is requested, so they stay set even when
                // turnPreviewPage returns false.
                epubReaderPreviewActivity.isForward = true;
                epubReaderPreviewActivity.unusedFlag = true;
                epubReaderPreviewActivity.pendingFlag = true;
                // A false result leaves the seek bar and buttons exactly as they were.
                if (delegateAdapter.turnPreviewPage(epubReaderPreviewActivity.activity, true)) {
                    ReaderBottomToolbar.lockSeekBar(this.toolbar);
                    this.toolbar.seekBarLeftButton.setClickable(false);
                    this.toolbar.seekBarRightButton.setClickable(false);
                    this.toolbar.setChapterArrowsEnabled(true);
                    return;
                }
                return;
            }
            default: {
                DelegateAdapter delegateAdapter2 = (DelegateAdapter) this.previewHost;
                EpubReaderPreviewActivity epubReaderPreviewActivity2 = (EpubReaderPreviewActivity) delegateAdapter2.delegate;
                epubReaderPreviewActivity2.isForward = false;
                epubReaderPreviewActivity2.unusedFlag = true;
                epubReaderPreviewActivity2.pendingFlag = true;
                if (delegateAdapter2.turnPreviewPage(epubReaderPreviewActivity2.activity, false)) {
                    this.toolbar.seekBarLeftButton.setClickable(false);
                    this.toolbar.seekBarRightButton.setClickable(false);
                    this.toolbar.setChapterArrowsEnabled(true);
                    ReaderBottomToolbar.lockSeekBar(this.toolbar);
                    return;
                }
                return;
            }
        }
    }
}
