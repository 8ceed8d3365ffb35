/*
 * Receives the page reported for one table-of-contents entry and decides whether that entry
 * becomes the reader's current chapter. ChapterNavigator starts the walk with navigateNavItems or
 * navigateSpineItems. Each of those asks the web view for the entry's page and hands over this
 * callback. The callback then either records the entry through setCurrentAnchor and
 * saveReadingPosition, or calls the same navigate method again with the next index. Entries are
 * therefore checked one after another. The walk ends at the first entry found past the target
 * page, or at the end of the list.
 */
package app.epub.html;

import android.content.Context;

import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.epubreader.epubReaderMVP.NAEpubPreviewWebview;

import app.models2.UserInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

/**
 * 锚点位置查询结果回调，根据锚点所在页确定当前目录项
 */
public final class AnchorSearchCallback extends Lambda implements Function1 {
    /**
     * Page to match. It is on the same scale as the reported result plus one.
     */
    public final int $targetPage;
    public final ChapterNavigator this$0;
    /**
     * Holds NavItem when $r8$classId is 0 and UserInfo otherwise. The casts in invoke fail on any
     * other element type.
     */
    public final ArrayList $items;
    /**
     * Index of the entry whose page this callback receives. It is never changed; the next step is
     * given loopIndex + 1.
     */
    public final int $loopIndex;
    public final NAEpubbook $book;
    public final NAEpubPreviewWebview $epubView;
    /**
     * Picks the branch in invoke: 0 for NavItem lists, any other value for UserInfo lists. It must
     * match the list's element type.
     */
    public final int $r8$classId;

    /**
     * Arity 1 is passed to Lambda because invoke takes one argument, the page string.
     */
    public AnchorSearchCallback(int targetPage, ChapterNavigator navigator, ArrayList items, int loopIndex, NAEpubbook book, NAEpubPreviewWebview epubView, int classId) {
        super(1);
        this.$r8$classId = classId;
        this.$targetPage = targetPage;
        this.this$0 = navigator;
        this.$items = items;
        this.$loopIndex = loopIndex;
        this.$book = book;
        this.$epubView = epubView;
    }

    /**
     * Each call handles the page result for one item. Case 0 walks NavItem lists through
     * navigateNavItems; any other value walks UserInfo lists through navigateSpineItems. Each
     * step starts a fresh asynchronous lookup, so items are checked strictly one after another.
     */
    public final Object invoke(Object object) {
        int classId = this.$r8$classId;
        // A result that is not a String throws ClassCastException here.
        String result = (String)object;
        ArrayList items = this.$items;
        int loopIndex = this.$loopIndex;
        switch(classId) {
            case 0:
                // A null result throws here, before any parsing.
                Intrinsics.checkNotNullParameter(result, "it");
                try {
                    // 锚点所在页
                    int anchorPage = Integer.parseInt(result) + 1;
                    int targetPage = this.$targetPage;
                    NAEpubPreviewWebview epubView = this.$epubView;
                    NAEpubbook book = this.$book;
                    ChapterNavigator navigator = this.this$0;
                    // Example: entries A, B and C sit on pages 3, 5 and 8, and the target is 5. A
                    // gives 3 < 5 and moves on. B matches here and becomes current. C then stops
                    // at the check further down because B is current.
                    if (anchorPage == targetPage) {
                        // The position is saved only when the current anchor changes, so an
                        // unchanged chapter is not synced again.
                        if (!Intrinsics.areEqual(ChapterNavigator.getCurrentAnchor2(navigator), ((NavItem)items.get(loopIndex)).href)) {
                            String href = ((NavItem)items.get(loopIndex)).href;
                            Context context = epubView.getContext();
                            Intrinsics.checkNotNullExpressionValue(context, "epubview.context");
                            ChapterNavigator.saveReadingPosition(book, href, context);
                        }
                        navigator.setCurrentAnchor(((NavItem)items.get(loopIndex)).href);
                        int nextIndex = loopIndex + 1;
                        // The walk goes on after a match, so a later entry on the same page can
                        // replace this one as current.
                        if (nextIndex < items.size()) {
                            this.this$0.navigateNavItems(this.$targetPage, items, nextIndex, this.$book, this.$epubView);
                        }
                        return Unit.INSTANCE;
                    }
                    int nextIndex = loopIndex + 1;
                    // 锚点仍在目标页之前，继续检查下一项
                    if (nextIndex < items.size() && anchorPage < this.$targetPage) {
                        this.this$0.navigateNavItems(this.$targetPage, items, nextIndex, this.$book, this.$epubView);
                        return Unit.INSTANCE;
                    }
                    // Reached when the anchor lies beyond the target page, or when this is the
                    // last item. This item is then made current, unless the item before it was
                    // just matched on the target page.
                    if (anchorPage > this.$targetPage && loopIndex > 0 && Intrinsics.areEqual(ChapterNavigator.getCurrentAnchor2(navigator), ((NavItem)items.get(loopIndex - 1)).href)) {
                        return Unit.INSTANCE;
                    }
                    if (!Intrinsics.areEqual(ChapterNavigator.getCurrentAnchor2(navigator), ((NavItem)items.get(loopIndex)).href)) {
                        String href = ((NavItem)items.get(loopIndex)).href;
                        Context context = epubView.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "epubview.context");
                        ChapterNavigator.saveReadingPosition(book, href, context);
                    }
                    // After this the walk ends with this entry current. No further lookup is
                    // started.
                    navigator.setCurrentAnchor(((NavItem)items.get(loopIndex)).href);
                } catch (NumberFormatException err) {
                    // 页码无法解析时继续检查下一项
                    int nextIndex = loopIndex + 1;
                    // An unparsable page leaves the current anchor unchanged. On the last entry
                    // the walk simply ends.
                    if (nextIndex < items.size()) {
                        this.this$0.navigateNavItems(this.$targetPage, items, nextIndex, this.$book, this.$epubView);
                    }
                }
                return Unit.INSTANCE;
            // Mirrors case 0, but for UserInfo lists. It also checks that href is non-null before
            // the position is saved.
            default:
                Intrinsics.checkNotNullParameter(result, "it");
                try {
                    // 锚点所在页
                    int anchorPage = Integer.parseInt(result) + 1;
                    int targetPage = this.$targetPage;
                    NAEpubPreviewWebview epubView = this.$epubView;
                    NAEpubbook book = this.$book;
                    ChapterNavigator navigator = this.this$0;
                    if (anchorPage == targetPage) {
                        if (!Intrinsics.areEqual(ChapterNavigator.getCurrentAnchor2(navigator), ((UserInfo)items.get(loopIndex)).src)) {
                            String href = ((UserInfo)items.get(loopIndex)).src;
                            // Throws when the entry's src is null, before anything is saved.
                            Intrinsics.checkNotNullExpressionValue(href, "items[loopIndex].href");
                            Context context = epubView.getContext();
                            Intrinsics.checkNotNullExpressionValue(context, "epubview.context");
                            ChapterNavigator.saveReadingPosition(book, href, context);
                        }
                        navigator.setCurrentAnchor(((UserInfo)items.get(loopIndex)).src);
                        int nextIndex = loopIndex + 1;
                        if (nextIndex < items.size()) {
                            // The walk calls navigateSpineItems, so it stays on the UserInfo path.
                            this.this$0.navigateSpineItems(this.$targetPage, items, nextIndex, this.$book, this.$epubView);
                        }
                        return Unit.INSTANCE;
                    }
                    int nextIndex = loopIndex + 1;
                    // 锚点仍在目标页之前，继续检查下一项
                    if (nextIndex < items.size() && anchorPage < this.$targetPage) {
                        this.this$0.navigateSpineItems(this.$targetPage, items, nextIndex, this.$book, this.$epubView);
                        return Unit.INSTANCE;
                    }
                    // Same stop rule as case 0. Here the previous entry's src is compared with the
                    // current anchor.
                    if (anchorPage > this.$targetPage && loopIndex > 0 && Intrinsics.areEqual(ChapterNavigator.getCurrentAnchor2(navigator), ((UserInfo)items.get(loopIndex - 1)).src)) {
                        return Unit.INSTANCE;
                    }
                    if (!Intrinsics.areEqual(ChapterNavigator.getCurrentAnchor2(navigator), ((UserInfo)items.get(loopIndex)).src)) {
                        String href = ((UserInfo)items.get(loopIndex)).src;
                        Intrinsics.checkNotNullExpressionValue(href, "items[loopIndex].href");
                        Context context = epubView.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "epubview.context");
                        ChapterNavigator.saveReadingPosition(book, href, context);
                    }
                    navigator.setCurrentAnchor(((UserInfo)items.get(loopIndex)).src);
                } catch (NumberFormatException err) {
                    // 页码无法解析时继续检查下一项
                    int nextIndex = loopIndex + 1;
                    if (nextIndex < items.size()) {
                        this.this$0.navigateSpineItems(this.$targetPage, items, nextIndex, this.$book, this.$epubView);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
