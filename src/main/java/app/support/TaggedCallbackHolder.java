package app.support;

import android.content.Context;
import android.os.Handler;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caldenor.library.R;
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.account2.AccountManager;
import app.account2.FacebookLoginRunnable;
import app.account2.LoginManager;
import app.bookcase3.BookcaseFolderFragment;
import app.bookdetail.ui.FolderManager;
import app.bookshop.CouponSelectListener;
import app.dialog.CheckoutDialog;
import app.digest.HomeFragment;
import app.digest.SearchBookcaseFragment;
import app.task2.BackgroundTask;
import digest.DigestMeta;

/**
 * One callback class for several owners; kind says which target it serves:
 * 7 coupon picks in a CheckoutDialog, 10 pull to refresh of the HomeFragment, 11 the bookcase
 * search results, 18 the second Facebook login of a FacebookLoginRunnable, 20 the folder
 * selection buttons of a BookcaseFolderFragment. Built with only a context it records the
 * category last opened.
 */
public final class TaggedCallbackHolder implements CouponSelectListener, SwipeRefreshLayout.OnRefreshListener,
        MyContentItemsAdapter.BookcaseAdapterListener, FacebookCallback<LoginResult> {
    public final Object target;
    public final int kind;
    /** Request address or parser of the settings fetch this holder serves. */
    public Object payload;

    public TaggedCallbackHolder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public TaggedCallbackHolder(Context context) {
        this.target = context;
        this.kind = 0;
    }

    /** The settings request sends no extra query parameters. */
    public static HashMap buildQueryParams(Object request) {
        return new HashMap();
    }

    /** The settings request needs no headers beyond those its caller sets. */
    public static void applyHeaders(Object httpRequest, Object request) {
    }

    /** Remembers the category the user opened last. */
    public void updateCategory(String categoryId) {
        ((Context) target).getSharedPreferences("cachedCategory", Context.MODE_PRIVATE).edit()
                .putString("lastCategoryId", categoryId).apply();
    }

    /** Kind 7: applies the picked coupon through the dialog's callback and closes the dialog. */
    @Override
    public void onCouponSelected(int position, DigestMeta digestMeta) {
        CheckoutDialog dialog = (CheckoutDialog) target;
        if (dialog.callback != null) {
            dialog.callback.onCouponSelected(position, null, digestMeta, dialog.mode);
        }
        dialog.dismiss();
    }

    /** Kind 10: reloads the home page. */
    @Override
    public void onRefresh() {
        ((HomeFragment) target).loadData(false);
    }

    /** Kind 20: delete works on any selection, rename on exactly one folder. */
    public void updateButtonState() {
        BookcaseFolderFragment fragment = (BookcaseFolderFragment) target;
        int selected = FolderManager.getInstance().items != null ? FolderManager.getInstance().items.size() : 0;
        if (fragment.deleteLayout != null) {
            fragment.deleteLayout.setEnabled(selected > 0);
        }
        if (fragment.editLayout != null) {
            fragment.editLayout.setEnabled(selected == 1);
        }
    }

    /** Items loaded for a recommendation batch; nothing beyond the loader's own update is needed. */
    public void onLoaded(List items) {
    }

    // Kind 11: the bookcase search list only needs its empty view kept in step with the results.

    @Override
    public void onBookOpened(String elementId) {
    }

    @Override
    public void onBookRemoved(String filePath) {
        onListChanged();
    }

    @Override
    public void onListChanged() {
        SearchBookcaseFragment fragment = (SearchBookcaseFragment) target;
        fragment.updateEmptyView(fragment.items);
    }

    @Override
    public void onRefreshRequested() {
    }

    @Override
    public void onProgressSaved() {
    }

    @Override
    public void onOpenStarted() {
    }

    /** Search results hold books only, no folder rows, so there is no folder title to open. */
    @Override
    public void onTitleClicked(String title) {
    }

    // Kind 18: the Facebook login asked again for the e-mail permission.

    @Override
    public void onSuccess(LoginResult result) {
        if (result == null || result.getAccessToken() == null) {
            return;
        }
        String token = result.getAccessToken().getToken();
        AccountManager accountManager = ((FacebookLoginRunnable) target).config;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new BackgroundTask(17, accountManager, token));
        executor.shutdown();
    }

    @Override
    public void onCancel() {
        notifyLoginFailed();
    }

    @Override
    public void onError(FacebookException error) {
        Context context = ((FacebookLoginRunnable) target).config.context;
        if (context != null) {
            ToastHelper.showToast(context, 1, context.getString(R.string.login_failed_please_check));
        }
        notifyLoginFailed();
    }

    private void notifyLoginFailed() {
        MultiplexAdapter adapter = ((FacebookLoginRunnable) target).config.callback;
        if (adapter != null) {
            Handler handler = ((LoginManager) adapter.target).handler;
            if (handler != null) {
                handler.sendEmptyMessage(9586);
            }
        }
    }
}
