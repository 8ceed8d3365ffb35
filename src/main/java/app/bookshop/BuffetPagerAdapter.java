/*
 * Feeds a four-page pager: each position from 0 to 3 maps to a tab title taken from string
 * resources and to a newly built fragment. Position 0 is a content-store channel list, 1 and 2 are
 * category lists with fixed category ids, and 3 is a reading-progress page. The public context
 * field is not set by the constructor, so it must be assigned before the pager asks for titles or
 * items, because both paths read resources through it.
 */
package app.bookshop;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.category.CategoryFragment;
import app.digest.ReadingProgressFragment;
import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment;
import com.caldenor.library.R;

public final class BuffetPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Read by getPageTitle, which getItem also calls for positions 1 and 2; if it is left null,
     * those calls throw NullPointerException.
     */
    public Context context;

    public BuffetPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final int getCount() {
        // Fixed to the four positions that getPageTitle and getItem handle, so changing it means
        // adding matching branches in both.
        return 4;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        Context context = this.context;
        String str = "";
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    return context.getResources().getString(R.string.pubuLibrary_book);
                }
                // Any position outside 0 to 3 gets an empty title rather than an exception.
                if (i != 3) {
                    return str;
                }
                return context.getResources().getString(R.string.ReadingTitle);
            }
            return context.getResources().getString(R.string.pubuLibrary_magazine);
        }
        return context.getResources().getString(R.string.tab_buffet_feature);
    }

    @Override
    public final Fragment getItem(int i) {
        // Stays null for positions above 3, so such a position yields a null fragment.
        Fragment fragment = null;
        if (i != 0) {
            String str = "";
            if (i != 1) {
                if (i != 2) {
                    if (i == 3) {
                        ReadingProgressFragment readingProgressFragment = new ReadingProgressFragment();
                        return readingProgressFragment;
                    }
                } else {
                    CharSequence pageTitle2 = getPageTitle(i);
                    Bundle bundle6 = new Bundle();
                    bundle6.putInt("bookListType", 3);
                    bundle6.putString("categoryId", "1");
                    bundle6.putString("rootCategoryId", str);
                    CategoryFragment categoryFragment = new CategoryFragment();
                    categoryFragment.setArguments(bundle6);
                    // The tab title becomes the fragment's keyword, and a null title falls back to
                    // the empty string.
                    categoryFragment.keyword = pageTitle2 != null ? pageTitle2 : str;
                    fragment = categoryFragment;
                }
            } else {
                CharSequence pageTitle = getPageTitle(i);
                Bundle bundle = new Bundle();
                bundle.putInt("bookListType", 3);
                bundle.putString("categoryId", "3");
                bundle.putString("rootCategoryId", "");
                CategoryFragment categoryFragment = new CategoryFragment();
                categoryFragment.setArguments(bundle);
                categoryFragment.keyword = pageTitle != null ? pageTitle : "";
                fragment = categoryFragment;
            }
        } else {
            Bundle bundle2 = new Bundle();
            // Only this page uses ContentStoreListFragment; it gets the FRAGMENT_CHANNEL mode and
            // channel id -1 alongside the bookListType 3 that every list page shares.
            bundle2.putString("FRAGMENT", "FRAGMENT_CHANNEL");
            bundle2.putInt("bookListType", 3);
            bundle2.putString("channelId", "-1");
            ContentStoreListFragment contentStoreListFragment = new ContentStoreListFragment();
            contentStoreListFragment.setArguments(bundle2);
            fragment = contentStoreListFragment;
        }
        return fragment;
    }
}
