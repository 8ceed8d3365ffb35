/*
 * Supplies the tab titles and page fragments for a view pager in one of two layouts, chosen by
 * which constructor is used. The three-argument constructor sets mode 0, stores the activity in
 * data for string lookups and keeps the touch listener. The one-argument constructor sets mode 1,
 * so the caller must assign data an ArrayList of ReferRecord, and listener if needed, before the
 * pager asks for pages. getCount, getPageTitle and getItem all branch on mode. In mode 0 each of
 * them checks PermissionChecker.isCslAreaType(), so the count, titles and fragments agree on
 * whether a fifth newspaper page exists.
 */
package app.prisaria;

import android.os.Bundle;

import androidx.appcompat.widget.MultiActionTouchListener;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.bookshop.ReferRecord;
import app.category.CategoryFragment;
import app.digest.NewspaperFragment;
import app.epub.html.EpubHtmlUtils;
import app.support.PermissionChecker;

import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment;
import com.caldenor.prisaria.contentStore.fragment.ContentStorePopularFragment;
import com.caldenor.library.R;

import java.util.ArrayList;

public final class BuffetPagerAdapter extends FragmentStatePagerAdapter {
    // 0: fixed store pages, data is the activity; 1: pages built from a list of records in data
    public final int mode;
    /**
     * Cast to FragmentActivity in mode 0 and to an ArrayList of ReferRecord in mode 1, so the
     * value must match the mode or the first page request throws ClassCastException.
     */
    public Object data;
    /**
     * Passed into the popular and category-list fragments; the one-argument constructor leaves it
     * null until assigned.
     */
    public MultiActionTouchListener listener;

    public BuffetPagerAdapter(FragmentManager manager) {
        super(manager);
        // mode is final, so this adapter stays in list mode, and data must be set before the pager
        // first calls getCount, which casts it and would throw on null.
        mode = 1;
    }

    @Override
    public final int getCount() {
        int size;
        switch (this.mode) {
            case 0:
                // Four pages when isCslAreaType() is true, five otherwise; getPageTitle and
                // getItem make the same check, so positions line up across the three methods.
                return PermissionChecker.isCslAreaType() ? 4 : 5;
            default:
                size = ((ArrayList) this.data).size();
                return size;
        }
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        switch (this.mode) {
            case 0:
                FragmentActivity fragmentActivity = (FragmentActivity) this.data;
                // Title order must match the fragment order in getItem(): most read, books, magazines,
                // media, then newspapers.
                ArrayList pageTitles = kotlin.collections.CollectionsKt.arrayListOf(new String[]{fragmentActivity.getResources().getString(R.string.BBCategoryMostRead), fragmentActivity.getResources().getString(R.string.CatBooks), fragmentActivity.getResources().getString(R.string.CatMagazines), fragmentActivity.getResources().getString(R.string.CatMedia)});
                if (!PermissionChecker.isCslAreaType()) {
                    pageTitles.add(fragmentActivity.getResources().getString(R.string.CatNewspapers));
                }
                // position comes from the pager and stays below getCount(), which has the same
                // four-or-five length as this list.
                Object obj = pageTitles.get(position);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj, "pageTitles[position]");
                return (CharSequence) obj;
            default:
                ArrayList arrayList = (ArrayList) this.data;
                // An empty list or a position past its end yields an empty title instead of an
                // IndexOutOfBoundsException; otherwise the record's name is the tab text.
                return (arrayList.size() == 0 || position >= arrayList.size()) ? "" : ((ReferRecord) arrayList.get(position)).name;
        }
    }

    @Override
    public final Fragment getItem(int position) {
        ArrayList items;
        switch (this.mode) {
            case 0:
                int flag = ContentStorePopularFragment.POPULAR_FLAG;
                // Each fragment takes its title from getPageTitle(position), so titles and pages stay in
                // step.
                items = kotlin.collections.CollectionsKt.arrayListOf(new Fragment[]{EpubHtmlUtils.newContentStorePopularFragment(12, "-2", this.listener), EpubHtmlUtils.newBookListFragment("1", getPageTitle(position)), EpubHtmlUtils.newBookListFragment("3", getPageTitle(position)), EpubHtmlUtils.newBookListFragment("1001", getPageTitle(position))});
                if (!PermissionChecker.isCslAreaType()) {
                    items.add(NewspaperFragment.newInstance(1));
                    break;
                }
                break;
            default:
                ArrayList arrayList = (ArrayList) this.data;
                Fragment fragment = null;
                if (arrayList.size() != 0 && position < arrayList.size()) {
                    CharSequence emptyTitle = "";
                    // The record's count picks the page kind: 0 gives a category list fragment, 1
                    // gives a popular fragment for the record's key, and 2 gives a
                    // CategoryFragment; any other value leaves fragment null.
                    if (((ReferRecord) arrayList.get(position)).count == 0) {
                        int listFlag = ContentStoreListFragment.INITIAL_STATE;
                        fragment = ContentStoreListFragment.newCategoryInstance(1, "", ((ReferRecord) arrayList.get(position)).key, this.listener);
                    } else if (((ReferRecord) arrayList.get(position)).count == 1) {
                        String key = ((ReferRecord) arrayList.get(position)).key;
                        MultiActionTouchListener pageListener = this.listener;
                        int popularFlag = ContentStorePopularFragment.POPULAR_FLAG;
                        fragment = EpubHtmlUtils.newContentStorePopularFragment(1, key, pageListener);
                    } else if (((ReferRecord) arrayList.get(position)).count == 2) {
                        String categoryId = ((ReferRecord) arrayList.get(position)).key;
                        CharSequence pageTitle = getPageTitle(position);
                        // A null title falls back to an empty keyword, although getPageTitle
                        // returns an empty string rather than null in this mode.
                        CharSequence title = pageTitle == null ? emptyTitle : pageTitle;
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(categoryId, "categoryId");
                        // The CategoryFragment arguments carry list type 1, the record's key as
                        // categoryId and an empty rootCategoryId; the title is put straight on the
                        // keyword field, not into the bundle.
                        Bundle bundle = new Bundle();
                        bundle.putInt("bookListType", 1);
                        bundle.putString("categoryId", categoryId);
                        bundle.putString("rootCategoryId", "");
                        CategoryFragment categoryFragment = new CategoryFragment();
                        categoryFragment.setArguments(bundle);
                        categoryFragment.keyword = title;
                        fragment = categoryFragment;
                    }
                }
                // null when the list is empty, when position is out of range, or when the record's
                // count is not 0, 1 or 2.
                return fragment;
        }
        Object obj = items.get(position);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj, "items[position]");
        return (Fragment) obj;
    }

    public BuffetPagerAdapter(FragmentManager manager, FragmentActivity fragmentActivity, MultiActionTouchListener listener) {
        super(manager);
        this.mode = 0;
        // A null activity or listener throws here, before either field is stored.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragmentActivity, "aContext");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listener, "listener");
        this.data = fragmentActivity;
        this.listener = listener;
    }
}
