/*
 * Handles the bookcase edit bar's private-view request for a SearchBookcaseFragment. It reads a
 * lock flag for the current account from private shared preferences. When the flag is unset it
 * asks the edit bar to show its password dialog; when it is set it puts the fragment straight into
 * edit mode.
 */
package app.digest;

import android.content.Context;

import com.caldenor.prisaria.view.BookcaseEditBar;

import app.account2.LoginManager;
import app.bookcase3.PasswordUnlockFragment;

public final class BookcaseLockListener implements BookcaseEditBar.OnPrivateView {
    public final SearchBookcaseFragment fragment;

    public BookcaseLockListener(SearchBookcaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrivateViewOpen(PasswordUnlockFragment bookcasePrivateFragment) {
        SearchBookcaseFragment fragment = this.fragment;
        // Does nothing unless the fragment is attached, since both the activity and the context
        // are needed below.
        if (fragment.getActivity() != null && fragment.getContext() != null) {
            Context activity = fragment.getActivity();
            // The key is bookcaseLock followed by the account name, so each account has its own
            // flag, and a missing key reads as false.
            if (!activity.getSharedPreferences("setting_bookcase_lock", Context.MODE_PRIVATE).getBoolean("bookcaseLock" + LoginManager.getInstance().getAccountName(), false)) {
                BookcaseEditBar bookcaseEditBar = fragment.bookcaseEditBar;
                Context context = fragment.getContext();
                bookcaseEditBar.setPassWordDialog(context);
            } else {
                fragment.setEditMode(true);
            }
        }

    }
}
