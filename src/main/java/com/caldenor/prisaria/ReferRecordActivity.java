/*
 * Gift record page of the referral flow. It finds the ListView kept in recordList, starts
 * ReferRecordLoadTask with this activity, and offers a button that leads to the share page. A
 * receiver for the finishReferPageKey action, registered in onCreate and removed in onDestroy,
 * closes the page. OnClickReferFriend repeats the home screen's checks but starts
 * ReferProgreeActivity without asking for a result. Its onActivityResult passes up code 100 with
 * "setroot", and 8888, as the other referral screens do.
 */
package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import compat.ReceiverCompat;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.view.CommonDialogBuilder;

import app.prisaria.storage.AppConstants;
import app.log.DebugUtils;
import app.support.PermissionChecker;
import app.support.ToastHelper;
import app.bookcase.model.DeviceUtils;

import java.util.Objects;

public class ReferRecordActivity extends BasePubuActivity implements View.OnClickListener
{
    public static final int DEFAULT_FLAG = 0;
    public RelativeLayout menuButton;
    public RelativeLayout backButton;
    public ListView recordList;
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    public AlertDialog dialog;

    /**
     * The network is checked first, then channel "1". No network gives a toast, a failed channel
     * check gives the subscribe dialog, and only when both pass does the share page open.
     */
    public void OnClickReferFriend(View v)
    {
        if (DeviceUtils.INSTANCE.isNetworkConnected(this))
        {
            if (PermissionChecker.isChannelValid("1"))
            {
                Intent intent = new Intent();
                intent.setClass(ReferRecordActivity.this, ReferProgreeActivity.class);
                // Started with startActivity, so the share page's result codes do not reach
                // onActivityResult here.
                this.startActivity(intent);
            }
            else
            {
                CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(this);
                dialogBuilder.showTitle(getResources().getString(R.string.prompt));
                dialogBuilder.showMessage(getResources().getString(R.string.ReferalNoPermissionAlertMessage));
                dialogBuilder.showCancelButton(getResources().getString(R.string.Close), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                    }
                });
                dialogBuilder.showOkButton(getResources().getString(R.string.ReferalNoPermissionAlertSubscribe), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                    }
                });
                dialog = dialogBuilder.show();
            }
        }
        else
        {
            ToastHelper.showToast(this, 4, getResources().getString(R.string.nonetwork1));
        }
    }

    public final int requestCode = 1000;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null && data.hasExtra("setroot")) {
                    setResult(RESULT_OK, data);
                    super.finish();
                }
            }
        } else if (resultCode == 8888) {
            setResult(8888);
            super.finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        Objects.toString(v);
        DebugUtils.ensureReady();
        if (v.getId() == R.id.menu_control)
        {
            super.finish();
        }
        else if (v.getId() == R.id.bookself_control)
        {
            // The broadcast is limited to this package. The referral home screen answers
            // "open_bookcase" by finishing, so both screens close.
            super.finish();
            Intent intent = new Intent("open_bookcase");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    /**
     * Built once per instance, holding a reference to this activity.
     */
    public final ReferRecordHandler recordCallback = new ReferRecordHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_recordpage);
        ((TextView) findViewById(R.id.txtTitle)).setText(getResources().getString(R.string.ViewGifts));
        recordList = (ListView) findViewById(R.id.listView);

        findViewById(R.id.btnSearch).setVisibility(View.GONE);
        menuButton = (RelativeLayout) findViewById(R.id.btnMenu);
        menuButton.setOnTouchListener(activityHelper);
        menuButton.setVisibility(View.INVISIBLE);
        menuButton.setEnabled(false);

        backButton = (RelativeLayout) findViewById(R.id.btnBack);
        backButton.setOnTouchListener(activityHelper);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        ((RelativeLayout) findViewById(R.id.btnBookCase)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToRootPage();
            }
        });
        findViewById(R.id.btnReferFriend).setOnClickListener(new ReferRecordClickListener(this, 1));
        IntentFilter filter = new IntentFilter();
        // Unlike the home screen, only finishReferPageKey is registered, so an "open_bookcase"
        // broadcast does not close this page through the receiver.
        filter.addAction(AppConstants.finishReferPageKey);

        // From API 33 the receiver goes through ReceiverCompat's non-exported variant; older
        // releases use the plain registerReceiver.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.registerReceiverNotExported(this, refreshReceiver, filter);
        }
        else
        {
            this.registerReceiver(refreshReceiver, filter);
        }
        // The task receives this activity and three null Void arguments. It starts after the
        // receiver is registered and before the settings menu is shown.
        new ReferRecordLoadTask(this).execute(new Void[]{null, null, null});
        MainApp.instance.state.fragmentCode = 11;
        showSettingsMenu(ReferRecordActivity.this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver must be registered exactly once
        // before this call.
        unregisterReceiver(refreshReceiver);
    }
}
