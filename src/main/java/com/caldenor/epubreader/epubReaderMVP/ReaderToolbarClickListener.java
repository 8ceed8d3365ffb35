/*
 * One click handler for six toolbar actions, chosen by the int action code given at construction;
 * each branch works on the reader activity and its presenter. Code 0 releases the reader. Code 1
 * opens the table of contents for a result. Code 2 jumps back to a remembered position and hides
 * the back anchor. Code 3 toggles a bookmark and saves progress. Code 4 closes the bookmark
 * tooltip and records it as seen. Any other code dismisses and clears a dialog held by the
 * activity.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.caldenor.allreaders.ReaderTocActivity;
import com.caldenor.epubreader.book.NAEpubbook;

import kotlin.jvm.internal.Intrinsics;
import app.models2.ItemList;
import app.epub.preview.PreviewPageController;

/**
 * OnClickListener for the reader's toolbar actions, selected by the action id.
 */
public final class ReaderToolbarClickListener implements View.OnClickListener {
    public final EPubReaderActivity activity;
    /**
     * Any value outside 0 to 4, negatives included, falls through to the dialog-dismiss branch.
     */
    public final int action;

    public ReaderToolbarClickListener(EPubReaderActivity epubReaderActivity, int action) {
        this.action = action;
        this.activity = epubReaderActivity;
    }

    @Override
    public void onClick(View view) {

        EPubReaderActivity activity = this.activity;
        switch (action) {
            case 0 -> {
                int defaultValue = EPubReaderActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.releaseReader();
            }
            case 1 -> { //toc
                int defaultValue = EPubReaderActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.hideBookmarkTooltip();
                // The contents data is loaded before the preview check, so it is read even when
                // the screen does not open.
                ItemList tocData = PreviewPageController.loadTocDataForPath(activity.getEpubReaderPresenter().getEpubbook(), activity.getEpubReaderPresenter().getEpubbook().getFileTopPath());
                // If the book is a preview and has no preview boundaries, do not launch the ToC.
                NAEpubbook epubBook = activity.getEpubReaderPresenter().getEpubbook();

                if (!epubBook.isPreview() || epubBook.getEpubPreviewBoundaries() != null) {
                    // The current page and chapter indexes come from the main webview's reference
                    // position at the moment of the click.
                    Intent readerIntent = PreviewPageController.buildReaderIntent(activity.getEpubReaderPresenter().getEpubbook(), tocData,
                            activity.getEpubReaderPresenter().getEpubbook().getReferenceCurrentPageIndexFromMainEpubWebView(),
                            activity.getEpubReaderPresenter().getEpubbook().getReferenceCurrentChapterIndexFromMainEpubWebview());
                    // setClass replaces whatever target the built intent had, so the contents
                    // activity is the one launched.
                    readerIntent.setClass(activity, ReaderTocActivity.class);
                    // The whole book also travels as the EPubBook extra, which needs NAEpubbook to
                    // be Parcelable or Serializable.
                    readerIntent.putExtra("EPubBook", activity.getEpubReaderPresenter().getEpubbook());
                    // The result comes back tagged with activity.getRequestCode().
                    activity.startActivityForResult(readerIntent, activity.getRequestCode());
                }
            }
            case 2 -> { //tvAnchorBack
                int defaultValue = EPubReaderActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // -1 marks that no position is remembered, and both indexes must be set before the
                // jump happens.
                if (activity.getLastFocusIndex() != -1 && activity.getLastPageIndex() != -1) {
                    activity.loadPosition(activity.getLastFocusIndex(), activity.getLastPageIndex());
                }

                // Both indexes are reset to -1 even when no jump happened, so a second tap only
                // hides the anchor.
                activity.setLastFocusIndex(-1);
                activity.setLastPageIndex(-1);

                // A null view means the field was never set. In that case a throw names
                // tvAnchorBack, and the line after it is never reached.
                View anchorBack = activity.tvTopAnchorBack;
                if (anchorBack == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvAnchorBack");
                    throw null;
                }
                anchorBack.setVisibility(View.GONE);
            }
            case 3 -> {
                int defaultValue = EPubReaderActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                activity.toggleBookmark();

                // Progress is saved right after the toggle, so the bookmark change and the saved
                // position are written together.
                activity.saveReadingProgress(false);
            }
            case 4 -> {
                int defaultValue = EPubReaderActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.hideBookmarkTooltip(); // close the tooltip
                // mark the bookmark tooltip as seen
                SharedPreferences.Editor edit = activity.getSharedPreferences("tooltips", Context.MODE_PRIVATE).edit();
                // The flag goes into the private tooltips preferences file, and apply writes it in
                // the background without blocking the click.
                edit.putBoolean("bookmark_agreed", true);
                edit.apply();
            }
            default -> {
                int defaultValue = EPubReaderActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Dialog unusedDialog = activity.getUnusedDialog();
                if (unusedDialog != null) {
                    unusedDialog.dismiss();
                }
                // The field is cleared even when there was no dialog to dismiss.
                activity.setUnusedDialog(null);
            }
        }
    }

}
