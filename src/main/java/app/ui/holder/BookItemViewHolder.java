/*
 * Holder for a book row that looks up its cover, title and price views once at construction, so
 * binding code does not repeat findViewById.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.R;

import kotlin.jvm.internal.Intrinsics;

public final class BookItemViewHolder extends RecyclerView.ViewHolder {

    public final ImageView coverImage;

    public BookItemViewHolder(View itemView) {
        super(itemView);

        // Each lookup is checked right away, so a layout missing any of the three ids throws
        // during construction; the casts also require an ImageView and two TextViews.
        View foundView = itemView.findViewById(R.id.coverImage);
        Intrinsics.checkNotNullExpressionValue(foundView, "itemView.findViewById(R.id.coverImage)");
        coverImage = (ImageView)foundView;
        foundView = itemView.findViewById(R.id.titleText);
        Intrinsics.checkNotNullExpressionValue(foundView, "itemView.findViewById(R.id.titleText)");
        TextView titleText = (TextView)foundView;
        foundView = itemView.findViewById(R.id.priceText);
        Intrinsics.checkNotNullExpressionValue(foundView, "itemView.findViewById(R.id.priceText)");
        TextView priceText = (TextView)foundView;
    }

}
