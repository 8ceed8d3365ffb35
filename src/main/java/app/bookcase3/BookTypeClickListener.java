/*
 * Dialog button handler that opens the stored book item with the stored book type through the
 * adapter's openBookByType, using the context captured when the listener was made. Neither the
 * pressed button index nor the dialog is read, so every button wired to this listener has the same
 * effect.
 */
package app.bookcase3;


import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import android.content.Context;
import android.content.DialogInterface;

import app.account2.LoginManager;
import com.caldenor.network.beans.sub.ElementDetail;

public final class BookTypeClickListener
implements DialogInterface.OnClickListener {
    /**
     * Despite its name, this field holds the adapter whose openBookByType does the work.
     */
    public final MyContentItemsAdapter fragment;
    public final Context context;
    public final String bookType;
    public final ElementDetail item;

    public BookTypeClickListener(MyContentItemsAdapter bookcaseAdapter, Context context, String bookType, ElementDetail elementDetail) {
        this.fragment = bookcaseAdapter;
        this.context = context;
        this.bookType = bookType;
        this.item = elementDetail;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MyContentItemsAdapter bookcaseAdapter = this.fragment;
        Context context = this.context;
        String bookType = this.bookType;
        ElementDetail elementDetail = this.item;
        // both branches make the same openBookByType call, so the outcome is the same whether or not
        // a user is logged in
        if (LoginManager.getInstance().userState == null) {
            bookcaseAdapter.openBookByType(context, bookType, elementDetail);
        } else {
            String userId = LoginManager.getInstance().userState.userId;
            bookcaseAdapter.openBookByType(context, bookType, elementDetail);
        }
    }
}
