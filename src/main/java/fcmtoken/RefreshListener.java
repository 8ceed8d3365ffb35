package fcmtoken;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.prisaria.fragment.bookcase.DigestFavoriteFragment;
import com.caldenor.prisaria.fragment.bookcase.MyPubuBookcaseFragment;

import app.account2.BookcaseSync;
import app.bookcase3.CollectionsFragment;
import app.bookdetail.ui.FolderCallback;
import app.digest.LoadTask;
import app.digest.SearchBookcaseFragment;
import app.digest2.DigestArticleFragment;

import com.android.billingclient.api.d_2;
import com.tool.BillingClientLifecycle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pull-to-refresh and folder-created callbacks of the bookcase and digest lists. kind picks the
 * screen, and target must be of the type its case casts to.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener, FolderCallback, Continuation {
    public final Object target;
    public final int kind;

    public RefreshListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        switch (kind) {
            case 9:
                // Rebuilds the search results off the UI thread; task 2 then shows them and
                // stops the spinner.
                new Thread(new LoadTask((SearchBookcaseFragment) target, 1)).start();
                return;
            case 11:
                ((DigestArticleFragment) target).refreshArticles();
                return;
            case 15:
                ((CollectionsFragment) target).loadCollections();
                return;
            case 16:
            default: {
                DigestFavoriteFragment fragment = (DigestFavoriteFragment) target;
                fragment.loadFavorites(fragment.requireContext(), true, DigestFavoriteFragment.DEFAULT_VALUE, DigestFavoriteFragment.DEFAULT_VALUE);
            }
        }
    }

    /**
     * Kind 17: the folders are fetched again (the new one gets its id there), then the bookcase tab
     * reads the stored books and folders again, so it shows the new folder.
     */
    @Override
    public void onFolderCreated(String folderName) {
        MyPubuBookcaseFragment fragment = (MyPubuBookcaseFragment) target;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            BookcaseSync.getInstance().fetchFolders();
            BookcaseItemsModuleFragment bookcase = fragment.getBookcaseFragment();
            if (bookcase != null && fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(() -> bookcase.refreshAll(false, false));
            }
        });
        executor.shutdown();
    }

    /**
     * Kind 0: the reply of firebase-messaging's token request (CheckoutSender.continueWithRetry).
     * It gives the token, or the unregistered id; an error reply, or none, fails the task.
     */
    @Override
    public Object then(Task task) throws Exception {
        Task<?> reply = task;
        Bundle data = (Bundle) reply.getResult(IOException.class);
        if (data == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String registrationId = data.getString("registration_id");
        if (registrationId != null) {
            return registrationId;
        }
        String unregistered = data.getString("unregistered");
        if (unregistered != null) {
            return unregistered;
        }
        String error = data.getString("error");
        if ("RST".equals(error)) {
            throw new IOException("INSTANCE_ID_RESET");
        }
        throw new IOException(error != null ? error : "SERVICE_NOT_AVAILABLE");
    }

    /** Kind 19: the purchases query's result (BillingClientLifecycle.queryPurchases) reaches the billing lifecycle. */
    public void d(d_2 billingResult, List purchasesList) {
        ((BillingClientLifecycle) target).onPurchasesUpdated(billingResult, new ArrayList(purchasesList));
    }
}
