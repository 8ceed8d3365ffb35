/*
 * Runs one of two jobs for a book, fixed by which constructor was used. The (element, context,
 * presenter) constructor sets index 1: the job fetches the library copy's detail through the API
 * and posts a BackgroundTask2 with the result to the UI thread. The (presenter, element, context)
 * constructor sets index 0: the job passes the binding state to a Dispatcher, with an
 * ActivityCallback and a MemberCenterLauncher as callbacks. Only the argument order tells the two
 * constructors apart.
 */
package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.app.Activity;
import android.content.Context;

import app.download2.BackgroundTask2;
import app.network.api.ApiService;
import app.log.DebugUtils;
import com.caldenor.prisaria.ActivityCallback;
import com.caldenor.network.Result;
import com.caldenor.network.beans.sub.ElementDetail;
import app.account2.LoginManager;
import app.digest.Dispatcher;

public final class LibraryInfoTask implements Runnable {

    public final int switchIndex;
    public final ElementDetail book;
    public final Context context;
    public final MyContentItemsAdapter presenter;

    public LibraryInfoTask(ElementDetail element, Context context, final MyContentItemsAdapter presenter) {
        this.switchIndex = 1;
        this.book = element;
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        switch (switchIndex) {
            case 0: {
                Dispatcher dispatcher = new Dispatcher(8, false);
                ActivityCallback callback = new ActivityCallback(presenter, book, context, 12);
                MemberCenterLauncher doneCallback = new MemberCenterLauncher(presenter, 0);
                dispatcher.handleBindingState(presenter.getActivity(), callback, doneCallback);
                return;
            }
            default: {
                // An empty Result is the fallback, so BackgroundTask2 still receives a non-null
                // result when the request throws.
                Result elementCount1 = new Result();
                try {
                    // The request uses the product id and the library id of the logged-in user's
                    // state, and returns its Result directly.
                    elementCount1 = ApiService.getInstanceOfType8().getLibraryBookDetail(book.getProductId(), LoginManager.getInstance().userState.libraryId);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Besides the stack trace, the exception message is uploaded under the "user"
                    // tag.
                    DebugUtils.uploadInBackground(context, "user", "startLibraryInfoTask exception " + e.getMessage());
                }

                Activity activity = presenter.getActivity();
                // If the adapter has no activity, for example after the screen has closed, nothing
                // is posted and the result is dropped.
                if (activity != null)
                    activity.runOnUiThread(new BackgroundTask2(presenter, elementCount1, context, book, 24));
                return;
            }
        }
    }

    public LibraryInfoTask(final MyContentItemsAdapter presenter, ElementDetail element, Context context) {
        this.switchIndex = 0;
        this.presenter = presenter;
        this.book = element;
        this.context = context;
    }
}
