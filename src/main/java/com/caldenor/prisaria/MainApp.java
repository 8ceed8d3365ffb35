/*
 * Sets up the whole application when the process starts. It fixes the storage paths, starts
 * analytics, crash, ANR and social SDKs, installs StrictMode policies, opens the local database
 * and shared preference stores, and starts several background startup tasks. It also derives
 * screen-dependent tile and cover sizes, moves bookcase-lock settings to a per-account form,
 * counts launches per hour of the day, and schedules or cancels the daily recommendation alarm.
 * Much of its result lives in static fields here and in SessionManager and AppConstants, which
 * other classes read. So density, the screen-size flags and selfApp must be set before dpToPx,
 * computeGridSize or initTracking give usable values.
 */
package com.caldenor.prisaria;

import android.app.Activity;
import android.view.Gravity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account2.BookcaseSync;
import app.account2.LoginManager;
import app.account2.RegionConfig;
import app.analytics2.DeviceUtils;
import app.cache.AppHolder;
import app.framework.CategoryRepository;
import app.text.StringFormatter;
import app.work.AppConfig;
import database.LocalDatabase;
import app.crashreport.CrashReporter;
import app.fontcache.FontCacheHelper;
import fontcache.FontCacheLoader;
import app.log.DebugUtils;
import app.util3.AppUtils;
import menu.MenuItemView;
import androidx.multidex.MultiDex;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import prefs.ReaderPrefs;
import epub.tts.ReceiverRegistrar;
import app.text.PrisaRiaHelper;
import app.analytics.BookListRepository;
import session.ContextHolder;
import app.bookcase.model.SessionManager;
import app.bookcase.model.StartupTask;
import com.facebook.internal.CallbackManagerImpl;
import app.init.AppStartup;
import app.prisaria.storage.AppConstants;
import app.support.AnalyticsTracker;
import app.support.AppDatabaseHelper;
import app.storage.LocalStore;
import app.support.BookFileManager;
import account.ui.ProgressLambda;
import account.ui.PublisherAuthorBinder;
import app.util.CartCipherHolder;
import util.LifecycleHelper;
import app.util.TaggedHolder;
import com.github.anrwatchdog.ANRWatchDog;

import com.example.pubushow.VideoShowApp;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caldenor.CoreLibrary;
import com.tool.BillingClientLifecycle;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Also receives location updates; it uses the first fix only to stop further updates.
 */
public class MainApp extends VideoShowApp implements LocationListener {
    /**
     * Set near the middle of onCreate, so getInstance and getColumnCount see null before that
     * point.
     */
    public static MainApp instance;
    /**
     * Display density copied from the display metrics in onCreate; until then it is 0, and dpToPx
     * returns 0 for every input because (int)(dp * 0 + 0.5) truncates to 0.
     */
    public static float density;
    /**
     * Holds the handler that was installed before crashHandler replaced it, so the earlier handler
     * stays reachable.
     */
    public static Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     * Application context stored in onCreate for static access.
     */
    public static Context appContext;
    public static String pendingTag = "";
    public static final String DBG_TAG = "prisaria";
    public static final int DIALOG_OUT = 0, DIALOG_IN = 1;

    /**
     * Returns whatever onCreate last stored, with no lazy creation.
     */
    public static MainApp getInstance() {
        return instance;
    }

    /**
     * Obtained in onCreate; onLocationChanged uses it to unregister this listener.
     */
    public LocationManager locationManager;
    /**
     * Assigned at the start of onCreate and again later in it; computeGridSize and initTracking
     * dereference it, so they need onCreate to have run.
     */
    public MainApp selfApp;
    /**
     * Both flags come from the configuration's screen-size bits; an extra-large screen also counts
     * as large, so the extra-large check must come first wherever both are tested.
     */
    public boolean isXLargeScreen;
    public boolean isLargeScreen;
    /**
     * Grid cell size in pixels; it matches the base tile except in tablet portrait, where
     * computeGridSize works it out from a narrower side margin.
     */
    public int cellWidth;
    public int cellHeight;
    public boolean connectionAlertShown;
    public boolean isLoginFailed;
    public boolean needsRefresh;
    public boolean hasLaunched;
    public BillingClientLifecycle billingClientLifecycle;
    /**
     * Pixel sizes filled by computeGridSize; they stay 0 until onCreate calls it.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    public int baseTileWidth = 0;
    public int baseTileHeight = 0;
    public int coverWidth = 0;
    public int coverHeight = 0;
    public MenuItemView state;
    /**
     * pageCache and itemList start empty here.
     */
    public final HashMap pageCache;
    public final ArrayList itemList;
    public final String interval;
    public final androidx.appcompat.app.MultiActionReceiver bookcaseReceiver;
    public final CrashReportHandler crashHandler;
    /**
     * Book ids under parent control, loaded from the comma-separated "parentControlId" setting;
     * each value is the placeholder "1", so only the keys matter.
     */
    public final HashMap parentControlIds;
    public final AppHolder appHolder;
    /**
     * Created while the application object is being constructed on the main thread, so it posts to
     * the main looper.
     */
    public final Handler handler;

    /**
     * Builds the fixed collaborators. Nothing here uses the context, because the base context is
     * attached only after construction.
     */
    public MainApp() {
        MenuItemView itemView = new MenuItemView();
        itemView.fragmentCode = 0;
        state = itemView;
        pageCache = new HashMap<>();
        itemList = new ArrayList<>();
        interval = "60";
        bookcaseReceiver = new androidx.appcompat.app.MultiActionReceiver(this, 9);
        crashHandler = new CrashReportHandler(this, 0);
        parentControlIds = new HashMap<>();
        appHolder = new AppHolder(9);
        handler = new Handler();
    }

    /**
     * Runs the startup setup and emulator detection, then uploads a launch marker, the three
     * storage paths, the user agent and the device space. In the paths the package name is
     * replaced with "xxx" before upload.
     */
    public static void logLaunch(MainApp app, MainApp context) {
        AppStartup.setup(context);
        DeviceUtils.detectEmulator(context);
        DebugUtils.uploadInBackground(context, "user", "*************[Launch APP]*************");
        String path = AppConstants.primaryStoragePath.toString();
        DebugUtils.uploadInBackground(context, "user", "sdcard PRIMARY_STORAGE =  " + path.replace(context.getPackageName(), "xxx"));
        path = AppConstants.secondaryStoragePath.toString();
        DebugUtils.uploadInBackground(context, "user", "sdcard SECONDARY_STORAGE =  " + path.replace(context.getPackageName(), "xxx"));
        path = AppConstants.storageDir.toString();
        DebugUtils.uploadInBackground(context, "user", "sdcard REAL_STORAGE_PATH  =  " + path.replace(context.getPackageName(), "xxx"));
        DebugUtils.uploadInBackground(context, "user", "user agent" + NetConnector.lastResponseCode + NetConnector.userAgent(NetConnector.deviceName()));
        BookFileManager.logDeviceSpace(context);
    }

    /**
     * Returns false when the cart list is null, whatever the count. Otherwise the result depends
     * only on StringFormatter.getCount() being non-zero, and the cart contents themselves are not
     * inspected.
     */
    public static boolean hasValidSession() {
        ArrayList cartItems = CartCipherHolder.getInstance().getCartItems();
        boolean valid = false;
        if (cartItems == null) {
            return false;
        }
        int count = StringFormatter.getCount();
        if (count != 0) {
            valid = true;
        }

        return valid;
    }

    /**
     * Depends on instance, so it must not run before onCreate has set it.
     */
    public static int getColumnCount(Context context) {
        boolean xLarge = instance.isXLargeScreen;
        int columns = 3;
        // Orientation value 2 is landscape. Only extra-large screens in landscape get 4 columns;
        // every other case gets 3.
        if (xLarge && context.getResources().getConfiguration().orientation == 2) {
            columns = 4;
        }

        return columns;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for positive values: at density
     * 2.0, 72 dp gives 144.5, which truncates to 144; at density 1.5, 1 dp gives 2.0, which
     * becomes 2.
     */
    public static int dpToPx(int dp) {
        float value = (float) dp;
        float scale = density;
        return (int) (value * scale + 0.5F);
    }

    /**
     * Builds a custom-layout dialog without showing it; message and secondaryButtonText must be
     * non-null because their lengths are read.
     */
    public static AlertDialog createMessageDialog(
            Context context,
            String title,
            String message,
            String buttonText,
            View.OnClickListener onButtonClick,
            String secondaryButtonText,
            View.OnClickListener onSecondaryClick
    ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.message_dialog, null);

        TextView titleView = (TextView) view.findViewById(R.id.txtTitle);
        View titleDivider = view.findViewById(R.id.lineViewTop);
        TextView messageView = (TextView) view.findViewById(R.id.txtContent);
        LinearLayout buttonContainer = (LinearLayout) view.findViewById(R.id.linearBtns);
        TextView secondaryButton = (TextView) view.findViewById(R.id.btnLeft);
        TextView primaryButton = (TextView) view.findViewById(R.id.btnRight);

        primaryButton.setText(buttonText);
        primaryButton.setOnClickListener(onButtonClick);

        // With an empty message, the title fills a 72 dp centred header and both the divider and
        // the message view are hidden, so the dialog is title plus buttons.
        if (message.length() == 0) {
            titleView.setGravity(Gravity.CENTER);
            titleView.getLayoutParams().height = dpToPx(72);
            titleDivider.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
        }

        // An empty secondary label leaves the left button in the layout's default visibility, and
        // the weight sum is not changed.
        if (secondaryButtonText.length() > 0) {
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(secondaryButtonText);
            secondaryButton.setOnClickListener(onSecondaryClick);
            // A weight sum of 2 lets the two visible buttons share the row.
            buttonContainer.setWeightSum(2.0f);
        }

        titleView.setText(title);
        messageView.setText(message);
        builder.setView(view);

        return builder.create();
    }

    /**
     * Installs a ProgressLambda bound to the current activity as the video-close listener; without
     * a current activity it does nothing and the old listener remains.
     */
    @Override
    public final void releasePlayers() {
        Activity activity = currentActivity;
        if (activity == null) {
            return;
        }

        FontCacheHelper.closeVideoViewListener = new ProgressLambda(activity, 0);
    }

    /**
     * MultiDex must be installed as soon as the base context is attached, before code in secondary
     * dex files is loaded.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Acts only when there is a current activity, selfApp is set and a cached book detail can be
     * read. It then prepares the video player and reports the error code and message on a
     * background thread.
     */
    @Override
    public final void onPlaybackError(int code, String message) {
        if (currentActivity != null) {
            MainApp app = selfApp;
            if (app != null && AppHolder.readBookDetailCache(app) != null) {
                AppHolder.initVideoPlayer(currentActivity);
                // Calling shutdown right after submit lets the one queued task finish while
                // accepting no more, so the thread ends after the report.
                ExecutorService errorExecutor = Executors.newSingleThreadExecutor();
                errorExecutor.submit(new androidx.activity.b_2(this, code, message, 6));
                errorExecutor.shutdown();
            }
        }

    }

    /**
     * Replaces the meta-link listener with one bound to this appHolder and the current activity;
     * it does nothing when no activity is current.
     */
    @Override
    public final void pausePlayers() {
        Activity activity = currentActivity;
        if (activity == null) {
            return;
        }
        FontCacheHelper.metaLinkListenerHolder = new PublisherAuthorBinder(this.appHolder, activity);
    }

    /**
     * Passes the playback code and message to appHolder together with the current activity, and
     * drops them when there is none.
     */
    @Override
    public final void onPlaybackMessage(int code, String message) {
        Activity activity = this.currentActivity;
        if (activity == null) {
            return;
        }

        this.appHolder.registerCallback(activity, code, message);
    }

    /**
     * Installs a ProgressLambda in mode 1 as the slide-menu disable listener; it does nothing
     * without a current activity.
     */
    @Override
    public final void resumePlayers() {
        Activity activity = currentActivity;
        if (activity == null) {
            return;
        }

        FontCacheHelper.slideMenuDisableListener = new ProgressLambda(activity, 1);
    }

    /**
     * True only when the global parent-control switch is on and the id was listed in the stored
     * setting; a null id follows HashMap's containsKey.
     */
    public final boolean isParentControlled(String bookId) {
        return (BaseApi.parentControlEnabled && parentControlIds.containsKey(bookId));
    }

    /**
     * Builds a repository for the current proxy domain and returns its cached channel list.
     */
    public final ArrayList getCartItems() {
        return new BookListRepository(com.facebook.login.ProxySettings.getDomain(this)).getChannelsCached(this);
    }

    /**
     * Starts loading categories, series categories, channels and new-book ids for both catalogue
     * kinds. It dereferences selfApp, so it needs onCreate to have run.
     */
    public final void initTracking() {
        new CategoryRepository(com.facebook.login.ProxySettings.getDomain(selfApp)).loadAllCategories(selfApp);
        BookListRepository repo = new BookListRepository(com.facebook.login.ProxySettings.getDomain(selfApp));
        repo.getSeriesCategories(selfApp);
        repo.getRetailSeriesCategories(selfApp);
        repo.getChannels(this, Boolean.FALSE);
        repo.getNewBookIds(this);
        repo.getRetailNewBookIds(this);
    }

    /**
     * Splits the screen width into tile columns after subtracting margins, then scales a 100x141
     * dp tile to that width. Example on a phone 1080 px wide at density 3: (1080 - 12) / 3 - 6 =
     * 350 px wide, scale 350/300, height 423 * 1.1667, which truncates to 493 px.
     */
    public final void computeGridSize() {
        // Get screen size
        ((WindowManager) selfApp.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(new Point());
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;

        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Extra-large is tested first because an extra-large screen also has isLargeScreen set.
        if (!isXLargeScreen) {
            if (!isLargeScreen) {
                // Phone
                this.baseTileWidth = (screenWidth - dpToPx(4)) / 3 - dpToPx(2);
                // Integer division above drops the remainder pixels, so the tiles may not fill the
                // full width.
                float scale = (float) this.baseTileWidth / dpToPx(100);
                this.baseTileHeight = (int) (dpToPx(141) * scale);
                this.cellWidth = this.baseTileWidth;
                this.cellHeight = this.baseTileHeight;
                this.coverWidth = (screenWidth - dpToPx(8)) / 2 - dpToPx(8);
                float coverScale = (float) this.coverWidth / dpToPx(144);
                this.coverHeight = (int) (dpToPx(92) * coverScale);
            } else if (selfApp.getResources().getConfiguration().orientation == 2) {
                // Tablet landscape
                this.baseTileWidth = (screenWidth - dpToPx(180)) / 3 - dpToPx(8);
                float scale = (float) this.baseTileWidth / dpToPx(100);
                this.baseTileHeight = (int) (dpToPx(141) * scale);
                this.cellWidth = baseTileWidth;
                this.cellHeight = this.baseTileHeight;
                coverWidth = (screenWidth - dpToPx(180)) / 3 - dpToPx(8);
                coverHeight = (int) (coverWidth / 1.9f);
            } else {
                // Tablet portrait
                this.baseTileWidth = (screenWidth - dpToPx(136)) / 3 - dpToPx(8);
                float scale = (float) this.baseTileWidth / dpToPx(100);
                this.baseTileHeight = (int) (dpToPx(141) * scale);
                this.cellWidth = (screenWidth - dpToPx(24)) / 3 - dpToPx(8);
                float cellScale = (float) this.cellWidth / dpToPx(100);
                this.cellHeight = (int) (dpToPx(141) * cellScale);
                this.coverWidth = (screenWidth - dpToPx(136)) / 2 - dpToPx(8);
                this.coverHeight = (int) (this.coverWidth / 1.9f);
            }
        } else {
            // Extra-large landscape uses 4 columns, which matches the column count from
            // getColumnCount.
            if (selfApp.getResources().getConfiguration().orientation == 2) {
                // Extra large landscape
                this.baseTileWidth = (screenWidth - dpToPx(180)) / 4 - dpToPx(8);
                float scale = (float) this.baseTileWidth / dpToPx(100);
                this.baseTileHeight = (int) (dpToPx(141) * scale);
                this.cellWidth = baseTileWidth;
                this.cellHeight = this.baseTileHeight;
                coverWidth = (screenWidth - dpToPx(180)) / 4 - dpToPx(8);
                coverHeight = (int) (this.coverWidth / 1.9f);
            } else {
                // Extra large portrait
                this.baseTileWidth = (screenWidth - dpToPx(136)) / 3 - dpToPx(8);
                float scale = (float) this.baseTileWidth / dpToPx(100);
                this.baseTileHeight = (int) (dpToPx(141) * scale);
                this.cellWidth = baseTileWidth;
                this.cellHeight = this.baseTileHeight;
                this.coverWidth = (screenWidth - dpToPx(136)) / 3 - dpToPx(8);
                this.coverHeight = (int) (this.coverWidth / 1.9f);
            }
        }
    }

    /**
     * Setup order matters: directories and SDKs come first, then the database and preferences,
     * then the screen metrics that computeGridSize needs, then migrations, alarms, billing and
     * cart restoration.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        selfApp = this;
        String dataPath = AppConstants.host;
        File externalFilesDir = getExternalFilesDir(null);
        if (externalFilesDir == null) {
            Exception error = new Exception("[ProxyData] getExternalFilesDir null!!");
            CrashReporter.logMessage("[JPubuConsts] getExternalFilesDir null!!");
            CrashReporter.saveCrashLog(this, error);
            externalFilesDir = getExternalFilesDir(null);
        }
        File cacheDir = getCacheDir();

        // All paths hang off the external files directory; appDataDir adds a "/" before the folder
        // name, while the other paths append the folder name directly.
        AppConstants.filesDir = externalFilesDir;
        AppConstants.appDataDir = externalFilesDir + "/" + AppConstants.appDataFolder;
        AppConstants.cachePath = cacheDir + "/";
        AppConstants.dataRoot = externalFilesDir + AppConstants.appDataFolder;
        AppConstants.tempDir = new StringBuilder().append(externalFilesDir).append(AppConstants.appDataFolder).append("Books/24488/.temp/").toString();
        AppConstants.booksDir = new StringBuilder().append(externalFilesDir).append(AppConstants.appDataFolder).append("Books/").toString();
        AppConstants.booksRoot = new StringBuilder().append(externalFilesDir).append(AppConstants.appDataFolder).append("Books").toString();
        AppConstants.bookFileDir = new StringBuilder().append(externalFilesDir).append(AppConstants.appDataFolder).append("Books/").toString();
        Objects.toString(externalFilesDir);
        AppConstants.tempFolder = new StringBuilder().append(externalFilesDir).append(AppConstants.appDataFolder).append("temp").toString();
        AppConstants.FONT_PATH = new StringBuilder().append(externalFilesDir).append(AppConstants.appDataFolder).append("Fonts/").toString();

        String baseHost = BaseApi.baseHost;
        SessionManager.debugMode = true;

        AppConstants.paymentEnvironment = "ProductionPayment";
        AppConstants.isProductionPayment = true;
        // The Google Analytics tracker is created only when the shared AnalyticsTracker singleton
        // does not have one yet.
        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
        AnalyticsTracker.app = this;
        if (analyticsTracker.tracker == null) {
            analyticsTracker.tracker = GoogleAnalytics.getInstance(this).newTracker(AnalyticsTracker.getTrackingId());
        }
        analyticsTracker.tracker = analyticsTracker.tracker;

        // Firebase
        Boolean collectionEnabled = Boolean.TRUE;
        // Crashlytics persists the flag and resolves its collection task at most once. If
        // collection later reads as disabled after being resolved, a fresh unresolved task
        // replaces it so that later waiters block again.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(collectionEnabled);
        FirebaseFirestore.getInstance();

        int maxRetries = NetConnector.maxRetries;

        // The static instance check means the activity tracker and its screen on/off receiver are
        // created and registered only once per process.
        if (app.support.AppLifecycleObserver.instance == null) {
            app.support.AppLifecycleObserver activityTracker = new app.support.AppLifecycleObserver();
            activityTracker.startedCount = 0;
            activityTracker.delegate = new androidx.appcompat.app.MultiActionReceiver(activityTracker, 18);
            app.support.AppLifecycleObserver.instance = activityTracker;

            // Register with application
            this.registerActivityLifecycleCallbacks(activityTracker);

            IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_ON");
            intentFilter.addAction("android.intent.action.SCREEN_OFF");
            // From API 33 registration goes through ReceiverRegistrar, which takes the same
            // receiver and filter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ReceiverRegistrar.registerMainAppReceiver(this, app.support.AppLifecycleObserver.instance.delegate, intentFilter);
            } else {
                this.registerReceiver(app.support.AppLifecycleObserver.instance.delegate, intentFilter);
            }
        }

        // Unlike the guarded block above, this helper is replaced on every onCreate.
        app.support.AppLifecycleObserver.instance.appHolder = new LifecycleHelper(this, 13);

        FontCacheLoader.init(this);
        app.analytics2.AnalyticsTracker.logUserRole(this);

        // Detect vm detect leak
        StrictMode.VmPolicy.Builder vmBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmBuilder.build());
        vmBuilder.detectFileUriExposure();
        // Disk reads, disk writes and network use on the main thread are only logged, not fatal.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog().build();
        StrictMode.setThreadPolicy(threadPolicy);

        // This policy replaces the VM policy set above. penaltyDeath kills the process on any
        // leaked SQLite object, so every database and cursor opened through LocalDatabase must
        // be closed.
        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog().penaltyDeath().build();
        StrictMode.setVmPolicy(vmPolicy);

        // Watches for a blocked main thread; with setIgnoreDebugger(true), pauses under an
        // attached debugger are not treated as ANRs, and detected hangs go to the TaggedHolder
        // listener.
        ANRWatchDog crashWorker = new ANRWatchDog();
        crashWorker.setIgnoreDebugger(true);
        crashWorker.setANRListener(new TaggedHolder(9, this, this));
        crashWorker.start();

        // Version
        try {
            // A lookup failure is only printed, leaving SessionManager.versionName at its earlier
            // value.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            SessionManager.versionName = versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        com.facebook.login.ProxySettings.buildMode = "ProductionPayment";
        AppConfig.brand = "PUBU";
        AppConfig.buildVersion = "6.5.00.260327";

        // The first startup task runs on its own single-thread executor; shutdown after submit
        // lets it finish without blocking onCreate.
        StartupTask2 appInitTask =
                new StartupTask2(getApplicationContext(), 0);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(appInitTask);

        executor.shutdown();

        io.branch.referral.Branch.getAutoInstance(this);

        // appContext and ContextHolder are set only here, after the tasks above were submitted.
        appContext = getApplicationContext();
        selfApp = this;

        ContextHolder.context = getApplicationContext();
        app.bookcase.model.DeviceUtils.context = ContextHolder.context;
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        IntentFilter intentFilter2 = new IntentFilter("android.intent.action.LOCALE_CHANGED");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the locale-change receiver is registered as not exported, so only system
            // broadcasts for the filter reach it.
            this.registerReceiver(this.bookcaseReceiver, intentFilter2, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.bookcaseReceiver, intentFilter2);
        }

        // The current default handler must be saved before it is replaced, or it could no longer
        // be reached.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        FacebookSdk.sdkInitialize(selfApp);

        CallbackManagerImpl facebookSession = new CallbackManagerImpl();
        LoginManager.getInstance().facebookSession = facebookSession;

        // From here on, getInstance and getColumnCount can dereference instance.
        instance = this;
        String[] tableNames = LocalDatabase.tableNames;
        String[][] columnNames = LocalDatabase.columnNames;
        String[][] columnTypes = LocalDatabase.columnTypes;
        // The table metadata is assigned before the helper is published through
        // LocalDatabase.database.
        AppDatabaseHelper db = new AppDatabaseHelper(this, "mydb", null, 60);
        db.tableNames = tableNames;
        db.columnNames = columnNames;
        db.columnTypes = columnTypes;

        LocalDatabase.database = db;

        // BookcaseSync is created once per process, but its app reference is refreshed every time.
        if (BookcaseSync.instance == null) {
            BookcaseSync.instance = new BookcaseSync();
        }

        BookcaseSync.app = this;
        DebugUtils.ensureReady();

        System.gc();

        SessionManager.mainApp = this;
        // Every store is private to the app; SessionManager keeps the handles so other classes can
        // share them without opening them again.
        SessionManager.settingPrefs = this.getSharedPreferences("setting", MODE_PRIVATE);
        SessionManager.tooltipPrefs = this.getSharedPreferences("tooltip", MODE_PRIVATE);
        SessionManager.photoPrefs = this.getSharedPreferences("setphoto", MODE_PRIVATE);
        SessionManager.progressPrefs = this.getSharedPreferences("progress", MODE_PRIVATE);
        SessionManager.bookListVersionPrefs = this.getSharedPreferences("version_booklist", MODE_PRIVATE);
        SessionManager.bookSizePrefs = this.getSharedPreferences("booksize", MODE_PRIVATE);
        // bookSizeCachePrefs and bookSizePrefs open the same "booksize" file.
        SessionManager.bookSizeCachePrefs = this.getSharedPreferences("booksize", MODE_PRIVATE);
        SessionManager.pdfPrefs = this.getSharedPreferences("PDFCoded", MODE_PRIVATE);

        // One editor on the "setting" store is kept for shared use; changes through it take effect
        // only when committed or applied.
        SessionManager.prefsEditor = SessionManager.settingPrefs.edit();
        SessionManager.prefs = SessionManager.settingPrefs; // the same "setting" store, read as prefs elsewhere

        // This mode-0 startup task runs on a plain thread, separately from the executors.
        StartupTask startupTask = new StartupTask(this, 0);
        Thread startupThread = new Thread(startupTask);
        startupThread.start();

        DebugUtils.ensureReady();
        com.facebook.login.ProxySettings.app = this;
        SharedPreferences proxyFilePrefs = selfApp.getApplicationContext().getSharedPreferences("proxy_file", MODE_PRIVATE);
        // A stored proxy needs both the "domain" and "login-options" keys. In that case the core
        // library is built with that domain and the country check runs in mode 1; otherwise it
        // runs in mode 0 with no library setup.
        if (proxyFilePrefs.contains("domain") && proxyFilePrefs.contains("login-options")) {
            Context proxyContext = selfApp;
            new CoreLibrary.Builder()
                    .setUrlDNS(com.facebook.login.ProxySettings.getDomain(proxyContext))
                    .setPackageName(proxyContext.getPackageName())
                    .build();

            MainApp app = selfApp;
            ExecutorService countryExecutor = Executors.newSingleThreadExecutor();

            countryExecutor.submit(
                    new CountryCheckRunnable(this, app, 1)
            );

            countryExecutor.shutdown();
        } else {
            MainApp app = selfApp;
            ExecutorService countryExecutor = Executors.newSingleThreadExecutor();

            countryExecutor.submit(
                    new CountryCheckRunnable(this, app, 0)
            );

            countryExecutor.shutdown();
        }

        // extra large screen
        this.isXLargeScreen = (this.getResources().getConfiguration().screenLayout & 15) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
        // 7" tablet or larger
        this.isLargeScreen = (this.getResources().getConfiguration().screenLayout & 15) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        // density must be set before computeGridSize, since every dpToPx call there scales by it.
        density = this.getResources().getDisplayMetrics().density;
        this.computeGridSize();
        SharedPreferences lockPrefs = this.getSharedPreferences("setting_bookcase_lock", Context.MODE_PRIVATE);
        SharedPreferences prefs = this.getSharedPreferences("setting", Context.MODE_PRIVATE);
        BaseApi.parentControlEnabled = prefs.getBoolean("parentControl", false);
        // An empty setting adds nothing. Otherwise "a,b" adds keys "a" and "b"; a doubled comma
        // such as "a,,b" also adds an empty key.
        if (!prefs.getString("parentControlId", "").equals("")) {
            String[] arr = prefs.getString("parentControlId", "").split(",");
            for (int i = 0; i < arr.length; i = i + 1) {
                String id = arr[i];
                this.parentControlIds.put(id, "1");
            }
        }
        String accountKey = "bookcaseLock" + LoginManager.getInstance().getAccountName();
        boolean isLocked = lockPrefs.getBoolean(accountKey, false);
        String currentHost = BaseApi.baseHost;
        prefs = this.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences lockPrefs2 = this.getSharedPreferences("setting_bookcase_lock", Context.MODE_PRIVATE);
        // Moves a PIN kept in the old global setting to LocalStore under the current account, then
        // blanks the setting so it moves only once.
        String oldPin = prefs.getString("bookcaseLock_PW", "");
        if (!oldPin.equals("")) {
            LocalStore.savePassword(LoginManager.getInstance().getAccountName(), prefs.getString("bookcaseLock_PW", ""));
            prefs.edit().putString("bookcaseLock_PW", "").apply();
        }
        // Same one-time move for the lock flag: a set global flag becomes the per-account
        // "bookcaseLock" plus account name key and is then cleared.
        if (prefs.getBoolean("bookcaseLock", false)) {
            lockPrefs2.edit()
                    .putBoolean("bookcaseLock" + LoginManager.getInstance().getAccountName(), true)
                    .apply();
            prefs.edit().putBoolean("bookcaseLock", false).apply();
        }
        // The mode-1 startup task runs only after the migrations above have been queued with
        // apply.
        StartupTask task = new StartupTask(selfApp, 1);
        ExecutorService startupExecutor = Executors.newSingleThreadExecutor();

        startupExecutor.submit(task);

        startupExecutor.shutdown();
        Context que = selfApp;
        int time = RegionConfig.resolveLocaleIndex(que);
        // Launch counting runs only when the locale index is not 1; that same index cancels the
        // daily alarm further down.
        if (time != 1) {
            String userId = PrisaRiaHelper.getUserId(que);
            AppHolder notificationHolder = new AppHolder(que, userId);
            // The day key uses the "yyyy/MM/dd" format, and the hour key uses Calendar field 11
            // (HOUR_OF_DAY) as text, so a launch at 14:05 counts under "14".
            String dateStr = com.facebook.login.ProxySettings.formatTime(System.currentTimeMillis(), "yyyy/MM/dd");
            String time2 = String.valueOf(com.facebook.login.ProxySettings.toCalendar(System.currentTimeMillis()).get(11));
            LinkedHashMap data = notificationHolder.loadNotificationMap(dateStr);
            // Keeps at most three days: when three or more are stored and today is new, the first
            // entry in insertion order (the oldest) is dropped before today is added, so a map of
            // three earlier days ends with three again.
            if (data.size() >= 3 && !data.containsKey(dateStr)) {
                Iterator iterator = data.entrySet().iterator();
                if (iterator.hasNext()) {
                    Map.Entry key = (Map.Entry) iterator.next();
                    data.remove((String) key.getKey());
                }
            }
            LinkedHashMap daily = new LinkedHashMap<>();
            // A fresh day starts with the 24 keys "0" to "23" all set to 0; a day that is already
            // stored reuses its own hour map.
            for (int num = 0; num < 24; num++) {
                daily.put(String.valueOf(num), 0);
            }
            if (data.containsKey(dateStr) && data.get(dateStr) != null) {
                Object selected = data.get(dateStr);
                daily = (LinkedHashMap) selected;
            }
            Number count = (Integer) daily.get(time2);
            // A missing hour counts as 0, so the first launch in an hour stores 1.
            daily.put(time2, (count == null ? Integer.valueOf(0) : count).intValue() + 1);
            data.put(dateStr, daily);
            Map dataCopy = AppUtils.copyOrEmpty(data);
            String jsonStr = new JSONObject(dataCopy).toString();
            SharedPreferences notificationPrefs = (SharedPreferences) notificationHolder.target;
            SharedPreferences.Editor edit = notificationPrefs.edit();
            // The whole map is written back as JSON with apply, so the write finishes in the
            // background.
            edit.putString("key_local_notification_map", jsonStr).apply();
        }
        new ReaderPrefs(que);
        SharedPreferences readerPrefs = ReaderPrefs.prefs;
        // If ReaderPrefs did not provide a store, notifications count as off; a stored store with
        // no "notificationControl" value counts as on.
        boolean prefVal = readerPrefs == null ? false : readerPrefs.getBoolean("notificationControl", true);
        // Locale index 1 always cancels the daily recommendation alarm. Other locales schedule it
        // only when the reader setting allows it.
        if (RegionConfig.resolveLocaleIndex(que) == 1) {
            AlarmManager alarmMgr = (AlarmManager) que.getSystemService(Context.ALARM_SERVICE);
            PendingIntent dailyIntent = PrisaRiaHelper.createDailyRecommendIntent(que);
            if (dailyIntent != null && alarmMgr != null) {
                alarmMgr.cancel(dailyIntent);
            }
        } else {
            if (!prefVal) {
                AlarmManager alarmMgr = (AlarmManager) que.getSystemService(Context.ALARM_SERVICE);
                PendingIntent intent = PrisaRiaHelper.createDailyRecommendIntent(que);
                if (intent != null && alarmMgr != null) {
                    alarmMgr.cancel(intent);
                }
            } else {
                PrisaRiaHelper.scheduleDailyAlarm(que);
            }
        }

        // Gets the billing lifecycle through the BillingClientLifecycle lock holder and keeps it
        // for later purchase flows.
        billingClientLifecycle = BillingClientLifecycle.lock.getBillingLifecycle(this);

        MainApp previousApp = app.analytics.AnalyticsTracker.appContext;
        MainApp cartContext = selfApp;
        // The previous context read above is not used again; the tracker now points at this
        // application.
        app.analytics.AnalyticsTracker.appContext = cartContext;

        SharedPreferences prefs2 = cartContext.getSharedPreferences("addCartRecord", Context.MODE_PRIVATE);
        try {
            Gson gson = new Gson();
            String json = prefs2.getString("record", "");
            if (json != null) {
                // A parameterized type makes Gson build a map from String keys to Date values, so
                // stored timestamps come back as Dates.
                Type type = TypeToken.getParameterized(
                        HashMap.class, String.class, Date.class
                ).getType();
                Object result2 = gson.fromJson(json, type);
                // An empty record parses to null and leaves the stored records untouched
                Objects.requireNonNull(result2, "gson.fromJson(json, type)");
                app.analytics.AnalyticsTracker.cartRecords = (HashMap) result2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cart is loaded after the cart records, and it runs synchronously on the main thread.
        CartCipherHolder.getInstance().loadCart();
        AppLifecycleObserver observer = new AppLifecycleObserver();
        // The observer is attached to the process-wide lifecycle, so it follows the whole app
        // moving between foreground and background rather than any single activity.
        androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(observer);

    }

    /**
     * Treats the first fix as enough: updates stop at once and the location itself is not used;
     * nothing happens if the manager is missing.
     */
    @Override
    public final void onLocationChanged(Location location) {
        LocationManager manager = locationManager;
        if (manager == null) {
            return;
        }

        manager.removeUpdates(this);
    }

    /**
     * Provider enable, disable and status callbacks are empty, so provider changes have no effect
     * here.
     */
    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
