/*
 * Holds one book cell's views: title, cover, cover shadow, price block, price and paper price.
 * Each view is looked up once when the holder is built, and a click anywhere on the cell goes to a
 * ClickHandler that gets the HomeItemAdapter and this holder.
 */
package app.bookshop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.R;

import kotlin.jvm.internal.Intrinsics;
import app.digest2.ClickHandler;

public final class BookViewHolder extends RecyclerView.ViewHolder {
    public final TextView priceText;
    public final LinearLayout priceLayout;
    public final TextView titleText;
    public final ImageView coverShadow;
    public final ImageView coverImage;
    public final TextView paperPriceText;

    public BookViewHolder(View v, final HomeItemAdapter adapter) {
        super(v);
        View requireViewById = v.findViewById(R.id.tv_book_title);
        // Each lookup goes through Intrinsics, so a layout without the id fails here with an
        // exception quoting the expression, rather than failing later at first use.
        Intrinsics.checkNotNullExpressionValue(requireViewById, "v.findViewById(R.id.tv_book_title)");
        this.titleText = (TextView) requireViewById;

        View requireViewById2 = v.findViewById(R.id.iv_book_cover);
        Intrinsics.checkNotNullExpressionValue(requireViewById2, "v.findViewById(R.id.iv_book_cover)");
        this.coverImage = (ImageView) requireViewById2;
        View requireViewById3 = v.findViewById(R.id.iv_book_cover_shadow);
        Intrinsics.checkNotNullExpressionValue(requireViewById3, "v.findViewById(R.id.iv_book_cover_shadow)");
        this.coverShadow = (ImageView) requireViewById3;

        View requireViewById4 = v.findViewById(R.id.ll_book_price);
        Intrinsics.checkNotNullExpressionValue(requireViewById4, "v.findViewById(R.id.ll_book_price)");
        this.priceLayout = (LinearLayout) requireViewById4;

        View requireViewById5 = v.findViewById(R.id.tv_book_price);
        Intrinsics.checkNotNullExpressionValue(requireViewById5, "v.findViewById(R.id.tv_book_price)");
        this.priceText = (TextView) requireViewById5;
        View requireViewById6 = v.findViewById(R.id.tv_book_paper_price);
        Intrinsics.checkNotNullExpressionValue(requireViewById6, "v.findViewById(R.id.tv_book_paper_price)");
        this.paperPriceText = (TextView) requireViewById6;
        // The listener is set only once, in the constructor, and stays with this holder across
        // rebinds. It is given the holder itself rather than a position.
        v.setOnClickListener(new ClickHandler(8, adapter, this));
    }
}
