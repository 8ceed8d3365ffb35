package app.redeem;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.d2_2;

/**
 * Header row views. The adapter assigns both fields right after inflating the layout.
 */
public final class HeaderViewHolder extends d2_2 {
    public LinearLayout howToGetLayout;
    public TextView pointsText;

    public HeaderViewHolder(View view) {
        super(view);
    }
}
