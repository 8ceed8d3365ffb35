/*
 * Opens the detail page for a tapped book card. The tapped view's tag gives the card's index in
 * the shared item list, and the card's type picks the screen. The fragment behind the adapter
 * starts the activity for a result with code 100, so the outcome returns to that fragment.
 */
package app.digest;

import android.content.Intent;
import android.view.View;

import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.MediaDetailActivity;
import com.caldenor.network.beans.DigestBookCardBean;

import java.util.List;

public final class BookCardClickListener implements View.OnClickListener {
    public final DigestContentAdapter adapter;
    public final List items;
    public final int listType;

    public BookCardClickListener(DigestContentAdapter digestReaderAdapter, List list, int i) {
        this.adapter = digestReaderAdapter;
        this.items = list;
        this.listType = i;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be a decimal index string within items; anything else throws
        // NumberFormatException or IndexOutOfBoundsException.
        int parseInt = Integer.parseInt(view.getTag().toString());

        Object item = this.items.get(parseInt);

        DigestBookCardBean.DigestBookCardDetail bookCardDetail = (DigestBookCardBean.DigestBookCardDetail) item;
        DigestContentFragment digestContentFragment = this.adapter.host;

        Intent intentBookDetail = new Intent();
        String typeText = String.valueOf(bookCardDetail.getType());
        String secondMediaType = "7";

        // types 6 and 7 open the media detail page
        if (typeText.equals("6") || String.valueOf(bookCardDetail.getType()).equals(secondMediaType)) {
            Class mFragment = MediaDetailActivity.class;
            intentBookDetail.setClass(digestContentFragment.context, mFragment);
            intentBookDetail.putExtra("type", String.valueOf(bookCardDetail.getType()));
        } else {

            Class mFragment = BookDetailActivity.class;
            intentBookDetail.setClass(digestContentFragment.context, mFragment);

        }

        // Both pages get the product id and this listener's list type, with an empty channel id.
        intentBookDetail.putExtra("productId", bookCardDetail.getId());
        intentBookDetail.putExtra("bookListType", listType);
        intentBookDetail.putExtra("channelId", "");

        Intent intent = intentBookDetail;

        digestContentFragment.startActivityForResult(intent, 100);
    }
}
