/*
 * Handles a tap on a device row's delete control. It reads the bound device detail and this
 * device's id, shows the activity's progress dialog if one exists, and then runs a MultiActionTask
 * in mode 2 on a new single-thread executor. The task receives the detail, the activity, the row
 * position and the adapter's shared list.
 */
package app.account;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.bookcase.model.DeviceUtils;
import app.util.MultiRoleHolder;

import com.caldenor.prisaria.memberCenterMVP.DeviceBindingActivity;
import com.caldenor.epubreader.epubReaderMVP.MultiActionTask;
import com.caldenor.network.beans.sub.BindingDeviceDetail;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DeviceBindingClickListener implements View.OnClickListener {
    public final DeviceBindingActivity activity;
    public final DeviceBindingAdapter adapter;
    public final Ref.ObjectRef detailHolder;
    public final int position;
    public final RecyclerView.ViewHolder viewHolder;

    public DeviceBindingClickListener(DeviceBindingActivity deviceBindingActivity, Ref.ObjectRef objectRef, DeviceBindingAdapter deviceBindingAdapter, int position, RecyclerView.ViewHolder holder) {
        this.activity = deviceBindingActivity;
        this.detailHolder = objectRef;
        this.adapter = deviceBindingAdapter;
        this.position = position;
        this.viewHolder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DeviceBindingActivity activity = this.activity;
        Ref.ObjectRef detailHolder = this.detailHolder;
        DeviceBindingAdapter adapter = this.adapter;
        RecyclerView.ViewHolder viewHolder = this.viewHolder;
        // Read at click time from the holder the adapter filled during binding.
        BindingDeviceDetail bindingDetail = (BindingDeviceDetail) detailHolder.element;
        // The id comes from the row's context; the non-null checks throw before any dialog is
        // shown.
        String deviceId = DeviceUtils.getDeviceId(viewHolder.itemView.getContext());
        Intrinsics.checkNotNullExpressionValue(deviceId, "getDeviceId(viewHolder.itemView.context)");
        Intrinsics.checkNotNullParameter(bindingDetail, "bindingDetail");
        List bindingDeviceList = adapter.bindingDevices;
        Intrinsics.checkNotNullParameter(bindingDeviceList, "bindingDeviceList");
        MultiRoleHolder multiRoleHolder = activity.progressDialog;
        // The dialog is optional; when it is null, the task still runs without one.
        if (multiRoleHolder != null) {
            multiRoleHolder.showDialog();
        }
        // A new executor is created for each tap. shutdown() lets the submitted task finish and
        // then ends the thread, so repeated taps each get their own thread and may run at the same
        // time.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new MultiActionTask(bindingDetail, activity, this.position, bindingDeviceList, deviceId, 2));
        executor.shutdown();
    }
}
