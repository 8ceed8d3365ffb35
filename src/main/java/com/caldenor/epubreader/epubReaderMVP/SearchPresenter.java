/*
 * Handles search-bar events for the search activity. Submitting a non-blank keyword shows the
 * progress bar, hides the history list, stores the keyword, refreshes the history view and starts
 * an asynchronous full-text search whose results go to a LambdaDispatch. Clearing reveals the
 * history list again only when stored history exists.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.view.View;
import android.widget.Toast;

import com.caldenor.base.SearchListener;
import com.caldenor.prisaria.LambdaDispatch;
import com.caldenor.library.R;
import app.util.SearchHistoryHolder;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

public final class SearchPresenter implements SearchListener {

    public final EpubReaderSearchActivity activity;

    public SearchPresenter(EpubReaderSearchActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    @Override // com.caldenor.base.SearchListener
    public void onSubmit(String keyword) {
        // Null or empty input returns silently, with no toast.
        if (keyword == null || keyword.length() == 0) {
            return;
        }
        // A keyword made only of whitespace counts as blank
        boolean z = true;
        for (int i = 0; i < keyword.length(); i++) {
            if (!Character.isWhitespace(keyword.charAt(i))) {
                z = false;
                break;
            }
        }
        EpubReaderSearchActivity epubReaderSearchActivity = this.activity;
        // Whitespace-only input such as three spaces shows a long toast and changes no views; a
        // keyword like " ab " passes and is saved and searched untrimmed.
        if (z) {
            Toast.makeText(epubReaderSearchActivity, epubReaderSearchActivity.getString(R.string.PleaseWriteDownYourMessage), Toast.LENGTH_LONG).show();
            return;
        }
        View view = epubReaderSearchActivity.loadingProgressBar;
        // Each unset view or holder throws UninitializedPropertyAccessException, and views already
        // changed above stay changed.
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingProgressBar");
            throw null;
        }
        view.setVisibility(View.VISIBLE);
        View view2 = epubReaderSearchActivity.searchHistoryLayout;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutSearchHistoryList");
            throw null;
        }
        view2.setVisibility(View.GONE);
        SearchHistoryHolder searchHistoryHolder = epubReaderSearchActivity.searchHistoryPrefs;
        if (searchHistoryHolder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchHistoryPrefs");
            throw null;
        }
        searchHistoryHolder.saveSearchKeyword(keyword);
        epubReaderSearchActivity.refreshSearchHistory();
        EpubTextSearch epubTextSearch = EpubTextSearch.INSTANCE;
        // The search runs asynchronously, so onSubmit returns before any result arrives.
        EpubTextSearch.searchAllAsync(keyword, new LambdaDispatch(2, this, keyword));
    }

    @Override // com.caldenor.base.SearchListener
    public void onClear() {
        EpubReaderSearchActivity epubReaderSearchActivity = this.activity;
        SearchHistoryHolder searchHistoryHolder = epubReaderSearchActivity.searchHistoryPrefs;
        // The holder must be set even to do nothing; the layout is checked only when history is
        // non-empty, and empty history leaves the layout as it was.
        if (searchHistoryHolder != null) {
            if (!((Collection) searchHistoryHolder.getSearchHistory()).isEmpty()) {
                View view = epubReaderSearchActivity.searchHistoryLayout;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutSearchHistoryList");
                    throw null;
                }
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("searchHistoryPrefs");
        throw null;
    }
}
