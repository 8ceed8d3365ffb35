package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.content.SharedPreferences;

import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;

import kotlin.jvm.internal.Intrinsics;
import app.fontcache.FontCacheHelper;

/** 書櫃排序偏好變動監聽器 — 依據變動的 key 重新排序對應打開中的清單。 */
public final class SortPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final int kind;
    public final Object owner;

    public SortPrefListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // kind picks the owner type. 0 expects a BookcaseItemsModuleFragment and any other value a
        // MyContentItemsAdapter. A mismatch throws ClassCastException on the first change.
        switch (kind) {
            case 0: {
                BookcaseItemsModuleFragment f = (BookcaseItemsModuleFragment) owner;
                if (Intrinsics.areEqual(key, "booksortby")) {
                    //if sortby booksortby is changed, should check if the content of book case is book.
                    if (f.getContentType() != 1) {
                        return;
                    }
                    f.reloadBookcase();
                } else if (Intrinsics.areEqual(key, "mediasortby")) {
                    //if mediasortby is changed, should check if the content of book case is media.
                    if (f.getContentType() != 2) {
                        return;
                    }
                    f.reloadBookcase();
                }
                // Keys other than the two sort keys are ignored for the fragment.
                return;
            }
            default: {
                MyContentItemsAdapter f2 = (MyContentItemsAdapter) owner;
                if (Intrinsics.areEqual(key, "booksortby")) {
                    /* if sortby booksortby is changed, should check if the content of book case is book. */
                    if (f2.getContentType() != 1) {
                        return;
                    }
                    f2.loadBooks(null);
                } else if (Intrinsics.areEqual(key, "mediasortby")) {
                    /* if mediasortby is changed, should check if the content of book case is media. */
                    if (f2.getContentType() != 2) {
                        return;
                    }
                    f2.loadBooks(null);
                } else if (Intrinsics.areEqual(key, "viewmode")) {
                    // A viewmode change only updates listStyle; nothing is reloaded here.
                    f2.setListStyle(FontCacheHelper.getViewModeIndex(f2.getContext()));
                }
                return;
            }
        }
    }
}
