/*
 * Works out which table-of-contents entry the reader is on. It walks a list of entries and asks
 * the web view, one entry at a time, which page each entry's target is on. The chosen entry is
 * kept as currentAnchor, stored in a DislikeClickListener delegate keyed by a Kotlin property
 * reference. saveReadingPosition passes the book's publication id and the entry's href to
 * AppUtils.syncReadChapter. navigateNavItems handles NavItem lists and navigateSpineItems handles
 * UserInfo lists. Both hand each lookup to AnchorSearchCallback, which calls them again with the
 * next index, so the walk is a chain of callback steps rather than a loop.
 */
package app.epub.html;

import android.content.Context;

import androidx.annotation.NonNull;

import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.epubreader.epubReaderMVP.NAEpubPreviewWebview;
import com.caldenor.view.DislikeClickListener;

import account.ui.ActionDispatcher;
import app.models2.UserInfo;
import app.util3.AppUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import java.util.ArrayList;

/**
 * 根据锚点所在页确定当前所在的目录项
 */
public final class ChapterNavigator {

    /** currentAnchor 委托属性 */
    public static final KProperty[] $$delegatedProperties;

    /** 回调 */
    @NonNull
    public final ActionDispatcher callback;

    /** 锚点 */
    public final DislikeClickListener anchorProperty;

    static {
        // The property reference at index 0 is the key passed to DislikeClickListener for both
        // reading and writing currentAnchor.
        MutablePropertyReference1Impl currentAnchor = new MutablePropertyReference1Impl(ChapterNavigator.class, "currentAnchor", "getCurrentAnchor()Ljava/lang/String;", 0);
        // Index 0 of this array is the only property reference, used for both reads and writes of
        // currentAnchor.
        $$delegatedProperties = new KProperty[]{Reflection.mutableProperty1(currentAnchor)};
    }

    public ChapterNavigator(@NonNull ActionDispatcher callback) {
        super();
        this.callback = callback;
        // The delegate receives this navigator. currentAnchor is read and written only through it,
        // via getCurrentAnchor2 and setCurrentAnchor.
        this.anchorProperty = new DislikeClickListener(this);
    }

    /**
     * Static accessor so AnchorSearchCallback can read the current anchor. The delegate's value is
     * cast to String.
     */
    public static final String getCurrentAnchor2(ChapterNavigator navigator) {
        DislikeClickListener delegate = navigator.anchorProperty;
        return (String)delegate.getValue(navigator, $$delegatedProperties[0]);
    }

    public static void saveReadingPosition(NAEpubbook book, String href, Context context) {
        // Throws if the book model has no publication id, before anything is synced.
        String publicationId = book.getBookModel().getPublicationId();
        Intrinsics.checkNotNullExpressionValue(publicationId, "book.bookModel.publicationId");
        AppUtils.syncReadChapter(context, publicationId, href);
    }

    public final void navigateNavItems(int targetPage, ArrayList items, int loopIndex, NAEpubbook book, NAEpubPreviewWebview epubView) {
        // An empty list leaves the current anchor unchanged.
        if (items.size() == 0) {
            return;
        }
        // A single entry is made current and saved without any page lookup, whatever the target
        // page.
        if (items.size() == 1) {
            String href = ((NavItem)items.get(0)).href;
            Context context = epubView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "epubview.context");
            saveReadingPosition(book, href, context);
            this.setCurrentAnchor(((NavItem)items.get(0)).href);
            return;
        }
        // Example: href "ch2.xhtml#sec1" yields "ch2.xhtml", the text before the first '#'. An
        // href without '#' leaves anchor empty.
        String anchor = "";
        if (StringsKt.contains(((NavItem)items.get(loopIndex)).href, "#", false)) {
            anchor = (String)CollectionsKt.first(StringsKt.split(((NavItem)items.get(loopIndex)).href, new String[]{"#"}, false, 0));
        }

        // An entry without a lookup key, either a plain href or one starting with '#', becomes
        // current without saving. The walk then moves straight on to the next entry, so a later
        // lookup can still replace it.
        if (anchor.length() == 0) {
            this.setCurrentAnchor(((NavItem)items.get(loopIndex)).href);
            ++loopIndex;
            if (loopIndex < items.size()) {
                this.navigateNavItems(targetPage, items, loopIndex, book, epubView);
                return;
            }
            return;
        }
        // classId 0 makes the callback cast items to NavItem and continue with this method.
        epubView.searchAnchorPosJSCall(anchor,
                new AnchorSearchCallback(targetPage, this, items, loopIndex, book, epubView, 0));
    }

    public final void navigateSpineItems(int targetPage, ArrayList items, int loopIndex, @NonNull NAEpubbook book, @NonNull NAEpubPreviewWebview epubView) {
        if (items.size() == 0) {
            return;
        }

        if (items.size() == 1) {
            String href = ((UserInfo)items.get(0)).src;
            Intrinsics.checkNotNullExpressionValue(href, "items[0].href");
            Context context = epubView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "epubview.context");
            saveReadingPosition(book, href, context);
            this.setCurrentAnchor(((UserInfo)items.get(0)).src);
            return;
        }

        // Same walk as navigateNavItems, but for UserInfo lists. href must be non-null or this
        // throws.
        String href = ((UserInfo)items.get(loopIndex)).src;
        Intrinsics.checkNotNullExpressionValue(href, "items[loopIndex].href");
        String anchor = "";
        if (StringsKt.contains(href, "#", false)) {
            String anchorHref = ((UserInfo)items.get(loopIndex)).src;
            Intrinsics.checkNotNullExpressionValue(anchorHref, "items[loopIndex].href");
            anchor = (String)CollectionsKt.first(StringsKt.split(anchorHref, new String[]{"#"}, false, 0));
        }

        if (anchor.length() == 0) {
            this.setCurrentAnchor(((UserInfo)items.get(loopIndex)).src);
            ++loopIndex;
            if (loopIndex < items.size()) {
                this.navigateSpineItems(targetPage, items, loopIndex, book, epubView);
                return;
            }
            return;
        }

        // classId 1 sends the result to the UserInfo branch of AnchorSearchCallback, which
        // continues with this method.
        epubView.searchAnchorPosJSCall(anchor, new AnchorSearchCallback(targetPage, this, items, loopIndex, book, epubView, 1));
    }

    /**
     * Writes through the same property reference that getCurrentAnchor2 reads, so both see one
     * stored value.
     */
    public final void setCurrentAnchor(String anchor) {
        DislikeClickListener delegate = this.anchorProperty;
        delegate.setValue(this, $$delegatedProperties[0], anchor);
    }
}
