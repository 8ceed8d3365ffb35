/*
 * Keeps the views of one article cell: a title, three icons, an image zone and a relative zone.
 * Each field stays null until whoever builds the holder assigns it.
 */
package app.digest2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TrendsHolder extends RecyclerView.ViewHolder {

    public View articleView;
    public ImageView articleIconOne;
    public ImageView articleIconTwo;
    public ImageView articleIconThree;
    public RelativeLayout articleImageZone;
    public RelativeLayout articleRelativeZone;
    public TextView articleTitleView;

    public TrendsHolder(View view) {
        super(view);
    }
}
