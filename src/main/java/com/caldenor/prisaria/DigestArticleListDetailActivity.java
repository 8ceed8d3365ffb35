/*
 * Shows a list of digest articles whose kind comes from the launching intent, with the search
 * keywords as the toolbar title. A connectivity receiver is registered in onCreate and
 * unregistered in onDestroy, and it shows or hides an offline banner as the network state changes.
 * onDestroy also hands the activity's DigestManager to a TaskRunnable on a background thread.
 */
package com.caldenor.prisaria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.prisaria.base.BasePubuActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import account.ui.DigestManager;
import account.ui.NoopFunction;
import app.digest2.DigestArticleFragment;
import app.download.BookDownloader;
import app.support.FragmentTransactions;
import app.bookcase.TaskRunnable;

public final class DigestArticleListDetailActivity extends BasePubuActivity {
    public BaseGlobalToolBar titleBar;
    public TextView searchCountView;
    public String keywords;
    public RelativeLayout unconnectLayout;
    public ImageView closeButton;
    /**
     * Runs on the main thread for each connectivity broadcast; the offline layout is shown when
     * BookDownloader reports no connection and hidden otherwise.
     */
    public final BroadcastReceiver broadcastCenter = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                boolean isNetworkNotConnected = !BookDownloader.getInstance().isNetworkConnected(context);
                DigestArticleListDetailActivity.this.unconnectLayout.setVisibility(isNetworkNotConnected ? android.view.View.VISIBLE : android.view.View.GONE);
            }
        }
    };
    public static final int DEFAULT_CODE = 0;
    /**
     * Created with the activity and passed to the background task in onDestroy.
     */
    public final DigestManager store = new DigestManager();

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digest_article_list_detail);

        FrameLayout contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        titleBar = (BaseGlobalToolBar) findViewById(R.id.title_bar);
        searchCountView = (TextView) findViewById(R.id.tv_search_count);
        unconnectLayout = (RelativeLayout) findViewById(R.id.rl_unconnect);
        closeButton = (ImageView) findViewById(R.id.iv_close);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        int sdkVersion = Build.VERSION.SDK_INT;
        BroadcastReceiver receiver = broadcastCenter;
        // From Android 13 an export flag can be passed; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app and the system.
        if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(receiver, intentFilter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }

        ImageView imgView = closeButton;
        // The close icon may be absent from the layout, so it is wired only when found;
        // DialogOkListener receives code 0.
        if (imgView != null) {
            imgView.setOnClickListener(new DialogOkListener(this, 0));
        }

        // The receiver is already registered even when this returns early, and onDestroy
        // unregisters it.
        if (getIntent() == null) {
            return;
        }

        // A null keyword leaves the toolbar title as the layout defines it.
        String keywords = getIntent().getStringExtra("keywords_intent_key");
        this.keywords = keywords;

        if (keywords != null && titleBar != null) {
            titleBar.setBtnBackMode(keywords);
        }

        // Types 3, 4, 6, 7 and 8 each open a DigestArticleFragment with arg_type equal to the
        // type, so an extra of 6 gives arg_type 6. A missing extra reads as 0, and 0 or any other
        // unlisted value leaves fl_content empty.
        if (getIntent().getIntExtra("digeat_type_intent", 0) == 3) {
            Fragment showFragment = new DigestArticleFragment();
            Bundle args = new Bundle();
            args.putInt("arg_type", 3);
            showFragment.setArguments(args);
            FragmentTransactions.replaceFragment(R.id.fl_content, showFragment, this);
            return;
        }

        if (getIntent().getIntExtra("digeat_type_intent", 0) == 4) {
            Fragment showFragment = new DigestArticleFragment();
            Bundle args = new Bundle();
            args.putInt("arg_type", 4);
            showFragment.setArguments(args);
            FragmentTransactions.replaceFragment(R.id.fl_content, showFragment, this);
            return;
        }

        if (getIntent().getIntExtra("digeat_type_intent", 0) == 6) {
            Fragment showFragment = new DigestArticleFragment();
            Bundle args = new Bundle();
            args.putInt("arg_type", 6);
            showFragment.setArguments(args);
            FragmentTransactions.replaceFragment(R.id.fl_content, showFragment, this);
            return;
        }

        if (getIntent().getIntExtra("digeat_type_intent", 0) == 7) {
            Fragment showFragment = new DigestArticleFragment();
            Bundle args = new Bundle();
            args.putInt("arg_type", 7);
            showFragment.setArguments(args);
            FragmentTransactions.replaceFragment(R.id.fl_content, showFragment, this);
            return;
        }

        if (getIntent().getIntExtra("digeat_type_intent", 0) == 8) {
            Fragment showFragment = new DigestArticleFragment();
            Bundle args = new Bundle();
            args.putInt("arg_type", 8);
            showFragment.setArguments(args);
            FragmentTransactions.replaceFragment(R.id.fl_content, showFragment, this);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without this call the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(broadcastCenter);

        Context context = this.context;

        // A one-off single-thread executor runs the TaskRunnable with the store, the base class's
        // context and a no-op callback. shutdown lets that task finish but accepts no new ones, so
        // the thread ends when the task completes.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new TaskRunnable(this.store, context, NoopFunction.INSTANCE));
        executor.shutdown();
    }
}
