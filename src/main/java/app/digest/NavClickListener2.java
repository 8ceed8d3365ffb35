/*
 * Opens the shopping cart or the search screen from a StoreFragment, chosen by action. Action 0
 * opens the cart through the fragment, and any other value opens search through the host activity;
 * both use request code 100.
 */
package app.digest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.library.ContentType;
import com.caldenor.prisaria.SearchActivity;
import com.caldenor.prisaria.ShoppingCartActivity;

public final class NavClickListener2 implements View.OnClickListener {

    public final int action;
    public final StoreFragment host;

    public NavClickListener2(StoreFragment fragment, int action) {
        this.action = action;
        host = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (action) {
            case 0:
                intent = new Intent();
                host.startActivityForResult(intent.setClass(host.context, ShoppingCartActivity.class), 100);
                break;
            default:
                StoreFragment host = this.host;
                intent = new Intent();
                intent.setClass(host.context, SearchActivity.class);
                intent.putExtra("bookListType", host.loadState);
                intent.putExtra("channelId", BaseFragment.channelId);
                intent.putExtra("channelName", "");
                intent.putExtra("channelIconUrl", "");
                // The current store tab sets the search scope: tab 0 searches books and media, tab
                // 3 searches media with category "1001", and any other tab searches books with an
                // empty category.
                switch (host.viewPager.getCurrentItem()) {
                    case 0:
                        intent.putExtra("searchContentType", ContentType.BOOK_AND_MEDIA);
                        break;
                    case 3:
                        intent.putExtra("categoryId", "1001");
                        intent.putExtra("searchContentType", ContentType.MEDIA);
                        break;
                    default:
                        intent.putExtra("categoryId", "");
                        intent.putExtra("searchContentType", ContentType.BOOK);
                        break;
                }
                intent.addFlags(0x10000);
                ((Activity) host.context).startActivityForResult(intent, 100);
                break;
        }
    }
}
