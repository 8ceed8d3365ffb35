/*
 * Keeps a linear and a scrolling tag zone view; both stay null until assigned.
 */
package app.digest2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class TagZoneHolder extends RecyclerView.ViewHolder {

    public View tagLinearZone;
    public View tagScrollZone;

    public TagZoneHolder(View view) {
        super(view);
    }
}
