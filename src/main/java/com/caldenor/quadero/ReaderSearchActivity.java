/*
 * Runs the search screen for one book. onCreate finds the views, takes the document id and reader
 * type from the Intent's book and reader_type_key extras, colours the status bar from the theme,
 * and lists earlier searches from a SearchHistoryHolder. The back action and search clicks go to
 * SearchInputListener and SearchHost. On a configuration change a stored searchResult, if any, is
 * bound to a fresh SearchResultAdapter with the saved reader type.
 */
package com.caldenor.quadero;

import app.util.SearchHistoryHolder;
import app.base.contracts.PagePreviewController;
import app.reader3.SearchHistoryAdapter;
import app.reader3.SearchHost;
import app.reader3.SearchInputListener;
import app.reader3.SearchResultAdapter;
import state.PreviewState;
import app.datasync.UserDataSync;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.base.BaseReaderActivity;
import com.caldenor.base.ReaderCallback;
import com.caldenor.library.R;
import com.caldenor.network.beans.ReaderSearchListBean;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.view.RecyclerViewEmptySupport;

import java.util.List;

public class ReaderSearchActivity extends BaseReaderActivity {
    public PagePreviewController controller;
    public BaseGlobalToolBar titleBar;
    public String bookId;
    public RecyclerViewEmptySupport searchResultList;
    public ProgressBar progressBar;
    public String keyword = "";
    /**
     * Stays -1 unless the Intent carries a book.
     */
    public int readerType = -1;
    public TextView resultText;
    public ReaderSearchActivity self;
    public ViewGroup historyContainer;
    public RecyclerView historyList;
    public SearchHistoryHolder historyManager;
    public ReaderSearchListBean searchResult;
    public final SearchInputListener searchBackListener = new SearchInputListener(this);
    public final SearchHost searchClickListener = new SearchHost(this);

    /**
     * Returns a fresh controller on each call; onCreate builds its own separate one in controller.
     */
    @Override
    public final ReaderCallback getReaderController() {
        return new PagePreviewController(new PreviewState(15));
    }

    /**
     * With at least one saved search the container is shown with a vertical list; an empty history
     * hides it with GONE so it takes no space.
     */
    public final void showSearchHistory() {
        List mSearchHistory = this.historyManager.getSearchHistory();
        if (!mSearchHistory.isEmpty()) {
            this.historyContainer.setVisibility(View.VISIBLE);
            this.historyList.setLayoutManager(new LinearLayoutManager(this, 1, false));
            SearchHistoryAdapter searchHistoryAdapter = new SearchHistoryAdapter(this, mSearchHistory, new UserDataSync(this));
            this.historyList.setAdapter(searchHistoryAdapter);
            return;
        }
        this.historyContainer.setVisibility(View.GONE);
    }

    /**
     * The result adapter is rebuilt for the new configuration only when a search result is stored.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ReaderSearchListBean readerSearchListBean = this.searchResult;
        if (readerSearchListBean != null) {
            SearchResultAdapter searchResultAdapter = new SearchResultAdapter(this, readerSearchListBean, this.readerType);
            this.searchResultList.setAdapter(searchResultAdapter);

        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_reader_search);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.activity_quadero_search);
        this.titleBar = (BaseGlobalToolBar) findViewById(R.id.title_bar);
        this.resultText = (TextView) findViewById(R.id.tv_search_result);
        this.searchResultList = (RecyclerViewEmptySupport) findViewById(R.id.rv_search_content);
        this.progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        this.historyContainer = (ViewGroup) findViewById(R.id.layout_search_history);
        this.historyList = (RecyclerView) findViewById(R.id.search_history_list);
        this.controller = new PagePreviewController(new PreviewState(15));
        this.self = this;
        // bookId and readerType are set only when the book extra is present.
        if (this.getIntent() != null) {
            ElementDetail book = (ElementDetail) this.getIntent().getSerializableExtra("book");
            if (book != null) {
                this.bookId = book.getDocumentId();
                this.readerType = this.getIntent().getIntExtra("reader_type_key", -1);
            }
        }
        this.titleBar.setTocBtnSearchBackMode(this.searchBackListener);
        // The status bar takes the colour resolved from the theme's statusBarColor attribute.
        TypedValue typedValue = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.statusBarColor, typedValue, true);
        this.applyStatusBarColor(typedValue.data);
        this.historyManager = new SearchHistoryHolder(this);
        this.showSearchHistory();
    }

    /**
     * Mode 1 for search, where the preview activity reports 2.
     */
    @Override
    public final int getReaderMode() {
        return 1;
    }
}
