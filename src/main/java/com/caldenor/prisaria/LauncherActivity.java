/*
 * Runs the app's start screen: it shows a splash animation, waits for seven readiness flags and a
 * shopping-guide result, then shows a maintenance web page, shows a pager of promotional guide
 * images, or opens the main screen. checkStatus and showMaintenanceOrProceed are the decision
 * points; they act only once isDataReady is true, and both cancel the 15-second proxy timeout
 * started by startProxyCheck. Guides are filtered by platform and type, ordered by their "o"
 * location entry and thinned by shouldShowHijack, which keeps per-host show dates and counters in
 * SharedPreferences. gotoMain and gotoLogin finish this activity after starting the next one.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.view.WindowManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AndroidRuntimeException;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.account2.LoginManager;
import app.bookshop.ImageLoadListener;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import app.crashreport.CrashReporter;
import app.util2.AppUtils;
import account.ui.ActionDispatcher;
import app.download.BookDownloader;
import app.log.DebugUtils;
import app.log.ReaderUtils;
import onboard.OnboardHelper;
import app.reader.ReaderCallbackAdapter;
import app.bookcase.model.SessionManager;
import app.support.DialogHelper;
import app.support.ToastHelper;
import tasks.FontCacheTask;
import app.util.ActionHandlerKt;
import androidx.core.splashscreen.SplashScreen;
import app.util.TaggedHolder;

import com.google.firebase.firestore.FirebaseFirestore;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.db.PubuDatabase;
import com.caldenor.network.Result;
import com.caldenor.network.beans.ShoppingGuideBean;
import com.caldenor.network.beans.ShoppingGuideResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LauncherActivity
  extends BasePubuActivity
{
  public static final int defaultZero = 0;
  /**
   * Prefix for the per-host key holding the time, in epoch milliseconds, when the current show
   * interval began; shouldShowHijack appends the host.
   */
  public final String hijackPrefKey = "hijackingday";
  /**
   * Prefix for the per-host key holding how many extra shows remain inside the current interval.
   */
  public final String hijackTimesKey = "hijackingday_times";
  public Button actionButton;
  /**
   * Seven readiness flags, all false at start; isDataReady needs every one of them true before a
   * guide, maintenance page or navigation decision is taken.
   */
  public Boolean adReady = Boolean.valueOf(false);
  public ViewPager adViewPager;
  public LauncherActivity context;
  public boolean categories;
  public SplashScreen splashHelper;
  public PagerViewAdapter coverAdapter;
  public Boolean configReady = Boolean.valueOf(false);
  public boolean connectServer = false;
  /**
   * Written as a side effect of shouldShowHijack on each call that gets past the "0" and "7"
   * codes; holds the per-interval show count as a string.
   */
  public String defaultTimes;
  /**
   * Step task 7, posted when there is no guide left to show and removed in onDestroy.
   */
  public final LauncherStepTask fetchTimeoutRunnable = new LauncherStepTask(this, 7);
  public Boolean guideReady = Boolean.valueOf(false);
  public boolean hasProxyData;
  public boolean isLaunchReady;
  public Boolean locationReady = Boolean.valueOf(false);
  /**
   * Set by checkStatus when no guide will be shown; it then lets checkStatus and the back key go
   * straight to main.
   */
  public boolean noGuides = false;
  public int pendingCount;
  public ImageView pageDot0;
  public ImageView pageDot1;
  public ImageView pageDot2;
  public ImageView pageDot3;
  public ImageView pageDot4;
  public ImageView pageDot5;
  public ImageView pageDot6;
  public ImageView pageDot7;
  public ImageView pageDot8;
  public ImageView pageDot9;
  public Boolean settingReady = Boolean.valueOf(false);
  public boolean singlePage;
  public SharedPreferences settingsPrefs;
  public ArrayList<ShoppingGuideBean> shoppingGuides;
  public Result shoppingGuideResult;
  /**
   * Stays -1 until onCreate records the start time.
   */
  public long startTime = -1L;
  public final Handler timeoutHandler = new Handler();
  /**
   * Step task 10 runs on timeoutHandler one second after an offline start and is removed in
   * onDestroy.
   */
  public final LauncherStepTask timeoutRunnable = new LauncherStepTask(this, 10);
  public final Handler uiHandler = new Handler();
  /**
   * Both set by startProxyCheck; proxyHandler is nulled after its callback is removed, so later
   * cancel paths skip the removal.
   */
  public Handler proxyHandler = null;
  public Runnable proxyRunnable = null;
  public Boolean networkReady = Boolean.valueOf(false);
  public Boolean proxyReady =  Boolean.valueOf(false);

  /**
   * One listener instance of each kind serves every guide page, the action button and all jump
   * controls.
   */
  public final ShoppingGuideClickListener actionClickListener = new ShoppingGuideClickListener(this);
  public final LauncherClickListener jumpClickListener = new LauncherClickListener(this, 1);
  
  /**
   * Decides from a frequency code whether a guide for the given host may show now, and records the
   * show. "0" always shows and "7" never does; "1" allows one show per day, "2" and "3" allow that
   * many per day, "4" and "5" one every 2 or 3 days, "6" one every 7 days, and any other number is
   * used as the day count with one show. A non-numeric code, such as an empty one, throws inside
   * and yields false.
   */
  public final boolean shouldShowHijack(String host, String frequency)
  {
    try
    {
      DebugUtils.ensureReady();
      DebugUtils.ensureReady();
      if (frequency.equals("0"))
      {
        return true;
      }
      if (frequency.equals("7"))
      {
        return false;
      }
      // Map the frequency code to an interval in days and a default number of extra shows
      String days = frequency;
      if ((frequency.equals("2")) || (frequency.equals("3")))
      {
        defaultTimes = frequency;
        days = "1";
      }
      else
      {
        defaultTimes = "1";
      }
      if (days.equals("4")) {
        days = "2";
      }
      if (days.equals("5")) {
        days = "3";
      }
      if (days.equals("6"))
      {
        defaultTimes = "1";
        days = "7";
      }
      // A host's first call finds 0 here, so elapsed is large and the guide shows; the counter
      // defaults to the code's own count.
      long lastShown = SessionManager.settingPrefs.getLong(hijackPrefKey + host, 0L);
      long remainingTimes = SessionManager.settingPrefs.getLong(hijackTimesKey + host, Long.parseLong(defaultTimes));
      DebugUtils.ensureReady();
      DebugUtils.ensureReady();
      long now = System.currentTimeMillis();
      // Example: code "2" last shown 30 hours ago gives 30 h minus 24 h, positive, so the interval
      // restarts and 1 extra show is stored; an hour later elapsed is negative, the stored 1 is
      // spent down to 0 and it shows; the next call returns false until a day has passed.
      long elapsed = now - lastShown - Integer.parseInt(days) * 86400000L;
      DebugUtils.ensureReady();
      if (elapsed > 0L)
      {
        // Each commit writes synchronously; the interval start and the counter are saved as two
        // separate commits.
        SessionManager.settingPrefs.edit().putLong(hijackPrefKey + host, now).commit();
        SessionManager.settingPrefs.edit().putLong(hijackTimesKey + host, Long.parseLong(defaultTimes) - 1L).commit();
        return true;
      }
      if (remainingTimes > 0L)
      {
        SessionManager.settingPrefs.edit().putLong(hijackTimesKey + host, remainingTimes - 1L).commit();
        return true;
      }
      return false;
    }
    catch (Exception e)
    {
      // Any exception hides the guide rather than stopping the launch.
      e.printStackTrace();
      return false;
    }
  }
  
  /**
   * Builds the guide pager from an already ordered and filtered list. An empty list only posts
   * fetchTimeoutRunnable on the UI handler and returns; a destroyed activity returns with nothing
   * shown.
   */
  public final void showShoppingGuides(ArrayList<ShoppingGuideBean> shoppingGuidesSorted)
  {
    if (shoppingGuidesSorted.size() == 0)
    {
      uiHandler.post(fetchTimeoutRunnable);
      return;
    }
    if (isDestroyed()) {
      return;
    }
    int pageCount = shoppingGuidesSorted.size();
    SplashScreen splash = splashHelper;
    // Replaces the splash keep-on-screen condition set in onCreate; splashHelper is null below API
    // 31, where this is skipped.
    if (splash != null) {
      FontCacheTask keepCondition = new FontCacheTask(15);
      splash.setKeepOnScreenCondition(keepCondition);
    }
    RelativeLayout adLayout = findViewById(R.id.rlHasAdview);
    adLayout.setVisibility(View.VISIBLE);

    RelativeLayout adPageView = findViewById(R.id.ad_page_view);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adPageView.getLayoutParams();
    // On tall screens the pager moves down by a twentieth of the height: 1080 by 2400 has ratio
    // 0.45, below 0.7, so the top margin becomes 120; 1200 by 1600 (0.75) keeps its margin.
    if ((float) getWindowManager().getDefaultDisplay().getWidth() / getWindowManager().getDefaultDisplay().getHeight() < 0.7F) {
      layoutParams.topMargin = (int) (getWindowManager().getDefaultDisplay().getHeight() / 20.0F);
    }
    adPageView.setLayoutParams(layoutParams);

    adViewPager = findViewById(R.id.adViewPager);
    RelativeLayout jumpLayout = findViewById(R.id.jump_layout);
    Button jumpButton = findViewById(R.id.jump);
    LauncherClickListener jumpListener = jumpClickListener;
    jumpLayout.setOnClickListener(jumpListener);
    jumpButton.setOnClickListener(jumpListener);
    actionButton = ((Button) findViewById(R.id.action_button));
    // The label comes from the first guide's action, and the button starts hidden.
    actionButton.setText(getActionLabel(((ShoppingGuideBean) shoppingGuidesSorted.get(0)).getAction()));
    actionButton.setOnClickListener(actionClickListener);
    actionButton.setVisibility(View.GONE);

    ArrayList<View> views = new ArrayList<>();
    LayoutInflater layoutInflater = getLayoutInflater();

    pageDot0 = (ImageView) findViewById(R.id.page0);
    pageDot1 = (ImageView) findViewById(R.id.page1);
    pageDot2 = (ImageView) findViewById(R.id.page2);
    pageDot3 = (ImageView) findViewById(R.id.page3);
    pageDot4 = (ImageView) findViewById(R.id.page4);
    pageDot5 = (ImageView) findViewById(R.id.page5);
    pageDot6 = (ImageView) findViewById(R.id.page6);
    pageDot7 = (ImageView) findViewById(R.id.page7);
    pageDot8 = (ImageView) findViewById(R.id.page8);
    pageDot9 = (ImageView) findViewById(R.id.page9);
    // Show one page indicator per guide, falling through from the highest
    switch (pageCount) {
      case 10:
        pageDot9.setVisibility(View.VISIBLE);
      case 9:
        pageDot8.setVisibility(View.VISIBLE);
      case 8:
        pageDot7.setVisibility(View.VISIBLE);
      case 7:
        pageDot6.setVisibility(View.VISIBLE);
      case 6:
        pageDot5.setVisibility(View.VISIBLE);
      case 5:
        pageDot4.setVisibility(View.VISIBLE);
      case 4:
        pageDot3.setVisibility(View.VISIBLE);
      case 3:
        pageDot2.setVisibility(View.VISIBLE);
      case 2:
        pageDot1.setVisibility(View.VISIBLE);
      case 1:
        pageDot0.setVisibility(View.VISIBLE);
        break;
      // More than ten guides shows no indicators at all, since the default branch sets none.
      default:
        break;
    }
    // Pages are built in list order, so each page index matches its guide's position in
    // shoppingGuidesSorted.
    for (int pageIndex = 0; pageIndex < shoppingGuidesSorted.size(); pageIndex++) {
      ActionDispatcher holder = new ActionDispatcher(21);
      View content = layoutInflater.inflate(R.layout.coverscreen, null);
      holder.target = (ImageView) content.findViewById(R.id.coverscreen_icon);
      ViewGroup.LayoutParams params = ((ImageView) holder.target).getLayoutParams();
      // Each image spans the screen width with a 5:4 height, e.g. 1080 wide gives 1350 high.
      params.width = getWindowManager().getDefaultDisplay().getWidth();
      params.height = getWindowManager().getDefaultDisplay().getWidth() * 5 / 4;

      System.gc();
      // Glide loads each guide's URL asynchronously; the ImageLoadListener gets this activity and
      // the holder wrapping the image view.
      com.bumptech.glide.Glide.with(((ImageView) holder.target))
              .load(((ShoppingGuideBean) shoppingGuidesSorted.get(pageIndex)).getUrl())
              .listener(new ImageLoadListener(2, this, holder))
              .into(((ImageView) holder.target));

      content.findViewById(R.id.jump).setOnClickListener(jumpClickListener);
      // The page is tagged with its index as a string and the image with "coverscreen_icon" plus
      // the index, e.g. "0" and "coverscreen_icon0".
      content.setTag("" + pageIndex);
      ((ImageView) holder.target).setTag("coverscreen_icon" + pageIndex);
      ((ImageView) holder.target).setOnClickListener(actionClickListener);
      views.add(content);
    }
    int guideCount = shoppingGuidesSorted.size();
    DebugUtils.ensureReady();

    PagerViewAdapter adapter = new PagerViewAdapter();
    adapter.views = views;
    coverAdapter = adapter;
    adViewPager.setAdapter(adapter);
    adViewPager.addOnPageChangeListener(new GuidePageChangeListener(this, shoppingGuidesSorted, guideCount));
    // With one guide the single indicator is hidden but keeps its space, and singlePage records
    // the case.
    if (guideCount == 1) {
      singlePage = true;
      pageDot0.setVisibility(View.INVISIBLE);
    }
  }
  
  /**
   * When the maintenance broadcast option is on, not yet stored as done, and all data is ready,
   * shows the broadcast URL in a WebView with a jump button. In every other case, including data
   * not yet ready, it falls through to checkStatus.
   */
  public final void showMaintenanceOrProceed()
  {
    com.facebook.login.ProxySettings.loadOptions(this, com.facebook.login.ProxySettings.launcherBroadcastUrl);
    String webURL = com.facebook.login.ProxySettings.launcherBroadcastUrl;
    com.facebook.login.ProxySettings.loadOptions(this, com.facebook.login.ProxySettings.launcherBroadcast);
    boolean maintenanceShown = com.facebook.login.ProxySettings.launcherBroadcast.equals("true");
    com.facebook.login.ProxySettings.loadOptions(this, com.facebook.login.ProxySettings.launcherBroadcastStored);
    boolean maintenanceDone = com.facebook.login.ProxySettings.launcherBroadcastStored.equals("true");
    if ((maintenanceShown) && (!maintenanceDone) && (isDataReady().booleanValue()))
    {
      DebugUtils.uploadInBackground(context, "user", "[Launcher] PrepareData Finish (ShowMaintain)");
      // Cancel the proxy timeout so it cannot fire while the maintenance page is up.
      if (proxyHandler != null)
      {
        if (proxyRunnable != null)
        {
          proxyHandler.removeCallbacks(proxyRunnable);
          proxyHandler = null;
        }
      }
      if (!isDestroyed())
      {
        RelativeLayout maintenanceView = findViewById(R.id.hasMaintenance);
        FrameLayout webViewContainer = findViewById(R.id.webview_proxy_maintenance);
        try
        {
          // A failure creating or loading the WebView is swallowed; the maintenance view and its
          // jump button are still shown.
          WebView webView = new WebView(this);
          webViewContainer.addView(webView);
          webView.loadUrl(webURL);
        }
        catch (Exception e) {}
        ChapterListener jumpListener = new ChapterListener(7, this, maintenanceView);
        ((Button) findViewById(R.id.maintenance_jump_btn)).setOnClickListener(jumpListener);
        maintenanceView.setVisibility(View.VISIBLE);

        SplashScreen splash = splashHelper;
        if (splash != null)
        {
          FontCacheTask keepCondition = new FontCacheTask(15);
          splash.setKeepOnScreenCondition(keepCondition);
        }
      }
    }
    else
    {
      checkStatus();
    }
  }
  
  /**
   * Acts only when a guide result exists and every readiness flag is set. A successful result
   * keeps guides whose platform is android or all, in any letter case, and whose type is exactly
   * HIJACKING, then orders, filters and shows them; a failed result or an exception sets noGuides.
   */
  public final void checkStatus()
  {
    if ((shoppingGuideResult != null) && (isDataReady().booleanValue()))
    {
      if (proxyHandler != null)
      {
        if (proxyRunnable != null)
        {
          proxyHandler.removeCallbacks(proxyRunnable);
          proxyHandler = null;
        }
      }
      DebugUtils.uploadInBackground(context, "user", "[Launcher] PrepareData Finish");
      if ((shoppingGuideResult.isSuccess()) && (shoppingGuideResult.getResultBean() != null) && (((ShoppingGuideResult)shoppingGuideResult.getResultBean()).getShoppingGuides() != null))
      {
        try
        {
          ArrayList<ShoppingGuideBean> rawGuides = new ArrayList<>();
          Iterator<ShoppingGuideBean> iterator = ((ShoppingGuideResult)shoppingGuideResult.getResultBean()).getShoppingGuides().iterator();
          while(iterator.hasNext())
          {
            ShoppingGuideBean bean = iterator.next();
            if (((bean.getPlatform().toLowerCase().equals("android")) || (bean.getPlatform().toLowerCase().equals("all"))) && (bean.getType().equals("HIJACKING"))) {
              rawGuides.add(bean);
            }
          }
          // noGuides reflects the list before ordering and frequency filtering; if those remove
          // every guide, showShoppingGuides gets an empty list and posts fetchTimeoutRunnable
          // instead.
          if (rawGuides.size() == 0) {
            noGuides = true;
          } else {
            noGuides = false;
          }
          shoppingGuides = new ArrayList<>();
          shoppingGuides = sortGuidesByLocation(rawGuides);
          showShoppingGuides(shoppingGuides);
          // Returning here keeps the noGuides navigation below from running once guides are handed
          // to the pager.
          return;
        }
        catch (Exception e)
        {
          CrashReporter.logMessage("[Launcher] checkStatus exception!!");
          CrashReporter.saveCrashLog(this, e);
          e.printStackTrace();
          DebugUtils.uploadInBackground(this, "user", "checkStatus Exception " + e);
          noGuides = true;
        }
      }
      else
      {
        DebugUtils.uploadInBackground(this, "user", "cshoppingGuideResponse.isSuccess() " + shoppingGuideResult.isSuccess());
        noGuides = true;
      }
    }
    // Reached after a failed response or an exception, which show no guides, or with data not yet
    // ready. It navigates only when no guide is to be shown.
    if (noGuides) {
      gotoMain(connectServer);
    }
  }
  
  public final String getActionLabel(String actionCode)
  {
    String result = getResources().getString(R.string.landing_actionname_try);
    if (actionCode.contains("book://")) {
      result = getResources().getString(R.string.landing_actionname_openbook);
    } else if (actionCode.contains("read_now://")) {
      result = getResources().getString(R.string.BBReadNow);
    } else if (actionCode.contains("buy://")) {
      result = getResources().getString(R.string.landing_actionname_buy);
    } else if (actionCode.contains("http://")) {
      result = getResources().getString(R.string.landing_actionname_go);
    } else if (actionCode.contains("register://")) {
      result = getResources().getString(R.string.landing_actionname_go);
    } else if (actionCode.contains("channel_sub://")) {
      result = getResources().getString(R.string.landing_actionname_buy);
    } else if (actionCode.contains("news://")) {
      result = getResources().getString(R.string.landing_actionname_go);
    } else if (actionCode.contains("search://")) {
      result = getResources().getString(R.string.landing_actionname_go);
    } else if (actionCode.contains("publisher://")) {
      result = getResources().getString(R.string.landing_actionname_go);
    }
    return result;
  }
  
  /**
   * Opens the login screen in place of the launcher.
   */
  public final void gotoLogin()
  {
    Intent intent = new Intent();
    intent.setClass(this, LoginActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * Opens the main screen and finishes the launcher, passing whether the server was reached and
   * that the launch page is the caller. A menu-bookshelf deep link adds gotoBookSelf; a launch
   * from a push message, detected by the google.message_id extra, copies every extra as a string
   * into the action data. An AndroidRuntimeException from starting it is logged and the launcher
   * stays open.
   */
  public final void gotoMain(boolean isServerConnected)
  {
    DebugUtils.uploadInBackground(this, "user", "[Launcher] GotoMain isConnectServer " + isServerConnected);
    if (proxyHandler != null)
    {
      if (proxyRunnable != null)
      {
        proxyHandler.removeCallbacks(proxyRunnable);
        proxyHandler = null;
      }
    }
    try
    {
      Intent intent = new Intent();
      intent.setClass(this, MainActivity.class);
      if ((getIntent().getData() != null) && (getIntent().getData().getHost().equals("menu-bookshelf"))) {
        intent.putExtra("gotoBookSelf", true);
      }
      intent.putExtra("server_connect_key", isServerConnected);
      intent.putExtra("from_launch_page_key", true);
      Bundle extras = getIntent().getExtras();
      if ((extras != null) && (extras.containsKey("google.message_id")))
      {
        HashMap<String, String> actionData = new HashMap<>();
        Iterator<String> keys = extras.keySet().iterator();
        while (keys.hasNext())
        {
          String key = keys.next();
          // String.valueOf turns a null extra into the text "null" rather than failing.
          actionData.put(key, String.valueOf(extras.get(key)));
        }
        intent.putExtra("actionData", ActionHandlerKt.buildActionData(actionData));
        intent.putExtra("Notification", true);
      }
      startActivity(intent);
      finish();
    }
    catch (AndroidRuntimeException e)
    {
      CrashReporter.logMessage("[Launcher] Goto Main Exception!");
      CrashReporter.saveCrashLog(this, e);
    }
  }
  
  /**
   * Each guide's location is a comma-separated list; the first entry containing o gives its order
   * number with every o removed, and the first containing f gives its frequency code. Guides are
   * collected by trying order numbers from 0 up to five times the list size, so guides with equal
   * numbers keep their input order.
   */
  public final ArrayList<ShoppingGuideBean> sortGuidesByLocation(ArrayList<ShoppingGuideBean> originalGuides)
  {
    ArrayList<ShoppingGuideBean> sortedGuides = new ArrayList<>();
    ArrayList<ShoppingGuideBean> buffer = new ArrayList<>();
    int totalGuides = originalGuides.size();

    // Order guides by their "o" location entry
    int j;
    // Example: two guides with locations "o2,f1" and "o0,f4"; j runs 0 to 10, the second guide is
    // taken at j = 0 and the first at j = 2.
    for (j = 0; j <= originalGuides.size() * 5; ++j) {
      for (int i = 0; i < originalGuides.size(); ++i) {
        String[] locationParts =  originalGuides.get(i).getLocation().split(",");
        String targetIndex = "";

        int index = 0;
        for (int locationN = locationParts.length; index < locationN; ++index) {
          String part = locationParts[index];
          if (part.contains("o")) {
            targetIndex = part.replace("o", "");
            break;
          }
        }

        if (targetIndex.equals(String.valueOf(j))) {
          sortedGuides.add(originalGuides.get(i));
          // Stops scanning the current order number once every guide is placed.
          if (sortedGuides.size() == originalGuides.size()) {
            break;
          }
        }
      }
    }
    // Keep only guides whose "f" location entry allows showing them now
    try {
      for (int k = 0; k < totalGuides; ++k) {
        // The action URI's host keys the show counters, so guides sharing a host share one
        // schedule.
        String action = Uri.parse(sortedGuides.get(k).getAction()).getHost();
        String fval = "";

        for (String arr : sortedGuides.get(k).getLocation().split(",")) {
          if (arr.contains("f")) {
            fval = arr.replace("f", "");
            break;
          }
        }
        if (shouldShowHijack(action, fval)) {
          buffer.add(sortedGuides.get(k));
        }
      }
      return buffer;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return buffer;
  }
  
  /**
   * runOnUiThread runs step task 11 at once when already on the UI thread and otherwise queues it
   * there, so this may be called from a worker thread.
   */
  public final void postUiTask() {
    runOnUiThread(new LauncherStepTask(this, 11));
  }

  public final void onStartupTaskFinished() {
    postUiTask();
  }
  
  public final Boolean isDataReady()
  {
    return Boolean.valueOf((this.networkReady.booleanValue()) && (this.proxyReady.booleanValue())
            && (this.adReady.booleanValue()) && (this.configReady.booleanValue())
            && (this.guideReady.booleanValue()) && (this.locationReady.booleanValue())
            && (this.settingReady.booleanValue()));
  }

  /**
   * Sizes the launch animation to 60% of the screen width in portrait, or of the height otherwise,
   * with height 0.42 of that: 1080 wide in portrait gives 648 by 272. It edits the current layout
   * params, so it must follow layoutAnimationView, which replaces them with wrap-content ones.
   */
  public final void adjustAnimationSize()
  {
    ImageView AnimationView = findViewById(R.id.imgAnimation);
    if (AppUtils.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {
      AnimationView.getLayoutParams().width = ((int)(AppUtils.getScreenWidth(this) * 0.6D));
      AnimationView.getLayoutParams().height = ((int)(AppUtils.getScreenWidth(this) * 0.6D * 0.42D));
      return;
    }
    AnimationView.getLayoutParams().width = ((int)(AppUtils.getScreenHeight(this) * 0.6D));
    AnimationView.getLayoutParams().height = ((int)(AppUtils.getScreenHeight(this) * 0.6D * 0.42D));
  }

  /**
   * Anchors the animation above R.id.view and centred horizontally in portrait, or centred in the
   * parent otherwise.
   */
  public final void layoutAnimationView()
  {
    ImageView AnimationView = findViewById(R.id.imgAnimation);
    if (AppUtils.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT)
    {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.ABOVE, R.id.view);
      params.addRule(RelativeLayout.CENTER_HORIZONTAL);
      AnimationView.setLayoutParams(params);
      return;
    }
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    AnimationView.setLayoutParams(params);
  }
  
  /**
   * Posts the proxy timeout task to run after 15 seconds unless a cancel path removes it first;
   * each call replaces both proxy fields.
   */
  public final void startProxyCheck() {
    DebugUtils.uploadInBackground(this.context, "user", "[Launcher] CheckProxyData Start");
    proxyRunnable = new LauncherProxyTimeoutRunnable(this);
    proxyHandler = new Handler();
    proxyHandler.postDelayed(proxyRunnable, 15000L);
  }
  
  /**
   * Sets the chosen locale to zh-TW both in memory and in the proxy_file preferences, then starts
   * the proxy timeout and runs step task 9 after 100 ms.
   */
  public final void applyDefaultLocale() {
    Context context = this.context;
    com.facebook.login.ProxySettings.chosenLocale = "zh-TW";
    SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("proxy_file", Context.MODE_PRIVATE).edit();
    editor.putString("key_customizelocation", "zh-TW");
    editor.commit();
    startProxyCheck();
    new Handler().postDelayed(new LauncherStepTask(this, 9), 100L);
  }

  /**
   * After a configuration change the grid size is recomputed, the maintenance or guide decision
   * runs again, and the animation is laid out before it is sized.
   */
  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    MainApp.instance.computeGridSize();
    showMaintenanceOrProceed();
    layoutAnimationView();
    adjustAnimationSize();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // The compat splash screen is installed before super.onCreate, and only on API 31 and above,
    // so splashHelper stays null on older releases.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      SplashScreen splashHandler = SplashScreen.installSplashScreen(this);
      splashHelper = splashHandler;
    }
    super.onCreate(savedInstanceState);
    this.startTime = System.currentTimeMillis();
    setContentView(R.layout.launcher_activity);
    SplashScreen splash = this.splashHelper;
    if (splash != null) {
      // Keeps the splash visible under condition 14; showShoppingGuides and the maintenance page
      // later swap in condition 15.
      FontCacheTask keepCondition = new FontCacheTask(14);
      splash.setKeepOnScreenCondition(keepCondition);
    }
    LoginManager.getInstance().init(this, null);
    DebugUtils.uploadInBackground(this, "user", "start LauncherActivity ");
    ReaderUtils.permitAllStrictMode();
    Window window = getWindow();
    window.clearFlags(67108864);
    window.addFlags(-2147483648);
    // The status bar colour is read from the theme's statusBarColor attribute.
    TypedValue typedValue = new TypedValue();
    getTheme().resolveAttribute(R.attr.statusBarColor, typedValue, true);
    window.setStatusBarColor(typedValue.data);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setFlags(1024, 1024);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    getWindow().getDecorView().setSystemUiVisibility(5894);

    ImageView launchImage = (ImageView)findViewById(R.id.imgAnimation);
    // An OutOfMemoryError while laying out the animation falls back to the static launch_screen
    // drawable unless memory is low, where only a collection is requested.
    try {
      layoutAnimationView();
      adjustAnimationSize();
      launchImage.invalidate();
    } catch (OutOfMemoryError e) {
      if (!AppUtils.checkLowMemory(this)) {
        launchImage.setImageResource(R.drawable.launch_screen);
      } else {
        System.gc();
      }
    }
    // context is set here, before the network branch, because startProxyCheck and the launcher
    // tasks read it.
    this.context = this;
    if (BookDownloader.getInstance().isNetworkConnected(this.context)) {
      String curlocale = com.facebook.login.ProxySettings.getChosenLocale();
      // For en-MY a one-time dialog is shown and no proxy timeout starts here; otherwise the
      // timeout starts and the check runnable is posted after 100 ms.
      if (curlocale.equals("en-MY")) {
        DialogHelper.getInstance().showOnceDialog(this.context, 
          this.context.getString(R.string.ChangeLocationTitle), 
          this.context.getString(R.string.malayTelcoNotProvided), 
          this.context.getString(R.string.OK),
          new LauncherClickListener(this, 0));
      } else {
        LauncherActivity launcher = this.context;
        startProxyCheck();
        new Handler().postDelayed(new LauncherCheckRunnable(this, launcher, 0), 100L);
      }
    } else {
      DebugUtils.uploadInBackground(this.context, "user", "[Launcher] No Network");
      ToastHelper.showToast(this.context, 20, getResources().getString(R.string.useDefaultLaunchOptions));
      // Offline, step task 10 runs after one second; onDestroy removes it if the activity goes
      // first.
      this.timeoutHandler.postDelayed(timeoutRunnable, 1000L);
    }
    this.settingsPrefs = getSharedPreferences("setting", Context.MODE_PRIVATE);
    this.settingsPrefs.edit();
    OnboardHelper.setLbsMatchViewShow(this.context,true);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    timeoutHandler.removeCallbacks(timeoutRunnable);
    uiHandler.removeCallbacks(fetchTimeoutRunnable);
  }

  @Override
  public final boolean onKeyUp(int keyCode, KeyEvent event) {
    if (keyCode == 4) {
      if (this.noGuides) {
        gotoMain(this.connectServer);
      }
      return false;
    }
    return super.onKeyUp(keyCode, event);
  }
  
  @Override
  public final void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    if ((getIntent().getData() != null) && (getIntent().getData().getHost().equals("menu-bookshelf"))) {
      gotoMain(this.connectServer);
    }
  }
  
  @Override
  public final void onStart() {
    super.onStart();
    String uid = LoginManager.getInstance().userState.userId;
    if (uid.length() > 0) {
      ReaderCallbackAdapter chapterAdapter = new ReaderCallbackAdapter(PubuDatabase.converters.getInstance(this).readAnchorDao());
      androidx.lifecycle.DispatchingLambda chapterCallback = new androidx.lifecycle.DispatchingLambda(chapterAdapter, 14);
      HashMap chapterData = new HashMap<>();
      FirebaseFirestore firestore = FirebaseFirestore.getInstance();
      FirebaseFirestoreSettings.Builder settingsBuilder = new FirebaseFirestoreSettings.Builder();
      settingsBuilder.setPersistenceEnabled(true);
      firestore.setFirestoreSettings(settingsBuilder.build());
      firestore.collection("user_data_app").document(uid).collection("epub_read_chapter").get()
              .addOnCompleteListener(new ReadChapterCompleteListener(10, chapterData, chapterCallback));
    }
  }
}
