/*
 * Holds one device row's views. The constructor leaves every field null;
 * DeviceBindingAdapter.onCreateViewHolder fills them right after construction, so they must not be
 * read before then.
 */
package app.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    public View deleteView;
    public TextView deviceNameView;
    public TextView joinDateView;
    public TextView lastUseView;
    public ImageView currentDeviceIcon;

    public DeviceViewHolder(View view) {
        super(view);
    }
}
