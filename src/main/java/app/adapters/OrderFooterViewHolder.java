package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.d2_2;

public final class OrderFooterViewHolder extends d2_2 {
    /**
     * Left null by the constructor; OrderFooterAdapter assigns it right after creating the holder.
     */
    public TextView descText;

    public OrderFooterViewHolder(View view) {
        super(view);
    }
}
