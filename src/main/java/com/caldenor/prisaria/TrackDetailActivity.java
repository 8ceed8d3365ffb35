/*
 * Shows a publisher's detail page: a toolbar with a track toggle above a tabbed ViewPager, with
 * publisherId, publisherName and the tracked flag taken from the starting intent. Loading runs off
 * the main thread through TrackDataLoader tasks, each submitted to its own single-thread executor
 * that is shut down right after submission. The tracked flag is shared state: onCreate sets the
 * toolbar icon and text from it, broadcastTrackStatus sends it to receivers in the app, and
 * onDestroy passes it to setResult with RESULT_OK. A receiver registered on each resume listens
 * for reading, membership and track-status broadcasts, including the ones this screen sends
 * itself.
 */
package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.bookshop.TrackDetailPagerAdapter;
import app.log.DebugUtils;

import com.flyco.tablayout.SegmentTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.view.CommonDialogBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrackDetailActivity
  extends BasePubuActivity
{
  public static final int DEFAULT_SECTION;
  /**
   * Points at this instance; the dialog builders and the static helper use it as their context.
   */
  public TrackDetailActivity activity;
  public AppBarLayout appBar;
  public RelativeLayout btnBack;
  public RelativeLayout btnBookCase;
  public RelativeLayout btnMenu;
  public RelativeLayout btnMenuTrack;
  public RelativeLayout btnSearch;
  public AlertDialog dialog;
  public FloatingActionButton fab;
  public TextView fabBadgeText;
  public ImageView imgMenuTrack;
  public String productId;
  public String publisherId;
  public String publisherName;
  public SegmentTabLayout tabLayout;
  public TrackDetailPagerAdapter tabPagerAdapter;
  /**
   * Read from the starting intent in onCreate, and read again when a child returns 0xC8 with
   * formBookDetail.
   */
  public boolean tracked = false;
  public RelativeLayout tooltipTrack;
  public TextView txtMenuTrack;

  public final TrackStatusReceiver trackStatusReceiver = new TrackStatusReceiver(this);

  public final TrackDetailTouchListener onTouchListener = new TrackDetailTouchListener(this, 1);

  public ViewPager viewPager;

  static {
    DEFAULT_SECTION = 0;
  }

  /**
   * Sends the current tracked flag with ownerId and publisher extras; setPackage keeps delivery
   * inside this app, and because onResume registers for this action, the screen receives its own
   * broadcast too.
   */
  public final void broadcastTrackStatus()
  {
    Intent broadcastIntent = new Intent("action_track_status_change");
    broadcastIntent.putExtra("tracked", this.tracked);
    broadcastIntent.putExtra("ownerId", this.publisherId);
    broadcastIntent.putExtra("publisher", this.publisherName);
    broadcastIntent.setPackage(getPackageName());
    sendBroadcast(broadcastIntent);
  }

  public final void showTrackFailedDialog()
  {
    CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(this.activity);
    dialogBuilder.showMessage(getResources().getString(R.string.txt_track_bookstore_fail));
    dialogBuilder.showOkButton(this.activity.getResources().getString(R.string.OK), new com.caldenor.prisaria.TrackDetailClickListener(this, 0x04));
    // Kept in a field so that onDestroy can dismiss it.
    this.dialog = dialogBuilder.show();
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are handled by two independent checks, this chain and then a separate requestCode
    // test, so a single 0xC8 result can both start a load and close the screen.
    if (resultCode == -1) {
      if (requestCode == 0x64) {
        // RESULT_OK for request 0x64 passes the child's data straight up and closes this screen.
        setResult(-1, data);
        finish();
      }
    } else if (resultCode == 0x22B8) {
      // 0x22B8 is passed to the caller without data, and this screen closes.
      setResult(0x22B8);
      finish();
    } else if (resultCode == 0xC8) {
      if (data != null && data.hasExtra("formBookDetail")) {
        // The flag is re-read from this activity's starting intent, not from data, and a load
        // starts only when that flag says untracked.
        this.tracked = getIntent().getBooleanExtra("tracked", false);
        if (!this.tracked) {
          ExecutorService exe = Executors.newSingleThreadExecutor();
          exe.submit(new TrackDataLoader(this, 0));
          // shutdown lets the one submitted task run to the end while refusing new ones, so the
          // executor's thread ends once the task finishes.
          exe.shutdown();

        }
      }
    }
    if (requestCode == 0x2bc && resultCode == 0xC8) {
      if (data != null) {
        // For example, request 0x2bc returning 0xC8 with needToChangeDefaultHomePage true is
        // forwarded with its data and closes this screen; a false flag or null data leaves the
        // screen open.
        if(data.getBooleanExtra("needToChangeDefaultHomePage", false)) {
          setResult(0xC8, data);
          finish();
        }
      }
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.activity = this;
    DebugUtils.uploadInBackground(this, "user", "open TrackDetailActivity  ");
    getIntent().getIntExtra("bookListType", 0);
    this.publisherId = getIntent().getStringExtra("publisherId");
      this.publisherName = getIntent().getStringExtra("publisherName");
      this.tracked = getIntent().getBooleanExtra("tracked", false);
      // When the caller is a book detail page and the publisher is untracked, productId is read
      // and TrackDataLoader(this, 0) is submitted before setContentView runs.
      if (getIntent().hasExtra("formBookDetail")) {
          if (!this.tracked) {
              this.productId = getIntent().getStringExtra("productId");
              ExecutorService exe = Executors.newSingleThreadExecutor();
              exe.submit(new TrackDataLoader(this, 0));
              exe.shutdown();
          }
      }
      showSettingsMenu(this.activity);
      setContentView(R.layout.tab_activity);
      this.btnMenu = findViewById(R.id.btnMenu);
      // The menu button is hidden and disabled, yet it still gets the shared touch handler.
      this.btnMenu.setOnTouchListener(this.activityHelper);
      this.btnMenu.setVisibility(View.INVISIBLE);
      this.btnMenu.setEnabled(false);

      this.btnBack = findViewById(R.id.btnBack);
      this.btnBack.setOnTouchListener(this.activityHelper);
      this.btnBack.setVisibility(View.VISIBLE);
      this.btnBack.setOnClickListener(new com.caldenor.prisaria.TrackDetailClickListener(this, 0x05));

      this.btnMenuTrack = findViewById(R.id.btnMenuTrack);
      this.btnMenuTrack.setVisibility(View.VISIBLE);
      this.btnMenuTrack.setOnClickListener(new com.caldenor.prisaria.TrackDetailClickListener(this, 0x06));

      this.imgMenuTrack = findViewById(R.id.imgMenuTrack);
      this.txtMenuTrack = findViewById(R.id.txtMenuTrack);
      // The icon and label mirror the tracked flag taken from the intent.
      if (this.tracked) {
          this.imgMenuTrack.setImageResource(R.drawable.ic_follow_white);
          this.txtMenuTrack.setText(R.string.Tracked);
      } else {
          this.imgMenuTrack.setImageResource(R.drawable.ic_unfollow_white);
          this.txtMenuTrack.setText(R.string.follow);
      }

      this.btnSearch = findViewById(R.id.btnSearch);
      this.btnSearch.setOnTouchListener(this.activityHelper);
      this.btnSearch.setVisibility(View.GONE);

      this.btnBookCase = findViewById(R.id.btnBookCase);
      this.btnBookCase.setOnTouchListener(this.activityHelper);
      this.btnBookCase.setVisibility(View.GONE);

      TextView titleTextView = findViewById(R.id.txtTitle);
      titleTextView.setText(this.publisherName);

      this.appBar = findViewById(R.id.appbar);

      EditText searchEditText = findViewById(R.id.editSearchKeyword);
      this.fab = findViewById(R.id.fab);
      this.fabBadgeText = findViewById(R.id.fabBadge);

      this.fab.setVisibility(View.GONE);
      this.fabBadgeText.setVisibility(View.GONE);

      this.viewPager = findViewById(R.id.viewpager);
      // Up to five pages on each side of the current one are kept alive, so switching tabs does
      // not rebuild them.
      this.viewPager.setOffscreenPageLimit(5);
      this.viewPager.setOnTouchListener(new TrackDetailTouchListener(this, 0));
      this.viewPager.addOnPageChangeListener(new PageEventListener(this, 0));

      this.tabLayout = findViewById(R.id.tabs);

      this.tooltipTrack = findViewById(R.id.tooltip_track);
      this.tooltipTrack.setOnClickListener(new com.caldenor.prisaria.TrackDetailClickListener(this, 0x07));

      Button btnGotItOK = findViewById(R.id.tooltip_track_gotit_button);
      btnGotItOK.setOnClickListener(new com.caldenor.prisaria.TrackDetailClickListener(this, 0x08));

      // TrackDataLoader(this, 2) is always submitted, after all views are set up.
      ExecutorService executor = Executors.newSingleThreadExecutor();
      executor.submit(new TrackDataLoader(this, 2));
      executor.shutdown();

  }

  @Override
  public final void onDestroy() {
    try {
        if (this.trackStatusReceiver != null) {
            unregisterReceiver(this.trackStatusReceiver);
        }
    } catch (Exception ignored) {}
    // An open dialog is dismissed before the activity goes away, and the field is cleared.
    Dialog shownDialog = this.dialog;
    if ((shownDialog != null) && (shownDialog.isShowing())) {
        this.dialog.dismiss();
    }
    this.dialog = null;
    // The final tracked flag goes back as a RESULT_OK extra so the caller can update its own
    // state.
    Intent resultIntent = new Intent();
    resultIntent.putExtra("tracked", this.tracked);
    setResult(-1, resultIntent);
    super.onDestroy();
  }

  @Override
  public final void onResume() {
      super.onResume();
      IntentFilter filter = new IntentFilter();
      filter.addAction("finish_reading");
      filter.addAction("action_member_state_change");
      filter.addAction("action_track_status_change");
      // API 33 and later register through the helper, older levels directly. This runs on every
      // resume, so an earlier registration is removed first, and onDestroy tolerates a failed unregister.
      try {
          unregisterReceiver(this.trackStatusReceiver);
      } catch (Exception ignored) {}
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          this.registerReceiver(this.trackStatusReceiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
      } else {
          registerReceiver(this.trackStatusReceiver, filter);
      }
      // Each resume expands the app bar again.
      this.appBar.setExpanded(true);
  }

    /**
     * Static counterpart of showTrackFailedDialog for the remove case; it builds the dialog from
     * the activity's self reference and stores it in the field that onDestroy dismisses.
     */
    public static void showRemoveFailedDialog(TrackDetailActivity activity) {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(activity.activity);
        dialogBuilder.showMessage(activity.getResources().getString(R.string.TrackerRemoveFailed));
        dialogBuilder.showOkButton(activity.activity.getResources().getString(R.string.OK),
                new com.caldenor.prisaria.TrackDetailClickListener(activity, 0x03));
        activity.dialog = dialogBuilder.show();
    }

}
