/*
 * Wraps one fragment action as a Kotlin no-argument function, chosen by kind. Kind 0 posts a
 * DispatchRunnable with code 19 for the fragment onto its activity's UI thread, and any other kind
 * calls refreshFab directly. Both paths return Unit.
 */
package app.category2;

import android.app.Activity;

import com.caldenor.prisaria.fragment.category.CategorySubPage.CategorySubPageFragment;

import app.reader.aa.DispatchRunnable;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class CategorySubPageAction extends Lambda implements kotlin.jvm.functions.Function0 {
    public final CategorySubPageFragment fragment;
    public final int kind;

    public CategorySubPageAction(CategorySubPageFragment categorySubPageFragment, int i) {
        // Passing 0 declares an arity of zero, which matches Function0.
        super(0);
        this.kind = i;
        this.fragment = categorySubPageFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                CategorySubPageFragment categorySubPageFragment = this.fragment;
                Activity activity = categorySubPageFragment.getActivity();
                // getActivity returns null once the fragment is detached, and then nothing is
                // posted.
                if (activity != null) {
                    activity.runOnUiThread(new DispatchRunnable(categorySubPageFragment, 19));
                }
                return Unit.INSTANCE;
            default:
                CategorySubPageFragment categorySubPageFragment2 = this.fragment;
                int i = CategorySubPageFragment.DEFAULT_TYPE;
                categorySubPageFragment2.refreshFab();
                return Unit.INSTANCE;
        }
    }
}
