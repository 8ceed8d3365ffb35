/*
 * Decides, one table-of-contents item per call, which anchor marks the reader's place in the main
 * EPUB web view, and stores it through NAEpubbook. Each call adds one to the reported page and
 * compares it with getReferenceCurrentPageIndexFromMainEpubWebView. An item on an earlier page,
 * when more items remain, hands the next index to the book's loop method without recording
 * anything. An item on the current page is recorded and the search goes on. The first item past
 * the current page, or the last item, is recorded and ends the search. Recording reads and writes
 * mainEpubReaderWebviewReference.lastLocation on the shared book.
 */
package app.epub;

import android.content.Context;

import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.epubreader.epubReaderMVP.NAEpubWebview;

import java.util.List;

/**
 * Callback for one step of an anchor search, where obj is the page reported for items[loopIndex].
 * Mode 0 walks app.epub.html.NavItem entries by href through findHtmlAnchorLoop. Any other mode
 * walks app.models2.UserInfo entries by src through findNcxAnchorLoop.
 */
public final class AnchorSearchFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final List items;
    /**
     * Index into items of the entry whose page is being checked; each continuation passes
     * loopIndex + 1.
     */
    public final int loopIndex;
    public final NAEpubbook epubbook;
    public final NAEpubWebview epubView;

    /**
     * Arguments are list, index, book and view, with mode last.
     */
    public AnchorSearchFunction(List list, int i, NAEpubbook nAEpubbook, NAEpubWebview nAEpubWebview, int i2) {
        super(1);
        this.mode = i2;
        this.items = list;
        this.loopIndex = i;
        this.epubbook = nAEpubbook;
        this.epubView = nAEpubWebview;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0:
                String str = (String) obj;
                NAEpubWebview nAEpubWebview = this.epubView;
                NAEpubbook nAEpubbook = this.epubbook;
                int i = this.loopIndex;
                List list = this.items;
                // Throws if the page callback delivers null instead of a string.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "it");
                try {
                    // The reported page is shifted by one before comparing: "4" becomes 5 and
                    // matches a current page index of 5.
                    int parseInt = Integer.parseInt(str) + 1;
                    String str2 = ((app.epub.html.NavItem) list.get(i)).href;
                    // Equal pages: this item lies on the page being shown.
                    if (parseInt == nAEpubbook.getReferenceCurrentPageIndexFromMainEpubWebView()) {
                        ReadingProgress readingProgress = nAEpubbook.mainEpubReaderWebviewReference;
                        // Requires the book to hold a ReadingProgress for its main web view; a
                        // null one throws.
                        kotlin.jvm.internal.Intrinsics.checkNotNull(readingProgress);
                        // keepReadAnchor runs only when the href differs from lastLocation, so
                        // repeated hits on the same anchor are not stored again; lastLocation is
                        // updated either way.
                        if (!kotlin.jvm.internal.Intrinsics.areEqual(readingProgress.lastLocation, ((app.epub.html.NavItem) list.get(i)).href)) {
                            String str3 = ((app.epub.html.NavItem) list.get(i)).href;
                            Context context = nAEpubWebview.getContext();
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "epubview.context");
                            nAEpubbook.keepReadAnchor(str3, context);
                        }
                        ReadingProgress readingProgress2 = nAEpubbook.mainEpubReaderWebviewReference;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(readingProgress2);
                        readingProgress2.lastLocation = ((app.epub.html.NavItem) list.get(i)).href;
                        // The search continues even after a match; the next item either matches
                        // too or, lying past the current page, is recorded in its place.
                        int i2 = i + 1;
                        if (i2 < list.size()) {
                            nAEpubbook.findHtmlAnchorLoop(list, i2, nAEpubWebview);
                        }
                    } else {
                        int i3 = i + 1;
                        // Earlier page with items left: skip this item. For example, "2" gives 3,
                        // below a current page of 5, so the next index is tried.
                        if (i3 < list.size() && parseInt < nAEpubbook.getReferenceCurrentPageIndexFromMainEpubWebView()) {
                            nAEpubbook.findHtmlAnchorLoop(list, i3, nAEpubWebview);
                        } else {
                            // Reached when this item's page is past the current one, or when it is
                            // the last item even though its page is earlier; it becomes the stored
                            // anchor and no later item is tried.
                            ReadingProgress readingProgress3 = nAEpubbook.mainEpubReaderWebviewReference;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(readingProgress3);
                            if (!kotlin.jvm.internal.Intrinsics.areEqual(readingProgress3.lastLocation, ((app.epub.html.NavItem) list.get(i)).href)) {
                                String str4 = ((app.epub.html.NavItem) list.get(i)).href;
                                Context context2 = nAEpubWebview.getContext();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context2, "epubview.context");
                                nAEpubbook.keepReadAnchor(str4, context2);
                            }
                            ReadingProgress readingProgress4 = nAEpubbook.mainEpubReaderWebviewReference;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(readingProgress4);
                            readingProgress4.lastLocation = ((app.epub.html.NavItem) list.get(i)).href;
                        }
                    }
                } catch (NumberFormatException unused) {
                    // A page string that is not an integer skips the item; if it was the last one,
                    // nothing is recorded on this path.
                    int i4 = i + 1;
                    if (i4 < list.size()) {
                        nAEpubbook.findHtmlAnchorLoop(list, i4, nAEpubWebview);
                    }
                }
                return kotlin.Unit.INSTANCE;
            default:
                // Same decision as mode 0, applied to UserInfo.src and continued through
                // findNcxAnchorLoop.
                String str5 = (String) obj;
                NAEpubWebview nAEpubWebview2 = this.epubView;
                NAEpubbook nAEpubbook2 = this.epubbook;
                int i5 = this.loopIndex;
                List list2 = this.items;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str5, "it");
                try {
                    int parseInt2 = Integer.parseInt(str5) + 1;
                    String str6 = ((app.models2.UserInfo) list2.get(i5)).src;
                    if (parseInt2 == nAEpubbook2.getReferenceCurrentPageIndexFromMainEpubWebView()) {
                        ReadingProgress readingProgress5 = nAEpubbook2.mainEpubReaderWebviewReference;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(readingProgress5);
                        if (!kotlin.jvm.internal.Intrinsics.areEqual(readingProgress5.lastLocation, ((app.models2.UserInfo) list2.get(i5)).src)) {
                            String str7 = ((app.models2.UserInfo) list2.get(i5)).src;
                            // Unlike mode 0, a null src is rejected before keepReadAnchor is
                            // called.
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str7, "items[loopIndex].href");
                            Context context3 = nAEpubWebview2.getContext();
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context3, "epubview.context");
                            nAEpubbook2.keepReadAnchor(str7, context3);
                        }
                        ReadingProgress readingProgress6 = nAEpubbook2.mainEpubReaderWebviewReference;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(readingProgress6);
                        readingProgress6.lastLocation = ((app.models2.UserInfo) list2.get(i5)).src;
                        int i6 = i5 + 1;
                        if (i6 < list2.size()) {
                            nAEpubbook2.findNcxAnchorLoop(list2, i6, nAEpubWebview2);
                        }
                    } else {
                        int i7 = i5 + 1;
                        if (i7 < list2.size() && parseInt2 < nAEpubbook2.getReferenceCurrentPageIndexFromMainEpubWebView()) {
                            nAEpubbook2.findNcxAnchorLoop(list2, i7, nAEpubWebview2);
                        } else {
                            ReadingProgress readingProgress7 = nAEpubbook2.mainEpubReaderWebviewReference;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(readingProgress7);
                            if (!kotlin.jvm.internal.Intrinsics.areEqual(readingProgress7.lastLocation, ((app.models2.UserInfo) list2.get(i5)).src)) {
                                String str8 = ((app.models2.UserInfo) list2.get(i5)).src;
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str8, "items[loopIndex].href");
                                Context context4 = nAEpubWebview2.getContext();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context4, "epubview.context");
                                nAEpubbook2.keepReadAnchor(str8, context4);
                            }
                            ReadingProgress readingProgress8 = nAEpubbook2.mainEpubReaderWebviewReference;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(readingProgress8);
                            readingProgress8.lastLocation = ((app.models2.UserInfo) list2.get(i5)).src;
                        }
                    }
                } catch (NumberFormatException unused2) {
                    // Non-numeric page: move to the next UserInfo entry, or stop if none remain.
                    int i8 = i5 + 1;
                    if (i8 < list2.size()) {
                        nAEpubbook2.findNcxAnchorLoop(list2, i8, nAEpubWebview2);
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
