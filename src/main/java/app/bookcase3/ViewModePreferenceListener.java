/*
 * Rebuilds the fragment's grid layout whenever the shared preference under the key "viewmode"
 * changes; the null-safe Intrinsics.areEqual check ignores every other key, including a null one.
 */
package app.bookcase3;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;

public final class ViewModePreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final BookcaseItemsModuleFragment fragment;

    public ViewModePreferenceListener(BookcaseItemsModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (Intrinsics.areEqual(key, "viewmode")) {
            this.fragment.setupGridLayout();
        }
    }
}
