/*
 * A no-argument callback whose kind, fixed at construction, decides how owner and payload are cast
 * and what runs; every branch returns Unit. Kinds 0 to 2 work on the EPUB preview activity: they
 * wire its bottom toolbar to a book, or install a fresh page adapter opened at an anchor or a
 * bookmark. Kind 3 plays a video file in a VideoActivity. Any other kind switches the Chinese
 * conversion mode through a PreviewPageController and rebuilds the pages. An owner or payload of
 * the wrong type for the kind fails with ClassCastException.
 */
package app.media;

import android.content.Context;
import android.net.Uri;

import app.analytics.TranslationPolicy;
import app.bookcase.TaggedDispatcher;
import app.epub.Annotation;
import app.epub.preview.PreviewPageController;
import app.log.DebugUtils;
import prefs.ReaderPrefs;
import app.util.TaggedHolder;
import ui.epub.EpubPreviewAdapter;

import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.epubreader.VideoActivity;
import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.epubreader.epubReaderMVP.ChineseTransferMode;
import com.caldenor.view.ReaderBottomToolbar;

import java.io.File;
import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReaderAction implements Function0 {
    public final int kind;
    public final Object owner;
    /**
     * Depending on kind, payload is a book, an anchor string, an Annotation, a file path that may
     * be null, or a ChineseTransferMode.
     */
    public final Serializable payload;

    public ReaderAction(int i, Serializable serializable, Object obj) {
        this.kind = i;
        this.owner = obj;
        this.payload = serializable;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                NAEpubbook nAEpubbook = (NAEpubbook) this.payload;
                EpubReaderPreviewActivity epubReaderPreviewActivity = (EpubReaderPreviewActivity) this.owner;
                // The memory-point button returns to this stored index. The kind-0
                // ViewActionListener built on the next line reads it back through this action's
                // owner when tapped.
                epubReaderPreviewActivity.previewWebviewCurrentPageIndex = nAEpubbook.getPreviewWebviewCurrentPageIndex();
                epubReaderPreviewActivity.bottomToolbar.setIvMemoryPoint(new ViewActionListener(this, 0));
                EpubReaderPreviewActivity epubReaderPreviewActivity2 = epubReaderPreviewActivity.activity;
                ReaderBottomToolbar bottomToolbar = epubReaderPreviewActivity.bottomToolbar;
                if (bottomToolbar != null) {
                    // The light-change listener is set only when the toolbar exists.
                    bottomToolbar.setLightChangeListener(new TaggedHolder(12, epubReaderPreviewActivity2, nAEpubbook, false));
                }
                ReaderBottomToolbar readerBottomToolbar = epubReaderPreviewActivity.bottomToolbar;
                Context applicationContext = epubReaderPreviewActivity.getApplicationContext();
                String publisherId = nAEpubbook.getPublisherId();
                // A book with no publisher id gets false, and otherwise TranslationPolicy decides
                // from the application context.
                readerBottomToolbar.setPublishTextLangDisable(publisherId != null ? TranslationPolicy.isEnabled(applicationContext, publisherId) : false);
                return Unit.INSTANCE;
            case 1:
                EpubReaderPreviewActivity epubReaderPreviewActivity3 = (EpubReaderPreviewActivity) this.owner;
                EpubPreviewAdapter epubPreviewAdapter = new EpubPreviewAdapter(epubReaderPreviewActivity3, epubReaderPreviewActivity3.activity, epubReaderPreviewActivity3.controller, epubReaderPreviewActivity3.book, epubReaderPreviewActivity3.adapterListener);
                // The anchor and evaluatePagesEnabled are set before setAdapter, so the adapter
                // has them before the RecyclerView lays out any page. Only this kind sets
                // isEpubBooksAdapter.
                epubReaderPreviewActivity3.adapter = epubPreviewAdapter;
                epubPreviewAdapter.evaluatePagesEnabled = true;
                epubPreviewAdapter.anchor = (String) this.payload;
                epubReaderPreviewActivity3.recyclerView.setAdapter(epubPreviewAdapter);
                epubReaderPreviewActivity3.isEpubBooksAdapter = true;
                return Unit.INSTANCE;
            case 2:
                EpubReaderPreviewActivity epubReaderPreviewActivity4 = (EpubReaderPreviewActivity) this.owner;
                EpubPreviewAdapter epubPreviewAdapter2 = new EpubPreviewAdapter(epubReaderPreviewActivity4, epubReaderPreviewActivity4.activity, epubReaderPreviewActivity4.controller, epubReaderPreviewActivity4.book, epubReaderPreviewActivity4.adapterListener);
                epubReaderPreviewActivity4.adapter = epubPreviewAdapter2;
                epubPreviewAdapter2.evaluatePagesEnabled = true;
                // This is the same rebuild as kind 1, but positioned by a bookmark Annotation, and
                // it leaves isEpubBooksAdapter as it was.
                epubPreviewAdapter2.bookmarkModel = (Annotation) this.payload;
                epubReaderPreviewActivity4.recyclerView.setAdapter(epubPreviewAdapter2);
                return Unit.INSTANCE;
            case 3:
                VideoActivity videoActivity = (VideoActivity) this.owner;
                String str = (String) this.payload;
                // A null or empty path closes the video screen at once.
                if (str == null || str.isEmpty()) {
                    videoActivity.finish();
                } else {
                    File file = new File(str);
                    // videoPath keeps only the file name, while playback uses the absolute path
                    // parsed as a URI.
                    videoActivity.videoPath = file.getName();
                    videoActivity.videoView.setVideoURI(Uri.parse(file.getAbsolutePath()));
                    videoActivity.videoView.requestFocus();
                    videoActivity.videoView.start();
                    // After playback starts, whether the file exists and can be read is sent
                    // through DebugUtils in the background.
                    DebugUtils.uploadInBackground(videoActivity, "user", "Defect #77527 videoView.start() file.exists " + file.exists() + " file.canRead " + file.canRead());
                    // Both the error listener and the play-time listener receive this action as
                    // their target.
                    videoActivity.videoView.setOnErrorListener(new MediaErrorListener(this));
                    videoActivity.videoView.setSaveMediaPlayTimeListener(new TaggedDispatcher(this, 7));
                }
                return Unit.INSTANCE;
            default:
                PreviewPageController previewPageController = (PreviewPageController) this.owner;
                ChineseTransferMode chineseTransferMode = (ChineseTransferMode) this.payload;
                // The chosen mode is saved in ReaderPrefs and applied to the page helper's book
                // before the pages are rebuilt.
                ReaderPrefs.setTransferValue(chineseTransferMode.value);
                previewPageController.pageHelper.epubBook.setZHSTransferOptions(chineseTransferMode);
                // The current page is read before the adapter is replaced and used afterwards to
                // scroll back, e.g. page 12 stays page 12 after the conversion mode changes.
                int previewWebviewCurrentPageIndex = previewPageController.epubBook.getPreviewWebviewCurrentPageIndex();
                EpubReaderPreviewActivity epubReaderPreviewActivity5 = previewPageController.activity;
                // Flags on the activity that the conversion option has changed.
                epubReaderPreviewActivity5.isTransferOptionChanged = true;
                EpubPreviewAdapter epubPreviewAdapter3 = new EpubPreviewAdapter(epubReaderPreviewActivity5, epubReaderPreviewActivity5.activity, epubReaderPreviewActivity5.controller, epubReaderPreviewActivity5.book, epubReaderPreviewActivity5.adapterListener);
                epubReaderPreviewActivity5.adapter = epubPreviewAdapter3;
                epubReaderPreviewActivity5.recyclerView.setAdapter(epubPreviewAdapter3);
                epubReaderPreviewActivity5.scrollToPage(epubReaderPreviewActivity5.layoutManager, previewWebviewCurrentPageIndex);
                return Unit.INSTANCE;
        }
    }
}
