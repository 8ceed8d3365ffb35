/*
 * Five fixed store tabs: a recommendation page, three CategoryFragment pages, and a
 * NewspaperFragment built with 2. The category pages are for "1", "3" and "1001", each with
 * bookListType 2 and no root category. The tab titles come from getPageTitle, which the three
 * category pages also read to set their keyword, so context must be assigned before the pager
 * builds any page. storeCallback is handed to the recommendation fragment as its section listener
 * and is used nowhere else here.
 */
package app.bookshop;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.caldenor.prisaria.LambdaAdapter;
import com.caldenor.prisaria.contentStore.fragment.ContentStoreRecommendFragment;
import com.caldenor.library.R;

import app.digest.NewspaperFragment;
import app.category.CategoryFragment;

public final class ContentStorePagerAdapter extends FragmentStatePagerAdapter {
    public Context context;
    public LambdaAdapter storeCallback;

    public ContentStorePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int i) {
        switch (i) {
            case 0: {
                ContentStoreRecommendFragment recommendFragment = new ContentStoreRecommendFragment();
                recommendFragment.setSectionListener(storeCallback);
                // A new fragment is built on every call, because this adapter keeps no cache of
                // built pages.
                return recommendFragment;
            }
            case 1: {
                CharSequence title = getPageTitle(i);
                Bundle bundle = new Bundle();
                bundle.putInt("bookListType", 2);
                // These three ids are exactly the ones that CategoryPagerAdapter.getCount checks
                // in order to show a single page.
                bundle.putString("categoryId", "1");
                bundle.putString("rootCategoryId", "");
                CategoryFragment categoryFragment = new CategoryFragment();
                categoryFragment.setArguments(bundle);
                categoryFragment.keyword = title != null ? title : "";
                return categoryFragment;
            }
            case 2: {
                CharSequence title = getPageTitle(i);
                Bundle bundle = new Bundle();
                bundle.putInt("bookListType", 2);
                bundle.putString("categoryId", "3");
                bundle.putString("rootCategoryId", "");
                CategoryFragment categoryFragment = new CategoryFragment();
                categoryFragment.setArguments(bundle);
                categoryFragment.keyword = title != null ? title : "";
                return categoryFragment;
            }
            case 3: {
                CharSequence title = getPageTitle(i);
                Bundle bundle = new Bundle();
                bundle.putInt("bookListType", 2);
                bundle.putString("categoryId", "1001");
                bundle.putString("rootCategoryId", "");
                CategoryFragment categoryFragment = new CategoryFragment();
                categoryFragment.setArguments(bundle);
                categoryFragment.keyword = title != null ? title : "";
                return categoryFragment;
            }
            case 4:
                return NewspaperFragment.newInstance(2);
            // Positions outside 0 to 4 give null here and an empty title in getPageTitle.
            default:
                return null;
        }
    }

    @Override
    public final int getCount() {
        // Must match the five positions handled by getItem and getPageTitle.
        return 5;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        int i2;
        Context context2 = this.context;
        if (i == 0) {
            i2 = R.string.SmartRecommend_tabName;
        } else if (i == 1) {
            i2 = R.string.CatBooks;
        } else if (i == 2) {
            i2 = R.string.CatMagazines;
        } else if (i == 3) {
            i2 = R.string.CatMedia;
        } else if (i != 4) {
            return "";
        } else {
            i2 = R.string.CatNewspapers;
        }
        return context2.getResources().getString(i2);
    }
}
