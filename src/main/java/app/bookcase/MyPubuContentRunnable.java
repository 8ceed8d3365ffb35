/*
 * Runs one of two steps for the bookcase fragment, chosen by the int given at construction. Step 0
 * asks the shared BookcaseSync for folders. When that yields a result and the fragment still has
 * an activity, it posts step 1 onto the UI thread. Step 1 refreshes whichever content fragment
 * matches the current content type.
 */
package app.bookcase;

import android.app.Activity;

import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.prisaria.fragment.mycontent.MyPubuContentFragment;

import app.account2.BookcaseSync;

import kotlin.jvm.internal.Intrinsics;

public final class MyPubuContentRunnable implements Runnable {
    public final int switching_field;
    public final MyPubuContentFragment fragment;

    public MyPubuContentRunnable(MyPubuContentFragment myPubuContentFragment, int i) {
        this.switching_field = i;
        this.fragment = myPubuContentFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MyPubuContentFragment myPubuContentFragment = this.fragment;
        switch (this.switching_field) {
            case 0:
                int i = MyPubuContentFragment.defaultContentType;
                Intrinsics.checkNotNullParameter(myPubuContentFragment, "this$0");
                // BookcaseSync's instance is created on first use here, so later runs reuse the
                // same object.
                if (BookcaseSync.instance == null) {
                    BookcaseSync.instance = new BookcaseSync();
                }
                BookcaseSync bookcaseSync = BookcaseSync.instance;
                Intrinsics.checkNotNull(bookcaseSync);
                // A null folder result, or a fragment with no activity, ends the step without any
                // refresh.
                if (bookcaseSync.fetchFolders() != null && myPubuContentFragment.getActivity() != null) {
                    Activity activity = myPubuContentFragment.getActivity();
                    Intrinsics.checkNotNull(activity);
                    // runOnUiThread makes the refresh step run on the activity's UI thread.
                    activity.runOnUiThread(new MyPubuContentRunnable(myPubuContentFragment, 1));
                    return;
                }
                return;
            default:
                int i2 = MyPubuContentFragment.defaultContentType;
                Intrinsics.checkNotNullParameter(myPubuContentFragment, "this$0");
                int i3 = myPubuContentFragment.getCurrentContentType();
                // Content type 1 refreshes the first content fragment and type 2 the second. Any
                // other type, or a missing fragment, does nothing.
                if (i3 == 1) {
                    BookcaseItemsModuleFragment bookcaseItemsModuleFragment = myPubuContentFragment.getFirstContentFragment();
                    if (bookcaseItemsModuleFragment != null) {
                        bookcaseItemsModuleFragment.refreshAll(false, false);
                        return;
                    }
                    return;
                } else if (i3 == 2) {
                    BookcaseItemsModuleFragment bookcaseItemsModuleFragment2 = myPubuContentFragment.getSecondContentFragment();
                    if (bookcaseItemsModuleFragment2 != null) {
                        bookcaseItemsModuleFragment2.refreshAll(false, false);
                        return;
                    }
                    return;
                } else {
                    return;
                }
        }
    }
}
