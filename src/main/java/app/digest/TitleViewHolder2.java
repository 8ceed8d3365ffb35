/*
 * Holds a row's title TextView, which the constructor leaves null for callers to assign.
 */
package app.digest;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleViewHolder2 extends RecyclerView.ViewHolder {

    public TextView titleView;

    public TitleViewHolder2(View v) {
        super(v);
    }

}
