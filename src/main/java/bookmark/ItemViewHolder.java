/*
 * Plain holder that pairs a title view with a content view.
 */
package bookmark;

import android.widget.TextView;

public final class ItemViewHolder {
    public TextView titleView;
    public TextView contentView;

}
