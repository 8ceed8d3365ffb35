package app.bridge;

import android.view.View;

import androidx.recyclerview.widget.d2_2;

/**
 * Has no fields of its own and only wraps the given view.
 */
public final class LoadingViewHolder2 extends d2_2 {
    public LoadingViewHolder2(View itemView) {
        super(itemView);
    }
}
