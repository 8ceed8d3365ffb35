/*
 * Configures CoreLibrary with the proxy domain and package name, records the data directory and
 * its free space once in StorageHolder, then writes the static AppConstants path fields from
 * either the primary or the secondary storage path. The choice follows the isToSDCard preference,
 * which is turned on when the secondary Books folder already holds entries and turned off when
 * creating the secondary base folder or its test file throws. FileDownloader builds its target
 * path from bookFileDir, which is set here. isPaymentOpen works independently of setup.
 */
package app.init;

import storage.StorageHolder;
import storage.StoragePaths;

import android.content.Context;
import android.os.Environment;

import app.prisaria.storage.AppConstants;
import app.bookcase.model.SessionManager;
import app.crashreport.CrashReporter;
import app.log.DebugUtils;
import app.support.BookFileManager;
import app.support.FirebaseLogger;
import app.support.StorageUtils;
import app.task.BackgroundTask;
import app.work.AppConfig;

import com.facebook.login.ProxySettings;
import com.caldenor.CoreLibrary;


import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Objects;

/**
 * Application-startup bootstrap: initialises the core library and decides
 * whether books are kept in the app's private storage or on the secondary
 * storage, then creates the book directories.
 */
public abstract class AppStartup {

    /**
     * Initialises the core library and the storage paths used for books.
     */
    public static void setup(Context context) {
        // Configures the core library with the proxy domain and the package name before any
        // storage work.
        new CoreLibrary.Builder()
                .setUrlDNS(ProxySettings.getDomain(context))
                .setPackageName(context.getPackageName())
                .build();

        DecimalFormat sizeFormat = StorageUtils.DECIMAL_FORMAT;
        String hostURL = AppConstants.host;
        DebugUtils.ensureReady();

        // Remember the data directory and its free space once
        if (StorageHolder.instance == null) {
            // Filled only on the first call; later calls keep the path and free space measured
            // then.
            StoragePaths dataStorage = new StoragePaths();
            File dataDirectory = Environment.getDataDirectory();
            dataStorage.path = dataDirectory.getAbsolutePath();
            dataStorage.freeSpace = StorageUtils.getFreeSpace(dataDirectory);
            StorageHolder.instance = dataStorage;
        }

        // Set the primary storage path to the app's data directory
        AppConstants.primaryStoragePath = new File(context.getApplicationInfo().dataDir).getAbsolutePath();
        DebugUtils.ensureReady();
        Objects.toString(AppConstants.cacheDir);
        DebugUtils.ensureReady();

        // Read before the secondary folder check, which may switch it on below.
        boolean isToSDCard = SessionManager.prefs.getBoolean("isToSDCard", false);

        StorageUtils.initStoragePath(context);

        int customDirLen = 0;
        // booksDir is set here only to locate the secondary Books folder; both branches below
        // overwrite it.
        File customDir = new File(AppConstants.booksDir = AppConstants.secondaryStoragePath + AppConstants.appDataFolder + "Books/");

        // Only count books on the secondary storage when it differs from the primary one
        if (!AppConstants.primaryStoragePath.equals(AppConstants.secondaryStoragePath)) {
            // Check for books folder existence
            if (customDir.exists()) {
                // Get counts of file to evaluate if its zero or not
                if (customDir.list() != null) {
                    // File.list returns null when the path is not a readable directory, hence the
                    // check; a Books folder with 3 entries gives 3.
                    customDirLen = customDir.list().length;
                }
            } else {
                customDirLen = 0;
            }
        }

        // Books already on the secondary storage switch the app to it
        if (!isToSDCard && customDirLen > 0) {
            // commit writes synchronously, so later launches start with the preference on.
            SessionManager.prefs.edit().putBoolean("isToSDCard", true).commit();
            isToSDCard = true;
        }

        // Every break out of this block skips the rest of the path setup but still reaches
        // createStorageDirectories.
        storageSetup:
        {
            if (!isToSDCard) {
                // App-specific external files directory
                File tmpDir = context.getExternalFilesDir(null);

                // getExternalFilesDir returns null when shared storage is not available; if it
                // stays null, the app data directory set above remains the primary path.
                if (tmpDir == null) {
                    Exception ex = new Exception("[ProxyData] getExternalFilesDir null!!");
                    CrashReporter.logMessage("[JPubuConsts] getExternalFilesDir null!!");
                    CrashReporter.saveCrashLog(context, ex);
                    tmpDir = context.getExternalFilesDir(null);
                }

                if (tmpDir != null) {

                    // Example: with secondary path S and external files directory E, E becomes the
                    // primary path only if E differs from S.
                    if (!AppConstants.secondaryStoragePath.equals(tmpDir.getAbsolutePath())) {
                        AppConstants.primaryStoragePath = tmpDir.getAbsolutePath();
                    }
                }
                // Paths below the primary storage
                AppConstants.dataRoot = AppConstants.primaryStoragePath + AppConstants.appDataFolder;
                // All book paths derive from primaryStoragePath plus appDataFolder; tempDir is a
                // .temp folder inside a fixed Books subfolder.
                AppConstants.tempDir = AppConstants.primaryStoragePath + AppConstants.appDataFolder + "Books/24488/.temp/";
                AppConstants.booksDir = AppConstants.primaryStoragePath + AppConstants.appDataFolder + "Books/";
                // bookFileDir keeps its trailing slash because FileDownloader appends the file
                // name to it directly; booksRoot is the same folder without the slash.
                AppConstants.bookFileDir = AppConstants.primaryStoragePath + AppConstants.appDataFolder + "Books/";
                AppConstants.booksRoot = AppConstants.primaryStoragePath + AppConstants.appDataFolder + "Books";
                AppConstants.storageDir = new File(AppConstants.primaryStoragePath);
            } else {
                SessionManager.prefs.getBoolean("isToSDCard", false);
                DebugUtils.ensureReady();
                // Paths below the secondary storage
                AppConstants.dataRoot = AppConstants.secondaryStoragePath + AppConstants.appDataFolder;
                AppConstants.tempDir = AppConstants.secondaryStoragePath + AppConstants.appDataFolder + "Books/24488/.temp/";
                AppConstants.booksDir = AppConstants.secondaryStoragePath + AppConstants.appDataFolder + "Books/";
                AppConstants.bookFileDir = AppConstants.secondaryStoragePath + AppConstants.appDataFolder + "Books/";
                AppConstants.booksRoot = AppConstants.secondaryStoragePath + AppConstants.appDataFolder + "Books";
                AppConstants.storageDir = new File(AppConstants.secondaryStoragePath);

                if (SessionManager.prefs.getBoolean("isToSDCard", false)) {

                    String currentHost = AppConstants.host;
                    DebugUtils.ensureReady();
                    if (AppConstants.secondaryStoragePath != null) {
                        File baseFolder = new File(AppConstants.secondaryStoragePath);
                        // Only an exception from mkdir turns the preference off and leaves the
                        // block; a false return goes on to the write test.
                        if (!baseFolder.exists()) {
                            try {
                                baseFolder.mkdir();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                SessionManager.prefsEditor.putBoolean("isToSDCard", false).commit();
                                break storageSetup;
                            }
                        }

                        // Check that the secondary storage is writable
                        File testFile = new File(AppConstants.secondaryStoragePath + "/.pubutest");

                        // A marker file shows the secondary path is writable; if createNewFile
                        // returns without creating it the block ends with the preference still on,
                        // while an IOException also turns it off.
                        if (!testFile.exists()) {
                            try {
                                testFile.createNewFile();
                                if (!testFile.exists()) {
                                    DebugUtils.ensureReady();
                                    break storageSetup;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                SessionManager.prefsEditor.putBoolean("isToSDCard", false).commit();
                                break storageSetup;
                            }
                        }

                        File extFilesDir = context.getExternalFilesDir(null);
                        // Runs when the secondary path is non-empty and differs from the external
                        // files directory, or that directory is null.
                        if (!AppConstants.secondaryStoragePath.equals("") && (extFilesDir == null || !AppConstants.secondaryStoragePath.equals(extFilesDir.getAbsolutePath()))) {

                            try {
                                // Starts app.task.BackgroundTask with argument 5 on its own thread
                                // without waiting for it; an exception while starting is only
                                // printed.
                                BackgroundTask difficultWork = new BackgroundTask(5);
                                Thread difficultWorkTask = new Thread(difficultWork);
                                difficultWorkTask.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String host = AppConstants.host;
                            DebugUtils.ensureReady();
                            AppConstants.dataRoot = (AppConstants.secondaryStoragePath + AppConstants.appDataFolder);
                            AppConstants.tempDir = AppConstants.secondaryStoragePath + AppConstants.appDataFolder + "Books/24488/.temp/";
                            AppConstants.booksDir = AppConstants.secondaryStoragePath + AppConstants.appDataFolder + "Books/";
                            AppConstants.bookFileDir = AppConstants.secondaryStoragePath + AppConstants.appDataFolder + "Books/";
                            AppConstants.booksRoot = AppConstants.secondaryStoragePath + AppConstants.appDataFolder + "Books";
                            AppConstants.storageDir = new File(AppConstants.secondaryStoragePath);
                        }
                    }
                }
            }
        }
        // Runs after every exit from the labelled block, creating directories under whichever root
        // was set last.
        BookFileManager.createStorageDirectories();

        FirebaseLogger firebaseLogger = FirebaseLogger.INSTANCE;
    }

    /**
     * Whether payment is open. Returns {@code false} when the app config
     * blocks payment, otherwise asks the core library.
     */
    public static boolean isPaymentOpen(Context context) {
        if (AppConfig.isPaymentBlocked()) {
            return false;
        }
        return (CoreLibrary.isOpenPayment(context));
    }

}
