/*
 * Handles the favorite-digest screen's buttons through one listener whose mode, fixed at
 * construction, picks the action. Every branch works on the fragment's views and its
 * FavoriteArticleAdapter, whose checkableItems carry the selected flag for each row. Selection
 * changes are made on those holders first and shown afterwards through notifyDataSetChanged. The
 * mode-2 path writes the chosen digest ids to shared preferences under a removal key, then shows a
 * loading dialog and hands the work to a BackgroundTask2 on its own single-thread executor.
 */
package app.bookcase3;

import android.content.Context;
import android.support.v4.media.session.PreferenceHelper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DispatchingLambda;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import account.ui.DigestManager;
import connectivity.NetworkMonitor;
import digest.DigestHolder;
import app.download2.BackgroundTask2;
import kotlin.jvm.internal.Intrinsics;
import app.support.ToastHelper;
import app.util.MultiRoleHolder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldenor.prisaria.fragment.bookcase.DigestFavoriteFragment;
import com.caldenor.library.R;
import com.caldenor.view.RecyclerViewEmptySupport;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Click handler shared by the favorite-digest screen. Mode 0 retries loading, 1 selects all, 2
 * removes the selected items, 3 resets the selection and leaves edit mode, and any other value scrolls to
 * the top.
 */
public final class DigestFavoriteClickListener implements View.OnClickListener {
    /**
     * Values other than 0 to 3 all take the default branch, which turns on editing rather than
     * anything else.
     */
    public final int mode;
    public final DigestFavoriteFragment fragment;

    public DigestFavoriteClickListener(DigestFavoriteFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DigestFavoriteFragment fragment = this.fragment;
        switch (mode) {
            case 0: {
                // Throws at once if the captured fragment is null, before any of its fields are
                // read.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                View unconnectView = fragment.getUnconnectView();
                if (unconnectView != null) {
                    unconnectView.setVisibility(View.GONE);
                }
                RecyclerViewEmptySupport recyclerView = fragment.favoriteRecyclerview;
                // These fields behave as late-initialized properties: reading one before the
                // fragment has set it throws UninitializedPropertyAccessException instead of
                // failing later with a plain NullPointerException.
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("favoriteRecyclerview");
                    throw null;
                }
                ProgressBar progressBar = fragment.loadingProgressBar;
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingProgressBar");
                    throw null;
                }
                recyclerView.setLoadingView(progressBar);
                View loadingView = fragment.loadingProgressBar;
                if (loadingView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingProgressBar");
                    throw null;
                }
                Context context = loadingView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "loadingProgressBar.context");
                // Reload from scratch by passing false, 0 and 0, where the adapter's load-more
                // call passes true, the last row index and the current list size.
                fragment.loadFavorites(context, false, 0, 0);
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FavoriteArticleAdapter adapter = fragment.getAdapter4();
                if (adapter != null) {
                    // Marks every holder, not just the visible rows; an empty list runs the loop
                    // zero times.
                    ArrayList items = adapter.checkableItems;
                    int last = items.size() - 1;
                    for (int i = 0; i <= last; i++) {
                        ((DigestHolder) items.get(i)).selected = true;
                    }
                }
                // The redraw comes after the loop so each row rebinds once with the check_on icon.
                if (fragment.getAdapter4() != null) {
                    fragment.getAdapter4().notifyDataSetChanged();
                }
                break;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Editing needs a connection; when offline, only a toast is shown and nothing is
                // stored.
                if (!NetworkMonitor.getInstance().isConnected) {
                    ToastHelper.showToast(fragment.context, 3, fragment.getString(R.string.CantPerformEditWithoutNetwork));
                } else if (fragment.getActivity() != null) {
                    FavoriteArticleAdapter adapter = fragment.getAdapter4();
                    if (adapter != null) {
                        ArrayList selectedItems = new ArrayList<>();
                        // Each selected holder's digest id is stored as it is found, so the
                        // preference is already updated before the loading dialog and background
                        // task start.
                        for (DigestHolder holder : (ArrayList<DigestHolder>) adapter.checkableItems) {
                            if (holder.selected) {
                                Context mContext = fragment.mContext;
                                if (mContext == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                                    throw null;
                                }
                                String id = String.valueOf(holder.entry.data.getId());
                                // Reads the current list through PreferenceHelper, appends this id
                                // and writes it back with apply, one read and write per selected
                                // item.
                                mContext.getApplicationContext().getSharedPreferences("pubu_digest_pref", Context.MODE_PRIVATE).edit()
                                        .putString("key_digest_remove_collection",
                                                PreferenceHelper.appendValue(id,
                                                        PreferenceHelper.getValue(mContext, "key_digest_remove_collection")))
                                        .apply();
                                selectedItems.add(holder);
                            }
                        }
                        // With nothing selected, a toast asks the user to pick articles and no
                        // task is started.
                        if (selectedItems.size() == 0) {
                            ToastHelper.showToast(fragment.context, 3, fragment.getString(R.string.chooseDigestArticle));
                        } else {
                            Context context = fragment.context;
                            String message = fragment.getResources().getString(com.caldenor.prisaria.R.string.loading);
                            MultiRoleHolder loadingDialog = fragment.getThrottle();
                            loadingDialog.initProgressDialog(context, message);
                            loadingDialog.showDialog();
                            if (fragment.getActivity() != null) {
                                Context taskContext = fragment.context;
                                Intrinsics.checkNotNullExpressionValue(taskContext, "context");
                                FragmentActivity activity = fragment.getActivity();
                                Intrinsics.checkNotNull(activity);
                                DispatchingLambda callback = new DispatchingLambda(fragment, 16);
                                DigestManager digestManager = fragment.getScrollState();
                                // A fresh single-thread executor per click; shutdown right after
                                // submit lets the submitted task run to completion while refusing
                                // new ones, so the thread ends once the task finishes.
                                ExecutorService service = Executors.newSingleThreadExecutor();
                                service.submit(new BackgroundTask2(digestManager, taskContext, activity, callback, 8));
                                service.shutdown();
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FavoriteArticleAdapter adapter = fragment.getAdapter4();
                if (adapter != null) {
                    // buildCheckableItems adds one unselected holder per current trend to
                    // checkableItems; the redraw and exitEditMode follow.
                    adapter.buildCheckableItems();
                }
                if (fragment.getAdapter4() != null) {
                    fragment.getAdapter4().notifyDataSetChanged();
                }
                fragment.exitEditMode();
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                SwipeRefreshLayout laySwipe = fragment.laySwipe;
                if (laySwipe == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("laySwipe");
                    throw null;
                }
                // While a pull-to-refresh sync is running, edit mode is refused and only a wait
                // toast is shown.
                if (laySwipe.isRefreshing()) {
                    ToastHelper.showToast(fragment.context, 20, fragment.getString(com.example.pubushow.R.string.SyncingPleaseWait));
                } else {
                    // The fab is the edit button: it turns the host's edit mode on, as in TrackFragment.
                    BookcaseActions statusListener = (BookcaseActions) fragment.getCurrentMode();
                    // getCurrentMode must return a BookcaseActions host: any other type fails the
                    // cast, and a null result makes this check throw.
                    Intrinsics.checkNotNull(statusListener);
                    statusListener.setEditable(true);
                    FloatingActionButton fab = fragment.fab;
                    if (fab == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("fab");
                        throw null;
                    }
                    fab.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
