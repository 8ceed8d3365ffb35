/*
 * Handles clicks on items in a collection list, with the action chosen by the index given at
 * construction. Index 0 adds or removes the item at the view's tagged position from the collection
 * and updates the row at once. Any other index opens that item's detail screen.
 */
package app.bookcase3;

import android.content.Intent;
import android.view.View;

import com.caldenor.network.beans.sub.CollectionItemDetail;
import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.MediaDetailActivity;

import java.util.HashMap;

public final class CollectionItemClickListener implements View.OnClickListener {

    public final int switchIndex;
    public final CollectionAdapter owner;

    public CollectionItemClickListener(final CollectionAdapter owner, int index) {
        this.switchIndex = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        switch (this.switchIndex) {
            case 0:
                Object tag = v.getTag();
                // The view's tag must be an Integer position into fragment.collections, or the
                // cast fails.
                final int intValue = (Integer) tag;
                final HashMap param = new HashMap();
                param.put("pos", String.valueOf(intValue));
                // An activated view means the item is currently collected, so the click asks for
                // removal. Otherwise it asks to add the item.
                if (v.isActivated()) {
                    param.put("taskName", "deleteCollection");
                } else {
                    param.put("taskName", "addCollection");
                }
                // The server task is started and the local item is flipped right away. An
                // activated view sets the collection flag to false.
                new CollectionTask(owner.fragment).execute(param);
                ((CollectionItemDetail) this.owner.fragment.collections.get(intValue)).setCollection(!v.isActivated());
                this.owner.fragment.collectionAdapter.notifyItemChanged(intValue);
                return;
            default:
                Object tag2 = v.getTag();
                final int intValue2 = (Integer) tag2;
                final Intent intent = new Intent();

                intent.putExtra("productId", ((CollectionItemDetail) this.owner.fragment.collections.get(intValue2)).getProductId());
                intent.putExtra("type", ((CollectionItemDetail) this.owner.fragment.collections.get(intValue2)).getType());
                intent.putExtra("bookListType", 2);
                intent.putExtra("channelId", "0");
                // Type "6" or "7" opens MediaDetailActivity and any other type opens
                // BookDetailActivity. For example, type "6" goes to the media screen.
                if (((CollectionItemDetail) this.owner.fragment.collections.get(intValue2)).getType().equals("6") || ((CollectionItemDetail) this.owner.fragment.collections.get(intValue2)).getType().equals("7")) {
                    intent.setClass(this.owner.fragment.context, MediaDetailActivity.class);
                } else {
                    intent.setClass(this.owner.fragment.context, BookDetailActivity.class);
                }
                // Request code 100 marks this return in the fragment's onActivityResult.
                this.owner.fragment.startActivityForResult(intent, 100);
        }

    }
}
