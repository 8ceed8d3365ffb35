/*
 * Two-tab pager in which each tab is a CategoryFragment with bookListType 8 and no root category:
 * page 0 for category "3" and page 1 for category "1". getItem asks getPageTitle for each tab's
 * title and hands it to the fragment as its keyword. That way the tab label and the fragment
 * keyword come from the same string resource.
 */
package app.bookshop;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.caldenor.library.R;

import app.category.CategoryFragment;

public final class BookTypePagerAdapter extends FragmentStatePagerAdapter {
    public final Context context;

    public BookTypePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public final int getCount() {
        // Fixed at two, because getItem and getPageTitle handle only positions 0 and 1.
        return 2;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        int i2;
        Context context2 = this.context;
        if (i == 0) {
            i2 = R.string.CatMagazines;
        } else if (i != 1) {
            // Positions past the two tabs get an empty title, matching the null fragment that
            // getItem returns for them.
            return "";
        } else {
            i2 = R.string.book;
        }
        return context2.getResources().getString(i2);
    }

    @Override
    public final Fragment getItem(int i) {
        // Fallback keyword, used only if getPageTitle returns null.
        String str = "";
        if (i == 0) {
            CharSequence title = getPageTitle(i);
            Bundle bundle = new Bundle();
            bundle.putInt("bookListType", 8);
            bundle.putString("categoryId", "3");
            bundle.putString("rootCategoryId", "");
            CategoryFragment categoryFragment = new CategoryFragment();
            categoryFragment.setArguments(bundle);
            categoryFragment.keyword = title != null ? title : str;
            return categoryFragment;
        }
        if (i != 1) {
            return null;
        }
        CharSequence title = getPageTitle(i);
        Bundle bundle = new Bundle();
        bundle.putInt("bookListType", 8);
        bundle.putString("categoryId", "1");
        bundle.putString("rootCategoryId", "");
        CategoryFragment categoryFragment = new CategoryFragment();
        categoryFragment.setArguments(bundle);
        categoryFragment.keyword = title != null ? title : str;
        return categoryFragment;
    }
}
