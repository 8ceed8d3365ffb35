/*
 * Fragment that shows a book's table of contents in a RecyclerView hosted by ReaderTocActivity.
 * onAttach keeps the activity. onCreate reads the page, chapter, reader type, TOC data, book model
 * and anchor from the arguments, and the preview flags from the activity intent. onCreateView then
 * builds the list according to readerType. Type 139810 turns the TOC data passed in the arguments
 * into TocItem rows right away. Type 69905 submits a TocLoadTask to a single-thread executor,
 * which onDestroy shuts down. selectCurrentItem picks the row to scroll to, and populateList
 * installs the adapter or shows the empty message.
 */
package app.reader2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.base.contracts.PagePreviewController;
import app.epub.ReaderSettings;
import app.models2.ItemList;
import app.models2.UserInfo;

import com.caldenor.allreaders.ReaderTocActivity;
import com.caldenor.prisaria.ShowContentCallback;
import com.caldenor.epubreader.view.CenterLayoutManager;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.view.RecyclerViewEmptySupport;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TocFragment extends Fragment {
    public ReaderTocActivity activity;
    public boolean isPreview = false;
    public ArrayList items = new ArrayList<>();
    public RecyclerViewEmptySupport recyclerView;
    public ReaderSettings chapter;
    public ProgressBar progressBar;
    public TextView emptyMessage;
    public TocAdapter adapter;
    public CenterLayoutManager layoutManager;
    public PagePreviewController tocTracker;
    /**
     * Row to scroll to; stays 0 until selectCurrentItem finds a match.
     */
    public int selectedIndex = 0;
    public int previewMaxChapter;
    public ItemList tocData;
    public String extraAnchor = null;
    public ElementDetail bookDetail;
    public int readerType;
    public ExecutorService executor = null;
    public int nowPage = -1;
    public ReaderTocViewModel viewModel;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ReaderTocActivity) {
            activity = (ReaderTocActivity) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The view model comes from the activity's provider, so it is shared with the activity;
        // this needs onAttach to have stored a ReaderTocActivity, since a null owner makes the
        // provider fail.
        viewModel = new androidx.lifecycle.ViewModelProvider(this.activity).get(ReaderTocViewModel.class);
        super.onCreate(savedInstanceState);
        // One worker runs background TOC loads in order; onCreateView replaces it if it is missing
        // or shut down.
        executor = Executors.newSingleThreadExecutor();

        // Without arguments readerType stays 0, which matches no case in onCreateView, so no list
        // is built.
        if (getArguments() == null) {
            return;
        }

        // -1 is the default when no page is passed; type 69905 selection compares page numbers
        // against it.
        nowPage = getArguments().getInt("nowpage", -1);
        ReaderSettings chapter = (ReaderSettings) getArguments().getSerializable("chapter");
        if (chapter != null) {
            this.chapter = chapter;
        }
        this.readerType = getArguments().getInt("reader_type", -1);
        if (getArguments().getSerializable("EPUB_TOCDATA") != null) {
            tocData = (ItemList) getArguments().getSerializable("EPUB_TOCDATA");
        }
        if (getActivity() != null) {
            // The preview flags come from the activity intent, not the arguments;
            // previewMaxChapter is 0 when the extra is absent.
            this.isPreview = getActivity().getIntent().getBooleanExtra("EPUB_IS_PREVIEW", false);
            this.previewMaxChapter = getActivity().getIntent().getIntExtra("EPUB_PREVIEW_MAX_CHAPTER", 0);
        }
        if (getArguments().getSerializable("book_model") != null) {
            this.bookDetail = (ElementDetail) getArguments().getSerializable("book_model");
        }
        if (getArguments().containsKey("extra_anchor")) {
            this.extraAnchor = getArguments().getString("extra_anchor");
        }

        if (bookDetail != null) {
            // Anchors for the book's publication id are observed with this fragment as lifecycle
            // owner and handled by ShowContentCallback with action 2; without a book model nothing
            // is queried.
            viewModel.queryReadAnchors(bookDetail.getPublicationId()).observe(this, new ShowContentCallback(this, 2));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reader_toc, container, false);

        recyclerView = (RecyclerViewEmptySupport) rootView.findViewById(R.id.recyclerview_toc);
        // 1 is the VERTICAL orientation, so a divider is drawn between rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), 1);
        recyclerView.addItemDecoration(dividerItemDecoration);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);

        emptyMessage = (TextView) rootView.findViewById(R.id.tv_empty_msg);
        emptyMessage.setText(R.string.pdf_nontoc);
        recyclerView.setEmptyView(emptyMessage);

        // Without a usable reader type or a ReaderTocActivity host, only the no-TOC message is
        // shown and no list is built.
        if (this.readerType == -1 || getActivity() == null || this.activity == null) {
            this.emptyMessage.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
            return rootView;
        }

        tocTracker = new PagePreviewController();
        final ReaderTocActivity readerActivity = this.activity;
        final ElementDetail tocBookModel = this.bookDetail;
        final int type = this.readerType;
        ItemList tocData = this.tocData;
        switch (type) {
            // reader type whose TOC is loaded in the background from the book model
            case 69905:
                if (tocBookModel != null) {
                    // The executor is recreated if it is missing or shut down, so the load task
                    // always has a live worker to run on.
                    if (executor == null || executor.isShutdown()) {
                        executor = Executors.newSingleThreadExecutor();
                    }
                    executor.submit(new TocLoadTask(this, readerActivity, tocBookModel, type));
                } else {
                    this.emptyMessage.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
                }
                break;
            // reader type whose TOC comes with the arguments
            case 139810:
                // Missing TOC data goes straight to populateList in loading state, which shows the
                // empty message.
                if (tocData == null) {
                    populateList(true, null);
                } else {
                    final ArrayList<UserInfo> items = (ArrayList<UserInfo>) tocData.items;
                    ArrayList<TocItem> tocItems = null;
                    if (type == 139810) {
                        tocItems = new ArrayList<>();
                        for (UserInfo _chapter : items) {
                            TocItem item = new TocItem();
                            item.kind = type;
                            // A token containing '#' marks the row as view type 1, and any other
                            // token as view type 0.
                            if (_chapter.token.contains("#")) {
                                item.viewType = 1;
                            } else {
                                item.viewType = 0;
                            }
                            item.chapter = _chapter;
                            // Chapters whose userName is null, empty or only whitespace are
                            // dropped, so row indices can differ from positions in the source
                            // list.
                            if (_chapter.userName != null) {
                                if (_chapter.userName != null && _chapter.userName.trim().length() > 0) {
                                    tocItems.add(item);
                                }
                            }
                        }
                    }
                    // The selection is computed before populateList, which scrolls to
                    // selectedIndex once it has set the adapter.
                    selectCurrentItem(type, tocItems);
                    populateList(false, tocItems);
                }
                break;
        }

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (executor != null && !executor.isShutdown()) {
            // shutdownNow interrupts a running load and discards queued ones when the fragment is
            // destroyed.
            executor.shutdownNow();
        }
    }

    /**
     * Sets selectedIndex for the two known reader types, with row 0 when nothing matches; any
     * other type leaves it unchanged.
     */
    public final void selectCurrentItem(int type, ArrayList<TocItem> tocItems) {
        switch (type) {
            case 139810:
                selectedIndex = 0;
                for (int i = 0; i < tocItems.size(); i++) {
                    UserInfo _bookmark = tocItems.get(i).chapter;
                    String url = _bookmark.token;
                    // The first row whose token contains extraAnchor wins, and only when both a
                    // chapter and an anchor were passed in; for example, anchor sec2 against
                    // tokens ch1.html and ch1.html#sec2 selects row 1.
                    if (this.chapter != null && this.extraAnchor != null) {
                        if (url.contains(this.extraAnchor)) {
                            selectedIndex = i;
                            break;
                        }
                    }
                }
                recyclerView.smoothScrollToPosition(selectedIndex);
                break;
            case 69905:
                selectedIndex = 0;
                for (int i = 0; i < tocItems.size(); i++) {
                    // Each page number minus one is compared with nowPage, and the loop stops at
                    // the first row past it, so for rows in ascending page order the last row at
                    // or before nowPage is kept; pages 1, 5, 9 with nowPage 5 give 0, 4, 8 and
                    // select row 1.
                    if (Integer.valueOf(tocItems.get(i).bookmark.pageNumber) - 1 <= nowPage) {
                        selectedIndex = i;
                    } else {
                        break;
                    }
                }
                break;
        }
    }

    public final void populateList(boolean isLoading, ArrayList<TocItem> tocItems) {
        // The progress bar is hidden and the list shown in every case; only the empty message or
        // the adapter differs.
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (isLoading || tocItems == null) {
            this.emptyMessage.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
        } else {
            getContext();
            // A new layout manager and adapter are created on each call, replacing any earlier
            // ones on the recycler view.
            layoutManager = new CenterLayoutManager(1);
            layoutManager.setOrientation(CenterLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new TocAdapter(this, tocItems);
            recyclerView.setAdapter(adapter);
            // Scrolls to the row chosen by selectCurrentItem, or to row 0 if it found no match.
            recyclerView.smoothScrollToPosition(selectedIndex);
        }
    }
}
