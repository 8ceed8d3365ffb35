/*
 * Fragment holding the bookcase unlock form: its unlock button is handled through dispatcher code
 * 5, and verifyPassword checks the entered text for the current account. onAttach takes the
 * PrivateBookListener from the host context or the parent fragment, and onDetach drops it. On a
 * match the attempt counter resets, an analytics event is sent, the listener is notified,
 * BookcaseSync.running is cleared, the keyboard is hidden, a toast shows and dialog is dismissed.
 * A miss clears the input and warns, escalating after two misses.
 */
package app.bookcase3;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.caldenor.prisaria.ClickListener;
import com.caldenor.library.R;

import app.account2.BookcaseSync;
import app.account2.LoginManager;
import app.digest.BaseFragment;
import app.support.AnalyticsTracker;
import app.support.DialogHelper;
import app.support.ToastHelper;
import app.tooltip.ClickDispatcher;

/** Bookcase password unlock fragment. */
public class PasswordUnlockFragment extends BaseFragment {
    public PrivateBookListener listener;
    public Context context3;
    public AlertDialog dialog;
    /**
     * Counts misses since the last match; starts at 0 and is reset to 0 only on success.
     */
    public int failedAttempts = 0;

    /**
     * Unlocks the bookcase when the entered text matches the stored password,
     * otherwise clears the input and counts the failed attempt.
     */
    public static void verifyPassword(PasswordUnlockFragment fragment, EditText text) {
        // The input must equal the stored bookcase password exactly, including case and whitespace.
        if (text.getText().toString().equals(app.storage.LocalStore.getShelfPassword(LoginManager.getInstance().getAccountName()))) {
            fragment.failedAttempts = 0;
            AnalyticsTracker.getInstance().sendEvent(fragment.getActivity(), "\u66f8\u6ac3", "\u66f8\u6ac3\u89e3\u9396", "\u66f8\u6ac3\u89e3\u9396");
            PrivateBookListener listener = fragment.listener;
            // listener is null after onDetach, so the notification is skipped then.
            if (listener != null) {
                listener.onPrivateBookStateChanged();
            }
            // The sync singleton is created on first use so that its lock flag (running) can be cleared.
            if (BookcaseSync.instance == null) {
                BookcaseSync.instance = new BookcaseSync();
            }
            BookcaseSync sync = BookcaseSync.instance;
            sync.running = false;
            if (fragment.getActivity() != null) {
                ((InputMethodManager) fragment.getActivity().getSystemService("input_method"))
                        .hideSoftInputFromWindow(text.getWindowToken(), 3);
            }
            Context context = fragment.context3;
            // getResources needs the fragment to be attached, hence the isAdded guard.
            if (fragment.isAdded()) {
                ToastHelper.showToast(context, 0, fragment.getResources().getString(R.string.bookcaselock_password_relieve));
            }
            text.setText("");
            text.clearFocus();
            // dialog is never assigned in this class, so the caller must set it before a match or
            // this throws.
            fragment.dialog.dismiss();
        } else {
            text.setText("");
            // Trace: misses 1 and 2 (counter 0 and 1) show a toast; miss 3 and later (counter 2
            // up) show the confirm dialog, since only a match resets the counter.
            if (fragment.failedAttempts < 2) {
                Context context = fragment.context3;
                if (fragment.isAdded()) {
                    ToastHelper.showToast(context, 2, fragment.getResources().getString(R.string.WrongPassword));
                }
            } else {
                DialogHelper.getInstance()
                        .showConfirm(fragment.context3, fragment.getString(R.string.bookcase_password_error_over),
                        fragment.getString(R.string.bookcase_password_error_over_2), new ClickListener(8), null);
            }
            fragment.failedAttempts++;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Neither host nor parent implementing PrivateBookListener is an error; when both do, the
        // parent fragment wins because it is assigned last.
        if (!(context instanceof PrivateBookListener) && !(getParentFragment() instanceof PrivateBookListener)) {
            throw new RuntimeException(context.toString() + " must implement OnPrivateBookListener");
        }
        if (context instanceof PrivateBookListener) {
            this.listener = (PrivateBookListener) context;
        }
        if (getParentFragment() instanceof PrivateBookListener) {
            this.listener = (PrivateBookListener) getParentFragment();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context3 is captured here and used by verifyPassword for toasts and the confirm dialog.
        this.context3 = getContext();
        View view = inflater.inflate(com.caldenor.prisaria.R.layout.fragment_bookcase_private, container, false);
        view.findViewById(com.caldenor.prisaria.R.id.mainRelativeLayout).setOnClickListener(new ClickListener(7));
        ((Button) view.findViewById(com.caldenor.prisaria.R.id.btnUnlockBookcase)).setOnClickListener(new ClickDispatcher(this, 5) );
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.listener = null;
    }
}
