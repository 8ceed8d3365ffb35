/*
 * Handles taps inside ReferenceProductDialog, one instance per tapped view, with a fixed action
 * code chosen when the dialog builds its views. On each tap it reads the dialog's product and
 * clickListener, casting the listener to ContentStoreRecommendFragment. It then dismisses the
 * dialog, starts CategorySubActivity for the product's category, or asks that fragment to search
 * by publisher or author.
 */
package app.bookdetail;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.caldenor.prisaria.CategorySubActivity;
import com.caldenor.prisaria.contentStore.fragment.ContentStoreRecommendFragment;
import com.caldenor.network.beans.BookDetailBean;

import app.support.CategoryLookup;

public final class RecommendClickListener
    implements View.OnClickListener
{

    /**
     * Owning dialog, read at tap time for its window, its product and its listener.
     */
    public final ReferenceProductDialog fragment;

    public RecommendClickListener(ReferenceProductDialog referenceproductdialog, int i)
    {
        action = i;
        fragment = referenceproductdialog;
    }

    // 0: close the dialog, 1: open the category, 2: search the publisher, otherwise: search the author
    @Override
    public final void onClick(View view)
    {
        switch (action) {
            case 0: {
                // getDialog can return null when no dialog exists, so dismissal is guarded rather
                // than assumed.
                Dialog dialog = fragment.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            case 1: {
                Fragment recommendFragment = (ContentStoreRecommendFragment) fragment.clickListener;
                BookDetailBean product = fragment.product;
                // The intent needs the activity as its context, so a detached fragment makes the
                // tap do nothing.
                if (recommendFragment.getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(recommendFragment.getActivity(), CategorySubActivity.class);
                intent.putExtra("bookListType", 2);
                // The raw ID goes into the extra, null included, while the title lookup below
                // substitutes an empty key for null.
                intent.putExtra("category", product.getCategoryId());
                CategoryLookup categoryLookup = CategoryLookup.getInstance();
                String categoryId = product.getCategoryId();
                intent.putExtra("ftitle", categoryLookup.getNameById(categoryId == null ? "" : categoryId, ""));
                ComponentActivity activity = recommendFragment.getActivity();
                if (activity != null) {
                    // Request code 100 identifies this launch when the result comes back to the
                    // activity.
                    activity.startActivityForResult(intent, 100);
                }
                return;
            }
            case 2: {
                // The publisher text is passed to the fragment's search unchanged, null included.
                ContentStoreRecommendFragment recommendFragment = (ContentStoreRecommendFragment) fragment.clickListener;
                BookDetailBean product = fragment.product;
                String publisher = product.getPublisher();
                recommendFragment.openSearch(publisher);
                return;
            }
            default: {
                // Any code other than 0, 1 or 2 lands here; the dialog wires code 3 to the author
                // field.
                ContentStoreRecommendFragment recommendFragment = (ContentStoreRecommendFragment) fragment.clickListener;
                BookDetailBean product = fragment.product;
                String author = product.getAuthor();
                recommendFragment.openSearch(author);
                return;
            }
        }

    }

    /**
     * Fixed per instance and selects the branch taken in onClick.
     */
    public final int action;
}
