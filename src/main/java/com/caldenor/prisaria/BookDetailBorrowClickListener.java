/*
 * Handles the borrow button on the book detail page. If the user's library access is both locked
 * and over the denial limit, it shows a fixed alert and stops. Otherwise it marks the pending
 * action as type 3, then either submits the request right away when the permission check passes or
 * asks for storage permission first.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.view.View;

import app.account2.LoginManager;
import app.analytics2.PermissionChecker;
import app.support.DialogHelper;

public final class BookDetailBorrowClickListener implements View.OnClickListener {

    public final BookDetailActivity activity;

    public BookDetailBorrowClickListener(BookDetailActivity bookDetailActivity) {
        this.activity = bookDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        // Both flags come from the logged-in user state, so this listener assumes a user is logged
        // in.
        Boolean locked = LoginManager.getInstance().userState.getLibraryDetail().getLocked();
        Boolean limitReached = LoginManager.getInstance().userState.isPermissionDeny();
        boolean booleanValue = locked;
        BookDetailActivity bookDetailActivity = this.activity;
        // Both conditions must hold to block; a locked library alone still lets the borrow go
        // ahead.
        if (booleanValue && limitReached) {
            DialogHelper instance = DialogHelper.getInstance();
            Context context = bookDetailActivity.context;
            instance.showAlert(context, "您的借閱權限已停用", "由於您借閱後沒有閱讀已累計 5 次，系統已暫停您的借閱權限",
                    context.getResources().getString(R.string.OK), null, null, null, true);
            return;
        }
        // The pending type is recorded before the permission branch, so it is already set
        // whichever path runs next.
        bookDetailActivity.pendingActionType = 3;
        if (PermissionChecker.isGranted(bookDetailActivity.context)) {
            bookDetailActivity.submitPurchaseRequest();
        } else {
            PermissionChecker.requestStoragePermission(bookDetailActivity);
        }
    }
}
