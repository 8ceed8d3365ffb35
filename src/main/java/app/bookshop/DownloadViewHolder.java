/*
 * Holds one row of the purchased-download list: row layout, check icon, cover, title, and the
 * file-type block with its spinner. Each view is looked up once and checked for null with
 * Intrinsics, so a layout missing an id fails at construction. The holder keeps the adapter that
 * created it so bind code can reach the adapter's context. setChecked switches the row between its
 * selected and unselected look.
 */
package app.bookshop;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.R;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadViewHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout itemLayout;
    public final ImageView checkIcon;
    public final ImageView coverImage;
    public final TextView titleText;
    public final LinearLayout typeLayout;
    public final Spinner typeSpinner;
    /**
     * The adapter that created this holder; bind code uses its context to build the spinner
     * adapter.
     */
    public final DownloadPurchasedAdapter adapter;

    public DownloadViewHolder(DownloadPurchasedAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        View requireViewById = view.findViewById(R.id.rl_download_purchased);
        Intrinsics.checkNotNullExpressionValue(requireViewById, "view.findViewById(R.id.rl_download_purchased)");
        this.itemLayout = (RelativeLayout) requireViewById;

        View requireViewById2 = view.findViewById(R.id.iv_item_check);
        Intrinsics.checkNotNullExpressionValue(requireViewById2, "view.findViewById(R.id.iv_item_check)");
        this.checkIcon = (ImageView) requireViewById2;

        // This id comes from a different resource package than the other ids, yet it must still
        // resolve to a view in the same inflated layout.
        View requireViewById3 = view.findViewById(com.caldenor.library.R.id.iv_bookcover);
        Intrinsics.checkNotNullExpressionValue(requireViewById3, "view.findViewById(R.id.iv_bookcover)");
        this.coverImage = (ImageView) requireViewById3;

        View requireViewById4 = view.findViewById(R.id.tv_book_title);
        Intrinsics.checkNotNullExpressionValue(requireViewById4, "view.findViewById(R.id.tv_book_title)");
        this.titleText = (TextView) requireViewById4;


        View requireViewById5 = view.findViewById(R.id.llselecttype);
        Intrinsics.checkNotNullExpressionValue(requireViewById5, "view.findViewById(R.id.llselecttype)");
        this.typeLayout = (LinearLayout) requireViewById5;

        View requireViewById6 = view.findViewById(R.id.spinnertype);
        Intrinsics.checkNotNullExpressionValue(requireViewById6, "view.findViewById(R.id.spinnertype)");
        this.typeSpinner = (Spinner) requireViewById6;

    }

    /**
     * Selected rows get a tinted background and the check_on icon; unselected rows go back to
     * white and check_off. Both branches set both properties, so a reused holder never keeps the
     * previous state's look.
     */
    public final void setChecked(boolean checked) {
        if (checked) {
            this.itemLayout.setBackgroundColor(Color.parseColor("#FFF9E3"));
            this.checkIcon.setImageResource(com.example.pubushow.R.drawable.check_on);
            return;
        }
        this.itemLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        this.checkIcon.setImageResource(com.example.pubushow.R.drawable.check_off);
    }
}
