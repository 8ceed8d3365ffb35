/*
 * Global static settings for the app: server addresses built from host at class load, storage
 * paths from environment variables and fixed folders, and fields that other code fills in at
 * startup. All fields are mutable static state except the final ones.
 */
package app.prisaria.storage;

import java.io.File;

public abstract class AppConstants {
    public static String sessionKey;
    // Empty unless the system property prisaria.host names one (the stand-in server, stubs/server).
    public static String host = System.getProperty("prisaria.host", "");
    /**
     * Built once at class load from host. Assigning host later does not update
     * this URL.
     */
    public static String baseUrl = "http://" + host;
    public static String devicePrefix;
    public static String cookieName;
    public static String tokenName;
    public static String accountName = "";
    public static String apiKey;
    public static String appDataFolder = "/.Caldenor/";
    public static String tempFolder;
    /**
     * Like baseUrl, this is fixed at class load from the value host has at that moment.
     */
    public static String apiBaseUrl = "https://" + host + "/api/mobile/retail/3.0/";
    public static String imageBaseUrl;
    public static String mainUrl;
    public static boolean debugEnabled;
    public static String paymentEnvironment;
    public static boolean isProductionPayment;
    public static String downloadUrl;
    public static String secondaryStoragePath;
    public static String primaryStoragePath;
    public static final String microSdPath;
    public static final String sdcardPath;
    public static File rootDir;
    public static final String externalSdPath;
    /**
     * Read from the platform at class load, so touching any member of this class queries external
     * storage.
     */
    public static final String externalDir = android.os.Environment.getExternalStorageDirectory().getPath();
    public static File appRoot;
    public static File downloadDir;
    public static File cacheDir;
    public static File filesDir;
    public static String appDataDir;
    public static String cachePath;
    // Set by AppStartup from the chosen storage: the app data folder, its Books folder and the
    // temporary download folder.
    public static String dataRoot;
    public static String booksDir;
    public static String bookFileDir;
    public static String booksRoot;
    public static String tempDir;
    public static File storageDir;
    public static String FONT_PATH;
    public static int version;
    public static final String lastGetFileKey = "lastgetfile";
    public static final String gcmKeyName = "gcm_key";
    public static final int requestCode = 2224;
    public static final String finishReferPageKey = "finish_referpage";
    public static final String userAgentPrefix = "iPubu/prisaria-";

    static {
        // System.getenv returns null for an unset variable, so both storage paths may be null.
        AppConstants.secondaryStoragePath = System.getenv("SECONDARY_STORAGE");
        microSdPath = "/storage/MicroSD/";
        sdcardPath = "/sdcard/";
        externalSdPath = "/storage/0403-0201/";
        AppConstants.primaryStoragePath = System.getenv("PRIMARY_STORAGE");
        AppConstants.version = 1;
    }
}
