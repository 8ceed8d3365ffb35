/*
 * Callback that moves a fragment refresh onto the UI thread by posting a LoadCategoriesTask with
 * the same mode.
 */
package app.category;

import android.app.Activity;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class FragmentUpdateAction extends Lambda implements Function0 {
    public FragmentUpdateAction(CategoryFragment fragment, int mode2) {
        super(0);
        this.fragment = fragment;
        mode = mode2;
    }

    public final CategoryFragment fragment;
    public final int mode;

    @Override
    public final Object invoke() {
        switch (mode) {
        case 0:
        	CategoryFragment target = fragment;
            Activity activity = target.getActivity();
            // Posting through runOnUiThread lets this be invoked from a background thread. When
            // the fragment has no activity, getActivity returns null and the refresh is dropped.
            if (activity != null) {
                activity.runOnUiThread(new LoadCategoriesTask(target, 0));
            }
            return Unit.INSTANCE;
        default:
        	target = fragment;
            activity = target.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new LoadCategoriesTask(target, 1));
            }
            return Unit.INSTANCE;
        }
        
    }
}
