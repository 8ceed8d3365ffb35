/*
 * RecyclerView holder for one bottom-sheet row. It looks up the check icon, title text and
 * clickable content layout once, so binding does not search the view tree again.
 */
package app.subtitle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.pubushow.R;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final TextView titleView;
    public final ConstraintLayout contentLayout;

    public ItemViewHolder(View view) {
        super(view);
        // Each cast throws ClassCastException if the inflated layout's view under that id has
        // another type.
        View findViewById = view.findViewById(R.id.iv_ok);
        this.imageView = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.tv_title);
        this.titleView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.ll_content_dialog);
        this.contentLayout = (ConstraintLayout) findViewById3;
    }
}
