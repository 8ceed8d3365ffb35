/*
 * Runnable whose tag selects one of six jobs. The two mutable booleans, enabled and flag, mean
 * different things for each tag. Tag 0 and the default tag show the emulator notice on the EPUB or
 * QuadeRo preview when flag is set. Tag 1 marks the video window secure and shows the notice, or
 * runs the holder's payload when no notice is shown. Tag 2 wraps another runnable. Tag 3 picks a
 * pager page. Tag 4 rebuilds the bookcase list from BookcaseCache and posts the chosen partition
 * to the UI thread through a BackgroundTask. The two shorter constructors fix the tag at 2 or 4.
 */
package app.media;

import kotlin.jvm.functions.Function0;
import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.bookcase.model.AppState;
import app.bookcase2.BookcaseCache;
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import app.bookdetail.ui.UiTask;
import app.book.PagesModel;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.dialog2.DialogHelper;
import app.readinglist.ReadingListHelper;
import app.task2.BackgroundTask;

import com.caldenor.prisaria.LambdaAdapter;
import com.caldenor.prisaria.TaskDispatcher;
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.epubreader.VideoActivity;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.quadero.QuadeRoPreviewActivity;

import java.util.ArrayList;
import java.util.HashMap;

import constants.ConstantsHolder;
import kotlin.Pair;
import pager.PagerHolder;

public final class DeferredTask implements Runnable {
    /**
     * Not final. It keeps the value given at construction, and none of the branches below changes
     * it.
     */
    public boolean enabled;
    public final Object target;
    public final int tag;
    /**
     * Not final, because tag 2 sets it to true before running the wrapped runnable.
     */
    public boolean flag;

    public DeferredTask(int tag, Object target, boolean enabled, boolean flag) {
        this.tag = tag;
        this.target = target;
        this.enabled = enabled;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int tag = this.tag;
        Object target = this.target;
        switch (tag) {
            case 0: {
                epubpreview.BookModelLoadTask helper = (epubpreview.BookModelLoadTask) target;
                EpubReaderPreviewActivity activity = (EpubReaderPreviewActivity) helper.host;
                int defaultIdx = EpubReaderPreviewActivity.DEFAULT_VALUE;
                // The notice dialog is requested only when flag is set. The dialog's callback,
                // ActivityCallback with tag 1, finishes the preview activity.
                if (flag) {
                    FragmentManager fm = activity.getSupportFragmentManager();
                    ActivityCallback cb = new ActivityCallback(activity, 1);
                    DialogHelper.showEmulatorNotice(activity, enabled, helper.flag, fm, cb);
                } else {
                    activity.getClass();
                }
                break;
            }
            case 1: {
                TaskDispatcher holder = (TaskDispatcher) target;
                VideoActivity videoAct = (VideoActivity) holder.target;
                boolean showing = false;
                // A notice is considered only when the video's book detail is loaded and enabled
                // is true. Otherwise showing stays false and the payload runs right away.
                if (videoAct.bookDetail != null && enabled) {
                    if (videoAct.getWindow() != null) {
                        // FLAG_SECURE
                        videoAct.getWindow().setFlags(8192, 8192);
                    }
                    FragmentManager fm = videoAct.getSupportFragmentManager();
                    LambdaAdapter cb = new LambdaAdapter(videoAct, 1);
                    // The boolean result decides whether the payload below runs now.
                    showing = DialogHelper.showEmulatorNotice(videoAct, flag, false, fm, cb);
                }
                // When no notice was shown, the holder's payload runs at once, so the caller's
                // next step is not held up.
                if (!showing) {
                    Function0 adapter = (Function0) holder.payload;
                    adapter.invoke();
                }
                break;
            }
            case 2: {
                // The wrapped runnable runs only while enabled is false, which is always the case
                // for the Runnable constructor. flag is set first.
                if (!enabled) {
                    flag = true;
                    Runnable r = (Runnable) target;
                    r.run();
                }
                break;
            }
            case 3: {
                PagerHolder holder = (PagerHolder) target;
                // Page choice: enabled with flag goes to page 2, enabled without flag goes to page
                // 0, and not enabled goes to page 1. Passing false skips the smooth-scroll
                // animation.
                if (enabled) {
                    if (flag) {
                        holder.container.pager.setCurrentItem(2, false);
                    } else {
                        holder.container.pager.setCurrentItem(0, false);
                    }
                } else {
                    holder.container.pager.setCurrentItem(1, false);
                }
                break;
            }
            case 4: {
                ObjectRef listRef = new ObjectRef();
                BookcaseItemsModuleFragment frag = (BookcaseItemsModuleFragment) target;
                boolean needsRefresh;
                // When enabled is false the books are always reloaded. When it is true, they are
                // reloaded only if BookcaseCache.pendingList is empty.
                if (!enabled) {
                    needsRefresh = true;
                } else {
                    BookcaseCache instance = BookcaseCache.instance;
                    needsRefresh = BookcaseCache.pendingList.isEmpty();
                }
                if (!needsRefresh) {
                    BookcaseCache instance = BookcaseCache.instance;
                    // The cached list is filtered by the fragment's series and partitioned in two.
                    // Content type 1 takes the first part and any other type takes the second, and
                    // listRef keeps that part for the UI task posted at the end.
                    Pair pair = BookcaseCache.partitionBooks(BookcaseItemsModuleFragment.Companion.filterBySeries(frag, BookcaseCache.pendingList));
                    if (frag.getContentType() == 1) {
                        listRef.element = pair.getFirst();
                    } else {
                        listRef.element = pair.getSecond();
                    }
                    System.currentTimeMillis();
                    MyContentItemsAdapter adapter = frag.getGridAdapter();
                    Intrinsics.checkNotNull(adapter);
                    int type = frag.getContentType();
                    // noFolder is true when no series is selected, and it is passed to
                    // getFilteredList together with the content type and the partition.
                    boolean noFolder = frag.bookSeries == null;
                    frag.setBookList(adapter.getFilteredList(type, pair, noFolder));
                } else {
                    BookcaseCache instance = BookcaseCache.instance;
                    Context ctx = frag.context;
                    Intrinsics.checkNotNullExpressionValue(ctx, "context");
                    ArrayList<ElementDetail> all = instance.getAllBooks(ctx, true);
                    Intrinsics.checkNotNullParameter(all, "<set-?>");
                    // The full list is stored as pendingList, so a later run with enabled set can
                    // reuse it without reading again.
                    BookcaseCache.pendingList = all;
                    Pair pair = BookcaseCache.partitionBooks(BookcaseItemsModuleFragment.Companion.filterBySeries(frag, all));
                    if (frag.getContentType() == 1) {
                        listRef.element = pair.getFirst();
                    } else {
                        listRef.element = pair.getSecond();
                    }
                    MyContentItemsAdapter adapter = frag.getGridAdapter();
                    Intrinsics.checkNotNull(adapter);
                    int type = frag.getContentType();
                    boolean noFolder = frag.bookSeries == null;
                    frag.setBookList(adapter.getFilteredList(type, pair, noFolder));
                }
                System.currentTimeMillis();
                // When flag is set, the list is rebuilt from either the file-stored list or the
                // in-memory bookcase list. If bookcaseList is empty or the file read returns null
                // or empty, fresh stays null.
                if (flag) {
                    BookcaseCache instance = BookcaseCache.instance;
                    Context ctx = frag.context;
                    Intrinsics.checkNotNullExpressionValue(ctx, "context");
                    instance.getClass();
                    Intrinsics.checkNotNullParameter(ctx, "context");
                    ArrayList<ElementDetail> fresh = null;
                    if (!BookcaseCache.bookcaseList.isEmpty()) {
                        String oldId = ((ElementDetail) BookcaseCache.bookcaseList.get(0)).getElementId();
                        ArrayList<ElementDetail> readFromFile = instance.readBookList(ctx);
                        if (readFromFile != null && !readFromFile.isEmpty()) {
                            // The first id is taken before readBookList and compared after it. The
                            // file list is used only when the first entry of bookcaseList differs
                            // afterwards; otherwise the in-memory list is kept.
                            if (!oldId.equals(((ElementDetail) BookcaseCache.bookcaseList.get(0)).getElementId())) {
                                fresh = readFromFile;
                            } else {
                                fresh = BookcaseCache.bookcaseList;
                            }
                        }
                    }
                    if (fresh == null) {
                        // Returning here skips the progress refresh, the sort and the UI post
                        // below.
                        return;
                    }
                    Pair pair = BookcaseCache.partitionBooks(BookcaseItemsModuleFragment.Companion.filterBySeries(frag, fresh));
                    if (frag.getContentType() == 1) {
                        listRef.element = pair.getFirst();
                    } else {
                        listRef.element = pair.getSecond();
                    }
                    MyContentItemsAdapter adapter = frag.getGridAdapter();
                    Intrinsics.checkNotNull(adapter);
                    int type = frag.getContentType();
                    boolean noFolder = frag.bookSeries == null;
                    frag.setBookList(adapter.getFilteredList(type, pair, noFolder));
                    MyContentItemsAdapter adapter2 = frag.getGridAdapter();
                    Intrinsics.checkNotNull(adapter2);
                    HashMap status = adapter2.getDownloadTypeCache();
                    Context ctx2 = frag.context;
                    Intrinsics.checkNotNullExpressionValue(ctx2, "context");
                    // Reading progress is refreshed using the adapter's download-type cache. The
                    // current book list is then replaced by a sorted copy from ReadingListHelper.
                    BookcaseCache.refreshProgress(ctx2, status);
                    Context ctx3 = frag.context;
                    Intrinsics.checkNotNullExpressionValue(ctx3, "context");
                    ArrayList<ElementDetail> list = frag.getBookList();
                    Intrinsics.checkNotNull(list);
                    frag.setBookList(ReadingListHelper.sortReadingItems(ctx3, list));
                } else {
                    // Without flag, the list set above gets the same progress refresh and sort.
                    MyContentItemsAdapter adapter = frag.getGridAdapter();
                    Intrinsics.checkNotNull(adapter);
                    HashMap status = adapter.getDownloadTypeCache();
                    BookcaseCache instance = BookcaseCache.instance;
                    Context ctx = frag.context;
                    Intrinsics.checkNotNullExpressionValue(ctx, "context");
                    BookcaseCache.refreshProgress(ctx, status);
                    Context ctx2 = frag.context;
                    Intrinsics.checkNotNullExpressionValue(ctx2, "context");
                    ArrayList<ElementDetail> list = frag.getBookList();
                    Intrinsics.checkNotNull(list);
                    frag.setBookList(ReadingListHelper.sortReadingItems(ctx2, list));
                }
                Activity act = frag.getActivity();
                if (act != null) {
                    // Posted only while the fragment is attached to an activity. It carries
                    // listRef, which holds the partition chosen for the fragment's content type.
                    act.runOnUiThread(new BackgroundTask(25, frag, listRef, false));
                }
                break;
            }
            default: {
                UiTask ui = (UiTask) target;
                QuadeRoPreviewActivity activity = (QuadeRoPreviewActivity) ui.target;
                ElementDetail detail = ((PagesModel) ui.payload).book;
                // The login state is passed to the notice dialog together with enabled.
                boolean loggedIn = AppState.loggedIn;
                int defaultIdx = QuadeRoPreviewActivity.DEFAULT_INDEX;
                if (flag) {
                    FragmentManager fm = activity.getSupportFragmentManager();
                    LambdaAdapter cb = new LambdaAdapter(activity, 3);
                    DialogHelper.showEmulatorNotice(activity, enabled, loggedIn, fm, cb);
                } else {
                    activity.getClass();
                }
                break;
            }
        }
    }

    /**
     * Fixes tag 2 and leaves enabled and flag at false, so each run executes the wrapped runnable.
     */
    public DeferredTask(Runnable runnable) {
        tag = 2;
        int marker = ConstantsHolder.value;
        target = runnable;
    }

    /**
     * Fixes tag 4 for the bookcase refresh. enabled chooses between the cached list and a full
     * reload, and flag chooses whether a file-stored or in-memory list replaces the result.
     */
    public DeferredTask(boolean enabled, BookcaseItemsModuleFragment frag, boolean flag) {
        tag = 4;
        this.enabled = enabled;
        target = frag;
        this.flag = flag;
    }
}
