/*
 * Click listener for a bookcase folder item. It opens the search for that folder's group and item
 * through BookcaseUtils, using the activity's context.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.view.View;

import account.ui.BookcaseUtils;

public final class BookcaseFolderClickListener implements View.OnClickListener {
    public final int mode;

    public final MyBookcaseFolderBooksActivity activity;

    /**
     * groupId and itemId are passed to openSearch in that order, with the context between them.
     */
    public final int groupId;

    public final int itemId;

    public BookcaseFolderClickListener(MyBookcaseFolderBooksActivity myBookcaseFolderBooksActivity, int groupId, int itemId, int mode) {
        this.mode = mode;
        this.activity = myBookcaseFolderBooksActivity;
        this.groupId = groupId;
        this.itemId = itemId;
    }

    @Override
    public final void onClick(View view) {
        // Both branches run the same call, so the mode value does not change the result. A click
        // with mode 0 and a click with mode 5 open the same search.
        switch (this.mode) {
            case 0: {
                int defaultCode = MyBookcaseFolderBooksActivity.DEFAULT_CODE;
                Context context = this.activity.context;
                BookcaseUtils.openSearch(this.groupId, context, this.itemId);
                return;
            }
            default: {
                int defaultCode = MyBookcaseFolderBooksActivity.DEFAULT_CODE;
                Context context = this.activity.context;
                BookcaseUtils.openSearch(this.groupId, context, this.itemId);
                return;
            }
        }
    }
}
