/*
 * Holds the title, price text and buy button of one store product row; all three stay null until
 * StoreListAdapter.onCreateViewHolder looks them up and assigns them.
 */
package app.billing;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ProductViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public TextView contentView;

    public Button buyButton;

    public ProductViewHolder(View view) {
        super(view);
    }
}
