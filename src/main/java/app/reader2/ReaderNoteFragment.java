/*
 * Builds the reader's note list for a book and shows it in a RecyclerView with an empty-state
 * message. onCreate reads the book, page thumbnail paths, scale and preview flag from the
 * arguments. onAttach creates the PagePreviewController only under a ReaderTocActivity, and
 * onCreateView needs both before loading anything. Saved marks become type 1 items and per-page
 * ink strokes become type 2 items; each gets a thumbnail path, and the list is sorted and handed
 * to NoteAdapter. The dialog field is shared with NoteLongPressListener, and NoteAdapter reads
 * tocHelper.
 */
package app.reader2;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.contracts.PagePreviewController;
import app.book.InkRepository;
import app.book.InkStroke;
import app.bookcase2.ReaderTocManager;
import app.support.TextHelper;
import com.caldenor.allreaders.ReaderTocActivity;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.view.RecyclerViewEmptySupport;
import sort.SwitchComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class ReaderNoteFragment extends Fragment {

    public ElementDetail book;
    /**
     * Thumbnail file paths in page order; its size sets the page count and bounds every imagePath
     * lookup.
     */
    public ArrayList thumbs;
    public int count;
    /**
     * Passed to createPageSource when the stroke repository is built.
     */
    public boolean preview;
    public PagePreviewController tocHelper;
    /**
     * Factor each stroke's path is rebuilt with before display.
     */
    public float scale;
    /**
     * Confirmation dialog opened by a long press, kept here so only one can show.
     */
    public AlertDialog dialog;
    public RecyclerViewEmptySupport recyclerView;
    public TextView emptyView;

    public ReaderNoteFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a ReaderTocActivity host gets a controller. In any other host, onCreateView returns
        // the bare layout and NoteAdapter binds nothing.
        if (context instanceof ReaderTocActivity) {
            this.tocHelper = new PagePreviewController();
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave book and thumbs null, which makes onCreateView skip the list.
        if (this.getArguments() != null) {
            this.preview = this.getArguments().getBoolean("is_preview_book");
            this.book = (ElementDetail) this.getArguments().getSerializable("book");
            this.thumbs = this.getArguments().getStringArrayList("thumbs");
            this.scale = this.getArguments().getFloat("scale");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflateView = inflater.inflate(R.layout.fragment_reader_note, container, false);
        this.recyclerView = (RecyclerViewEmptySupport) inflateView.findViewById(R.id.recyclerview_note);
        ProgressBar loading = (ProgressBar) inflateView.findViewById(R.id.progress);
        this.emptyView = (TextView) inflateView.findViewById(R.id.tv_empty_msg);
        ImageView ivTest = (ImageView) inflateView.findViewById(R.id.iv_test);
        // Without a context, book or thumbs, the layout is returned with an empty list that has no
        // adapter.
        if (this.getContext() != null && this.book != null && this.thumbs != null) {
            this.count = this.thumbs.size();
            Context context = this.getContext();
            int total = this.count;
            boolean preview = this.preview;
            ElementDetail book = this.book;
            float scale = this.scale;
            int i;
            if (this.tocHelper == null) {
                return inflateView;
            } else {
                HashMap pictureStrokes = new HashMap();

                InkRepository elements = this.tocHelper.createPageSource(context, book, preview);

                // Collects strokes keyed by page index for each page the repository reports. Each
                // list holds the page's saved strokes plus pendingStrokes, all rebuilt at scale,
                // with currentStroke rebuilt and appended last when present.
                for (i = 0; i < total; ++i) {
                    if (elements.hasPage(i)) {
                        ArrayList<InkStroke> allStrokes = null;
                        if (elements.hasPage(i)) {
                            // Copies the page's list, so adding pending and current strokes leaves
                            // strokesByPage unchanged.
                            allStrokes = new ArrayList<>(
                                    (Collection<? extends InkStroke>) elements.strokesByPage.get(i));

                            for (InkStroke stroke : (Iterable<InkStroke>) elements.pendingStrokes) {
                                allStrokes.add(stroke);
                            }

                            for (InkStroke stroke1 : allStrokes) {
                                stroke1.buildScaledPath(scale);
                            }

                            if (elements.currentStroke != null) {
                                elements.currentStroke.buildScaledPath(scale);
                                allStrokes.add(elements.currentStroke);
                            }
                        } else {
                            allStrokes = new ArrayList<>(elements.pendingStrokes);

                            for (InkStroke stroke : allStrokes) {
                                stroke.buildScaledPath(scale);
                            }

                            if (elements.currentStroke != null) {
                                elements.currentStroke.buildScaledPath(scale);
                                allStrokes.add(elements.currentStroke);
                            }
                        }

                        pictureStrokes.put(i, allStrokes);
                    }
                }

                // Marks stored under the book's document id become type 1 items.
                ArrayList<app.marks.NoteItem> markedItems = this.tocHelper.loadMarks(context, book.getDocumentId());
                ArrayList<NoteItem> localNotes = new ArrayList();

                Iterator markIterator;
                app.marks.NoteItem item;
                NoteItem noteItem;

                // markedItems 获取item以便添加对象localNoteItem
                for (markIterator = markedItems.iterator(); markIterator.hasNext(); localNotes.add(noteItem)) {
                    item = (app.marks.NoteItem) markIterator.next();
                    noteItem = new NoteItem();
                    String displayPage = item.page;
                    int pageNumber;
                    // page values from 9001 on are shifted down by 9001; missing or zero pages become 1
                    if (TextHelper.isInteger(displayPage) && (pageNumber = Integer.valueOf(displayPage).intValue()) != 0) {
                        if (pageNumber >= 9001) {
                            pageNumber -= 9001;
                        }
                    } else {
                        pageNumber = 1;
                    }
                    noteItem.page = pageNumber;
                    noteItem.type = 1;
                    noteItem.note = item;
                    // The thumbnail index is the page minus 1, clamped to the list. For example,
                    // page 4 uses thumbs[3], and page 50 with 20 thumbs uses thumbs[19].
                    int index = noteItem.page - 1;
                    if (index >= thumbs.size()) {
                        index = thumbs.size() - 1;
                    }
                    if (index <= 0) {
                        index = 0;
                    }

                    noteItem.imagePath = (String) thumbs.get(index);
                }

                int size = this.thumbs.size();
                // Direction "0" mirrors handwriting pages. With 10 thumbs, a stroke on page index
                // 2 becomes page 8 and thumbnail index 7; any other direction gives page 3 and
                // thumbnail index 2.
                boolean isRtl = book.getDirection().equals("0");
                Iterator keyIterator = pictureStrokes.keySet().iterator();

                Object key;
                int page;
                while (keyIterator.hasNext()) {
                    key = keyIterator.next();
                    ArrayList strokes = (ArrayList) pictureStrokes.get(key);
                    // Pages whose stroke list is empty get no row.
                    if (!strokes.isEmpty()) {
                        noteItem = new NoteItem();
                        noteItem.type = 2;
                        // The item's page comes from the first stroke's own page field, not from
                        // the map key.
                        page = ((InkStroke) strokes.get(0)).page;
                        if (!isRtl) {
                            noteItem.page = page + 1;
                        } else {
                            noteItem.page = size - page;
                            if (noteItem.page <= 0) {
                                noteItem.page = 0;
                            }
                        }

                        // The thumbnail index is the 1-based page minus one, floored at 0.
                        page = noteItem.page - 1;
                        if (page <= 0) {
                            page = 0;
                        }

                        noteItem.imagePath = (String) this.thumbs.get(page);
                        noteItem.strokes = strokes;
                        localNotes.add(noteItem);
                    }
                }

                // HashMap iteration order is unspecified, so this sort alone fixes the row order
                // and the positions used by the click, long-press and scroll code.
                Collections.sort(localNotes, new SwitchComparator(16));


                if (this.recyclerView != null) {
                    this.getContext();
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    this.recyclerView.setLayoutManager(layoutManager); // 设置布局
                    // The empty view shows a long-press hint whenever the adapter has no rows.
                    this.emptyView.setText(R.string.ReaderLongPressNotes);
                    this.recyclerView.setEmptyView(this.emptyView);
                    NoteAdapter adapter = new NoteAdapter(this, context, localNotes);

                    this.recyclerView.setAdapter(adapter);
                    // The shared ReaderTocManager's depth is used as an adapter position; -1 means
                    // nothing to restore, and scrolling happens only after the adapter is set.
                    key = (ReaderTocManager) ReaderTocManager.instance.getValue();
                    page = ((ReaderTocManager) key).depth;
                    if (page != -1 && this.recyclerView.getLayoutManager() != null) {
                        // 回滚到 depth 的位置
                        this.recyclerView.getLayoutManager().scrollToPosition(page);
                    }
                }

                return inflateView;
            }
        } else {
            return inflateView;
        }
    }
}
