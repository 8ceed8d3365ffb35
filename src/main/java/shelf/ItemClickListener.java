package shelf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;

/**
 * Kind 0 opens the book whose position the tapped row keeps in its tag; kind 1 is the cancel
 * button of the no-network dialog and closes it; kind 2 is the cancel of the reading-state dialog.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final MyContentItemsAdapter adapter;
    public final int kind;

    public ItemClickListener(MyContentItemsAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            Object tag = view.getTag();
            adapter.handleBookTapAt(tag != null ? tag.toString() : null, view.getContext());
        } else if (kind == 2) {
            Dialog dialog = adapter.getConfirmDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            AlertDialog dialog = adapter.getNetworkDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
