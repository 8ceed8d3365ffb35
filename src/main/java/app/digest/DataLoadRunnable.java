/*
 * Loads the bookcase and passes it to a callback in two steps, each run by an instance of this
 * class. Kind 0 creates BookcaseSync if needed, stores loadBookcase() in the fragment's items and
 * posts a kind 1 instance to the UI thread. Any other kind passes the stored items to the
 * callback.
 */
package app.digest;

import android.app.Activity;

import app.account2.BookcaseSync;
import com.caldenor.prisaria.LambdaDispatch;

import java.util.ArrayList;

public final class DataLoadRunnable implements Runnable {
    public final int kind;
    public final SearchBookcaseFragment fragment2;
    public final LambdaDispatch callback;

    public DataLoadRunnable(final SearchBookcaseFragment fragment, final LambdaDispatch lambdaDispatch, int i) {
        kind = i;
        fragment2 = fragment;
        callback = lambdaDispatch;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                SearchBookcaseFragment owner = fragment2;
                LambdaDispatch lambdaDispatch = callback;
                if (BookcaseSync.instance == null) {
                    BookcaseSync.instance = new BookcaseSync();
                }

                kotlin.jvm.internal.Intrinsics.checkNotNull(BookcaseSync.instance);
                owner.items = BookcaseSync.loadBookcase();
                // If the fragment has no activity, nothing is posted and the callback is not
                // called.
                if (owner.getActivity() != null) {
                    Activity activity = owner.getActivity();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(activity);
                    activity.runOnUiThread(new DataLoadRunnable(owner, lambdaDispatch, 1));
                    break;
                }
                break;
            }
            default: {
                final SearchBookcaseFragment owner = fragment2;
                LambdaDispatch lambdaDispatch = callback;
                ArrayList items;
                // A null items list is replaced with a new empty list, so this branch always gives
                // the callback a list.
                if ((items = owner.items) == null) {
                    lambdaDispatch.invoke(new ArrayList());
                    break;
                }
                lambdaDispatch.invoke(items);
            }
        }
    }
}
