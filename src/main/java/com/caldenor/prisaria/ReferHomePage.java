/*
 * Entry screen of the referral flow. It shows a message from the session's TaggedHolder and opens
 * ReferProgreeActivity or ReferRecordActivity with request code 100, passing their results back to
 * its own caller. A receiver registered in onCreate and removed in onDestroy closes it on the
 * finishReferPageKey action or on "open_bookcase", which the child screens' bookcase buttons send.
 * The back key uses a double-press rule: the first press arms exitPending for 2000 ms, and a
 * second press within that window closes the flow with result 8888.
 */
package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import compat.ReceiverCompat;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.view.CommonDialogBuilder;

import app.prisaria.storage.AppConstants;
import app.cardboard.view.SessionDataSource;
import app.data.sync.TaggedHolder;
import app.support.PermissionChecker;
import app.support.ToastHelper;
import app.bookcase.model.DeviceUtils;

public class ReferHomePage extends BasePubuActivity implements View.OnClickListener
{
    public static final int DEFAULT_FLAG = 0;
    public RelativeLayout menuButton;
    /**
     * Finishes on either registered action; the intent's content is not read.
     */
    public final BroadcastReceiver backReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
    public AlertDialog dialog;
    /**
     * Set by the first back press and cleared by a Handler 2000 ms later.
     */
    public boolean exitPending = false;

    public void OnClickReferFriend(View v)
    {
        // With no network a toast is shown. With network but a failed check of channel "1", a
        // dialog is shown. Only when both pass does the share page open.
        if (DeviceUtils.INSTANCE.isNetworkConnected(this))
        {
            if (PermissionChecker.isChannelValid("1"))
            {
                Intent intent = new Intent();
                intent.setClass(ReferHomePage.this, ReferProgreeActivity.class);
                startActivityForResult(intent, 100);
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

    public void OnClickReferRecord(View v)
    {
        Intent intent = new Intent();
        intent.setClass(ReferHomePage.this, ReferRecordActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * Every close of this screen, including from the receiver and the menu button, plays the
     * push-right animation.
     */
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a child returns RESULT_OK with a "setroot" extra, its intent is passed through
        // unchanged and this screen closes too. RESULT_OK without that extra leaves the screen
        // open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null && data.hasExtra("setroot")) {
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        } else if (resultCode == 8888) {
            setResult(8888);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        final FragmentManager fragmentManagerWithStack = getSupportFragmentManager();
        // The pop is queued before the checks below, so it happens whether or not the menu is
        // showing.
        fragmentManagerWithStack.popBackStack();
        // An open sliding menu takes the back press: the menu is closed and the exit flag is left
        // alone.
        if (slidingMenu != null && slidingMenu.isMenuShowing()) {
            slidingMenu.showContent(true);
        }
        else {
            // Example: a press at 0 ms sets exitPending. A press at 1500 ms finds it true, sets
            // 8888 and finishes. A press at 2500 ms finds it reset and just shows the toast again.
            if (exitPending) {
                setResult(8888);
                finish();
            }
            exitPending = true;
            Toast.makeText(this,getString(R.string.toast_double_click_to_exit), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.menu_control)
        {
            finish();
        }
        else if (v.getId() == R.id.bookself_control)
        {
            returnToRootPage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        setContentView(R.layout.refer_homepage);
        ((TextView) findViewById(R.id.txtTitle)).setText(getResources().getString(R.string.DrawerInviteFriends));
        // source is cast to TaggedHolder. A fourth field holding the text "null" selects the
        // no-activity message instead of showing that text.
        if(SessionDataSource.getInstance().source != null) {
            if (((String) ((TaggedHolder) SessionDataSource.getInstance().source).fourth).equals("null")) {
                ((TextView) findViewById(R.id.tv)).setText(R.string.ReferalNoActivity);
            } else {
                ((TextView) findViewById(R.id.tv)).setText(((String) ((TaggedHolder) SessionDataSource.getInstance().source).fourth));
            }
        }
        else
            finish();
        findViewById(R.id.btnSearch).setVisibility(View.GONE);
        menuButton = (RelativeLayout) findViewById(R.id.btnMenu);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnTouchListener(activityHelper);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        ((RelativeLayout) findViewById(R.id.btnBookCase)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                returnToRootPage();
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.finishReferPageKey);
        filter.addAction("open_bookcase");

        // From API 33 the receiver goes through ReceiverCompat's exported variant; older releases
        // use the plain registerReceiver.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.registerReceiverExported(this, backReceiver, filter);
        }
        else
        {
            this.registerReceiver(backReceiver, filter);
        }
        MainApp.instance.state.fragmentCode = 11;
        showSettingsMenu(ReferHomePage.this);
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(backReceiver);
    }
}
