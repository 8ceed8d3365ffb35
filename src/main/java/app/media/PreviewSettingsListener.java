/*
 * Hands the preview's font and reader-settings taps back to whatever opened the preview, instead
 * of acting on them in place. Each handler reads the activity's shared state: its RecyclerView,
 * page controller and book, plus the isNoteDeleted and settingsChanged flags. It packs these into
 * a result intent and then finishes the activity.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.epub.html.BookLayout;
import app.support.ToastHelper;
import app.util2.AppUtils;

import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.library.R;
import com.caldenor.view.ToolbarCallbacks;

/**
 * Toolbar callbacks for the preview. The font and settings buttons both finish with result code 0
 * and return the centred page, the chapter and the book. They differ only in which open-view flag
 * they add.
 */
public final class PreviewSettingsListener implements ToolbarCallbacks {
    public final EpubReaderPreviewActivity activity;

    public PreviewSettingsListener(EpubReaderPreviewActivity epubReaderPreviewActivity) {
        this.activity = epubReaderPreviewActivity;
    }

    @Override
    public final void onFontSettingClick() {
        EpubReaderPreviewActivity epubReaderPreviewActivity = this.activity;
        // For a pre-paginated book the font tap only shows a toast, and the preview stays open
        // with no result set.
        if (epubReaderPreviewActivity.book.getRenditionLayout() == BookLayout.PREPAGINATED) {
            Context context = epubReaderPreviewActivity.activity;
            ToastHelper.showToast(context, 20, context.getString(R.string.CustomStylesNotSupportedInThisBook));
            return;
        }
        // The page is found by hit-testing the centre, e.g. (540, 960) on a 1080x1920 screen. If
        // no child sits there, adapter position 0 is used.
        View findChildViewUnder = epubReaderPreviewActivity.recyclerView.findChildViewUnder(AppUtils.getScreenWidth(epubReaderPreviewActivity.activity) / 2.0f, AppUtils.getScreenHeight(epubReaderPreviewActivity.activity) / 2.0f);
        int childAdapterPosition = findChildViewUnder == null ? 0 : epubReaderPreviewActivity.recyclerView.getChildAdapterPosition(findChildViewUnder);
        Intent intent = new Intent();
        // The adapter position goes through the controller's toDisplayPageIndex before it is put
        // in the result.
        intent.putExtra("page", epubReaderPreviewActivity.controller.toDisplayPageIndex(childAdapterPosition));
        intent.putExtra("chapter", epubReaderPreviewActivity.book.getPreviewWebviewCurrentChapterIndex());
        // The book goes under the key "EPubBook", spelled with a capital P, unlike the "EpubBook"
        // extras set in PreviewClickListener, so a receiver must use this exact key.
        intent.putExtra("EPubBook", epubReaderPreviewActivity.book);
        intent.putExtra("isNoteDeleted", epubReaderPreviewActivity.isNoteDeleted);
        intent.putExtra("isSettingChange", epubReaderPreviewActivity.settingsChanged);
        intent.putExtra("isSettingOpenReaderAaView", true);
        epubReaderPreviewActivity.setResult(0, intent);
        epubReaderPreviewActivity.finish();
    }

    @Override
    public final void setBarVisible(boolean z) {
    }

    @Override
    public final void onSettingClick() {
        EpubReaderPreviewActivity epubReaderPreviewActivity = this.activity;
        // This uses the same centre hit test, and the same fallback to position 0, as the font
        // handler.
        View findChildViewUnder = epubReaderPreviewActivity.recyclerView.findChildViewUnder(AppUtils.getScreenWidth(epubReaderPreviewActivity.activity) / 2.0f, AppUtils.getScreenHeight(epubReaderPreviewActivity.activity) / 2.0f);
        int childAdapterPosition = findChildViewUnder == null ? 0 : epubReaderPreviewActivity.recyclerView.getChildAdapterPosition(findChildViewUnder);
        Intent intent = new Intent();
        intent.putExtra("page", epubReaderPreviewActivity.controller.toDisplayPageIndex(childAdapterPosition));
        intent.putExtra("chapter", epubReaderPreviewActivity.book.getPreviewWebviewCurrentChapterIndex());
        intent.putExtra("EPubBook", epubReaderPreviewActivity.book);
        intent.putExtra("isNoteDeleted", epubReaderPreviewActivity.isNoteDeleted);
        intent.putExtra("isSettingChange", epubReaderPreviewActivity.settingsChanged);
        intent.putExtra("isSettingOpenReaderSettingView", true);
        epubReaderPreviewActivity.setResult(0, intent);
        epubReaderPreviewActivity.finish();
    }
}
