/*
 * Sets up the device-binding screen. onCreate looks up the inflate container, title bar and list,
 * then adds a CommonStatusView into the container. It gives the title bar a back button with the
 * binding-management title and gives the list a vertical layout manager. It also prepares a
 * progress dialog with the delete-device message. It then starts an h0_2 task, which receives this
 * activity, on a single-thread executor that is shut down right after submission.
 * getDeleteResultMessage turns a delete-device response code into a string resource id.
 */
package com.caldenor.prisaria.memberCenterMVP;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.h0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.MultiRoleHolder;

import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.view.CommonStatusView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;

/**
 * 裝置綁定
 */

public final class DeviceBindingActivity extends BasePubuActivity {
    public RecyclerView mediaList;
    public ViewGroup inflateContainer;
    public BaseGlobalToolBar titleBar;
    public CommonStatusView statusView;
    public MultiRoleHolder progressDialog;
    public static final int DEFAULT_CODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_binding);
        View findViewById = findViewById(R.id.fl_inflate_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.fl_inflate_view)");
        inflateContainer = (ViewGroup) findViewById;
        View findViewById2 = findViewById(R.id.title_bar);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.title_bar)");
        titleBar = (BaseGlobalToolBar) findViewById2;
        View findViewById3 = findViewById(R.id.rv_media_items);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.rv_media_items)");
        mediaList = (RecyclerView) findViewById3;
        statusView = new CommonStatusView(this);
        ViewGroup viewGroup = inflateContainer;
        if (viewGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fl_inflate_view");
            throw null;
        }
        // The status view goes into the inflate container, not the list, so it can show state
        // while the list is empty.
        viewGroup.addView(statusView);
        BaseGlobalToolBar baseGlobalToolBar = titleBar;
        if (baseGlobalToolBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title_bar");
            throw null;
        }
        baseGlobalToolBar.setBtnBackMode(getString(R.string.Bindingmanagement));
        // Orientation 1 is vertical, and false keeps the normal top-to-bottom order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
        RecyclerView recyclerView = mediaList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rv_media_items");
            throw null;
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        progressDialog = new MultiRoleHolder(26, false);
        progressDialog.initProgressDialog(this,getResources().getString(R.string.dialog_delete_device));
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
		// The executor runs only this one task; shutdown lets it finish and then releases the
		// thread.
		newSingleThreadExecutor.submit(new h0_2(this, 19));
		newSingleThreadExecutor.shutdown();
    }

    /**
     * Uses the string-switch pattern: it compares the hash first and then confirms with equals, so
     * a different string that shares a hash gets no message. For example, "10" hashes to 49*31+48
     * = 1567 and maps to the not-existed message, "6" (hash 54) maps to blocked, and "0" (hash 48)
     * maps to success.
     */
    public static int getDeleteResultMessage(String deleteDeviceResponse){
        Intrinsics.checkNotNullParameter(deleteDeviceResponse, "deleteDeviceResponse");
        // 0 stays the result for null-free input that matches none of the three codes. 0 is never
        // a valid Android resource id, so callers must treat 0 as "no message".
        int messageId = 0;
        int hashCode = deleteDeviceResponse.hashCode();
        if (hashCode != 48) {
            if (hashCode != 54) {
                if (hashCode == 1567 && deleteDeviceResponse.equals("10")) {
                    messageId = R.string.dialog_delete_device_notexisted;
                }
            } else if (deleteDeviceResponse.equals("6")) {
                messageId = R.string.dialog_delete_device_blocked;
            }
        } else if (deleteDeviceResponse.equals("0")) {
            messageId = R.string.dialog_delete_device_success;
        }
        return messageId;
    }
}
