/*
 * Builds the pages of a search screen from public fields that the caller fills in before the pager
 * is used, with searchType choosing the content. The types listed in getCount and getPageTitle get
 * one untitled page, which getItem builds from searchType alone. Other types get two titled pages
 * chosen by position, or one page titled IssueBuffet when issueMode is set. Each fragment built is
 * stored in fragmentCache under its position and returned from there on later calls. So changes to
 * keyword or the other fields after a page is built do not reach that page.
 */
package app.bookshop;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.appcompat.widget.MultiActionTouchListener;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.facebook.login.ProxySettings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldenor.prisaria.LambdaAdapter;
import com.caldenor.prisaria.SearchActivity;
import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment;
import com.caldenor.library.R;

import app.library.ContentType;
import app.digest.SearchBookcaseFragment;
import app.digest2.DigestArticleFragment;

public final class SearchPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Position-to-fragment cache that getItem reads and writes. Nothing here creates it, so it
     * must be assigned before the first getItem call.
     */
    public SparseArray fragmentCache;
    public MultiActionTouchListener adapterHelper;
    public SearchActivity activity;
    public int sortMode;
    public ContentType filter;
    public FloatingActionButton fab;
    public String keyword;
    public int page;
    public LambdaAdapter listener;
    public String categoryId;

    public int searchType;
    public boolean issueMode;
    public boolean timeSortMode;

    public SearchPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int i) {
        // A cache hit returns at once, so none of the branches below run again for that position.
        Fragment fragment = (Fragment) fragmentCache.get(i);

        if (fragment != null) {
            return (Fragment) fragmentCache.get(i);
        }

        // Types 1 and 6 share one search of type 1, while 12 is searched as itself; both pass "1"
        // as the category string.
        if (searchType == 1 || searchType == 6) {
            fragment = ContentStoreListFragment.newSearchInstance(keyword, page, timeSortMode, filter, 1, "1", adapterHelper);
        } else if (searchType == 12) {
            fragment = ContentStoreListFragment.newSearchInstance(keyword, page, timeSortMode, filter, 12, "1", adapterHelper);
        } else if (searchType == 2) {
            // Types 2 and 20 pass "0", and they are the only fixed-type searches that also receive
            // listener as their pager.
            ContentStoreListFragment listFragment = ContentStoreListFragment.newSearchInstance(keyword, page, timeSortMode, filter, 2, "0", adapterHelper);
            fragment = listFragment;
            listFragment.setPager(listener);
        } else if (searchType == 20) {
            ContentStoreListFragment listFragment = ContentStoreListFragment.newSearchInstance(keyword, page, timeSortMode, filter, 20, "0", adapterHelper);
            fragment = listFragment;
            listFragment.setPager(listener);
        } else if (searchType == 3) {
            fragment = ContentStoreListFragment.newSearchInstance(keyword, page, timeSortMode, filter, 3, "", adapterHelper);
        } else if (searchType == 7) {
            // Types 7 and 8 are the only ones that use categoryId.
            fragment = ContentStoreListFragment.newSearchInstance(keyword, page, timeSortMode, filter, 7, categoryId, adapterHelper);
        } else if (searchType == 8) {
            fragment = ContentStoreListFragment.newSearchInstance(keyword, page, timeSortMode, filter, 8, categoryId, adapterHelper);
        } else if (searchType == 9) {
            SearchBookcaseFragment bookcaseFragment = new SearchBookcaseFragment();
            fragment = bookcaseFragment;
            bookcaseFragment.fab = fab;
            bookcaseFragment.keyWord = keyword;
            // For the bookcase search, sortMode is reused as the bookcase type.
            bookcaseFragment.bookcaseType = sortMode;
        } else if (searchType == 13) {
            // Types 13 and 14 differ only in arg_type, 3 versus 9, and both mark the digest as not
            // opened from the main page.
            fragment = new DigestArticleFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("arg_type", 3);
            bundle.putBoolean("isTimeSortMode", timeSortMode);
            bundle.putBoolean("is_from_main_page", false);
            fragment.setArguments(bundle);
            // The keyword is written into the bundle after setArguments, through getArguments, and
            // the null check only guards that read.
            Bundle arguments = fragment.getArguments();
            if (arguments != null) {
                arguments.putString("keywords_bundle_key", keyword);
            }
        } else if (searchType == 14) {
            fragment = new DigestArticleFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("arg_type", 9);
            bundle.putBoolean("isTimeSortMode", timeSortMode);
            bundle.putBoolean("is_from_main_page", false);
            fragment.setArguments(bundle);
            Bundle arguments = fragment.getArguments();
            if (arguments != null) {
                arguments.putString("keywords_bundle_key", keyword);
            }
        } else if (i == 0) {
            ContentStoreListFragment listFragment = ContentStoreListFragment.newSearchInstance(keyword, page, timeSortMode, filter, 2, "", adapterHelper);
            fragment = listFragment;
            listFragment.setPager(listener);
        } else if (i == 1) {
            // getPageTitle checks the same ProxySettings.isMixedBuffet(activity) call for position 1, so the title and
            // the content stay paired.
            if (ProxySettings.isMixedBuffet(activity)) {
                fragment = ContentStoreListFragment.newSearchInstance(keyword, page, timeSortMode, filter, 12, "1", adapterHelper);
            } else {
                fragment = ContentStoreListFragment.newSearchInstance(keyword, page, timeSortMode, filter, 1, "", adapterHelper);
            }
        } else if (i == 2) {
            fragment = new DigestArticleFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("arg_type", 3);
            bundle.putBoolean("isTimeSortMode", timeSortMode);
            bundle.putBoolean("is_from_main_page", true);
            fragment.setArguments(bundle);
            Bundle arguments = fragment.getArguments();
            if (arguments != null) {
                arguments.putString("keywords_bundle_key", keyword);
            }
        }
        // If no branch matched, null is stored, so a later call for the same position tries to
        // build the page again.
        fragmentCache.put(i, fragment);
        return fragment;
    }


    @Override
    public final int getCount() {
        // There are two pages only when searchType is none of the listed values and issueMode is
        // off; otherwise there is one. For example, searchType 9 gives 1, while searchType 0
        // without issueMode gives 2.
        if (searchType != 1 && searchType != 12 && searchType != 6 && searchType != 7 && searchType != 2 && searchType != 20 && searchType != 3 && searchType != 9 && searchType != 13 && searchType != 14 && !issueMode) {
            return 2;
        }
        return 1;
    }


    @Override
    public final CharSequence getPageTitle(int i) {
        Context context;
        if (searchType == 1 || searchType == 12 || searchType == 6 || searchType == 7 || searchType == 2 || searchType == 20 || searchType == 3 || searchType == 9 || searchType == 13 || searchType == 14) {
            return "";
        }
        // issueMode names the single page IssueBuffet whatever the position.
        if (issueMode) {
            return activity.getResources().getString(R.string.IssueBuffet);
        }
        if (i == 0) {
            context = activity;
            return context.getResources().getString(R.string.DrawerStore);
        } else if (i == 1) {
            if (ProxySettings.isMixedBuffet(activity)) {
                return activity.getResources().getString(R.string.IssueBuffet);
            }
            return activity.getResources().getString(R.string.BuffetTitle);
        } else if (i != 2) {
            return "";
        } else {
            return activity.getResources().getString(R.string.AllYouCanScroll);
        }
    }
}
