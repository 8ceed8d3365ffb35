/*
 * Wraps an unpacked EPUB folder as a readable book: the constructor reads the spine and manifest
 * through EpubBook and groups each usable spine href into numbered chapter entries, either single
 * pages or left/right spreads, and chapter-based lookups go through that list. Content methods
 * turn a chapter index into HTML for the reader's web view, adding viewport attributes, scoped CSS
 * and video markup, and they record each page's viewport size in a map keyed "chapter_page".
 * Reading state comes from the web view through prepareCurrentEpubMainWebviewState, which must run
 * before the anchor search and the main-reference getters can return real values. Direction,
 * language and bookmark helpers read shared preferences, the book model and the bookmark list. For
 * a prepaginated book, the two spread groupings are compared, and bookmarks are moved when the
 * groupings disagree.
 */
package com.caldenor.epubreader.book;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldenor.base.BaseThemeActivity;
import com.caldenor.epubreader.epubReaderMVP.ChineseTransferMode;
import com.caldenor.epubreader.epubReaderMVP.EpubTextSearch;
import com.caldenor.epubreader.epubReaderMVP.NAEpubWebview;
import com.caldenor.epubreader.epubReaderMVP.PageSource;
import com.caldenor.epubreader.epubReaderMVP.TextFontType;
import com.caldenor.network.beans.sub.ElementDetail;

import app.util3.AppUtils;
import app.crashreport.CrashReporter;
import app.library.DispatchRunnable;
import app.epub.AnchorSearchFunction;
import app.epub.Annotation;
import app.epub.ChapterLayout;
import app.epub.ComparisonResult;
import app.epub.EpubBook;
import app.epub.EpubManifestItem;
import app.epub.PageSide;
import app.epub.ReadPosition;
import app.epub.ReaderSettings;
import app.epub.ReadingProgress;
import app.epub.SpineNavigator;
import app.epub.html.AnnotationManager;
import app.epub.html.BookLayout;
import app.epub.html.EpubHtmlUtils;
import app.epub.html.NavItem;
import app.epub.html.OrientationLock;
import app.epub.html.ScreenOrientation;
import app.marks.MarkStore;
import app.support.MediaFileCodec;
import app.util.MultiRoleHolder;
import app.bookcase.model.DeviceUtils;
import app.reader.aa.SpineDirection;
import app.log.DebugUtils;
import app.log.ReaderUtils;
import app.bookcase.TaskRunnable;
import app.models2.ItemList;
import app.models2.UserInfo;
import app.analytics.TranslationPolicy;
import app.reader.util.AttributionIdentity;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds one opened EPUB and the reader state tied to it. The parsed package and the chapter
 * groupings are final and fixed after construction, while positions, viewports, bookmarks and
 * video paths change as the reader runs.
 */
public final class NAEpubbook extends EpubManifestItem implements Serializable {

    /**
     * Position of the main web view, written by prepareCurrentEpubMainWebviewState. The anchor
     * loops write lastLocation through this field, so it must be non-null before they run.
     */
    public ReadingProgress mainEpubReaderWebviewReference;

    /**
     * Parsed EPUB package built in the constructor; the getters for layout, direction, language
     * and paths read it.
     */
    private final EpubBook epubFileAttribute;
    /**
     * Chapter groupings built once in the constructor. The chapters list drives indexing and
     * content; oldChapters is only compared against it in the bookmark check.
     */
    private final SpineNavigator epubChapterSpreadDescriber;
    /**
     * Preview web view position, replaced on each prepareCurrentEpubMainWebviewState call. It is
     * null before the first call, and the preview getters then return 0.
     */
    private ReadPosition previewEpubReaderWebviewReference;
    private ElementDetail bookModel;
    /**
     * Per-chapter vertical flag keyed by chapter index; a chapter without a key uses isVertical.
     */
    private HashMap<Integer, Boolean> verticalMap;
    /**
     * Viewport sizes keyed "chapter_page", each value a map with "width" and "height" strings.
     */
    private HashMap<String, HashMap<String, String>> contentViewPortMap;


    /**
     * Chooses the preference key for direction settings: the document id while previewing, the
     * element id otherwise.
     */
    private boolean isPreview;
    private boolean isVertical;
    private ChineseTransferMode zhsTransferOptions;
    private String titlePagePictureUrl;
    /**
     * Bookmark list read by the chapter and mark-id lookups and by the spread migration.
     */
    private ArrayList<Annotation> bookMarks;
    private TextFontType userTextFontSetting;
    /**
     * Preview limit computed by setupEpubPreviewBoundaries; null until it is set.
     */
    private ChapterLayout epubPreviewBoundaries;
    private final String kCSS_SPLIT_PAGE_CLASS_SCOPED;
    private final String kCSS_SPLIT_PAGE_CLASS_BODY;
    /**
     * Current video file path. The empty string means none, and in that case both codec calls do
     * nothing.
     */
    private String nowVideoPath;

    /**
     * Maps a name to a video path; the setter keeps the first path stored for each name.
     */
    private HashMap<String, String> currentVideoPathToVideoView;

    /**
     * Builds two groupings from one walk over the spine. In chapters, a prepaginated page joins
     * the previous single page only when their page-spread properties face each other in the
     * reading direction. In oldChapters, any page marked page-spread-left or page-spread-right
     * opens a half-filled entry that the next spine item completes. Reflowable books get only
     * chapters, with one single-page entry per item, so oldChapters stays empty for them. The text
     * font starts at the system font.
     */
    public NAEpubbook(String epubFolder, ElementDetail bookmodels, ChineseTransferMode transferOptions) {
        super();

        this.bookModel = bookmodels;
        this.verticalMap = new HashMap<>();
        this.contentViewPortMap = new HashMap<>();
        this.zhsTransferOptions = transferOptions;
        this.userTextFontSetting = TextFontType.SYSTEM_TEXT_FONT;

        EpubBook epubBook = new EpubBook(epubFolder);
        this.epubFileAttribute = epubBook;
        SpineNavigator epubChapterSpreadDescriber = new SpineNavigator();
        // Both lists start empty so that the grouping loop can read their last element, or find
        // none, for the first spine item.
        epubChapterSpreadDescriber.chapters = new ArrayList<>();
        epubChapterSpreadDescriber.oldChapters = new ArrayList<>();

        // Group the spine items into single pages and double-page spreads
        for (HashMap item : (ArrayList<HashMap>) epubBook.spineItems) {
            // Spine entries that are null or lack properties, an idref, a matching manifest entry
            // or an href are skipped and produce no chapter, so chapter indices count only entries
            // that pass every check.
            if (item == null) {
                continue;
            }
            String resourceOpfProperties = (String) item.get("properties");
            if (resourceOpfProperties == null) {
                continue;
            }
            String resourceOpfHash = (String) item.get("idref");
            if (resourceOpfHash == null) {
                continue;
            }
            HashMap manifestItem = (HashMap) epubBook.manifestItems.get(resourceOpfHash);
            if (manifestItem == null) {
                continue;
            }
            String resourceOpfHref = (String) manifestItem.get("href");
            if (resourceOpfHref == null) {
                continue;
            }
            BookLayout prepaginated = BookLayout.PREPAGINATED;
            PageSide center = PageSide.OPF_CENTER;
            PageSide left = PageSide.OPF_LEFT;
            PageSide right = PageSide.OPF_RIGHT;
            // For the merge test below, an empty pageDirection is read as ltr. The oldChapters and
            // reflowable branches test only for an exact "rtl", so there an empty direction lands
            // on the left-side case.
            String pageDirection = epubBook.pageDirection;
            if (epubBook.layout == prepaginated) {
                ReaderSettings currentChapter = new ReaderSettings();
                ArrayList chapters = epubChapterSpreadDescriber.chapters;
                ReaderSettings prevChapter;
                if (chapters.isEmpty()) {
                    prevChapter = null;
                } else {
                    prevChapter = (ReaderSettings) chapters.get(chapters.size() - 1);
                }

                boolean pageSpreadLeft = StringsKt.contains(resourceOpfProperties, "page-spread-left", true);
                boolean pageSpreadRight = StringsKt.contains(resourceOpfProperties, "page-spread-right", true);
                // The fontSize field of ReaderSettings serves as the entry's layout code here and
                // in the methods that read entries: 1 holds a left href, 2 a right href, 3 a
                // center href, and 4 a spread with both left and right set.
                currentChapter.fontSize = 3;
                currentChapter.options.put(center, resourceOpfHref);
                // The theme field keeps this page's properties so that the next page can test
                // which side this page was marked for.
                currentChapter.theme = resourceOpfProperties;
                boolean merged = false;
                if (prevChapter != null) {
                    int type = prevChapter.fontSize;
                    String prevProperties = prevChapter.theme;
                    boolean prevPageSpreadLeft = prevProperties.length() != 0 && StringsKt.contains(prevProperties, "page-spread-left", true);
                    boolean prevPageSpreadRight = prevProperties.length() != 0 && StringsKt.contains(prevProperties, "page-spread-right", true);
                    // Only an entry still of type 3 can absorb the next page. Once it becomes type
                    // 4, the following page starts a new entry.
                    if (type == 3) {
                        String pageDirectionRightSwiper = "".equals(pageDirection) ? "ltr" : pageDirection;
                        HashMap prevOptions = prevChapter.options;
                        // Example in ltr: spine item A has page-spread-left and B has
                        // page-spread-right. A is appended as type 3 with center A. On B, the
                        // previous entry becomes type 4 with left A and right B, and B is not
                        // appended. The center key still holds A, and the theme becomes B's
                        // properties.
                        if ("ltr".equals(pageDirectionRightSwiper) && prevPageSpreadLeft && pageSpreadRight) {
                            prevChapter.fontSize = 4;
                            String leftUrl = (String) prevOptions.get(center);
                            if (leftUrl == null) {
                                leftUrl = "";
                            }

                            prevOptions.put(left, leftUrl);
                            prevOptions.put(right, resourceOpfHref);
                            prevChapter.theme = resourceOpfProperties;
                            merged = true;
                        } else if ("rtl".equals(pageDirectionRightSwiper) && prevPageSpreadRight && pageSpreadLeft) {
                            prevChapter.fontSize = 4;
                            prevOptions.put(left, resourceOpfHref);
                            String rightUrl = (String) prevOptions.get(center);
                            if (rightUrl == null) {
                                rightUrl = "";
                            }

                            prevOptions.put(right, rightUrl);
                            prevChapter.theme = resourceOpfProperties;
                            merged = true;
                        }
                    }
                }

                // Without a merge the page stays a type 3 single. In ltr, a page-spread-left page
                // followed by a page with no spread marker leaves two singles.
                if (!merged) {
                    chapters.add(currentChapter);
                }

                // The oldChapters grouping ignores the follower's properties: an entry left as
                // type 1 or 2 is completed by whichever page comes next. Example in rtl: P1 with
                // page-spread-right opens a type 2 entry with right P1. P2 then fills the left
                // side and the entry becomes type 4, whatever P2's properties are.
                ArrayList oldChapters = epubChapterSpreadDescriber.oldChapters;
                ReaderSettings oldPrevChapter;
                if (oldChapters.isEmpty()) {
                    oldPrevChapter = null;
                } else {
                    oldPrevChapter = (ReaderSettings) oldChapters.get(oldChapters.size() - 1);
                }

                if (oldPrevChapter != null) {
                    int oldType = oldPrevChapter.fontSize;
                    HashMap oldOptions = oldPrevChapter.options;
                    // A type 2 entry has its right side set, so the new page fills the left. A
                    // type 1 entry has its left side set, so the new page fills the right. Types 3
                    // and 4 fall through to start a new entry.
                    if (oldType == 2) {
                        oldPrevChapter.fontSize = 4;
                        oldOptions.put(left, resourceOpfHref);
                    } else if (oldType == 1) {
                        oldPrevChapter.fontSize = 4;
                        oldOptions.put(right, resourceOpfHref);
                    } else if (!StringsKt.contains(resourceOpfProperties, "page-spread-right", true) && !StringsKt.contains(resourceOpfProperties, "page-spread-left", true)) {
                        // A page without spread properties becomes its own centered entry and
                        // leaves nothing waiting for a partner.
                        ReaderSettings oldChapter = new ReaderSettings();
                        oldChapter.fontSize = 3;
                        oldChapter.options.put(center, resourceOpfHref);
                        oldChapters.add(oldChapter);
                    } else if (!"".equals(pageDirection) && "rtl".equals(pageDirection)) {
                        // In rtl, a spread-marked page opens a new entry on the right. In any
                        // other direction, including the empty string, it opens on the left.
                        ReaderSettings oldChapter = new ReaderSettings();
                        oldChapter.fontSize = 2;
                        oldChapter.options.put(right, resourceOpfHref);
                        oldChapters.add(oldChapter);
                    } else {
                        ReaderSettings oldChapter = new ReaderSettings();
                        oldChapter.fontSize = 1;
                        oldChapter.options.put(left, resourceOpfHref);
                        oldChapters.add(oldChapter);
                    }
                } else if (!StringsKt.contains(resourceOpfProperties, "page-spread-right", true) && !StringsKt.contains(resourceOpfProperties, "page-spread-left", true)) {
                    // The same three cases as above apply to the first prepaginated spine item,
                    // when oldChapters has no previous entry yet.
                    ReaderSettings oldChapter = new ReaderSettings();
                    oldChapter.fontSize = 3;
                    oldChapter.options.put(center, resourceOpfHref);
                    oldChapters.add(oldChapter);
                } else if (!"".equals(pageDirection) && "rtl".equals(pageDirection)) {
                    ReaderSettings oldChapter = new ReaderSettings();
                    oldChapter.fontSize = 2;
                    oldChapter.options.put(right, resourceOpfHref);
                    oldChapters.add(oldChapter);
                } else {
                    ReaderSettings oldChapter = new ReaderSettings();
                    oldChapter.fontSize = 1;
                    oldChapter.options.put(left, resourceOpfHref);
                    oldChapters.add(oldChapter);
                }
            } else if (!StringsKt.contains(resourceOpfProperties, "page-spread-right", true) && !StringsKt.contains(resourceOpfProperties, "page-spread-left", true)) {
                // Reflowable books: each kept spine item becomes one single-page entry. The side
                // records only the spread property and the direction, and no merging happens.
                ReaderSettings chapterLeadingEdge = new ReaderSettings();
                chapterLeadingEdge.fontSize = 3;
                chapterLeadingEdge.options.put(center, resourceOpfHref);
                epubChapterSpreadDescriber.chapters.add(chapterLeadingEdge);
            } else if (!"".equals(pageDirection) && "rtl".equals(pageDirection)) {
                ReaderSettings chapterLeadingEdge = new ReaderSettings();
                chapterLeadingEdge.fontSize = 2;
                chapterLeadingEdge.options.put(right, resourceOpfHref);
                epubChapterSpreadDescriber.chapters.add(chapterLeadingEdge);
            } else {
                ReaderSettings chapterLeadingEdge = new ReaderSettings();
                chapterLeadingEdge.fontSize = 1;
                chapterLeadingEdge.options.put(left, resourceOpfHref);
                epubChapterSpreadDescriber.chapters.add(chapterLeadingEdge);
            }
        }

        this.epubChapterSpreadDescriber = epubChapterSpreadDescriber;
        this.titlePagePictureUrl = "";
        this.bookMarks = new ArrayList<>();
        // Format template with two %s slots. The first slot gets the body CSS below and the second
        // gets the chapter markup, giving a scoped-content div that holds a scoped style element
        // followed by the content.
        this.kCSS_SPLIT_PAGE_CLASS_SCOPED = "<div id=\"scoped-content\"> <style type=\"text/css\" scoped> %s </style> %s </div>";
        // CSS placed in the scoped style of each prepaginated page. It lets the body's height and
        // width be set automatically and gives it a white background.
        this.kCSS_SPLIT_PAGE_CLASS_BODY = "body {height: auto !important; width: auto !important; background-color: white;}";
        this.nowVideoPath = "";
        this.currentVideoPathToVideoView = new HashMap<>();
    }

    /**
     * Runs the bookmark check synchronously on the caller's thread, unlike
     * checkPrePaginatedBookmark, which hands the work to a background executor.
     */
    public static void runPrePaginatedBookmarkCheck(NAEpubbook book, Context context, Function0 completion) {
        checkPrePaginatedBookmarkTask(book, context, completion);
    }

    /**
     * Finds the table-of-contents entries that point at the file shown in the main web view and
     * hands them to the anchor loops, which store a location in mainEpubReaderWebviewReference.
     * The chapter index comes from the main reference, so prepareCurrentEpubMainWebviewState must
     * have filled it first.
     */
    private final void findAnchorOfCurrentPage(NAEpubWebview epubview) throws FileNotFoundException {
        ReaderSettings chapterSetting = this.getChapterLayoutDescriber(this.getReferenceCurrentChapterIndexFromMainEpubWebview());
        if (chapterSetting != null) {
            HashMap fileMap = chapterSetting.options;
            String url;
            // For a spread, the left href is used, so matching is against the left page only; a
            // center-only entry reaches the last branch.
            if (fileMap.get(PageSide.OPF_LEFT) != null) {
                url = (String) fileMap.get(PageSide.OPF_LEFT);
            } else if (fileMap.get(PageSide.OPF_RIGHT) != null) {
                url = (String) fileMap.get(PageSide.OPF_RIGHT);
            } else if (fileMap.get(PageSide.OPF_CENTER) != null) {
                url = (String) fileMap.get(PageSide.OPF_CENTER);
            } else {
                url = null;
            }

            if (url != null) {
                String ncxPath = ReaderUtils.findNcxPath(this, this.getFileTopPath());
                // A TOC path without an .html, .htm or .xhtml substring is read as an NCX file
                // through ReaderUtils; otherwise it is parsed as an HTML navigation document.
                if (!StringsKt.contains(ncxPath, ".html", false) && !StringsKt.contains(ncxPath, ".htm", false) && !StringsKt.contains(ncxPath, ".xhtml", false)) {
                    ItemList tocData = new ItemList();
                    ReaderUtils.loadNavToc(ncxPath, tocData, this);
                    ArrayList chapters = tocData.items;
                    ArrayList matched = new ArrayList<>();
                    for (Object item : chapters) {
                        // Matching is by substring, so an entry with src "Text/p1.xhtml#s2"
                        // matches the url "Text/p1.xhtml". Matched entries keep their TOC order.
                        if (StringsKt.contains(((UserInfo) item).src, url, false)) {
                            matched.add(item);
                        }
                    }

                    if (!matched.isEmpty()) {
                        if (matched.isEmpty()) {
                            this.mainEpubReaderWebviewReference.lastLocation = null;
                        } else {
                            // The anchor search starts at the first match; when no entry matches,
                            // nothing is written.
                            this.findNcxAnchorLoop(matched, 0, epubview);
                        }
                    }
                } else {
                    File nav = new File(ncxPath);
                    Iterable navItems;
                    if (nav.exists()) {
                        try {
                            // Any error while opening or parsing is printed and treated as having
                            // no navigation items, so the method then does nothing.
                            navItems = DeviceUtils.INSTANCE.parseNavToc(new FileInputStream(nav));
                        } catch (Exception e) {
                            e.printStackTrace();
                            navItems = null;
                        }
                    } else {
                        navItems = null;
                    }

                    ArrayList matched;
                    if (navItems != null) {
                        matched = new ArrayList<>();
                        for (Object item : navItems) {
                            if (StringsKt.contains(((NavItem) item).href, url, false)) {
                                matched.add(item);
                            }
                        }
                    } else {
                        matched = null;
                    }

                    if (matched != null && !matched.isEmpty()) {
                        if (matched.isEmpty()) {
                            this.mainEpubReaderWebviewReference.lastLocation = null;
                        } else {
                            this.findHtmlAnchorLoop(matched, 0, epubview);
                        }
                    }
                }
            }
        }

    }

    /**
     * Submits a TaskRunnable with this book, the context, the callback and 12 to a new
     * single-thread executor. Calling shutdown right after submit lets that one task finish and
     * then ends the thread, so the caller returns at once.
     */
    public final void checkPrePaginatedBookmark(Context context, Function0 completion) {
        ExecutorService es = Executors.newSingleThreadExecutor();
        es.submit(new TaskRunnable(this, context, completion, 12));
        es.shutdown();
    }

    /**
     * Decides whether a prepaginated book's bookmarks need moving. When chapters and oldChapters
     * have the same size and every entry has the same type and hrefs, nothing is moved. A size
     * difference or the first mismatch leads to the migration below. Each path that returns calls
     * completion once just before leaving.
     */
    private static final void checkPrePaginatedBookmarkTask(NAEpubbook book, Context context, Function0 completion) {
        ArrayList<Annotation> bookmarks = book.getBookmarks();
        // Reflowable books, and books whose groupings are empty, go straight to the final
        // completion call.
        if (book.getRenditionLayout() == BookLayout.PREPAGINATED) {
            SpineNavigator describer = book.epubChapterSpreadDescriber;
            ArrayList chapters = describer.chapters;
            if (!chapters.isEmpty()) {
                ArrayList oldChapters = describer.oldChapters;
                if (!oldChapters.isEmpty()) {
                    if (chapters.size() == oldChapters.size()) {
                        int size = chapters.size();
                        int chapterIndex = 0;
                        while (true) {
                            if (chapterIndex >= size) {
                                completion.invoke();
                                return;
                            }

                            ReaderSettings chapter = (ReaderSettings) chapters.get(chapterIndex);
                            ReaderSettings oldChapter = (ReaderSettings) oldChapters.get(chapterIndex);
                            int type = chapter.fontSize;
                            if (type != oldChapter.fontSize) {
                                break;
                            }

                            HashMap options = chapter.options;
                            HashMap oldOptions = oldChapter.options;
                            if (type == 3) {
                                String centerUrl = (String) options.get(PageSide.OPF_CENTER);
                                String oldCenterUrl = (String) oldOptions.get(PageSide.OPF_CENTER);
                                // A missing or empty center href on either side ends the check
                                // without moving any bookmark.
                                if (centerUrl == null || centerUrl.length() == 0 || oldCenterUrl == null || oldCenterUrl.length() == 0) {
                                    completion.invoke();
                                    return;
                                }

                                if (!centerUrl.equals(oldCenterUrl)) {
                                    break;
                                }
                            } else {
                                // Types 1, 2 and 4 all compare both sides. A type 1 or 2 entry has
                                // one side unset, so reaching one here ends the check through the
                                // empty-href rule below.
                                String leftUrl = (String) options.get(PageSide.OPF_LEFT);
                                String rightUrl = (String) options.get(PageSide.OPF_RIGHT);
                                String oldLeftUrl = (String) oldOptions.get(PageSide.OPF_LEFT);
                                String oldRightUrl = (String) oldOptions.get(PageSide.OPF_RIGHT);
                                if (leftUrl == null || leftUrl.length() == 0 || rightUrl == null || rightUrl.length() == 0 || oldLeftUrl == null
                                        || oldLeftUrl.length() == 0 || oldRightUrl == null || oldRightUrl.length() == 0) {
                                    completion.invoke();
                                    return;
                                }

                                if (!leftUrl.equals(oldLeftUrl) || !rightUrl.equals(oldRightUrl)) {
                                    break;
                                }
                            }

                            chapterIndex++;
                        }
                    }

                    // The spreads changed, so move the bookmarks to their new positions
                    if (!bookmarks.isEmpty()) {
                        // Reached when the sizes or an entry differ. Example: chapters [A|B, C, D]
                        // against oldChapters [A|B, C|D] differ in size, so each bookmark is
                        // examined. An exception from any bookmark is printed and ends processing
                        // of the remaining ones.
                        try {
                            for (Annotation me : bookmarks) {
                                String status = me.status;
                                // Status "2" marks records written by this migration, so a
                                // bookmark that was already moved is not moved again.
                                if (status != null && status.length() != 0 && status.equals("2")) {
                                    continue;
                                }

                                // The bookmark's progress is mapped to a row and column in the
                                // spread layout; a negative value in either one skips the
                                // bookmark.
                                Pair position = book.epubChapterSpreadDescriber.findPositionByProgress(me.progress);
                                int row = ((Number) position.getFirst()).intValue();
                                int col = ((Number) position.getSecond()).intValue();
                                if (row >= 0 && col >= 0) {
                                    // compareEdgeText returns a result and an href. Error skips
                                    // the bookmark, Same updates its data version in place, and
                                    // Different relocates the bookmark using the returned href.
                                    Pair comparison = book.epubChapterSpreadDescriber.compareEdgeText(row, col, book.epubFileAttribute.pageDirection);
                                    ComparisonResult result = (ComparisonResult) comparison.getFirst();
                                    String href = (String) comparison.getSecond();
                                    if (result == ComparisonResult.Error) {
                                        continue;
                                    }

                                    if (result == ComparisonResult.Same) {
                                        AnnotationManager.markDataVersionCurrent(context, me);
                                    }

                                    if (result == ComparisonResult.Different) {
                                        Pair newPosition = book.epubChapterSpreadDescriber.findPositionByHref(href, book.epubFileAttribute.pageDirection);
                                        int currentChapterIndexTraslate = ((Number) newPosition.getFirst()).intValue();
                                        float progress = ((Number) newPosition.getSecond()).floatValue();
                                        // Only a non-negative chapter index and a non-negative
                                        // progress lead to a move; otherwise the bookmark stays as
                                        // it is.
                                        if (currentChapterIndexTraslate >= 0 && !(progress < 0.0F)) {
                                            // The old record is marked removed under the numeric
                                            // element id, so a non-numeric id throws
                                            // NumberFormatException, which the outer catch prints
                                            // before stopping the loop. A copy with the same
                                            // anchors, text, word range and mark id is then saved
                                            // with the new chapter index and progress, a fresh
                                            // creation time, data version "0" and status "2".
                                            AnnotationManager.markRemoved(context, Integer.parseInt(book.getElementId()), me);
                                            Annotation moved = new Annotation();
                                            moved.chapterIndex = String.valueOf(currentChapterIndexTraslate);
                                            moved.startAnchor = me.startAnchor;
                                            moved.endAnchor = me.endAnchor;
                                            moved.selectedText = me.selectedText;
                                            moved.progress = progress;
                                            moved.wordStart = me.wordStart;
                                            moved.markId = me.markId;
                                            moved.wordEnd = me.wordEnd;
                                            moved.createdAt = MarkStore.DATE_FORMAT.format(new Date());
                                            moved.dataVersion = "0";
                                            moved.status = "2";
                                            AnnotationManager.saveRecord(context, moved);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Reached after the migration, or directly for reflowable books and empty groupings.
        completion.invoke();
    }

    /**
     * Walks the matching navigation items starting at loopIndex. With exactly one item, it syncs
     * that href and stores it as lastLocation without any anchor search. With more items, an item
     * whose href has no fragment is stored as lastLocation and the walk moves to the next index,
     * so when no item has a fragment the last one wins. An item with a fragment stops the walk and
     * asks the web view for the anchor's position, passing the list, the index and mode 0 to
     * AnchorSearchFunction.
     */
    public final void findHtmlAnchorLoop(List<NavItem> html, int loopIndex, NAEpubWebview epubview) {
        if (html.size() == 0) {
            return;
        }

        if (html.size() == 1) {
            this.keepReadAnchor(html.get(0).href, epubview.getContext());
            this.mainEpubReaderWebviewReference.lastLocation = html.get(0).href;
            return;
        }

        String anchor;
        if (StringsKt.contains(html.get(loopIndex).href, "#", false)) {
            // The fragment is the text after the last '#': "Text/p1.xhtml#sec2" gives "sec2". An
            // href ending in '#' gives an empty fragment and is handled like an href without one.
            anchor = (String) CollectionsKt.last(StringsKt.split(html.get(loopIndex).href, new String[]{"#"}, false, 0));
        } else {
            anchor = "";
        }

        if (anchor.length() == 0) {
            this.mainEpubReaderWebviewReference.lastLocation = html.get(loopIndex).href;
            int nextIndex = loopIndex + 1;
            if (nextIndex < html.size()) {
                this.findHtmlAnchorLoop(html, nextIndex, epubview);
            }
        } else {
            epubview.searchAnchorPosJSCall(anchor, new AnchorSearchFunction(html, loopIndex, this, epubview, 0));
        }
    }

    /**
     * Same walk as findHtmlAnchorLoop, but over NCX entries: it reads src instead of href and
     * passes mode 1 instead of 0 to AnchorSearchFunction.
     */
    public final void findNcxAnchorLoop(List<? extends UserInfo> tocList, int loopIndex, NAEpubWebview epubview) {
        if (tocList.size() == 0) {
            return;
        }

        if (tocList.size() == 1) {
            this.keepReadAnchor(tocList.get(0).src, epubview.getContext());
            this.mainEpubReaderWebviewReference.lastLocation = tocList.get(0).src;
            return;
        }

        String href = tocList.get(loopIndex).src;
        String anchor;
        if (StringsKt.contains(href, "#", false)) {
            anchor = (String) CollectionsKt.last(StringsKt.split(tocList.get(loopIndex).src, new String[]{"#"}, false, 0));
        } else {
            anchor = "";
        }

        if (anchor.length() == 0) {
            this.mainEpubReaderWebviewReference.lastLocation = tocList.get(loopIndex).src;
            int nextIndex = loopIndex + 1;
            if (nextIndex < tocList.size()) {
                this.findNcxAnchorLoop(tocList, nextIndex, epubview);
            }
        } else {
            epubview.searchAnchorPosJSCall(anchor, new AnchorSearchFunction(tocList, loopIndex, this, epubview, 1));
        }
    }

    /**
     * Returns the first chapter whose left, right or center href, checked in that order after
     * URL-decoding, contains the URL-decoded fileName. Matching is by substring, so "1.xhtml" also
     * matches an earlier "11.xhtml". No match returns 0, the same value as a hit on the first
     * chapter. A checked decoding exception is rethrown unchanged through sneakyThrow.
     */
    public final int findChapterIndexByFileName(String fileName) {
        try {
            if (this.getTotalChapters() < 0) {
                return 0;
            }

            // Example: "p%201.xhtml" decodes to "p 1.xhtml", which matches an entry stored as
            // "Text/p%201.xhtml" once that entry is decoded too. URLDecoder also turns '+' into a
            // space on both sides.
            String decodeFileName = URLDecoder.decode(fileName, "UTF-8");
            int totalChapters = this.getTotalChapters();
            for (int i = 0; i < totalChapters; i++) {
                ReaderSettings chapterSetting = this.getChapterLayoutDescriber(i);
                if (chapterSetting != null) {
                    HashMap options = chapterSetting.options;
                    String decodeLeft = (String) options.get(PageSide.OPF_LEFT);
                    String decodeRight = (String) options.get(PageSide.OPF_RIGHT);
                    String decodeCenter = (String) options.get(PageSide.OPF_CENTER);
                    if (decodeLeft != null) {
                        decodeLeft = URLDecoder.decode(decodeLeft, "UTF-8");
                    }

                    if (decodeRight != null) {
                        decodeRight = URLDecoder.decode(decodeRight, "UTF-8");
                    }

                    if (decodeCenter != null) {
                        decodeCenter = URLDecoder.decode(decodeCenter, "UTF-8");
                    }

                    if (decodeLeft != null && StringsKt.contains(decodeLeft, decodeFileName, false)) {
                        DebugUtils.applyDeviceWorkaround("test");
                        return i;
                    }

                    if (decodeRight != null && StringsKt.contains(decodeRight, decodeFileName, false)) {
                        DebugUtils.applyDeviceWorkaround("test");
                        return i;
                    }

                    if (decodeCenter != null && StringsKt.contains(decodeCenter, decodeFileName, false)) {
                        DebugUtils.applyDeviceWorkaround("test");
                        return i;
                    }
                }
            }

            return 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks up the viewport recorded for a chapter's page under "chapter_page". When that page has
     * none, it falls back to the chapter's page 0. Example: chapter 5, page 1, with only "5_0"
     * stored returns the "5_0" map; with neither key stored it returns null.
     */
    public final HashMap<String, String> getContentViewPortMap(int chpaterIndex, int pageIndex) {
        String key = chpaterIndex + "_" + pageIndex;
        if (this.contentViewPortMap.get(key) != null) {
            return this.contentViewPortMap.get(key);
        }

        String firstPageKey = chpaterIndex + "_0";
        if (this.contentViewPortMap.get(firstPageKey) != null) {
            return this.contentViewPortMap.get(firstPageKey);
        }

        return null;
    }

    /**
     * Stores width and height strings under "chapterIndex_pageIndex", replacing any earlier entry
     * for that page. The content builders call it each time a chapter is built: single pages under
     * page 0, spreads under pages 0 and 1.
     */
    public final void addContentViewPortMap(int chapterIndex, int pageIndex, String width, String height) {
        String key = chapterIndex + "_" + pageIndex;
        HashMap<String, String> item = new HashMap<>();
        item.put("width", width);
        item.put("height", height);
        this.contentViewPortMap.put(key, item);
    }

    /**
     * Returns the live map, not a copy, so a caller's changes affect later lookups.
     */
    public final HashMap<String, HashMap<String, String>> getContentViewPortMap() {
        return this.contentViewPortMap;
    }

    public final void setContentViewPortMap(HashMap<String, HashMap<String, String>> contentViewPortMap) {
        this.contentViewPortMap = contentViewPortMap;
    }

    /**
     * Reads the whole HTML document at the HTML root path plus src, with no body extraction or
     * wrapping.
     */
    private static final String getSingleFileDecrypted(NAEpubbook book, String src) {
        return EpubHtmlUtils.getHtmlFullContent(book.getHTMLFileTopPath() + src);
    }

    /**
     * For prepaginated layout, it reads the viewport width and height from the document, records
     * them as the chapter's page 0 viewport, and wraps the body in a splitSingleContent div
     * carrying viewPortWidth and viewPortHeight attributes. A body containing "<svg" is returned
     * unwrapped. Other layouts return only the extracted body.
     */
    private static final String getSingleFileDecryptedWithRendition(NAEpubbook book, int chapterIndex, String src, BookLayout renditionLayout) {
        if (renditionLayout == BookLayout.PREPAGINATED) {
            String html = EpubHtmlUtils.getHtmlContent(book.getHTMLFileTopPath() + src);
            String viewport = AttributionIdentity.extractViewport(html);
            String contentViewPortWidth = AttributionIdentity.getViewportWidth(viewport);
            String contentViewPortHeight = AttributionIdentity.getViewportHeight(viewport);
            String prefixPara = "viewPortWidth=\"" + contentViewPortWidth + "\" viewPortHeight=\"" + contentViewPortHeight + "\"";
            // This runs on every call, so rebuilding a chapter refreshes its stored page 0
            // viewport.
            book.addContentViewPortMap(chapterIndex, 0, contentViewPortWidth, contentViewPortHeight);
            String bodyContent = EpubHtmlUtils.getHtmlBodyContent(html, renditionLayout);
            return !StringsKt.contains(bodyContent, "<svg", false)
                    ? "<div class=\"splitSingleContent\" " + prefixPara + " >" + bodyContent + "</div>"
                    : bodyContent;
        }

        return EpubHtmlUtils.getHtmlBodyContent(EpubHtmlUtils.getHtmlContent(book.getHTMLFileTopPath() + src), renditionLayout);
    }

    /**
     * Returns the full HTML text of a chapter's file or files, with no wrapping; a spread is the
     * left document followed by the right one. An out-of-range index, a missing href or an unknown
     * type code returns null.
     */
    public final String getDecryptedHTMLFullContent(int chapterIndex) {
        ReaderSettings chapterSetting = this.getChapterLayoutDescriber(chapterIndex);
        String content = null;
        if (chapterSetting != null) {
            PageSide left = PageSide.OPF_LEFT;
            HashMap fileMap = chapterSetting.options;
            switch (chapterSetting.fontSize) {
                case 1: {
                    String leftKey = (String) fileMap.get(left);
                    if (leftKey != null) {
                        content = getSingleFileDecrypted(this, leftKey);
                    }
                    break;
                }
                case 2: {
                    String rightKey = (String) fileMap.get(PageSide.OPF_RIGHT);
                    if (rightKey != null) {
                        content = getSingleFileDecrypted(this, rightKey);
                    }
                    break;
                }
                case 3: {
                    String centerKey = (String) fileMap.get(PageSide.OPF_CENTER);
                    if (centerKey != null) {
                        content = getSingleFileDecrypted(this, centerKey);
                    }
                    break;
                }
                // A spread needs both hrefs; if either is missing, the result is null.
                case 4: {
                    String leftKey = (String) fileMap.get(left);
                    String rightKey = (String) fileMap.get(PageSide.OPF_RIGHT);
                    if (leftKey != null && rightKey != null) {
                        String htmlFileTopPath = this.getHTMLFileTopPath();
                        content = EpubHtmlUtils.getHtmlFullContent(htmlFileTopPath + leftKey)
                                + EpubHtmlUtils.getHtmlFullContent(htmlFileTopPath + rightKey);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        return content;
    }

    /**
     * Runs MediaFileCodec.decode on the current video path when one is set. It pairs with
     * processMediaEncryptionBeforeClosingBook, which runs the codec's encode on the same path.
     */
    public final void processMediaDEncryptionBeforeStartingBook() {
        String nowVideoPath = this.nowVideoPath;
        if (!"".equals(nowVideoPath)) {
            MediaFileCodec.decode(nowVideoPath, false);
        }

    }

    public final String getNowVideoPath() {
        return this.nowVideoPath;
    }

    public final void setNowVideoPath(String nowVideoPath) {
        this.nowVideoPath = nowVideoPath;
    }

    /**
     * An empty map returns the empty string. A non-empty map without the name returns the text
     * "null", because String.valueOf receives a null value.
     */
    public final String getCurrentVideoPathToVideoView(String name) {
        if (this.currentVideoPathToVideoView.size() == 0) {
            return "";
        }

        return String.valueOf(this.currentVideoPathToVideoView.get(name));
    }

    /**
     * First write wins: a name that is already present keeps its original path.
     */
    public final void setCurrentVideoPathToVideoView(String name, String currentVideoPathToVideoView) {
        if (this.currentVideoPathToVideoView.containsKey(name)) {
            return;
        }

        this.currentVideoPathToVideoView.put(name, currentVideoPathToVideoView);
    }

    private final void encryptFile(String fileSavePath) {
        MediaFileCodec.encode(3, fileSavePath);
    }

    /**
     * Encodes the current video file only when a path is set and the caller passes true; with
     * false, the file is left as it is.
     */
    public final void processMediaEncryptionBeforeClosingBook(boolean enableToWriteEncryptionOnEnd) {
        String nowVideoPath = this.nowVideoPath;
        if (!"".equals(nowVideoPath) && enableToWriteEncryptionOnEnd) {
            this.encryptFile(nowVideoPath);
        }

    }

    /**
     * Substring test on the lower-cased language tag, so "en-US" and "EN" both count as English.
     */
    public final boolean isEnglish() {
        return this.getLanguage().toLowerCase().contains("en");
    }

    /**
     * Reads the BookSpineDirection preferences; a value stored under the book's key overrides
     * GlobalSpineDirection, and -1 means unset. A stored value that matches no
     * SpineDirection.value gives DEFAULT. A per-book value that matches nothing does not fall back
     * to the global value.
     */
    private final SpineDirection getBookSpineDirection(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("BookSpineDirection", Context.MODE_PRIVATE);
        SpineDirection result = SpineDirection.DEFAULT;
        int valueOfSpineDirection = preferences.getInt("GlobalSpineDirection", -1);
        String elementId = this.getElementId();
        int value = preferences.getInt(this.isPreview ? this.getDocumentId() : elementId, -1);
        SpineDirection found = null;
        if (value == -1) {
            if (valueOfSpineDirection == -1) {
                return result;
            }

            for (SpineDirection direction : SpineDirection.values()) {
                if (direction.value == valueOfSpineDirection) {
                    found = direction;
                    break;
                }
            }

            if (found == null) {
                return result;
            }
        } else {
            for (SpineDirection direction : SpineDirection.values()) {
                if (direction.value == value) {
                    found = direction;
                    break;
                }
            }

            if (found == null) {
                return result;
            }
        }

        result = found;
        return result;
    }

    /**
     * A per-book or global spine direction of RTL or LTR decides directly. Otherwise a
     * BookDirection preference of 2 means right to left and 1 means left to right. Any other
     * value, including the 0 that getBookDirection returns for prepaginated books, defers to the
     * OPF spine direction being exactly "rtl".
     */
    public final boolean isReadingDirectionRightToLeft(Context context) {
        SpineDirection spineDirection = this.getBookSpineDirection(context);
        if (spineDirection == SpineDirection.RTL) {
            return true;
        } else if (spineDirection == SpineDirection.LTR) {
            return false;
        } else {
            int bookDirection = this.getBookDirection(context);
            boolean result;
            if (bookDirection != 1) {
                if (bookDirection != 2) {
                    result = "rtl".equals(this.getOPFSpineDirection());
                } else {
                    result = true;
                }
            } else {
                result = false;
            }

            return result;
        }
    }

    public final boolean isTraditionalChinese() {
        return AttributionIdentity.isTraditionalLanguage(this.getLanguage());
    }

    public final boolean isSimplifiedChinese() {
        return AttributionIdentity.isSimplifiedLanguage(this.getLanguage());
    }

    public final String getOPFSpineDirection() {
        return this.epubFileAttribute.pageDirection;
    }

    public final HashMap<String, HashMap<String, String>> getOpfItemData() {
        return this.epubFileAttribute.manifestItems;
    }

    public final String getLanguage() {
        return this.epubFileAttribute.language;
    }

    public final BookLayout getRenditionLayout() {
        return this.epubFileAttribute.layout;
    }

    public final ScreenOrientation getRenditionOrientation() {
        return this.epubFileAttribute.orientation;
    }

    public final OrientationLock getRenditionSpread() {
        return this.epubFileAttribute.spread;
    }

    public final String getOpfPath() {
        return this.epubFileAttribute.opfPath;
    }

    public final String getFileTopPath() {
        return this.epubFileAttribute.rootPath;
    }

    public final String getHTMLFileTopPath() {
        return this.epubFileAttribute.stylePath;
    }

    /**
     * Reads the BookDirection preferences for reflowable books only: the per-book key first, then
     * GlobalDirection, with -1 meaning unset. A prepaginated book, or one with no stored value,
     * gives 0, which isReadingDirectionRightToLeft treats as no preference.
     */
    public final int getBookDirection(Context context) {
        int result = 0;
        SharedPreferences preferences = context.getSharedPreferences("BookDirection", Context.MODE_PRIVATE);
        if (this.getRenditionLayout() != BookLayout.PREPAGINATED) {
            int directionPref = preferences.getInt("GlobalDirection", -1);
            String elementId = this.getElementId();
            int currentBookPref = preferences.getInt(this.isPreview ? this.getDocumentId() : elementId, -1);
            if (currentBookPref != -1) {
                result = currentBookPref;
            } else if (directionPref != -1) {
                result = directionPref;
            }
        }

        return result;
    }

    /**
     * True when either a per-book or a global spine direction is stored, even if the stored value
     * matches no SpineDirection.
     */
    public final boolean isCustomSpineDirection(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("BookSpineDirection", Context.MODE_PRIVATE);
        String elementId = this.getElementId();
        int value = preferences.getInt(this.isPreview ? this.getDocumentId() : elementId, -1);
        int valueOfSpineDirection = preferences.getInt("GlobalSpineDirection", -1);
        return value != -1 || valueOfSpineDirection != -1;
    }

    /**
     * Returns null for any index below 0 or at or beyond the chapter count; each caller in this
     * class checks for null before reading options.
     */
    public final ReaderSettings getChapterLayoutDescriber(int chapterIndex) {
        ArrayList chapters = this.epubChapterSpreadDescriber.chapters;
        return chapterIndex < chapters.size() && chapterIndex >= 0 ? (ReaderSettings) chapters.get(chapterIndex) : null;
    }

    /**
     * True only for an in-range entry of type 4, a merged left and right spread.
     */
    public final boolean isChapterDoublePage(int chapterIndex) {
        ArrayList chapters = this.epubChapterSpreadDescriber.chapters;
        ReaderSettings item;
        if (chapterIndex < chapters.size() && chapterIndex >= 0) {
            item = (ReaderSettings) chapters.get(chapterIndex);
        } else {
            item = null;
        }

        return item != null && item.fontSize == 4;
    }

    /**
     * Reads the chapter's full HTML on each call and looks for ".mp4" or ".MP4"; other casings
     * such as ".Mp4" are not found.
     */
    public final boolean isChapterHavingVideo(int chapterIndex) {
        String html = this.getDecryptedHTMLFullContent(chapterIndex);
        return html != null
                && (StringsKt.contains(html, ".mp4", false) || StringsKt.contains(html, ".MP4", false));
    }

    /**
     * Lists the TOC hrefs, fragment included, whose part before '#' equals the chapter's file href
     * exactly. The href tried is left, then right, then center, so a spread is looked up by its
     * left page. A missing chapter, a missing href or an absent nav file gives an empty list.
     * Checked exceptions are rethrown unchanged through sneakyThrow.
     */
    public final List<String> getChapterTocItems(int chapterIndex) {
        try {
            ReaderSettings chapterSetting = this.getChapterLayoutDescriber(chapterIndex);
            List<String> emptyList = CollectionsKt.emptyList();
            if (chapterSetting == null) {
                return emptyList;
            }

            HashMap fileMap = chapterSetting.options;
            PageSide left = PageSide.OPF_LEFT;
            String rel;
            if (fileMap.get(left) != null) {
                rel = (String) fileMap.get(left);
            } else {
                PageSide right = PageSide.OPF_RIGHT;
                if (fileMap.get(right) != null) {
                    rel = (String) fileMap.get(right);
                } else {
                    PageSide center = PageSide.OPF_CENTER;
                    rel = fileMap.get(center) != null ? (String) fileMap.get(center) : null;
                }
            }

            if (rel == null) {
                return emptyList;
            }

            String ncxPath = ReaderUtils.findNcxPath(this, this.getFileTopPath());
            // The TOC file goes through MediaFileCodec.decode before it is read here;
            // findAnchorOfCurrentPage reads the same file without this step.
            MediaFileCodec.decode(ncxPath, false);
            ArrayList<String> list = new ArrayList<>();
            if (!StringsKt.contains(ncxPath, ".html", false) && !StringsKt.contains(ncxPath, ".htm", false) && !StringsKt.contains(ncxPath, ".xhtml", false)) {
                ItemList tocData = new ItemList();
                ReaderUtils.loadNavToc(ncxPath, tocData, this);
                ArrayList chapters = tocData.items;
                ArrayList<UserInfo> search = new ArrayList<>();
                for (Object item : chapters) {
                    UserInfo it = (UserInfo) item;
                    // Example: rel "Text/p1.xhtml" keeps "Text/p1.xhtml" and "Text/p1.xhtml#s2"
                    // but not "OEBPS/Text/p1.xhtml", because this comparison is exact rather than
                    // by substring.
                    if (rel.equals(CollectionsKt.first(StringsKt.split(it.src, new String[]{"#"}, false, 0)))) {
                        search.add(it);
                    }
                }

                for (UserInfo des : search) {
                    list.add(des.src);
                }
            } else {
                File nav = new File(ncxPath);
                Iterable navItems = null;
                if (nav.exists()) {
                    navItems = DeviceUtils.INSTANCE.parseNavToc(new FileInputStream(nav));
                }

                if (navItems == null) {
                    return emptyList;
                }

                ArrayList<NavItem> search = new ArrayList<>();
                for (Object item : navItems) {
                    NavItem it = (NavItem) item;
                    if (rel.equals(CollectionsKt.first(StringsKt.split(it.href, new String[]{"#"}, false, 0)))) {
                        search.add(it);
                    }
                }

                for (NavItem des : search) {
                    list.add(des.href);
                }
            }

            return list;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The preview position stores the page count in pageIndex and the current page in offset, so
     * with 12 pages the last page is offset 11. Without a preview position, this returns false.
     */
    public final boolean isPreviewWebviewLastPage() {
        return this.previewEpubReaderWebviewReference != null && this.getPreviewWebviewCurrentPageIndex() == this.getPreviewWebviewChapterPageCount() - 1;
    }

    /**
     * The preview setters do nothing until prepareCurrentEpubMainWebviewState has created the
     * preview position.
     */
    public final void setPreviewWebviewCurrentPageIndex(int offset) {
        if (this.previewEpubReaderWebviewReference != null) {
            this.previewEpubReaderWebviewReference.offset = offset;
        }

    }

    public final int getPreviewWebviewCurrentPageIndex() {
        return this.previewEpubReaderWebviewReference != null ? this.previewEpubReaderWebviewReference.offset : 0;
    }

    public final void setPreviewWebviewCurrentChapterIndex(int chapterIndex) {
        if (this.previewEpubReaderWebviewReference != null) {
            this.previewEpubReaderWebviewReference.chapterIndex = chapterIndex;
        }

    }

    public final int getPreviewWebviewCurrentChapterIndex() {
        return this.previewEpubReaderWebviewReference != null ? this.previewEpubReaderWebviewReference.chapterIndex : 0;
    }

    public final void setPreviewWebviewChapterPageCount(int pageCount) {
        if (this.previewEpubReaderWebviewReference != null) {
            this.previewEpubReaderWebviewReference.pageIndex = pageCount;
        }

    }

    public final int getPreviewWebviewChapterPageCount() {
        return this.previewEpubReaderWebviewReference != null ? this.previewEpubReaderWebviewReference.pageIndex : 0;
    }

    /**
     * These getters read ReadingProgress fields whose names differ from what they hold.
     * prepareCurrentEpubMainWebviewState stores the page index in chapterIndex, the chapter index
     * in pageIndex, the page count in startOffset, the width in endOffset and the height in
     * wordCount. Each getter returns 0 before that method has run.
     */
    public final int getReferenceCurrentPageIndexFromMainEpubWebView() {
        return this.mainEpubReaderWebviewReference != null ? this.mainEpubReaderWebviewReference.chapterIndex : 0;
    }

    public final int getReferenceCurrentChapterIndexFromMainEpubWebview() {
        return this.mainEpubReaderWebviewReference != null ? this.mainEpubReaderWebviewReference.pageIndex : 0;
    }

    public final int getReferenceCurrentChapterPageCountFromMainEpubWebview() {
        return this.mainEpubReaderWebviewReference != null ? this.mainEpubReaderWebviewReference.startOffset : 0;
    }

    public final int getReferenceMainWebviewWidthFromMainEpubWebview() {
        return this.mainEpubReaderWebviewReference != null ? this.mainEpubReaderWebviewReference.endOffset : 0;
    }

    public final int getReferenceMainWebviewHeightFromMainEpubWebview() {
        return this.mainEpubReaderWebviewReference != null ? this.mainEpubReaderWebviewReference.wordCount : 0;
    }

    public final double getReferenceMainWebviewPagePercentage() {
        return this.mainEpubReaderWebviewReference != null ? this.mainEpubReaderWebviewReference.percent : 0.0D;
    }

    /**
     * Counts entries in chapters, so a merged spread counts once.
     */
    public final int getTotalChapters() {
        return this.epubChapterSpreadDescriber.chapters.size();
    }

    /**
     * Converts a whole-book percentage into a page within the main view's current chapter,
     * assuming chapters of equal share: point = (percentage - chapter/total) * total * pageCount.
     * Example: 10 chapters, chapter 3, 20 pages and percentage 0.35 give (0.35 - 0.3) * 10 * 20 =
     * 10. With no chapters, the product is NaN and 0 is returned.
     */
    public final int getMarkPage(float percentage) {
        int pageCount = this.getReferenceCurrentChapterPageCountFromMainEpubWebview();
        int referenceCurrentChapter = this.getReferenceCurrentChapterIndexFromMainEpubWebview();
        double totalChapters = this.getTotalChapters();
        double point = (percentage - referenceCurrentChapter / totalChapters) * totalChapters * pageCount;
        if (Double.isNaN(point)) {
            return 0;
        }

        return MathKt.roundToInt(point);
    }

    /**
     * Same formula as getMarkPage, with the chapter and page count passed in. A percentage outside
     * the chapter's share gives a page out of range: chapter 2 of 4, percentage 0.3 and 8 pages
     * give (0.3 - 0.5) * 4 * 8 = -6.4, rounded to -6.
     */
    public final int getPageFromPercent(int chapterIndex, float percentage, int pageCount) {
        double totalChapters = this.getTotalChapters();
        double point = (percentage - chapterIndex / totalChapters) * totalChapters * pageCount;
        if (Double.isNaN(point)) {
            return 0;
        }

        return MathKt.roundToInt(point);
    }

    public final void setVertical(boolean isVertical) {
        this.isVertical = isVertical;
    }

    /**
     * Also overwrites the book-wide default, so chapters without their own entry report the value
     * set most recently by either setter.
     */
    public final void setIsVertical(int key, boolean isV) {
        this.isVertical = isV;
        this.verticalMap.put(key, isV);
    }

    public final boolean getIsVerticalFromChapter(int key) {
        boolean result = this.isVertical;
        if (this.verticalMap.get(key) != null) {
            Boolean value = this.verticalMap.get(key);
            result = value != null ? value : this.isVertical;
        }

        return result;
    }

    public final HashMap<Integer, Boolean> getVerticalMap() {
        return this.verticalMap;
    }

    public final void setVerticalMap(HashMap<Integer, Boolean> verticalMap) {
        this.verticalMap = verticalMap;
    }

    public final String getPublisherId() {
        return this.bookModel.getPublisherId();
    }

    public final ArrayList<Annotation> getBookmarks() {
        return this.bookMarks;
    }

    public final void setBookmarks(ArrayList<Annotation> bookMarks) {
        this.bookMarks = bookMarks;
    }

    public final String getDocumentId() {
        return this.bookModel.getDocumentId();
    }

    public final String getProductId() {
        return this.bookModel.getProductId();
    }

    public final String getBookTitle() {
        return this.bookModel.getTitle();
    }

    /**
     * A null publisher id counts as allowed.
     */
    public final boolean isPublisherForbiddenTranslation(Context context) {
        String publisherId = this.getPublisherId();
        if (publisherId != null) {
            return TranslationPolicy.isForbidden(context, publisherId);
        }

        return false;
    }

    public final String getElementId() {
        return this.bookModel.getElementId();
    }

    public final ElementDetail getBookModel() {
        return this.bookModel;
    }

    public final ElementDetail getBookmodel() {
        return this.bookModel;
    }

    public final void setBookModel(ElementDetail bookModel) {
        this.bookModel = bookModel;
    }

    public final String getKCSS_SPLIT_PAGE_CLASS_BODY() {
        return this.kCSS_SPLIT_PAGE_CLASS_BODY;
    }

    public final String getKCSS_SPLIT_PAGE_CLASS_SCOPED() {
        return this.kCSS_SPLIT_PAGE_CLASS_SCOPED;
    }

    public final TextFontType getUserTextFontSetting() {
        return this.userTextFontSetting;
    }

    public final void setUserTextFontSetting(TextFontType epubTextFontStyle) {
        this.userTextFontSetting = epubTextFontStyle;
    }

    public final ChineseTransferMode getZHSTransferOptions() {
        return this.zhsTransferOptions;
    }

    public final void setZHSTransferOptions(ChineseTransferMode option) {
        this.zhsTransferOptions = option;
    }

    /**
     * Spreads are rebuilt from the files on every call and never use the cache. Other chapters
     * fall back to the files only when neither the cache nor the activity has text. The chosen
     * HTML then goes through transferToJavascriptContent, which can return null.
     */
    public final String getDecryptedJSContent(Context context, int chapterIndex, boolean isPreview) {
        ReaderSettings chapterSetting = this.getChapterLayoutDescriber(chapterIndex);
        if (chapterSetting != null && chapterSetting.fontSize == 4) {
            return this.transferToJavascriptContent(this.provideDecryptedHTMLContentForEpubContentManager(context, chapterIndex, isPreview));
        }

        // Prefer the cached page text, then the page source of the reader activity
        String html = EpubTextSearch.INSTANCE.getPageText(chapterIndex);
        if (html == null) {
            BaseThemeActivity activity = EpubTextSearch.activity;
            if (activity != null) {
                // The activity must implement PageSource, or this cast throws ClassCastException.
                // A non-null result is cached under the chapter number as a string, inside a block
                // locked on the shared map.
                html = ((PageSource) activity).getPageContent(chapterIndex);
                if (html != null) {
                    synchronized (EpubTextSearch.pageTexts) {
                        EpubTextSearch.pageTexts.put(String.valueOf(chapterIndex), html);
                    }
                }
            }
        }

        return this.transferToJavascriptContent(html == null ? this.provideDecryptedHTMLContentForEpubContentManager(context, chapterIndex, isPreview)
                : html);
    }

    /**
     * Builds the chapter HTML on the calling thread, then passes it to a DispatchRunnable of code
     * 28 on a new single-thread executor, together with the callback and this book. When no HTML
     * can be built, the callback, if there is one, runs at once on the caller's thread.
     */
    public final void processMediaDecryption(Context context, int chapterIndex, boolean isPreview, Function0 completion) {
        String html = this.provideDecryptedHTMLContentForEpubContentManager(context, chapterIndex, isPreview);
        if (html != null) {
            MultiRoleHolder model = new MultiRoleHolder(0);
            model.primary = completion;
            model.secondary = this;
            ExecutorService es = Executors.newSingleThreadExecutor();
            es.submit(new DispatchRunnable(28, model, html));
            es.shutdown();
        } else if (completion != null) {
            completion.invoke();
        }

    }

    /**
     * Builds the markup the reader loads for one chapter. Single entries use
     * getSingleFileDecryptedWithRendition and, for prepaginated books, are placed in the scoped
     * template with the body CSS. Spreads read both files, record their viewports as pages 0 and
     * 1, hide bare spans, wrap each side in a div with its viewport, and join the sides. An
     * out-of-range index, a missing href or an unknown type returns null.
     */
    public final String provideDecryptedHTMLContentForEpubContentManager(Context context, int chapterIndex, boolean isPreview) {
        ReaderSettings chapterSetting = this.getChapterLayoutDescriber(chapterIndex);
        BookLayout layout = this.getRenditionLayout();
        if (chapterSetting != null) {
            PageSide left = PageSide.OPF_LEFT;
            PageSide right = PageSide.OPF_RIGHT;
            BookLayout prepaginated = BookLayout.PREPAGINATED;
            HashMap fileMap = chapterSetting.options;
            switch (chapterSetting.fontSize) {
                case 1: {
                    String leftKey = (String) fileMap.get(left);
                    if (leftKey != null) {
                        String content = getSingleFileDecryptedWithRendition(this, chapterIndex, leftKey, layout);
                        // Formatting gives a scoped-content div whose scoped style holds the body
                        // CSS, followed by the content; Arrays.copyOf only copies the two
                        // arguments.
                        return layout == prepaginated
                                ? String.format(this.kCSS_SPLIT_PAGE_CLASS_SCOPED, Arrays.copyOf(new Object[]{this.kCSS_SPLIT_PAGE_CLASS_BODY, content}, 2))
                                : content;
                    }
                    break;
                }
                case 2: {
                    String rightKey = (String) fileMap.get(right);
                    if (rightKey != null) {
                        String content = getSingleFileDecryptedWithRendition(this, chapterIndex, rightKey, layout);
                        return layout == prepaginated
                                ? String.format(this.kCSS_SPLIT_PAGE_CLASS_SCOPED, Arrays.copyOf(new Object[]{this.kCSS_SPLIT_PAGE_CLASS_BODY, content}, 2))
                                : content;
                    }
                    break;
                }
                case 3: {
                    String centerKey = (String) fileMap.get(PageSide.OPF_CENTER);
                    if (centerKey != null) {
                        String content = getSingleFileDecryptedWithRendition(this, chapterIndex, centerKey, layout);
                        return layout == prepaginated
                                ? String.format(this.kCSS_SPLIT_PAGE_CLASS_SCOPED, Arrays.copyOf(new Object[]{this.kCSS_SPLIT_PAGE_CLASS_BODY, content}, 2))
                                : content;
                    }
                    break;
                }
                case 4: {
                    String leftKey = (String) fileMap.get(left);
                    String rightKey = (String) fileMap.get(right);
                    if (leftKey != null && rightKey != null) {
                        String htmlFileTopPath = this.getHTMLFileTopPath();
                        // The reading direction, taken from preferences and the OPF, changes the
                        // order only in preview mode; the non-preview spread puts the left file
                        // first regardless of direction.
                        boolean R2Ltrans = this.isReadingDirectionRightToLeft(context);
                        String content;
                        // Preview mode extracts the bodies with getHtmlBodyContent in prepaginated
                        // layout and uses splitSingle classes.
                        if (isPreview) {
                            String leftHtml = EpubHtmlUtils.getHtmlContent(htmlFileTopPath + leftKey);
                            String rightHtml = EpubHtmlUtils.getHtmlContent(htmlFileTopPath + rightKey);
                            String leftViewport = AttributionIdentity.extractViewport(leftHtml);
                            String lWidth = AttributionIdentity.getViewportWidth(leftViewport);
                            String lHeight = AttributionIdentity.getViewportHeight(leftViewport);
                            String prefixPara = "viewPortWidth=\"" + lWidth + "\" viewPortHeight=\"" + lHeight + "\"";
                            String rightViewport = AttributionIdentity.extractViewport(rightHtml);
                            String rWidth = AttributionIdentity.getViewportWidth(rightViewport);
                            String rHeight = AttributionIdentity.getViewportHeight(rightViewport);
                            // A right page whose viewport width or height is the string "0" takes
                            // the left page's size, so both sides share one size.
                            if (rWidth.equals("0") || rHeight.equals("0")) {
                                rHeight = lHeight;
                                rWidth = lWidth;
                            }

                            // Spread viewports go under pages 0 and 1 of this chapter, replacing
                            // any earlier sizes; in right to left, the left file's size still goes
                            // to page 0.
                            this.addContentViewPortMap(chapterIndex, 0, lWidth, lHeight);
                            this.addContentViewPortMap(chapterIndex, 1, rWidth, rHeight);
                            String rPara = "viewPortWidth=\"" + rWidth + "\" viewPortHeight=\"" + rHeight + "\"";
                            String leftBody = EpubHtmlUtils.getHtmlBodyContent(leftHtml, prepaginated);
                            String rightBody = EpubHtmlUtils.getHtmlBodyContent(rightHtml, prepaginated);
                            // Only the exact tag "<span>" is hidden; spans that carry attributes
                            // stay visible.
                            String leftContent = leftBody.replace("<span>", "<span style=\"display: none;\">");
                            String rightContent = rightBody.replace("<span>", "<span style=\"display: none;\">");
                            // Right to left: the left file is wrapped as splitSingleRight and
                            // tagged page="right", the right file as splitSingleLeft and tagged
                            // page="left", and the right file's markup comes first in the result.
                            if (R2Ltrans) {
                                String wrappedLeftContent = !leftContent.contains("<svg")
                                        ? "<div class=\"splitSingleRight\" " + prefixPara + " >" + leftContent + "</div>"
                                        : leftContent;
                                String wrappedRightContent = !rightContent.contains("<svg")
                                        ? "<div class=\"splitSingleLeft\" " + rPara + " >" + rightContent + "</div>"
                                        : rightContent;
                                // The replace adds the page attribute to every "<div" in that
                                // side's markup, not only the wrapper; an unwrapped svg side has
                                // its own divs tagged the same way.
                                String pagedLeftContent = wrappedLeftContent.replace("<div", "<div page=\"right\" ");
                                content = wrappedRightContent.replace("<div", "<div page=\"left\" ") + pagedLeftContent;
                            } else {
                                String wrappedLeftContent = !leftContent.contains("<svg")
                                        ? "<div class=\"splitSingleLeft\" " + prefixPara + " >" + leftContent + "</div>"
                                        : leftContent;
                                String wrappedRightContent = !rightContent.contains("<svg")
                                        ? "<div class=\"splitSingleRight\" " + rPara + " >" + rightContent + "</div>"
                                        : rightContent;
                                // Left to right: the left file comes first, tagged page="left",
                                // followed by the right file, tagged page="right".
                                content = wrappedLeftContent.replace("<div", "<div page=\"left\" ")
                                        + wrappedRightContent.replace("<div", "<div page=\"right\" ");
                            }
                        } else {
                            String leftHtml = EpubHtmlUtils.getHtmlContent(htmlFileTopPath + leftKey);
                            String rightHtml = EpubHtmlUtils.getHtmlContent(htmlFileTopPath + rightKey);
                            // Non-preview spreads take the bodies through
                            // AttributionIdentity.extractBodyContent, passing FALSE for the left
                            // file and TRUE for the right, and use splitDouble classes instead of
                            // splitSingle ones.
                            String leftBody = AttributionIdentity.extractBodyContent(leftHtml, Boolean.FALSE);
                            String rightBody = AttributionIdentity.extractBodyContent(rightHtml, Boolean.TRUE);
                            String leftViewport = AttributionIdentity.extractViewport(leftHtml);
                            String lWidth = AttributionIdentity.getViewportWidth(leftViewport);
                            String lHeight = AttributionIdentity.getViewportHeight(leftViewport);
                            String prefixPara = "viewPortWidth=\"" + lWidth + "\" viewPortHeight=\"" + lHeight + "\"";
                            String rightViewport = AttributionIdentity.extractViewport(rightHtml);
                            String rWidth = AttributionIdentity.getViewportWidth(rightViewport);
                            String rHeight = AttributionIdentity.getViewportHeight(rightViewport);
                            if (rWidth.equals("0") || rHeight.equals("0")) {
                                rHeight = lHeight;
                                rWidth = lWidth;
                            }

                            this.addContentViewPortMap(chapterIndex, 0, lWidth, lHeight);
                            this.addContentViewPortMap(chapterIndex, 1, rWidth, rHeight);
                            String rPara = "viewPortWidth=\"" + rWidth + "\" viewPortHeight=\"" + rHeight + "\"";
                            String leftContent = leftBody.replace("<span>", "<span style=\"display: none;\">");
                            String rightContent = rightBody.replace("<span>", "<span style=\"display: none;\">");
                            String wrappedLeftContent = !leftContent.contains("<svg")
                                    ? "<div class=\"splitDoubleLeft\" " + prefixPara + " >" + leftContent + "</div>"
                                    : leftContent;
                            String wrappedRightContent = !rightContent.contains("<svg")
                                    ? "<div class=\"splitDoubleRight\" " + rPara + " >" + rightContent + "</div>"
                                    : rightContent;
                            content = wrappedLeftContent.replace("<div", "<div page=\"left\" ")
                                    + wrappedRightContent.replace("<div", "<div page=\"right\" ");
                        }

                        // Spreads are wrapped in the scoped template whatever the layout value,
                        // whereas single entries are wrapped only for prepaginated books.
                        return String.format(this.kCSS_SPLIT_PAGE_CLASS_SCOPED,
                                Arrays.copyOf(new Object[]{this.kCSS_SPLIT_PAGE_CLASS_BODY, content}, 2));
                    }
                    break;
                }
                default:
                    break;
            }
        }

        return null;
    }

    /**
     * Rewrites chapter HTML for the web view through a series of string replacements. YouTube
     * onclick links gain iframe players, line breaks and literal escape sequences are removed,
     * apostrophes become &apos;, and video and map markers get fixed sizes. videoWidth is 600 *
     * 0.8 = 480, so players are 480 pixels wide and 240 high. A null input returns null, and an
     * exception in the cleanup steps is reported to CrashReporter and also returns null.
     */
    private final String transferToJavascriptContent(String html) {
        if (html == null) {
            return null;
        }

        String videoWidth = String.valueOf((int) (Float.parseFloat(String.valueOf(600)) * 0.8));
        DebugUtils.ensureReady();
        String result;
        try {
            String lastReplaced = null;
            String content;
            try {
                lastReplaced = html;
                // Only HTML containing a setYoutubeView onclick link goes through the player step;
                // any other HTML goes straight to the cleanup.
                if (html.contains("<a onclick=\"setYoutubeView")) {
                    // Collect the video ids of the YouTube links and turn each into an embedded player
                    String[] parts = html.split("setYoutubeView");
                    ArrayList<String> onclickArray = new ArrayList<>();
                    for (int i = 0; i < parts.length; i++) {
                        String part = parts[i];
                        for (String segment : part.substring(0, part.indexOf(";")).split("'")) {
                            if (segment.contains("www.youtube.com/embed/")) {
                                onclickArray.add(segment.substring(segment.lastIndexOf("www.youtube.com/embed/") + 22, segment.length()));
                            }
                            DebugUtils.ensureReady();
                        }
                    }

                    onclickArray.toString();
                    DebugUtils.ensureReady();
                    Iterator<String> iterator = onclickArray.iterator();
                    content = html;
                    int playerIndex = 0;
                    while (iterator.hasNext()) {
                        String videoId = iterator.next();
                        // Each id is replaced wherever it occurs: the replacement closes the
                        // current link, inserts an iframe numbered by playerIndex whose src is the
                        // embed URL plus the id, and reopens a setYoutubeView link, so the
                        // original link's argument is split around the player. lastReplaced tracks
                        // progress, so a failure keeps the replacements already made.
                        content = content.replace(videoId,
                                "');\"></a> <iframe class=\"youtube-player" + playerIndex + "\" type=\"text/html\" width=\"" + videoWidth
                                + "\" height=\"" + Integer.parseInt(videoWidth) / 2 + "\" src=\"http://www.youtube.com/embed/"
                                + videoId + "\"  frameborder=\"0\"></iframe> <a onclick=\"setYoutubeView('");
                        lastReplaced = content;
                        playerIndex++;
                    }
                } else {
                    content = html;
                }
            } catch (Exception e) {
                content = lastReplaced;
                e.printStackTrace();
            }

            // Removes the text "googlemap.js", then strips real CRLF and LF characters as well as
            // the two-character sequences backslash-n and backslash-u.
            if (content.contains("googlemap.js")) {
                content = content.replace("googlemap.js", "");
            }
            if (content.contains("\r\n")) {
                content = content.replace("\r\n", "");
            }
            if (content.contains("\n")) {
                content = content.replace("\n", "");
            }
            if (content.contains("\\n")) {
                content = content.replace("\\n", "");
            }
            if (content.contains("\\u")) {
                content = content.replace("\\u", "");
            }
            if (content.contains("<br/>")) {
                content = content.replace("<br/>", "<p>");
            }
            // Removes "inputvalue", then deletes each of the two long character sequences only
            // where it appears whole and in that order, because String.replace matches the literal
            // sequence rather than each character.
            String text = (content.contains("inputvalue") ? content.replace("inputvalue", "") : content)
                    .replace("!),.:;?]}\u00a2\u00b7\u2013\u2014\u2019\u201d\u2022\u2025\u2026\u2022\u2032\u2574\u3001\u3002\u3009\u300b\u300d\u300f\u3011\u3015\u301e\ufe30\ufe31\ufe33\ufe34\ufe36\ufe38\ufe3a\ufe3c\ufe3e\ufe40\ufe42\ufe44\ufe4f\ufe50\uff64\ufe52\ufe54\ufe55\ufe56\ufe57\ufe5a\ufe5c\ufe5e\uff01\uff09\uff0c\uff0e\uff1a\uff1b\uff1f\uff3d\uff5c\uff5d\uff64",
                            "")
                    .replace("([{\u00a3\u00a5\u2018\u201c\u2035\u3008\u300a\u300c\u300e\u3010\u3014\u301d\ufe35\ufe37\ufe39\ufe3b\ufe3d\ufe3f\ufe41\ufe43\ufe59\ufe5b\ufe5d\uff08\uff5b",
                            "");
            text.replaceAll(",,", ",");
            if (text.contains("\u2028")) {
                text = text.replace("\u2028", "");
            }
            // Every apostrophe becomes the &apos; entity, so no raw single quote remains in the
            // result; this also applies to the iframe markup added above.
            if (text.contains("'")) {
                text = text.replace("'", "&apos;");
            }
            // A googlemap class is turned into inline styles with a height of 480px and full
            // width.
            if (text.contains("class=\"googlemap\"")) {
                text = text.replace("class=\"googlemap\"",
                        "style=\"word-break: keep-all; word-wrap: break-word;; height: " + videoWidth
                                + "px; width: 100%; float: left; position: relative; overflow: hidden;\"");
            }
            if (text.contains("pagesize")) {
                text = text.replace("pagesize", "");
            }
            if (text.contains("\r\n")) {
                text = text.replace("\r\n", "");
            }
            if (text.contains("\n")) {
                text = text.replace("\n", "");
            }
            if (text.contains("\r")) {
                text = text.replace("\r", "");
            }
            if (text.contains("\n\r")) {
                text = text.replace("\n\r", "");
            }
            if (text.contains("\\r\\n")) {
                text = text.replace("\\r\\n", "");
            }
            if (text.contains("\\n")) {
                text = text.replace("\\n", "");
            }
            if (text.contains("\\r")) {
                text = text.replace("\\r", "");
            }
            if (text.contains("\\n\\r")) {
                text = text.replace("\\n\\r", "");
            }
            if (text.contains("pagesize")) {
                text = text.replace("pagesize", "");
            }
            if (text.contains("img._idGenObjectAttribute-1")) {
                text = text.replace("img._idGenObjectAttribute-1", "");
            }
            // The opening of a youtubecolumn div is replaced by a div with data-height 0 and an
            // inline style of 480px by 0px.
            if (text.contains("<div class=\"youtubecolumn\" id=\"youtubecolumn")) {
                text = text.replace("<div class=\"youtubecolumn\" id=\"youtubecolumn",
                        "<div data-height=\"0\" style=\"width:" + videoWidth + "px; height:0px\"");
            }
            // videotag classes and controls-bearing video tags get 480 by 240 pixel styles;
            // afterwards, each video element is wrapped in a centered div by matching "<video "
            // and "</video>".
            if (text.contains("class=\"videotag\"")) {
                text = text.replace("class=\"videotag\"",
                        "style = \"width:" + videoWidth + "px; height:" + Integer.parseInt(videoWidth) / 2
                                + "px\"  preload=\"auto\" text-align=\"center\";");
            }
            if (text.contains("video controls=\"controls\"")) {
                text = text.replace("video controls=\"controls\"",
                        "video controls=\"controls\" style=\"width:" + videoWidth + "px;height:" + Integer.parseInt(videoWidth) / 2
                                + "px\" text-align=\"center\" ;");
            }
            if (text.contains("class=\"videocolumn\"")) {
                text = text.replace("class=\"videocolumn\"", "");
            }
            if (text.contains("class=\"youtube_add\"")) {
                text = text.replace("class=\"youtube_add\"", "");
            }
            if (text.contains("<video ")) {
                text = text.replace("<video ", "<div align=\"center\"><video ");
            }
            if (text.contains("</video>")) {
                text = text.replace("</video>", "</video></div> ");
            }
            result = text;
        } catch (Exception e) {
            // This catch covers the cleanup steps: it records the exception with CrashReporter and
            // returns null instead of partial text.
            CrashReporter.logMessage("catch exception!!");
            CrashReporter.saveCrashLog(null, e);
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    public final String getTitlePagePictureUrl() {
        return this.titlePagePictureUrl;
    }

    public final void setTitlePagePictureUrl(String titlePagePictureUrl) {
        this.titlePagePictureUrl = titlePagePictureUrl;
    }

    /**
     * Compares the chapter number as a string with each bookmark's chapterIndex text, so "03"
     * would not match chapter 3; results follow the order of the bookmark list.
     */
    public final ArrayList<Annotation> getUsermarksForChapter(int chapterIndex) {
        ArrayList<Annotation> result = new ArrayList<>();
        for (Annotation it : this.getBookmarks()) {
            if (String.valueOf(chapterIndex).equals(it.chapterIndex)) {
                result.add(it);
            }
        }

        return result;
    }

    public final boolean isPreview() {
        return isPreview;
    }

    public final void setPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }

    public final void setCurrentAnchor(String anchor) {
        if (this.mainEpubReaderWebviewReference != null) {
            this.mainEpubReaderWebviewReference.lastLocation = anchor;
        }

    }

    public final String getCurrentAnchor() {
        return this.mainEpubReaderWebviewReference != null ? this.mainEpubReaderWebviewReference.lastLocation : null;
    }

    /**
     * Returns the first bookmark with an equal markId, or null when none matches.
     */
    public final Annotation getUsermarksForMarkId(String markId) {
        for (Annotation it : this.getBookmarks()) {
            if (markId.equals(it.markId)) {
                return it;
            }
        }

        return null;
    }

    /**
     * Copies the web view's position into the main reference, creating it on first use and
     * updating it in place afterwards. It then derives a fresh preview position from it and starts
     * the anchor search for the current page. The fields written here must stay paired with the
     * getters that read them.
     */
    public final void prepareCurrentEpubMainWebviewState(NAEpubWebview epubview) {
        ReadingProgress mainEpubReaderWebviewReference = this.mainEpubReaderWebviewReference;
        if (mainEpubReaderWebviewReference == null) {
            ReadingProgress progress = new ReadingProgress();
            progress.chapterIndex = epubview.getReferencedCurrentPageIndex();
            progress.pageIndex = epubview.getReferencedCurrentChapterIndex();
            progress.startOffset = epubview.getReferencedCurrentChapterPageCount();
            progress.endOffset = epubview.getWidth();
            progress.wordCount = epubview.getHeight();
            progress.percent = epubview.getReferencePagePercentage();
            this.mainEpubReaderWebviewReference = progress;
        } else {
            mainEpubReaderWebviewReference.chapterIndex = epubview.getReferencedCurrentPageIndex();
            mainEpubReaderWebviewReference.pageIndex = epubview.getReferencedCurrentChapterIndex();
            mainEpubReaderWebviewReference.startOffset = epubview.getReferencedCurrentChapterPageCount();
            mainEpubReaderWebviewReference.endOffset = epubview.getWidth();
            mainEpubReaderWebviewReference.wordCount = epubview.getHeight();
            mainEpubReaderWebviewReference.percent = epubview.getReferencePagePercentage();
        }

        ReadingProgress reference = this.mainEpubReaderWebviewReference;
        if (reference != null) {
            // The preview position takes the chapter index, page count and current page index from
            // the main reference, matching what the preview getters read; each call replaces the
            // earlier object with a new one.
            ReadPosition position = new ReadPosition();
            position.chapterIndex = reference.pageIndex;
            position.pageIndex = reference.startOffset;
            position.offset = reference.chapterIndex;
            this.previewEpubReaderWebviewReference = position;
        }

        try {
            // Runs last because the anchor search reads the chapter index stored just above; a
            // FileNotFoundException from it is printed and ignored.
            this.findAnchorOfCurrentPage(epubview);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the anchor, together with the book model's publication id, to
     * AppUtils.syncReadChapter.
     */
    public final void keepReadAnchor(String anchorStr, Context context) {
        String publicationId = this.bookModel.getPublicationId();
        AppUtils.syncReadChapter(context, publicationId, anchorStr);
    }

    public final boolean isVertical() {
        return this.isVertical;
    }

    public final void setEpubPreviewBoundaries(ChapterLayout epubPreviewBoundaries) {
        this.epubPreviewBoundaries = epubPreviewBoundaries;
    }

    public final ChapterLayout getEpubPreviewBoundaries() {
        return this.epubPreviewBoundaries;
    }

    /**
     * Records the page count of each chapter and the preview ratio scal, then finds where a
     * preview covering scal of all pages ends: the chapter that reaches that page count, and the
     * fraction of that chapter used. The results are stored in pageCount (the chapter) and
     * fontScale (the fraction), with the total page count in columnCount.
     */
    public final void setupEpubPreviewBoundaries(ArrayList<Integer> pages, float scal) {
        ChapterLayout bp = new ChapterLayout();
        bp.chapters = pages;
        bp.lineSpacing = scal;
        int maxChapter = 0;
        int totalPages = 0;
        for (Integer page : pages) {
            totalPages += page.intValue();
        }

        bp.columnCount = totalPages;
        ArrayList array = bp.chapters;
        float ratio = bp.lineSpacing;
        float percentInChapter = 0.0F;
        Pair position;
        // Find the chapter and the fraction inside it where the preview ends
        if (totalPages <= 5) {
            // Books of 5 pages or fewer get chapter 0 at fraction 0.
            position = new Pair<>(0, 0.0F);
        } else {
            // Example: pages [4, 6, 10] and scal 0.3 give 20 pages and a limit of 6 after
            // truncation. Chapter 0 reaches 4, and chapter 1 reaches 10, which is at least 6, so
            // the preview ends in chapter 1 at (6 - 4) / 6 = 0.33.
            int previewPages = (int) (totalPages * ratio);
            int lastChapter = array.size() - 1;
            if (lastChapter >= 0) {
                int chapter = 0;
                int pagesBefore = 0;
                while (true) {
                    int chapterPages = ((Number) array.get(chapter)).intValue();
                    int pagesUpTo = pagesBefore + chapterPages;
                    if (pagesUpTo >= previewPages) {
                        percentInChapter = (float) (previewPages - pagesBefore) / chapterPages;
                        maxChapter = chapter;
                        break;
                    }

                    // If the limit is never reached, the walk stops at the last chapter and the
                    // result stays chapter 0 at fraction 0.
                    if (chapter == lastChapter) {
                        break;
                    }

                    chapter++;
                    pagesBefore = pagesUpTo;
                }
            }

            position = new Pair<>(maxChapter, percentInChapter);
        }

        bp.pageCount = ((Number) position.getFirst()).intValue();
        bp.fontScale = ((Number) position.getSecond()).floatValue();
        this.epubPreviewBoundaries = bp;
    }

    /**
     * Both preview getters return 0 until setupEpubPreviewBoundaries or the setter provides a
     * layout.
     */
    public final int getEpubPreviewMaxChapter() {
        return this.epubPreviewBoundaries != null ? this.epubPreviewBoundaries.pageCount : 0;
    }

    public final float getEpubPreviewMaxPercentageInMaxChapter() {
        return this.epubPreviewBoundaries != null ? this.epubPreviewBoundaries.fontScale : 0.0F;
    }

    /**
     * Returns the directory of a chapter's file under the HTML root, preferring center, then left,
     * then right. A merged spread still holds its earlier spine page in center, so that page
     * decides. Example: root "/b/OEBPS/" and "Text/p1.xhtml" give "/b/OEBPS/Text". The combined
     * path must contain '/', or substring throws; an out-of-range index returns null.
     */
    public final String getHTMLChapterFilesFolderPath(int index) {
        ReaderSettings chapterSetting = this.getChapterLayoutDescriber(index);
        if (chapterSetting != null) {
            HashMap fileMap = chapterSetting.options;
            String leftKey = (String) fileMap.get(PageSide.OPF_LEFT);
            String rightKey = (String) fileMap.get(PageSide.OPF_RIGHT);
            String centerKey = (String) fileMap.get(PageSide.OPF_CENTER);
            String wResourcePath;
            if (centerKey != null) {
                wResourcePath = centerKey;
            } else if (leftKey != null) {
                wResourcePath = leftKey;
            } else if (rightKey != null) {
                wResourcePath = rightKey;
            } else {
                wResourcePath = "";
            }

            String fullPath = this.getHTMLFileTopPath() + wResourcePath;
            return fullPath.substring(0, fullPath.lastIndexOf("/"));
        }

        return null;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original checked exception is thrown as it
        // is. The RuntimeException return type only lets callers write throw sneakyThrow(...); no
        // value is ever returned.
        throw (T) thrown;
    }
}
