/*
 * Shows a grid of page thumbnails in one of two modes read from its arguments: every page (tocType
 * 2222) or only bookmarked pages (1111). onCreate reads the image paths, current page, book and
 * mode; onCreateView turns them into ThumbItems and starts a ThumbnailLoadTask, which decodes the
 * first image to size the cells and then installs a ThumbGridAdapter. It inherits the single
 * delete-confirmation dialog used by long presses in bookmark mode.
 */
package app.reader2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.share.internal.ViewUtils;
import com.caldenor.allreaders.ReaderTocActivity;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.quadero.PICGridThumbActivity;
import com.caldenor.view.RecyclerViewEmptySupport;

import app.base.contracts.PagePreviewController;
import app.bookcase.model.AppState;
import app.marks.MarkStore;
import app.marks.NoteItem;
import app.support.TextHelper;
import sort.SwitchComparator;

import java.util.ArrayList;
import java.util.Collections;

public class ThumbGridFragment extends ConfirmDialogFragment {
    public RecyclerViewEmptySupport recyclerView;
    public ElementDetail bookDetail;
    public TextView emptyMessageView;
    public PagePreviewController pageCacheHelper;
    /**
     * One image path per page, in page order; a position in this list is a 0-based page index.
     */
    public ArrayList<String> thumbPaths = new ArrayList<>();
    /**
     * -1 until the arguments supply "nowpage"; handed to the load task as the page to highlight
     * and scroll to.
     */
    public int nowPage = -1;
    public int tocType = -1;

    /**
     * Returns null when there is no book or its document id is null or empty; otherwise the store
     * key is the id, prefixed with "preView_" while AppState.loggedIn is set, so id "42" gives
     * "preView_42".
     */
    public static MarkStore createPageCache(Context context, ElementDetail elementDetail) {
        if (elementDetail == null) {
            return null;
        }
        String str = AppState.loggedIn ? "preView_" : "";
        String documentId = elementDetail.getDocumentId();
        if (documentId == null || documentId.isEmpty()) {
            return null;
        }
        return new MarkStore(context, str + documentId);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Only these two host activities get a controller; anywhere else pageCacheHelper stays
        // null and ThumbGridAdapter binds no cells.
        if (context instanceof ReaderTocActivity) {
            ((ReaderTocActivity) context).getClass();
            this.pageCacheHelper = new PagePreviewController();
        }

        if (context instanceof PICGridThumbActivity) {
            ((PICGridThumbActivity) context).getClass();
            this.pageCacheHelper = new PagePreviewController();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() == null) {
            return;
        }
        // A missing "toc_type_key" reads as 0, which matches neither mode, so nothing is loaded;
        // without arguments tocType stays -1.
        this.nowPage = getArguments().getInt("nowpage", -1);
        this.thumbPaths = getArguments().getStringArrayList("thumbs");
        this.bookDetail = (ElementDetail) getArguments().getSerializable("book");
        this.tocType = getArguments().getInt("toc_type_key");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_reader_grid, viewGroup, false);
        this.recyclerView = (RecyclerViewEmptySupport) inflate.findViewById(R.id.rv_pic_grid_thumb);
        this.emptyMessageView = (TextView) inflate.findViewById(R.id.tv_empty_msg);
        this.recyclerView.setEmptyView(this.emptyMessageView);
        if (this.tocType != -1 && getContext() != null) {
            // A null path list, as from a missing "thumbs" argument, shows the empty message and
            // no grid.
            if (this.thumbPaths == null) {
                showEmptyMessage(getContext(), this.tocType, true);
                return inflate;
            }
            if (this.tocType == 1111) {
                // Bookmarked pages only
                ElementDetail elementDetail = this.bookDetail;
                ArrayList<String> arrayList = this.thumbPaths;
                MarkStore notesHelper = createPageCache(getContext(), elementDetail);
                ArrayList arrayList3 = null;
                ArrayList notes;
                // The loaded notes are then filtered to those with markType 0.
                if (notesHelper == null) {
                    notes = null;
                } else {
                    notes = notesHelper.loadMarks(Boolean.TRUE);
                }
                if (notes != null && !notes.isEmpty()) {
                    ArrayList bookmarks = new ArrayList();
                    for (NoteItem note : (ArrayList<NoteItem>) notes) {
                        if (note.markType == 0) {
                            bookmarks.add(note);
                        }
                    }
                    arrayList3 = new ArrayList();
                    for (NoteItem note : (ArrayList<NoteItem>) bookmarks) {
                        // note.page is 1-based text: "3" maps to index 2 and needs at least 3
                        // paths; non-numeric or out-of-range pages are skipped.
                        if (TextHelper.isInteger(note.page)) {
                            int i = Integer.parseInt(note.page) - 1;
                            if (i < arrayList.size() && i >= 0) {
                                String str = arrayList.get(i);
                                ThumbItem thumbItem = new ThumbItem();
                                thumbItem.pageIndex = i;
                                thumbItem.path = str;
                                arrayList3.add(thumbItem);
                            }
                        }
                    }
                    // Sorted with SwitchComparator before display, so grid order follows that
                    // comparator rather than load order.
                    Collections.sort(arrayList3, new SwitchComparator(15));
                }

                // No store, no notes, no matching marks or no valid pages all count as empty.
                boolean z = arrayList3 == null || arrayList3.isEmpty();
                showEmptyMessage(getContext(), this.tocType, z);
                if (z) {
                    return inflate;
                }
                // The first item's image is the one decoded to size every cell.
                startThumbnailLoad(arrayList3, ((ThumbItem) arrayList3.get(0)).path, this.nowPage, this.tocType);
            }
            if (this.tocType == 2222) {
                // Every page
                ArrayList<String> arrayList5 = this.thumbPaths;
                ArrayList arrayList6 = new ArrayList();
                // In every-page mode each path gets its position as pageIndex.
                int i2 = 0;
                for (String path : arrayList5) {
                    ThumbItem thumbItem = new ThumbItem();
                    thumbItem.pageIndex = i2;
                    thumbItem.path = path;
                    arrayList6.add(thumbItem);
                    i2++;
                }
                boolean isEmpty = arrayList6.isEmpty();
                showEmptyMessage(getContext(), this.tocType, isEmpty);
                if (isEmpty) {
                    return inflate;
                }
                startThumbnailLoad(arrayList6, ((ThumbItem) arrayList6.get(0)).path, this.nowPage, this.tocType);
            }
        }
        return inflate;
    }

    /**
     * Does nothing for an empty list; the task runs on the shared thread pool, and a failure to
     * start is only printed, which leaves the grid empty.
     */
    public final void startThumbnailLoad(ArrayList arrayList, String str, int i, int i2) {
        if (arrayList.isEmpty()) {
            return;
        }
        AsyncTask task = new ThumbnailLoadTask(this, getContext(), arrayList, str, i, i2);
        try {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showEmptyMessage(Context context, int i, boolean z) {
        ViewUtils.setVisible(this.emptyMessageView, z);
        // Only bookmark mode gets an instruction text; the other modes set empty text.
        if (i != 1111) {
            if (i != 2222) {
                this.emptyMessageView.setText("");
            } else {
                this.emptyMessageView.setText("");
            }
        } else {
            this.emptyMessageView.setText(context.getResources().getString(R.string.UseBookmarkToRecord));
        }
    }
}
