/*
 * View holder for one channel row. ChannelListAdapter fills its view fields in onCreateViewHolder
 * and reads them in onBindViewHolder; the constructor sets none of them.
 */
package app.digest;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ChannelViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public RelativeLayout root;
    public ImageView icon;
    public TextView titleText;
    public TextView descText;
    public Button subscribeButton;
    public View centerLine;

    public ChannelViewHolder(View itemView) {
        super(itemView);
    }
}
