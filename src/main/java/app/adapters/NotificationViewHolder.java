/*
 * Looks up a notification row's five views once and attaches the row's tap and long-press
 * handlers. Both handlers receive the adapter and this holder, so they can read the holder's
 * position and the adapter's shared selection state.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.R;
import com.caldenor.prisaria.LambdaDispatch;
import com.caldenor.epubreader.epubReaderMVP.ViewActionLambda;

import app.support.DebouncedClickListener;

public final class NotificationViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final TextView contentText;
    public final TextView stateText;
    public final TextView dateText;
    public final ImageView selectIcon;

    public NotificationViewHolder(NotificationAdapter notificationAdapter, View view) {
        super(view);
        this.titleText = (TextView) view.findViewById(R.id.titleText);
        this.contentText = (TextView) view.findViewById(R.id.contentText);
        this.stateText = (TextView) view.findViewById(R.id.stateText);
        this.dateText = (TextView) view.findViewById(R.id.dateText);
        this.selectIcon = (ImageView) view.findViewById(R.id.selectImage);

        // Taps pass through DebouncedClickListener before reaching a LambdaDispatch built with 10,
        // the adapter and this holder. Long presses go straight to NotificationLongClickListener
        // with no debouncing.
        view.setOnClickListener(new DebouncedClickListener(new ViewActionLambda(new LambdaDispatch(10, notificationAdapter, this))));
        view.setOnLongClickListener(new NotificationLongClickListener(notificationAdapter, this));
    }
}
