/*
 * Keeps the inflated circle item's root so the adapter can look up the circle image within it.
 */
package reader.tooltip;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CircleViewHolder extends RecyclerView.ViewHolder {
    public final View circleView;

    public CircleViewHolder(View circleView) {
        super(circleView);
        this.circleView = circleView;
    }
}
