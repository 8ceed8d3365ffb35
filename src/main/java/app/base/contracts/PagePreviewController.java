/*
 * Converts between positions in the page-preview list and book page indices across three layouts
 * (SINGLE, DOUBLE, SINGLEFIRST_DOUBLE) and two reading directions ("0" and "1"). It also builds
 * page and bookmark bitmaps, and drives adapter setup, delayed page loading and result intents for
 * the preview activity. Most instance methods read viewState.model as a PagesModel and
 * viewState.pageType as a PageType on every call. Outgoing page numbers pass through clampPage,
 * which mirrors the position for direction "0" and bounds it with countDisplayPages, and then
 * through resolvePage, which turns a spread index into a page index. navigateToPage keeps
 * currentPage and lastSinglePage across mode switches, and previewActivity is dereferenced without
 * a null check, so it has to be assigned before the activity-facing methods run.
 */
package app.base.contracts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PageAdapter;
import app.bitmap.ReadingProgressHelper;
import app.book.InkRepository;
import app.book.PageInkState;
import app.book.PagesModel;
import app.cache.AppHolder;
import display.DisplayUtils;
import app.log.DebugUtils;
import app.marks.MarkStore;
import app.marks.NoteItem;
import app.bookcase.model.AppState;
import app.bookcase.model.DeviceUtils;
import paging.PageType;
import prefs.ReaderPrefs;
import state.PreviewState;
import app.support.AnalyticsTracker;
import app.support.BitmapDecoder;
import app.support.BitmapScaler;
import app.support.CategoryLookup;
import app.util.SearchHistoryHolder;

import com.caldenor.base.BaseReaderActivity;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.quadero.QuadeRoPreviewActivity;
import com.caldenor.quadero.view.QuadeRoPreviewImageView;
import com.caldenor.view.ReaderLightView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Controller：處理 {@link QuadeRoPreviewActivity} 的頁面位置換算、書籤圖示與預覽頁面載入。
 */
public final class PagePreviewController implements ContentContract {

    // ── Handler / Executor ─────────────────────────────────────────────────
    public QuadeRoPreviewActivity previewActivity;
    public Future pendingLoad;
    public Future pendingRender;
    public ExecutorService loaderExecutor;
    public ExecutorService renderExecutor;
    public Handler mainHandler;
    public ExecutorService bitmapExecutor;

    // ── ViewState / 快取 ─────────────────────────────────────────────────
    public ReadingProgressHelper pageCache;

    // ── 頁面狀態 ────────────────────────────────────────────────────────
    public int currentPage;
    /** 單頁模式時，最後一次記錄的單頁位置。用於 SINGLE 與雙頁模式互切時換算位置。 */
    public int lastSinglePage;

    /**
     * Shared view state: its model field is cast to PagesModel and its pageType field to PageType
     * wherever they are used, so both must hold those types.
     */
    public PreviewState viewState;

    /**
     * Uses new Handler() with no Looper argument, which binds to the calling thread's Looper, so
     * this runs on a Looper thread such as the main thread. currentPage and lastSinglePage start
     * at -1, which the mode-switch branches of navigateToPage read as "nothing recorded".
     */
    public PagePreviewController(PreviewState viewState) {
        loaderExecutor = Executors.newSingleThreadExecutor();
        renderExecutor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler();
        bitmapExecutor = Executors.newSingleThreadExecutor();
        pageCache = new ReadingProgressHelper();
        currentPage = -1;
        lastSinglePage = -1;
        this.viewState = viewState;
    }

    /** 儲存直向雙頁設定。 */
    public static void savePortraitDouble(BaseReaderActivity activity, int value) {
        // The ReaderPrefs instance is discarded and the static displayPrefs field is read right
        // after it; when that field is null, nothing is written.
        new ReaderPrefs(activity);
        SharedPreferences prefs = ReaderPrefs.displayPrefs;
        if (prefs != null) {
            // commit() writes synchronously and blocks until the value is stored, unlike apply().
            prefs.edit().putInt("PORTRAIT_DOUBLE", value).commit();
        }
    }

    /** 依閱讀方向填入指定雙頁的左右頁位置。 */
    public static void fillPageSlot(String direction, PageSlot slot, int spread) {
        // spread counts from 1 here, so base - 2 and base - 1 are the two page indices of that
        // spread. For example, spread 3 gives indices 4 and 5: direction "0" puts 4 on the right
        // and 5 on the left, and any other direction puts 4 on the left.
        if (direction.equals("0")) {
            int base = spread * 2;
            slot.right = base - 2;
            slot.left = base - 1;
        } else {
            int base = spread * 2;
            slot.left = base - 2;
            slot.right = base - 1;
        }
    }

    /**
     * Integer division of position + 1 rounds position / 2 up for non-negative input: 5 gives 3
     * and 4 gives 2.
     */
    public static int halfUp(int position) {
        return (position + 1) / 2;
    }

    /**
     * Turns a spread index into a page index, capping the result at totalPage - 1; a negative
     * position is not corrected. In DOUBLE both parity branches compute 2 * position + 1, so 7
     * pages at spread 3 give 7, capped to 6. In SINGLEFIRST_DOUBLE the result is 2 * position, and
     * odd books return 0 for spread 0 directly. Any other type yields 0.
     */
    public static int resolvePage(PageType pageType, int currentPosition, int totalPage) {
        if (pageType == PageType.SINGLE) {
            return currentPosition;
        } else if (pageType == PageType.DOUBLE) {
            if (totalPage % 2 == 0) {
                currentPosition = currentPosition * 2 + 1;
                return currentPosition >= totalPage ? totalPage - 1 : currentPosition;
            } else {
                currentPosition = currentPosition * 2 + 1;
                return currentPosition >= totalPage ? totalPage - 1 : currentPosition;
            }
        } else if (pageType == PageType.SINGLEFIRST_DOUBLE) {
            if (totalPage % 2 == 0) {
                currentPosition *= 2;
                return currentPosition >= totalPage ? totalPage - 1 : currentPosition;
            } else if (currentPosition == 0) {
                return 0;
            } else {
                currentPosition *= 2;
                return currentPosition >= totalPage ? totalPage - 1 : currentPosition;
            }
        } else {
            return 0;
        }
    }

    /**
     * Marked pages always get the 20dp bookmark icon. Unmarked pages get the hint icon until the
     * general pref "reader_already_use_bookmark" is true, after which they get null. A null prefs
     * object counts as false, so the hint is shown.
     */
    public static Bitmap getBookmarkBitmap(Context context, BitmapScaler bitmapScaler, boolean isMarked) {
        if (isMarked) {
            return loadBookmarkBitmap(context, bitmapScaler, "markBitmap", R.drawable.reading_bookmark);
        }
        new ReaderPrefs(context);
        SharedPreferences prefs = ReaderPrefs.generalPrefs;
        if (prefs != null ? prefs.getBoolean("reader_already_use_bookmark", false) : false) {
            return null;
        }
        return loadBookmarkBitmap(context, bitmapScaler, "emptyMarkBitmap", R.drawable.reading_bookmark_tips);
    }

    /**
     * Returns an icon 20dp tall with its aspect ratio kept. For example, a 60x90 source where 20dp
     * is 60px gives a width of 60 * 60 / 90 = 40. A BitmapDrawable is scaled and cached under key
     * on first use, and later calls rescale the cached copy. Other drawable kinds are drawn at
     * their intrinsic size and never cached, so they are redrawn on every call.
     */
    public static Bitmap loadBookmarkBitmap(Context context, BitmapScaler bitmapScaler, String key, int drawableRes) {
        Bitmap bitmap;
        // The cache's target is cast to a Map only for the key check; reads and writes go through
        // getBitmap and putBitmap.
        if (!((Map) AppHolder.getBitmapCache().target).containsKey(key)) {
            Drawable drawable = context.getResources().getDrawable(drawableRes);
            if (drawable instanceof BitmapDrawable) {
                Bitmap source = BitmapFactory.decodeResource(context.getResources(), drawableRes);
                int height = (int) DisplayUtils.dpToPx(context.getResources(), 20);
                // Multiplying before dividing keeps integer precision in the width.
                int width = source.getWidth() * height / source.getHeight();
                bitmap = BitmapScaler.scaleBitmap(source, height, width, null);
                AppHolder.getBitmapCache().putBitmap(key, bitmap);
            } else {
                // This branch is neither scaled to 20dp nor stored, so its size follows the
                // drawable's intrinsic dimensions.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
        } else {
            Bitmap source = AppHolder.getBitmapCache().getBitmap(key);
            int height = (int) DisplayUtils.dpToPx(context.getResources(), 20);
            int width = source.getWidth() * height / source.getHeight();
            bitmap = BitmapScaler.scaleBitmap(source, height, width, null);
        }
        return bitmap;
    }

    /**
     * 建構當前頁面的 Bitmap（支援單頁 / 雙頁 / 接駁模式）。
     *
     * @return 建構完成的 Bitmap；失敗時回傳 {@code null}
     */
    public static Bitmap buildPageBitmap(Context ctx, int position, int totalPage, PagesModel model, ArrayList pages, PageType pageType, BitmapDecoder bitmapDecoder) {
        try {
            Bitmap bmp = null;
            // An empty page list yields null before any index is read.
            if (pages.isEmpty()) {
                return null;
            }

            // The page at position is fetched before the mode is checked, so position must be a
            // valid index into pages even in the two-page modes. Otherwise the exception is caught
            // at the outer handler and null is returned.
            PageInkState page = (PageInkState) pages.get(position);
            if (pageType == PageType.SINGLE) {
                bmp = BitmapDecoder.decodeScaled(ctx.getResources(), page.fileName, pageType);
            } else if (pageType == PageType.SINGLEFIRST_DOUBLE) {
                PageInkState rightPage;
                PageInkState leftPage;
                // For an even page count, the first list item and the item at totalPage - 1 show a
                // single page each, which treats totalPage as the number of list items. Other
                // spreads pair 2p - 1 (left) with 2p (right), so with 8 pages spread 2 combines
                // pages 3 and 4.
                if (pages.size() % 2 == 0) {
                    if (position == 0 || position == totalPage - 1) {
                        PageInkState single;
                        if (position == 0) {
                            single = (PageInkState) pages.get(0);
                        } else {
                            single = (PageInkState) pages.get(pages.size() - 1);
                        }
                        return BitmapDecoder.decodeScaled(ctx.getResources(), single.fileName, pageType);
                    }
                    rightPage = (PageInkState) pages.get(position * 2);
                    leftPage = (PageInkState) pages.get(position * 2 - 1);
                } else {
                    // For an odd count, the solo page is spread 0 for direction "1" and the last
                    // spread for direction "0". Direction "0" pairs 2p (left) with 2p + 1 (right),
                    // while direction "1" pairs 2p - 1 with 2p; for example, 7 pages in direction
                    // "1" at spread 3 give pages 5 and 6.
                    if (position == 0 && model.book.getDirection().equals("1")
                            || position == totalPage - 1 && model.book.getDirection().equals("0")) {
                        PageInkState single;
                        if (position == 0) {
                            single = (PageInkState) pages.get(0);
                        } else {
                            single = (PageInkState) pages.get(pages.size() - 1);
                        }
                        return BitmapDecoder.decodeScaled(ctx.getResources(), single.fileName, pageType);
                    }
                    if (model.book.getDirection().equals("0")) {
                        rightPage = (PageInkState) pages.get(position * 2 + 1);
                        leftPage = (PageInkState) pages.get(position * 2);
                    } else {
                        rightPage = (PageInkState) pages.get(position * 2);
                        leftPage = (PageInkState) pages.get(position * 2 - 1);
                    }
                }

                // Both halves are decoded, joined left to right, and then recycled, so only the
                // merged bitmap leaves this method.
                Bitmap left = BitmapDecoder.decodeScaled(ctx.getResources(), leftPage.fileName, pageType);
                Bitmap right = BitmapDecoder.decodeScaled(ctx.getResources(), rightPage.fileName, pageType);
                bmp = BitmapDecoder.combineSideBySide(left, right);
                if (left != null) left.recycle();
                if (right != null) right.recycle();
            } else if (pageType == PageType.DOUBLE) {
                // A failure here is printed and bmp keeps whatever it held, which is null unless
                // the combine step finished.
                try {
                    // For an odd count, the solo page falls at the end opposite to
                    // SINGLEFIRST_DOUBLE: the last spread for direction "1" and spread 0 for
                    // direction "0". Direction "1" pairs 2p with 2p + 1, so 5 pages at spread 1
                    // show pages 2 and 3, and spread 2 shows page 4 alone.
                    if (pages.size() % 2 != 0) {
                        if (position == totalPage - 1 && model.book.getDirection().equals("1") || position == 0 && model.book.getDirection().equals("0")) {
                            PageInkState single;
                            if (position == 0) {
                                single = (PageInkState) pages.get(0);
                            } else {
                                single = (PageInkState) pages.get(pages.size() - 1);
                            }
                            return BitmapDecoder.decodeScaled(ctx.getResources(), single.fileName, pageType);
                        }

                        PageInkState left, right;
                        if (model.book.getDirection().equals("0")) {
                            right = (PageInkState) pages.get(position * 2);
                            left = (PageInkState) pages.get(position * 2 - 1);
                        } else {
                            right = (PageInkState) pages.get(position * 2 + 1);
                            left = (PageInkState) pages.get(position * 2);
                        }

                        Bitmap leftBmp = BitmapDecoder.decodeScaled(ctx.getResources(), left.fileName, pageType);
                        Bitmap rightBmp = BitmapDecoder.decodeScaled(ctx.getResources(), right.fileName, pageType);
                        bmp = BitmapDecoder.combineSideBySide(leftBmp, rightBmp);
                        if (leftBmp != null) leftBmp.recycle();
                        if (rightBmp != null) rightBmp.recycle();
                    } else {
                        // For an even count, pages 2p and 2p + 1 are taken in list order, with the
                        // first one on the left. When no second page exists, the first page is
                        // returned alone.
                        PageInkState firstPageObj = (PageInkState) pages.get(position * 2);
                        Bitmap firstPage = BitmapDecoder.decodeScaled(ctx.getResources(), firstPageObj.fileName, pageType);
                        if (position * 2 + 1 > pages.size() - 1) {
                            return firstPage;
                        }
                        PageInkState secondPageObj = (PageInkState) pages.get(position * 2 + 1);
                        Bitmap secondPage = BitmapDecoder.decodeScaled(ctx.getResources(), secondPageObj.fileName, pageType);
                        bmp = BitmapDecoder.combineSideBySide(firstPage, secondPage);
                        if (firstPage != null) firstPage.recycle();
                        if (secondPage != null) secondPage.recycle();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True only for an odd count read in direction "0"; for example, 7 with "0" is true and 8 with
     * "0" is false. navigateToPage uses this check to add or remove a one-page offset.
     */
    public static boolean isOddReversed(int totalPage, String direction) {
        return totalPage % 2 == 1 && direction.equals("0");
    }

    /**
     * Matches only markType 0 entries whose page string parses to position. A null list gives
     * false, and a non-numeric page string makes Integer.parseInt throw NumberFormatException.
     */
    public static boolean hasBookmark(int position, ArrayList markList) {
        if (markList != null) {
            for (int idx = 0; idx < markList.size(); idx++) {
                NoteItem item = (NoteItem) markList.get(idx);
                if (Integer.parseInt(item.page) == position && item.markType == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 查詢指定頁面是否有標記（markType == 3）。
     */
    public static boolean hasMarkAt(int position, ArrayList markList) {
        // Compares the page string as text, so "05" does not match 5. Unlike hasBookmark, markList
        // must not be null here.
        for (int idx = 0; idx < markList.size(); idx++) {
            NoteItem markItem = (NoteItem) markList.get(idx);
            if (markItem.markType == 3 && markItem.page.equals("" + position)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 建立 Adapter 並將清單置中於指定位置。
     */
    public final void setupAdapter(QuadeRoPreviewActivity activity, int initialScrollPos) {
        // Returns without change when the model or its pages are missing, or when the activity's
        // list or layout manager is not yet set.
        PreviewState state = this.viewState;
        PagesModel model = (PagesModel) state.model;
        if (model == null || model.pages == null) {
            return;
        }

        ArrayList pages = model.pages;
        PageType pageType = (PageType) state.pageType;
        String documentId = model.book.getDocumentId();
        QuadeRoPreviewActivity preview = this.previewActivity;
        if (preview.previewList == null || preview.layoutManager == null) {
            return;
        }
        // The adapter takes its context from the activity argument but takes the controller from
        // previewActivity, so both should refer to the same screen.
        preview.pageAdapter = new PageAdapter(pageType, preview.previewController, activity, pages, documentId);
        preview.previewList.setAdapter(preview.pageAdapter);
        // Centering runs after setAdapter so that the layout manager has items to scroll to.
        QuadeRoPreviewActivity.centerPage(activity, pageType, preview.layoutManager, initialScrollPos);
    }

    @Override
    public final void onReaderEvent(int event, BaseReaderActivity baseReaderActivity, SearchHistoryHolder holder) {
        // Event 2 syncs brightness with false; every other event value syncs with true.
        if (event == 2) {
            ReaderLightView.syncBrightness(baseReaderActivity, false, holder);
        } else {
            ReaderLightView.syncBrightness(baseReaderActivity, true, holder);
        }
    }

    /**
     * Maps each mode to its settings label; an unknown mode leaves the label empty, so the path
     * ends in the bare "設定/頁面顯示/" prefix. viewState.model must be set, because the book's category
     * and title are read without a check.
     */
    public final void trackPageMode(QuadeRoPreviewActivity activity, PageType pageType) {
        String screenName = "";
        if (pageType == PageType.SINGLE) {
            screenName = "單頁";
        } else if (pageType == PageType.SINGLEFIRST_DOUBLE) {
            screenName = "單頁接雙頁";
        } else if (pageType == PageType.DOUBLE) {
            screenName = "雙頁";
        }

        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        CategoryLookup lookup = CategoryLookup.getInstance();
        PagesModel model = (PagesModel) viewState.model;
        String categoryPath = lookup.getChinesePathById(model.book.getCategoryId());
        String title = model.book.getTitle();
        String path = "設定/頁面顯示/".concat(screenName);
        tracker.sendEvent(activity, categoryPath, AnalyticsTracker.buildScreenName(2, path), title);
    }

    public final int toPageNumber(int totalPage, int position, PageType pageType, String direction) {
        // Returns a 1-based page number. For example, SINGLE with 10 pages in direction "0" at
        // position 2 mirrors to 10 - 2 - 1 = 7 in clampPage, resolvePage keeps 7, and the method
        // returns 8.
        return resolvePage(pageType, clampPage(position, totalPage, pageType, direction), totalPage) + 1;
    }

    public final InkRepository createPageSource(Context context, ElementDetail detail, boolean isPreview) {
        // The source key is elementId_productId, with "preView_" in front when isPreview is true;
        // product, document, element, direction and total pages are passed through from detail.
        return new InkRepository(
            context,
            new StringBuilder().append(isPreview ? "preView_" : "").append(detail.getElementId()).append("_").append(detail.getProductId()).toString(),
            detail.getProductId(),
            detail.getDocumentId(),
            detail.getElementId(),
            detail.getDirection(),
            detail.getTotalPage()
        );
    }

    public final ArrayList loadMarks(Context context, String documentId) {
        // The store name gets a "preView_" prefix when AppState.loggedIn is true, which matches
        // createMarkStore, so both open the same store for the same document id and login state.
        String prefix = AppState.loggedIn ? "preView_" : "";
        MarkStore store = new MarkStore(context, prefix.concat(String.valueOf(documentId)));
        ArrayList result = new ArrayList<>();
        for (NoteItem item : (ArrayList<NoteItem>) store.loadMarks(Boolean.TRUE)) {
            // Only markType 3 entries are kept; every other type is dropped.
            if (item.markType == 3) {
                result.add(item);
            }
        }

        return result;
    }

    public final MarkStore createMarkStore(Context context, ElementDetail detail) {
        // Returns null when detail or its document id is missing, instead of building a store
        // whose name ends in "null".
        if (detail == null) return null;
        String prefix = AppState.loggedIn ? "preView_" : "";
        if (detail.getDocumentId() == null) return null;
        return new MarkStore(context, prefix.concat(String.valueOf(detail.getDocumentId())));
    }

    /** 計算目前模式下的顯示頁數。 */
    public final int countDisplayPages(int totalPage, PageType pageType) {
        // SINGLE shows every page. DOUBLE rounds n / 2 up, so both 7 and 8 pages give 4. The
        // remaining branch covers SINGLEFIRST_DOUBLE and any other type: an even n adds one slot
        // because the first and last pages stand alone (8 gives 5), and an odd n gives 7 / 2 + 1 =
        // 4.
        if (pageType == PageType.SINGLE) {
            return totalPage;
        } else if (pageType == PageType.DOUBLE) {
            int half = totalPage / 2;
            return half + totalPage % 2;
        } else {
            // SINGLEFIRST_DOUBLE：取商再加一
            return totalPage % 2 == 0 ? 1 + totalPage / 2 + totalPage % 2 : totalPage / 2 + totalPage % 2;
        }
    }

    /** 將頁碼位置轉為目前模式下的位置索引。 */
    public final int toSpreadIndex(PageType pageType, int position, int totalPage) {
        // The inverse of resolvePage: it turns a page position into a list position.
        String direction = ((PagesModel) viewState.model).book.getDirection();
        if (pageType == PageType.SINGLE) {
            return position;
        }
        if (pageType == PageType.SINGLEFIRST_DOUBLE) {
            // In SINGLEFIRST_DOUBLE, the first page in reading order (index totalPage - 1 for
            // direction "0", 0 otherwise) is returned as is. Any other position p maps to (p + 1)
            // / 2, so 5 gives 3.
            if (direction.equals("0") ? position == totalPage - 1 : position == 0) {
                if (direction.equals("0")) {
                    return totalPage - 1;
                }
                return 0;
            }
            return (position + 1) / 2;
        }

        // In DOUBLE with an odd count and direction "0", pairs are shifted by one page, so 0 stays
        // 0 and 5 gives 3. In every other case the result is p / 2, so 5 gives 2.
        if (totalPage % 2 != 0) {
            if (direction.equals("0")) {
                return position == 0 ? 0 : (position + 1) / 2;
            }
            return position / 2;
        }
        return position / 2;
    }

    /** 建構純檔名列表；閱讀方向為 "0" 時反轉。 */
    public final ArrayList buildPageList() {
        // Copies only the file names, in list order before any reversal.
        ArrayList names = new ArrayList<>();
        PagesModel model = (PagesModel) this.viewState.model;
        int idx = 0;

        while (idx < model.pages.size()) {
            names.add(((PageInkState) model.pages.get(idx)).fileName);
            ++idx;
        }

        if (model.book.getDirection().equals("0")) {
            Collections.reverse(names);
        }

        // The reversed list is also stored on model.fileNames, so later readers of that field see
        // reading-direction order.
        model.fileNames = names;
        return names;
    }

    // ═══════════════════════════════════════════════════════════════════
    // 結果處理 helper 方法
    // ═══════════════════════════════════════════════════════════════════

    /**
     * 解析 activity 回傳的目前頁碼。
     */
    public final int parseNowPage(int requestCode, Intent data) {
        // Accepts only request codes 34952, 39321 and 13107. Any other code, missing data, a
        // missing "nowpage" extra, or a stored -1 all return -1, so a caller cannot tell these
        // cases apart.
        if (requestCode != 34952 && requestCode != 39321 && requestCode != 34952 && requestCode != 13107) {
            return -1;
        }

        if (data != null && data.hasExtra("nowpage")) {
            int nowPage = data.getIntExtra("nowpage", -1);
            if (nowPage == -1) {
                return -1;
            }
            return nowPage;
        }

        return -1;
    }

    /**
     * 建立回傳 Intent。
     */
    public final Intent createResultIntent(int nowpage, ArrayList thumbs, float scale) {
        // Packs the book, the thumbnails, reader type 69905 and scale. nowpage is a list position
        // that goes through clampPage and resolvePage without the +1 of toPageNumber, so "nowpage"
        // carries a 0-based page index.
        Intent intent = new Intent();
        intent.putExtra("book", ((PagesModel) this.viewState.model).book);
        intent.putExtra("thumbs", thumbs);
        intent.putExtra("reader_type_key", 69905);
        PreviewState state = this.viewState;
        int size = ((PagesModel) state.model).pages.size();
        String direction = ((PagesModel) state.model).book.getDirection();
        int clamped = clampPage(nowpage, size, (PageType) state.pageType, direction);
        intent.putExtra("nowpage", resolvePage((PageType) state.pageType, clamped, size));
        intent.putExtra("scale", scale);
        return intent;
    }

    /** The contents screen's intent: the result intent with the model's scale, plus the chapters. */
    public final Intent buildTocIntent(int nowpage, ArrayList thumbs, ArrayList chapters) {
        // Scale comes from the model rather than from a caller, and chapters are added on top of
        // the same extras as createResultIntent.
        Intent intent = createResultIntent(nowpage, thumbs, ((PagesModel) this.viewState.model).scale);
        intent.putExtra("chapters", chapters);
        return intent;
    }

    /** 依閱讀方向反轉位置，並限制在顯示頁數範圍內。 */
    public final int clampPage(int position, int totalPage, PageType pageType, String direction) {
        // Direction "0" mirrors the position, because the list runs reversed. For example, DOUBLE
        // with 7 pages has 4 slots, so position 0 becomes 3.
        int maxPages = countDisplayPages(totalPage, pageType);
        if (direction.equals("0")) {
            position = maxPages - position - 1;
        }

        // Negative input is floored to 0. The upper cap is maxPages itself, so results range from
        // 0 to maxPages inclusive; position 9 with 4 slots gives 4.
        if (position < 0) {
            position = 0;
        }

        return position <= maxPages ? position : maxPages;
    }

    /** 從 ViewState 取得依閱讀方向排列的書本資料。 */
    public final PagesModel reversedBookData() {
        // Returns null when the model or its book is missing.
        PagesModel model = (PagesModel) this.viewState.model;
        if (model == null) {
            return null;
        }

        ElementDetail detail = model.book;
        if (detail == null) {
            return null;
        }

        // As a global side effect, AppState.defaultChannel is set to "1" for direction "0" and to
        // "0" otherwise. For direction "0", a new model is built with pages in reverse order that
        // share the same page objects, book, extras and options, while fields such as scale and
        // fileNames are not copied.
        if (detail.getDirection().equals("0")) {
            AppState.defaultChannel = "1";
            PagesModel reversed = new PagesModel();
            ArrayList pages = model.pages;
            for (int idx = pages.size() - 1; idx >= 0; idx--) {
                PageInkState page = (PageInkState) pages.get(idx);
                reversed.pages.add(page);
            }
            reversed.book = detail;
            reversed.extras = model.extras;
            reversed.options = model.options;
            return reversed;
        }

        AppState.defaultChannel = "0";
        // For any other direction, the original model object itself is returned, so changes to it
        // reach viewState.
        return model;
    }

    /**
     * 更新底部工具列的頁碼文字。
     */
    public final void updatePageText(int position) {
        PreviewState state = viewState;
        PagesModel model = (PagesModel) state.model;
        ElementDetail detail = model.book;
        int size = model.pages.size();
        int pageNumber = this.toPageNumber(size, position, (PageType) state.pageType, detail.getDirection());
        // The percentage is pageNumber / size * 100, truncated; for example, page 3 of 8 gives 37.
        this.previewActivity.bottomToolbar.setPagesText(69905, 0, pageNumber, size, (int) ((float) pageNumber / size * 100.0F));
    }

    /** 判斷當前 position 是否已到達閱讀方向的首頁。 */
    public final boolean isAtEdge(int position, boolean isSlide) {
        PagesModel model = (PagesModel) this.viewState.model;
        ElementDetail detail = model.book;
        ArrayList pages = model.pages;
        // Always false unless isSlide is true. It compares against the page-list size rather than
        // the display count, so it is true at index 0 for direction "0" and at the last page index
        // for direction "1".
        return isSlide && (detail.getDirection().equals("0") && position == 0
                || detail.getDirection().equals("1") && position == pages.size() - 1);
    }

    /**
     * 排程延遲頁面載入。
     */
    public final void schedulePageLoad(boolean forward, RecyclerView recyclerViewpreviewList, int position) {
        // Backward moves schedule nothing.
        if (!forward) {
            return;
        }

        Context context = recyclerViewpreviewList.getContext();
        PagesModel model = (PagesModel) this.viewState.model;
        PageType pageTyped = (PageType) this.viewState.pageType;
        QuadeRoPreviewActivity v = this.previewActivity;
        // findViewByPosition returns null when that item is not laid out, and in that case nothing
        // is scheduled.
        View view = recyclerViewpreviewList.getLayoutManager().findViewByPosition(position);
        if (view == null || view.findViewById(R.id.jpgview) == null) {
            return;
        }
        QuadeRoPreviewImageView jpgview = (QuadeRoPreviewImageView) view.findViewById(R.id.jpgview);

        ArrayList pages = model.pages;
        // Guards the pages.get call below against an empty list or a position past the end.
        if (pages.isEmpty() || position >= pages.size()) {
            return;
        }

        // The task receives the adapter's item count as its total, so the total is in display
        // slots rather than pages.
        PageLoadTask task = new PageLoadTask(
            v,
            context,
            model,
            model.pages,
            recyclerViewpreviewList.getAdapter().getItemCount(),
            position,
            (PageInkState) pages.get(position),
            pageTyped,
            jpgview
        );

        Handler handler = v.uiHandler;
        handler.removeCallbacks(task);
        // The task runs one second later on the activity's uiHandler.
        handler.postDelayed(task, 1000L);
    }

    /**
     * 切換頁面模式時，將舊模式的頁碼換算為目前模式的位置並滾動。
     */
    public final void navigateToPage(int targetPage, PageType pageType) {
        // pageType is the mode being left and state.pageType is the mode now in effect. targetPage
        // is a position in the old mode, newStylePage counts display slots in the new mode, and
        // oldStylePage counts them in the old mode.
        PreviewState state = viewState;
        PageType currentType = (PageType) state.pageType;
        PagesModel model = (PagesModel) state.model;
        int total = model.pages.size();
        int newStylePage = countDisplayPages(total, currentType);
        int oldStylePage = countDisplayPages(total, pageType);
        String direction = model.book.getDirection();
        PageType t = PageType.SINGLE;
        // Leaving SINGLE records the single-page position, so a later switch back can restore it
        // exactly.
        if (pageType == t) {
            lastSinglePage = targetPage;
        }

        int target;
        PageType doubleT = PageType.DOUBLE;
        PageType singleFirstT = PageType.SINGLEFIRST_DOUBLE;
        // SINGLE to DOUBLE halves the page and adds one for odd pages when the book is odd and
        // reversed. With 7 pages, page 3 maps to 2 in direction "0" and to 1 in direction "1".
        if (pageType == t && currentType == doubleT) {
            target = !isOddReversed(oldStylePage, direction) || targetPage % 2 != 1 ? targetPage / 2 : targetPage / 2 + 1;
        } else if (pageType == t && currentType == singleFirstT) {
            target = !isOddReversed(oldStylePage, direction) || targetPage % 2 != 1 ? halfUp(targetPage) : halfUp(targetPage) - 1;
        } else if (pageType == doubleT && currentType == t && this.lastSinglePage != -1) {
            target = isOddReversed(oldStylePage, direction) && this.lastSinglePage / 2 == targetPage - 1 ? this.lastSinglePage
                : this.lastSinglePage / 2 == targetPage ? this.lastSinglePage
                : percentToPosition(currentType, targetPage, oldStylePage);
        } else if (pageType == singleFirstT && currentType == t && this.lastSinglePage != -1) {
            target = isOddReversed(oldStylePage, direction) && halfUp(this.lastSinglePage) == targetPage + 1
                ? this.lastSinglePage : halfUp(this.lastSinglePage) == targetPage ? this.lastSinglePage
                : percentToPosition(currentType, targetPage, oldStylePage);
        } else if (pageType == doubleT && currentType == singleFirstT && this.lastSinglePage != -1) {
            // DOUBLE to SINGLEFIRST_DOUBLE: when lastSinglePage falls in the spread being left,
            // the target comes from spread = targetPage * 2. An even lastSinglePage gives spread /
            // 2, so targetPage 2 with lastSinglePage 4 gives 2. An odd lastSinglePage steps one
            // slot and is capped at limit - 1.
            int spread = targetPage * 2;
            if (isOddReversed(oldStylePage, direction) && this.lastSinglePage / 2 == targetPage - 1) {
                if (this.lastSinglePage % 2 == 1) {
                    int limit = countDisplayPages(oldStylePage, pageType);
                    target = halfUp(spread) - 1 >= limit ? limit - 1 : halfUp(spread) - 1;
                } else {
                    target = spread / 2;
                }
            } else if (this.lastSinglePage / 2 == targetPage) {
                if (this.lastSinglePage % 2 == 1) {
                    int limit = countDisplayPages(oldStylePage, pageType);
                    target = halfUp(spread) + 1 >= limit ? limit - 1 : halfUp(spread) + 1;
                } else {
                    target = spread / 2;
                }
            } else {
                target = percentToPosition(currentType, targetPage, oldStylePage);
            }
        } else if (pageType == singleFirstT && currentType == doubleT && this.lastSinglePage != -1) {
            // SINGLEFIRST_DOUBLE to DOUBLE, matched through halfUp(lastSinglePage). In the plain
            // case, an odd lastSinglePage steps back one slot, floored at 0: targetPage 3 with
            // lastSinglePage 5 gives halfUp 3, and since 5 is odd the result is 2.
            int spread = targetPage * 2;
            if (isOddReversed(oldStylePage, direction) && halfUp(this.lastSinglePage) == targetPage + 1) {
                if (this.lastSinglePage % 2 == 1) {
                    int limit = countDisplayPages(oldStylePage, pageType);
                    target = halfUp(spread) + 1 >= limit ? limit - 1 : halfUp(spread) + 1;
                } else {
                    target = spread / 2;
                }
            } else if (halfUp(this.lastSinglePage) == targetPage) {
                target = this.lastSinglePage % 2 == 1 ? Math.max(spread / 2 - 1, 0) : spread / 2;
            } else {
                target = percentToPosition(currentType, targetPage, oldStylePage);
            }
        } else {
            target = percentToPosition(currentType, targetPage, oldStylePage);
        }

        QuadeRoPreviewActivity v = this.previewActivity;
        // When the target is already current, a scroll would not reload anything, so the pages are
        // re-added to the list instead.
        if (this.currentPage == target) {
            RecyclerView list = v.previewList;
            if (list != null) {
                v.addPagesToList(list, target, null);
            }
        } else {
            v.scrollToPage(target, (PageType) state.pageType);
        }
        // A one-page book always reports position 0; currentPage is updated only after the
        // progress bar has been set.
        int finalPageNum = ((PagesModel) viewState.model).pages.size() == 1 ? 0 : target;
        v.setProgressPage(finalPageNum, newStylePage);
        currentPage = finalPageNum;
    }

    /** 依位置比例計算目前模式下的目標頁面位置。 */
    public final int percentToPosition(PageType pageType, int percent, int totalPages) {
        // percent is a position in the old mode and totalPages is that mode's slot count. Their
        // ratio is applied to the whole book's slot count in pageType, and an old total of zero
        // gives a ratio of 0.
        float percentVal;
        if (totalPages != 0) {
            percentVal = (float) percent / (float) totalPages;
        } else {
            percentVal = 0.0F;
        }

        PagesModel data = (PagesModel) viewState.model;
        int temp = 0;
        if (data != null) {
            ArrayList pages = data.pages;
            if (pages != null) {
                temp = pages.size();
            }
        }

        float styleTotal = countDisplayPages(temp, pageType);
        float stylePosition = styleTotal * percentVal;
        // Rounding mode 4 is ROUND_HALF_UP. For example, with 8 pages going to DOUBLE, position 3
        // of 8 gives 0.375 * 4 = 1.5, which rounds to 2.
        int finalPosition = new BigDecimal(stylePosition).setScale(0, 4).intValue();
        // Rounding can land one past the last slot, so that case steps back: position 7 of 8 gives
        // 3.5, which rounds to 4, the slot count, and becomes 3.
        if ((int) styleTotal == finalPosition) {
            finalPosition--;
        }

        // The calculation is logged in the background only when DeviceUtils.context is set; the
        // result does not depend on it.
        Context context = DeviceUtils.context;
        if (context != null) {
            DebugUtils.uploadInBackground(context, "user",
                    "percentToChangePosition total " + temp + " fpageStyleTotal " + styleTotal + " percent " + percentVal
                    + " fpageStylePosition " + stylePosition + " finalProsition " + finalPosition + " position " + percent);
        }

        return finalPosition;
    }

    /**
     * Builds the same executors, handler and cache as the other constructor but leaves viewState
     * null, so it must be assigned before any method that reads the model.
     */
    public PagePreviewController() {
        loaderExecutor = Executors.newSingleThreadExecutor();
        renderExecutor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler();
        bitmapExecutor = Executors.newSingleThreadExecutor();
        pageCache = new ReadingProgressHelper();
        currentPage = -1;
        lastSinglePage = -1;
    }

    /**
     * Assigns nothing: executors, handler and pageCache stay null, and currentPage and
     * lastSinglePage are 0 rather than -1, so navigateToPage's lastSinglePage != -1 checks pass.
     */
    public PagePreviewController(int unused) {}
}
