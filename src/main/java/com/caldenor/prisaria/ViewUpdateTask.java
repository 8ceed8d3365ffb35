/*
 * Runs one of thirteen small UI updates, chosen by kind, each applying one boolean flag to a
 * target whose type is fixed by that kind. Kinds 0 and 1 hand the flag to a book or media detail
 * screen as its tracked state. Kinds 2, 4, 5, 7 and 9 forward it to a callback or listener, and 3
 * swaps the bookcase buttons. Kind 6 enables an idle timer, 8 refreshes the empty-bookcase view,
 * 10 and 11 show or hide a loading bar, and any other kind toggles a shelf section subtitle.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.actions.ActionLambda;
import app.bookshop.ShelfSectionViewHolder;
import app.category.CategoryFragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import observer.StateObserver;
import state.IdleTimer;
import tasks.TimeoutTask;

import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.prisaria.fragment.category.CategorySubPage.CategorySubPageFragment;

import java.util.ArrayList;

public final class ViewUpdateTask implements Runnable {
    /**
     * The target is cast according to kind, so a kind paired with the wrong target type fails with
     * ClassCastException when the task runs.
     */
    public final int kind;
    public final boolean flag;
    public final Object target;

    /**
     * Both constructors fill the same fields and differ only in whether the flag or the target
     * comes first.
     */
    public ViewUpdateTask(boolean z, Object obj, int i) {
        this.kind = i;
        this.flag = z;
        this.target = obj;
    }

    public ViewUpdateTask(Object target, boolean flag, int i) {
        this.kind = i;
        this.target = target;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean flag = this.flag;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                com.facebook.share.internal.i_2 owner = (com.facebook.share.internal.i_2) target;
                owner.getClass();
                int code = BookDetailActivity.defaultType;
                ((BookDetailActivity) owner.d).updateTrackState(flag);
                return;
            case 1:
                code = MediaDetailActivity.DEFAULT_CODE;
                MediaDetailActivity mediaDetailActivity = (MediaDetailActivity) target;
                Intrinsics.checkNotNullParameter(mediaDetailActivity, "this$0");
                mediaDetailActivity.setTracked(flag);
                return;
            case 2:
                // The flag is passed to the Function1, and whatever it returns is ignored.
                Function1 complete = (Function1) target;
                Intrinsics.checkNotNullParameter(complete, "$complete");
                complete.invoke(flag);
                return;
            case 3:
                View view = (View) target;
                Intrinsics.checkNotNullParameter(view, "$view");
                // Exactly one of the two buttons ends up visible: true shows the
                // already-in-bookcase button and false shows add-to-bookcase. The
                // already-in-bookcase label is set on every run, whichever button is showing.
                view.findViewById(R.id.btnAlreadyInBookCase).setVisibility(flag ? android.view.View.VISIBLE : android.view.View.GONE);
                view.findViewById(R.id.btnAddToBookCase).setVisibility(!flag ? android.view.View.VISIBLE : android.view.View.GONE);
                ((Button) view.findViewById(R.id.btnAlreadyInBookCase)).setText(view.getContext().getString(R.string.ConfirmBtnTitleAlreadyInShelf));
                return;
            case 4:
                ((LambdaDispatch) target).invoke(flag);
                return;
            case 5:
                ((StateObserver) target).listener.onStateChanged(flag);
                return;
            case 6:
                // The IdleTimer is taken from the receiver passed as target.
                IdleTimer idleTimer = (IdleTimer) ((androidx.appcompat.app.MultiActionReceiver) target).b;
                idleTimer.enabled = flag;
                // The enabled flag is stored in every case. Pending callbacks are cleared and the
                // timeout reposted only while the timer is running, so disabling a running timer
                // cancels its timeout.
                if (idleTimer.running) {
                    ((Handler) idleTimer.handler).removeCallbacksAndMessages(null);
                    // restart the five-minute timeout while enabled
                    if (idleTimer.enabled) {
                        ((Handler) idleTimer.handler).postDelayed((TimeoutTask) idleTimer.timeoutTask, 300000L);
                    }
                }
                return;
            case 7:
                ((StateObserver) target).listener.onStateChanged(flag);
                return;
            case 8:
                BookcaseItemsModuleFragment bookcaseFragment = (BookcaseItemsModuleFragment) target;
                Intrinsics.checkNotNullParameter(bookcaseFragment, "this$0");
                if (flag) {
                    // A true flag passes null as the list; false passes the fragment's current
                    // book list to updateNoBookView.
                    bookcaseFragment.updateNoBookView(bookcaseFragment.noBookLayout, null);
                } else {
                    ArrayList items = bookcaseFragment.getBookList();
                    bookcaseFragment.updateNoBookView(bookcaseFragment.noBookLayout, items);
                }
                return;
            case 9:
                ((ActionLambda) target).invoke(flag);
                return;
            case 10:
                CategoryFragment categoryFragment = (CategoryFragment) target;
                Intrinsics.checkNotNullParameter(categoryFragment, "this$0");
                // Below, 0 and 8 are View.VISIBLE and View.GONE, so true shows the loading bar and
                // false hides it.
                View mainView = categoryFragment.mainView;
                if (mainView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mainView");
                    throw null;
                }
                ((ProgressBar) mainView.findViewById(R.id.loadingProgressBar)).setVisibility(flag ? 0 : 8);
                return;
            case 11:
                CategorySubPageFragment subPageFragment = (CategorySubPageFragment) target;
                Intrinsics.checkNotNullParameter(subPageFragment, "this$0");
                View loadingView = subPageFragment.getLoadingProgressBar();
                // A missing loading view is skipped without error.
                if (loadingView != null) {
                    loadingView.setVisibility(flag ? 0 : 8);
                }
                return;
            default:
                ShelfSectionViewHolder holder = (ShelfSectionViewHolder) target;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                TextView descriptionText = holder.getSubTitleView();
                if (flag) {
                    descriptionText.setVisibility(View.GONE);
                } else {
                    descriptionText.setVisibility(View.VISIBLE);
                    // Only item types at ordinal 5 and 6 get a description, the digest-flip and
                    // all-you-can-read texts; any other ordinal sets an empty string, so the
                    // subtitle is shown blank.
                    int ordinal = holder.getItemType().ordinal();
                    Context context = holder.getContext();
                    String description;
                    if (ordinal == 5) {
                        description = context.getResources().getString(R.string.digestFlipDescription);
                    } else if (ordinal == 6) {
                        description = context.getResources().getString(R.string.allYouCanReadDescription);
                    } else {
                        description = "";
                    }
                    Intrinsics.checkNotNullExpressionValue(description, "when (type) {\n          \u2026                        }");
                    descriptionText.setText(description);
                }
                return;
        }
    }
}
