/*
 * Pages through a category's sub-categories, choosing for each page between a
 * ContentStoreListFragment list and a nested CategoryFragment. categories, categoryId,
 * rootCategoryId, bookListType, context, subPageAction and touchListener are plain public fields
 * that must be set before the pager asks for a count, titles or items. With exactly one
 * sub-category, page 0 is that category itself. Otherwise page 0 lists everything under categoryId
 * and page n shows categories[n-1]. A category whose leaf value is the string "true" becomes a
 * list; any other becomes another CategoryFragment.
 */
package app.bookshop;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.CategoryListDetail;

import java.util.List;

import app.category.CategoryFragment;
import app.category2.CategorySubPageAction;

public final class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    public int bookListType;
    public Context context;
    public String categoryId;
    public String rootCategoryId;
    public List categories;
    public CategorySubPageAction subPageAction;
    public View.OnTouchListener touchListener;

    public CategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int i) {
        List list2 = categories;
        int bookListType = this.bookListType;
        String rootCategoryId = this.rootCategoryId;

        if (list2.size() == 1) {
            if (((CategoryListDetail) list2.get(i)).getLeaf().equals("true")) {
                ContentStoreListFragment listFragment2 = ContentStoreListFragment.newCategoryInstance(bookListType, rootCategoryId, ((CategoryListDetail) list2.get(i)).getId(), touchListener);
                // Only lists of bookListType 2 get subPageAction as their pager, and the same rule
                // is applied in each of the three list branches.
                if (bookListType == 2) {
                    listFragment2.setPager(subPageAction);
                }
                return listFragment2;
            }
            String id = ((CategoryListDetail) list2.get(i)).getId();
            CharSequence title = getPageTitle(i);
            Bundle bundle = new Bundle();
            bundle.putInt("bookListType", bookListType);
            bundle.putString("categoryId", id);
            // In the single-category case the nested fragment gets an empty root id, while the
            // multi-page branch below forwards rootCategoryId.
            bundle.putString("rootCategoryId", "");
            CategoryFragment categoryFragment = new CategoryFragment();
            categoryFragment.setArguments(bundle);
            categoryFragment.keyword = title != null ? title : "";
            return categoryFragment;
        }
        if (i == 0) {
            ContentStoreListFragment listFragment = ContentStoreListFragment.newCategoryInstance(bookListType, rootCategoryId, categoryId, touchListener);
            if (bookListType == 2) {
                listFragment.setPager(subPageAction);
            }
            return listFragment;
        }
        // the first page is the "all" page, so sub-categories start one position later
        int position = i - 1;
        if (((CategoryListDetail) list2.get(position)).getLeaf().equals("true")) {
            ContentStoreListFragment listFragment0 = ContentStoreListFragment.newCategoryInstance(bookListType, rootCategoryId, ((CategoryListDetail) list2.get(position)).getId(), touchListener);
            if (bookListType == 2) {
                listFragment0.setPager(subPageAction);
            }
            return listFragment0;
        }
        String id = ((CategoryListDetail) list2.get(position)).getId();
        CharSequence title = getPageTitle(i);
        Bundle bundle = new Bundle();
        bundle.putInt("bookListType", bookListType);
        bundle.putString("categoryId", id);
        bundle.putString("rootCategoryId", rootCategoryId);
        CategoryFragment categoryFragment = new CategoryFragment();
        categoryFragment.setArguments(bundle);
        categoryFragment.keyword = title != null ? title : "";
        return categoryFragment;
    }


    @Override
    public final int getCount() {
        // The ids "1", "3" and "1001" force a single page even when categories holds several
        // entries, so only position 0, the list for categoryId itself, is shown. Otherwise three
        // categories give a count of 4, and an empty list gives 0 + 1 = 1, which is again only the
        // all page.
        if (categoryId.equals("1") || categoryId.equals("3") || categories.size() == 1 || categoryId.equals("1001")) {
            return 1;
        }
        return categories.size() + 1;
    }


    @Override
    public final CharSequence getPageTitle(int i) {
        List list = categories;
        if (list.size() == 1) {
            // In the single-category case the title comes straight from categories[i], with no
            // "all" page.
            return ((CategoryListDetail) list.get(i)).getName();
        }
        if (i == 0) {
            return context.getResources().getString(R.string.BookStoreListAll);
        }
        return ((CategoryListDetail) list.get(i - 1)).getName();
    }
}
