/*
 * Lists a book's notes and highlights in a RecyclerView with a colour filter bar above it. When a
 * "bookmark" list argument is present, onCreateView binds the filter views, reads the product and
 * document ids and installs an adapter over an empty list. It then submits a NoteLoaderTask on a
 * background thread. filterNotes narrows allNotes into filteredNotes by status, type and
 * colorFilter, and updateFilterUi marks the chosen filter and rebuilds the adapter's rows through
 * buildDisplayItems. Clicking a filter view sets colorFilter and submits another loader task.
 */
package bookmark;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.epub.Annotation;

import com.caldenor.epubreader.epubReaderMVP.HighlightColor;
import com.caldenor.library.R;
import com.caldenor.view.RecyclerViewEmptySupport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

import app.bookcase2.ReaderTocManager;
import sort.SwitchComparator;

public final class NoteListFragment extends Fragment implements View.OnClickListener {
    /**
     * Null until onCreateView gets past the argument checks; updateFilterUi skips the list refresh
     * while it is null.
     */
    public NoteRecyclerAdapter noteAdapter;
    public AlertDialog menuDialog;
    public RecyclerViewEmptySupport recyclerviewNote;
    public TextView tvEmptyMsg;
    /**
     * Annotations that passed filterNotes, in sorted order; buildDisplayItems turns them into
     * rows.
     */
    public ArrayList filteredNotes = new ArrayList();
    public String documentId = "0";
    public String productId = "0";
    /**
     * Source list for filterNotes, kept apart from filteredNotes so each filter change starts
     * again from every annotation.
     */
    public ArrayList allNotes = new ArrayList();
    // 1 = all, 2 = default, 3 = yellow, 4 = red, 5 = green
    public int colorFilter = 1;
    public ImageView ivRed;
    public TextView tvAll;
    public ImageView ivYellow;
    public ImageView ivGreen;
    public ImageView ivDefault;

    /**
     * Returns the bound view, or throws UninitializedPropertyAccessException when onCreateView has
     * not set it. The throw null after the call is never reached; it only keeps the method from
     * ending without a return. The other four getters follow the same rule.
     */
    public final ImageView getIvDefault() {
        ImageView imageView = this.ivDefault;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ivDefault");
        throw null;
    }

    public final ImageView getIvGreen() {
        ImageView imageView = this.ivGreen;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ivGreen");
        throw null;
    }

    public final ImageView getIvRed() {
        ImageView imageView = this.ivRed;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ivRed");
        throw null;
    }

    public final ImageView getIvYellow() {
        ImageView imageView = this.ivYellow;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ivYellow");
        throw null;
    }


    public final TextView getTvAll() {
        TextView textView = this.tvAll;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvAll");
        throw null;
    }

    /**
     * Returns at once while the fragment has no context, leaving filteredNotes as it was.
     * Otherwise it builds a new list and swaps it in whole, so holders of the old list never see
     * it change.
     */
    public final void filterNotes() {
        if (getContext() == null) {
            return;
        }
        ArrayList filtered = new ArrayList();
        Iterator it = this.allNotes.iterator();
        while (it.hasNext()) {
            Annotation annotation = (Annotation) it.next();
            String unableUpgrade = "unable_upgrade";
            String status = annotation.status;

            // An annotation is kept when its status is not "unable_upgrade" and its type is
            // "note", "new_note" or "highlight". For filters 2 to 5 its style must also equal that
            // filter's colour, while filter 1 passes any style. Example: with colorFilter 4, a
            // "highlight" styled RED is kept and one styled YELLOW is dropped.
            if (!Intrinsics.areEqual(status,unableUpgrade) && ((this.colorFilter != 3 || annotation.getStyle() == HighlightColor.YELLOW) && ((this.colorFilter != 4 || annotation.getStyle() == HighlightColor.RED) && ((this.colorFilter != 5 || annotation.getStyle() == HighlightColor.GREEN) && ((this.colorFilter != 2 || annotation.getStyle() == HighlightColor.DEFAULT) && (Intrinsics.areEqual(annotation.type, "note") || Intrinsics.areEqual(annotation.type, "new_note") || Intrinsics.areEqual(annotation.type, "highlight")))))))
            {
                filtered.add(annotation);
            }
        }
        // The list is sorted before it is published to filteredNotes, so the comparator sets the
        // display order.
        Collections.sort(filtered, new SwitchComparator(9));
        filteredNotes = filtered;
    }

    /**
     * Touches views, so it must run on the main thread. Filter 1 turns the All label orange and
     * clears every swatch; filters 2 to 5 turn it black and select only the matching swatch. Any
     * other value leaves the bar as it was but still refreshes the list.
     */
    public final void updateFilterUi() {
        if (getContext() == null) {
            return;
        }
        if (this.colorFilter == 1) {
            getTvAll().setTextColor(requireContext().getResources().getColor(R.color.orange));
            getIvRed().setSelected(false);
            getIvYellow().setSelected(false);
            getIvGreen().setSelected(false);
            getIvDefault().setSelected(false);
        } else if (this.colorFilter == 3) {
            getTvAll().setTextColor(requireContext().getResources().getColor(R.color.black));
            getIvYellow().setSelected(true);
            getIvRed().setSelected(false);
            getIvGreen().setSelected(false);
            getIvDefault().setSelected(false);
        } else if (this.colorFilter == 4) {
            getTvAll().setTextColor(requireContext().getResources().getColor(R.color.black));
            getIvYellow().setSelected(false);
            getIvRed().setSelected(true);
            getIvGreen().setSelected(false);
            getIvDefault().setSelected(false);
        } else if (this.colorFilter == 5) {
            getTvAll().setTextColor(requireContext().getResources().getColor(R.color.black));
            getIvYellow().setSelected(false);
            getIvRed().setSelected(false);
            getIvGreen().setSelected(true);
            getIvDefault().setSelected(false);
        } else if (this.colorFilter == 2) {
            getTvAll().setTextColor(requireContext().getResources().getColor(R.color.black));
            getIvYellow().setSelected(false);
            getIvRed().setSelected(false);
            getIvGreen().setSelected(false);
            getIvDefault().setSelected(true);
        }
        // Rows are rebuilt from filteredNotes, so filterNotes has to run first for a new filter to
        // show.
        NoteRecyclerAdapter noteAdapter = this.noteAdapter;
        if (noteAdapter != null) {
            noteAdapter.items = buildDisplayItems(filteredNotes);
            noteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == null) {
            return;
        }
        // A view that matches none of the five leaves colorFilter unchanged but still starts a
        // loader task.
        if (view.equals(getTvAll())) {
            this.colorFilter = 1;
        } else if (view.equals(getIvYellow())) {
            this.colorFilter = 3;
        } else if (view.equals(getIvRed())) {
            this.colorFilter = 4;
        } else if (view.equals(getIvGreen())) {
            this.colorFilter = 5;
        } else if (view.equals(getIvDefault())) {
            this.colorFilter = 2;
        }
        // A new single-thread executor is made per click. shutdown lets the submitted task finish
        // and then ends the thread, without blocking the click handler.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new NoteLoaderTask(this, 1));
        executor.shutdown();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_epub_booknote_list, container, false);
        View emptyMsgView = view.findViewById(R.id.tv_empty_msg);
        Intrinsics.checkNotNullExpressionValue(emptyMsgView, "convertView.findViewById(R.id.tv_empty_msg)");
        this.tvEmptyMsg = (TextView) emptyMsgView;
        View noteListView = view.findViewById(R.id.epub_note_list);
        Intrinsics.checkNotNullExpressionValue(noteListView, "convertView.findViewById(R.id.epub_note_list)");
        this.recyclerviewNote = (RecyclerViewEmptySupport) noteListView;
        TextView textView = this.tvEmptyMsg;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvEmptyMsg");
            throw null;
        }
        textView.setText(R.string.ReaderLongPressNotes);
        View allView = view.findViewById(R.id.tv_all);
        Intrinsics.checkNotNullExpressionValue(allView, "convertView.findViewById(R.id.tv_all)");
        TextView allText = (TextView)allView;
        this.tvAll = allText;
        View redView = view.findViewById(R.id.iv_red);
        Intrinsics.checkNotNullExpressionValue(redView, "convertView.findViewById(R.id.iv_red)");
        this.ivRed = (ImageView) redView;
        View yellowView = view.findViewById(R.id.iv_yellow);
        Intrinsics.checkNotNullExpressionValue(yellowView, "convertView.findViewById(R.id.iv_yellow)");
        this.ivYellow = (ImageView) yellowView;
        View greenView = view.findViewById(R.id.iv_green);
        Intrinsics.checkNotNullExpressionValue(greenView, "convertView.findViewById(R.id.iv_green)");
        this.ivGreen = (ImageView) greenView;
        View defaultView = view.findViewById(R.id.iv_default);
        Intrinsics.checkNotNullExpressionValue(defaultView, "convertView.findViewById(R.id.iv_default)");
        this.ivDefault = (ImageView) defaultView;
        // Listeners are attached only after all five views are bound, because onClick compares the
        // clicked view against each of them through getters that throw when unset.
        getTvAll().setOnClickListener(this);
        getIvRed().setOnClickListener(this);
        getIvYellow().setOnClickListener(this);
        getIvGreen().setOnClickListener(this);
        getIvDefault().setOnClickListener(this);
        // Without a "bookmark" argument the empty message is shown, and the fragment never builds
        // an adapter or starts a loader.
        if (getArguments() == null || requireArguments().getSerializable("bookmark") == null) {
            TextView emptyText = this.tvEmptyMsg;
            if (emptyText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEmptyMsg");
                throw null;
            }
            emptyText.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
            return view;
        }
        Serializable bookmarkData = requireArguments().getSerializable("bookmark");
        // The argument is only checked for presence and for being an ArrayList; its contents are
        // not read here.
        if (!(bookmarkData instanceof ArrayList)) {
            TextView emptyText = this.tvEmptyMsg;
            if (emptyText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEmptyMsg");
                throw null;
            }
            emptyText.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
            return view;
        }
        // Reset so the first adapter is built from an empty list.
        this.filteredNotes = new ArrayList();
        String productIdArg = requireArguments().getString("productId");
        // Missing ids fall back to "0", the same as the field defaults.
        if (productIdArg == null) {
            productIdArg = "0";
        }
        this.productId = productIdArg;
        String documentIdArg = requireArguments().getString("documentId");
        if (documentIdArg == null) {
            documentIdArg = "0";
        }
        this.documentId = documentIdArg;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        ArrayList displayItems = buildDisplayItems(this.filteredNotes);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView recyclerView = this.recyclerviewNote;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerviewNote");
            throw null;
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerViewEmptySupport recyclerViewEmptySupport = this.recyclerviewNote;
        if (recyclerViewEmptySupport == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerviewNote");
            throw null;
        }
        TextView emptyView = this.tvEmptyMsg;
        if (emptyView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvEmptyMsg");
            throw null;
        }
        // The list gets tvEmptyMsg as its empty view before the adapter is set.
        recyclerViewEmptySupport.setEmptyView(emptyView);
        NoteRecyclerAdapter adapter = new NoteRecyclerAdapter(this, displayItems);
        this.noteAdapter = adapter;
        RecyclerViewEmptySupport noteList = this.recyclerviewNote;
        if (noteList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerviewNote");
            throw null;
        }
        noteList.setAdapter(adapter);
        // Any sectionIndex other than -1 is used directly as the row position to scroll to.
        if (((ReaderTocManager) ReaderTocManager.instance.getValue()).sectionIndex != -1) {
            RecyclerView noteRecyclerView = this.recyclerviewNote;
            if (noteRecyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerviewNote");
                throw null;
            }
            RecyclerView.LayoutManager layoutManager = noteRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPosition(((ReaderTocManager) ReaderTocManager.instance.getValue()).sectionIndex);
            }
        }
        // The loader runs off the main thread with mode 0, while filter clicks use 1; the view is
        // returned without waiting for it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new NoteLoaderTask(this, 0));
        executor.shutdown();
        return view;
    }

    @Override
    public final void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        // Drops the dialog reference when the options menu goes away.
        this.menuDialog = null;
    }

    /**
     * Maps each annotation to a NoteItem in input order, so the row order matches the sorted
     * filteredNotes; an empty input gives an empty list.
     */
    public final ArrayList buildDisplayItems(ArrayList bookmarks) {
        ArrayList noteItems = new ArrayList();
        Iterator it = bookmarks.iterator();
        while (it.hasNext()) {
            Annotation nextBookmark = (Annotation) it.next();
            NoteItem noteItem = new NoteItem();
            // Defaults keep every text field non-null; note and title stay empty for any type but
            // "new_note".
            noteItem.type = "";
            noteItem.selectedText = "";
            noteItem.note = "";
            noteItem.title = "";
            noteItem.chapterTitle = "";
            noteItem.style = HighlightColor.DEFAULT;
            String noteType = nextBookmark.type;
            // A null type or selected text fails here with an exception instead of producing a
            // row.
            Intrinsics.checkNotNullExpressionValue(noteType, "bm.type");
            noteItem.type = noteType;
            noteItem.model = nextBookmark;
            String selectedText = nextBookmark.selectText;
            Intrinsics.checkNotNullExpressionValue(selectedText, "bm.selectText");
            noteItem.selectedText = selectedText;
            noteItem.style = nextBookmark.getStyle();
            if (Intrinsics.areEqual(nextBookmark.type, "new_note")) {
                String note = nextBookmark.noteText;
                Intrinsics.checkNotNullExpressionValue(note, "bm.noteText");
                noteItem.note = note;
                String title = nextBookmark.noteTitle;
                Intrinsics.checkNotNullExpressionValue(title, "bm.noteTitle");
                noteItem.title = title;
            }

            // Chapter indexes count from 0 and the label from 1: index 4 is shown as chapter 5
            // through the epub_chapter format string.
            int chapterNumber = nextBookmark.getChapterIndex() + 1;
            // Arrays.copyOf only wraps the number string in a one-element argument array for
            // String.format.
            noteItem.chapterTitle = String.format(getString(R.string.epub_chapter), Arrays.copyOf(new Object[]{String.valueOf(chapterNumber)}, 1));

            noteItems.add(noteItem);
        }
        return noteItems;
    }

}
