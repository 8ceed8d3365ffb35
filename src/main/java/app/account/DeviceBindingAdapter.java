/*
 * Shows the account's bound devices in a RecyclerView, with one row per BindingDeviceDetail.
 * onCreateViewHolder inflates a row and caches its five child views in a DeviceViewHolder.
 * onBindViewHolder fills in the device name and the binding and last-login times, marks the
 * current device, and attaches a DeviceBindingClickListener to the delete control. The adapter's
 * list is shared by reference with that listener, which passes it on to the background removal
 * task.
 */
package app.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bookcase.model.DeviceUtils;
import app.support.TextHelper;

import com.caldenor.prisaria.memberCenterMVP.DeviceBindingActivity;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.BindingDeviceDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DeviceBindingAdapter extends RecyclerView.Adapter {
    public final DeviceBindingActivity activity;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so
     * changes made elsewhere appear only after the adapter is notified.
     */
    public final List bindingDevices;
    /**
     * Fixed at 1, so every row uses the same layout whatever its position.
     */
    public final int viewType;

    public DeviceBindingAdapter(DeviceBindingActivity deviceBindingActivity, List bindingDeviceList) {
        super();
        Intrinsics.checkNotNullParameter(bindingDeviceList, "bindingDeviceList");
        this.activity = deviceBindingActivity;
        this.bindingDevices = bindingDeviceList;
        this.viewType = 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.bindingDevices.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        return this.viewType;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        List list = this.bindingDevices;
        // Guards against a bind call for a position the list no longer has, for example after an
        // item was removed but before the adapter was notified; the recycled row then keeps
        // whatever it last showed.
        if (list.isEmpty() || position >= list.size()) {
            return;
        }
        // The item is wrapped in a Ref.ObjectRef, and the listener receives that same holder
        // object, from which it reads the detail at click time.
        Ref.ObjectRef objectRef = new Ref.ObjectRef();
        objectRef.element = list.get(position);
        if (holder instanceof DeviceViewHolder) {
            View view = holder.itemView;
            // The current-device icon is shown only when this is the first row and its id equals
            // this device's id; a matching device at position 2 stays hidden. Visibility is set in
            // both branches because holders are recycled and may carry the old state.
            if (position != 0 || !Intrinsics.areEqual(((BindingDeviceDetail) objectRef.element).getDeviceId(), DeviceUtils.getDeviceId(view.getContext()))) {
                ((DeviceViewHolder) holder).currentDeviceIcon.setVisibility(View.INVISIBLE);
            } else {
                ((DeviceViewHolder) holder).currentDeviceIcon.setVisibility(View.VISIBLE);
            }
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            String deviceName = ((BindingDeviceDetail) objectRef.element).getDeviceName();
            deviceViewHolder.deviceNameView.setText(deviceName);
            // Both times are epoch milliseconds stored as strings; for example, "1000" formats as
            // one second after the epoch in the device's default time zone. A non-numeric value
            // makes Long.parseLong throw NumberFormatException.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            StringBuilder sb = new StringBuilder();
            sb.append(view.getContext().getString(R.string.BindingDate));
            sb.append(TextHelper.getColonSeparator());
            sb.append(simpleDateFormat.format(new Date(Long.parseLong(((BindingDeviceDetail) objectRef.element).getBinding()))));
            deviceViewHolder.joinDateView.setText(sb.toString());
            StringBuilder sb2 = new StringBuilder();
            sb2.append(view.getContext().getString(R.string.txt_account_binding_manager_last_login));
            sb2.append(TextHelper.getColonSeparator());
            sb2.append(simpleDateFormat.format(new Date(Long.parseLong(((BindingDeviceDetail) objectRef.element).getLogin()))));
            deviceViewHolder.lastUseView.setText(sb2.toString());
            // The listener captures the position as it was at bind time, along with the holder and
            // the shared item reference.
            deviceViewHolder.deleteView.setOnClickListener(new DeviceBindingClickListener(this.activity, objectRef, this, position, holder));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(com.caldenor.prisaria.R.layout.binding_data_item, parent, false);
        // Every lookup is checked for non-null, so a layout missing any of the five ids fails
        // here, when the holder is created, rather than later during binding.
        Intrinsics.checkNotNullExpressionValue(inflate, "v");
        DeviceViewHolder deviceViewHolder = new DeviceViewHolder(inflate);
        View findViewById = inflate.findViewById(com.caldenor.prisaria.R.id.tv_binding_device);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.tv_binding_device)");
        deviceViewHolder.deviceNameView = (TextView) findViewById;
        View findViewById2 = inflate.findViewById(com.caldenor.prisaria.R.id.tv_device_join_date);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.tv_device_join_date)");
        deviceViewHolder.joinDateView = (TextView) findViewById2;
        View findViewById3 = inflate.findViewById(com.caldenor.prisaria.R.id.tv_device_use_date);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.tv_device_use_date)");
        deviceViewHolder.lastUseView = (TextView) findViewById3;
        View findViewById4 = inflate.findViewById(com.caldenor.prisaria.R.id.vDeleteDevice);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.vDeleteDevice)");
        deviceViewHolder.deleteView = findViewById4;
        View findViewById5 = inflate.findViewById(com.caldenor.prisaria.R.id.iv_current_device);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.iv_current_device)");
        deviceViewHolder.currentDeviceIcon = (ImageView) findViewById5;
        return deviceViewHolder;
    }
}
