/*
 * Decides where book data lives on device storage and reports capacity. initStoragePath chooses
 * between the app-specific directory and a secondary location, and writes the result into static
 * AppConstants fields and the isToSDCard preference. Each migrate method calls it first, checks
 * that the destination is writable and has room, copies the Books folder across, deletes the
 * source and points every derived path at the destination. The capacity helpers query StatFs for
 * the primary or secondary path, and formatSize turns byte counts into text. All state is shared
 * through AppConstants and SessionManager, so results depend on which method ran last.
 */
package app.support;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import app.prisaria.storage.AppConstants;
import app.bookcase.model.SessionManager;
import app.crashreport.CrashReporter;
import app.log.DebugUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class StorageUtils {

    /** 容量顯示用的格式，最多保留一位小數 */
    public static final DecimalFormat DECIMAL_FORMAT;

    static {
        new DecimalFormat("#0");
        // #0.# keeps at least one integer digit and drops a zero decimal. With the default
        // HALF_EVEN rounding, 1.0 prints as 1 and 1.25 as 1.2.
        DECIMAL_FORMAT = new DecimalFormat("#0.#");
    }

    /**
     * Returns the smaller of available and total bytes for the filesystem that holds directory, or
     * 0 when StatFs throws IllegalArgumentException for the path.
     */
    public static long getFreeSpace(File directory) {
        long freeSpace = 0;
        try {
            StatFs stat = new StatFs(directory.getAbsolutePath());
            freeSpace = Math.min(stat.getAvailableBytes(), stat.getTotalBytes());
        } catch (IllegalArgumentException e) {
            // 路徑無效時回傳 0
        }
        return freeSpace;
    }

    /**
     * 把字节转成B/K/M/G bytes size formatted to String.
     */
    public static String formatSize(long size) {
        NumberFormat decimalFormat = DECIMAL_FORMAT;

        // Zero and negative sizes fail the size > 0 test and fall into the K branch, including the
        // -1 returned by the external helpers.
        if (size < 1024 && size > 0) {
            return decimalFormat.format((double) size) +
                    "B";
        } else if (size < 1048576) {
            // Each branch divides by the lower bound of its unit. For example, 1536 / 1024 = 1.5
            // gives "1.5K", and 1048576 moves to the M branch as "1M".
            return decimalFormat.format((double) size / 1024) +
                    "K";
        } else if (size < 1073741824) {
            return decimalFormat.format((double) size / 1048576) +
                    "M";
        } else {
            // Everything from 1073741824 up stays in G. For example, 3221225472 gives "3G" and 10
            // TiB gives "10240G".
            return decimalFormat.format((double)size / 1073741824) +
                    "G";
        }
    }

    /**
     * 取得 primaryStoragePath 的可用空間 (單位：byte)
     */
    public static long getSdCardAvailableSize() {
        // Measures the filesystem of primaryStoragePath. It returns 0 if that path does not exist
        // or StatFs throws.
        String path = AppConstants.primaryStoragePath;
        try {
            long blockSize;
            long availableBlocks;
            if (new File(path).exists()) {
                StatFs stat = new StatFs(path);
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();

                // Result is in bytes. For example, 4096-byte blocks with 1000 available give
                // 4096000.
                return blockSize * availableBlocks;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 依是否使用外部儲存空間，設定 secondaryStoragePath 與 primaryStoragePath。
     * 不使用外部儲存空間時，書籍相關路徑都設在內部空間。
     */
    public static void initStoragePath(Context context) {

        try {
            String externalStorage = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(externalStorage)) {
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorage);
            }
            // Internal mode roots every book path at the app-specific external files directory and
            // commits isToSDCard as false. If getExternalFilesDir returns null, the getPath call
            // throws and control jumps to the outer catch.
            if (!isUsingSecondaryStorage()) {
                // 用内部存儲空間
                SessionManager.prefsEditor.putBoolean("isToSDCard", false).commit();
                AppConstants.secondaryStoragePath = context.getExternalFilesDir(null).getPath();
                AppConstants.primaryStoragePath = context.getExternalFilesDir(null).getAbsolutePath();
                AppConstants.dataRoot = AppConstants.primaryStoragePath + AppConstants.appDataFolder;
                AppConstants.tempDir = AppConstants.primaryStoragePath + AppConstants.appDataFolder + "Books/24488/.temp/";
                AppConstants.booksDir = AppConstants.primaryStoragePath + AppConstants.appDataFolder + "Books/";
                AppConstants.bookFileDir = AppConstants.primaryStoragePath + AppConstants.appDataFolder + "Books/";
                AppConstants.booksRoot = AppConstants.primaryStoragePath + AppConstants.appDataFolder + "Books";
                AppConstants.storageDir = new File(AppConstants.primaryStoragePath);
                return;
            } else {
                // 用外部存儲空間
                File[] everyDir = context.getExternalFilesDirs(null);
                if (everyDir != null) {
                    for (File dir : everyDir) {
                        if (dir != null) {
                            dir.getAbsolutePath();
                            DebugUtils.ensureReady();
                            // With no path chosen yet, the first non-null dir that contains a
                            // known SD path wins and the scan stops. Otherwise the path falls back
                            // to the last entry of everyDir and the loop continues, so a later dir
                            // can still replace it through the else branch.
                            if (AppConstants.secondaryStoragePath == null) {
                                // 先比對已知的外部 SD 卡路徑，都沒有的話以 everyDir 的最後一筆為主
                                if (dir.getAbsolutePath().contains(AppConstants.microSdPath) || dir.getAbsolutePath().contains(AppConstants.sdcardPath) || dir.getAbsolutePath().contains(AppConstants.externalSdPath)) {
                                    AppConstants.secondaryStoragePath = dir.getAbsolutePath();
                                    break;
                                }
                                AppConstants.secondaryStoragePath = everyDir[everyDir.length - 1].getAbsolutePath();
                            } else {
                                // A dir is taken, and the scan stops, if its path contains the
                                // current value or any known SD path. This covers reaching the
                                // last entry that the fallback already chose.
                                if (dir.getAbsolutePath().contains(AppConstants.secondaryStoragePath) || dir.getAbsolutePath().contains(AppConstants.microSdPath) || dir.getAbsolutePath().contains(AppConstants.sdcardPath) || dir.getAbsolutePath().contains(AppConstants.externalSdPath)) {
                                    AppConstants.secondaryStoragePath = dir.getAbsolutePath();
                                    break;
                                }
                            }
                            DebugUtils.ensureReady();
                            // Reached only when a single-entry array did not match a known SD
                            // path. The paths revert to the app-specific directory and the method
                            // returns early; dataRoot and the book paths are not rewritten here,
                            // unlike the internal branch.
                            if (everyDir.length == 1) {
                                // 只有一個目錄時改用內部存儲空間
                                SessionManager.prefsEditor.putBoolean("isToSDCard", false).commit();
                                AppConstants.secondaryStoragePath = context.getExternalFilesDir(null).getPath();
                                AppConstants.primaryStoragePath = context.getExternalFilesDir(null).getAbsolutePath();
                                return;
                            }
                        }
                    }
                    try {
                        // System.getenv returns null when SECONDARY_STORAGE is unset, and
                        // equals(null) is false. If secondaryStoragePath is still null because
                        // every entry was null, this throws and the catch below falls back to the
                        // app-specific directory.
                        if (AppConstants.secondaryStoragePath.equals(System.getenv("SECONDARY_STORAGE"))) {
                            if (everyDir[everyDir.length - 1] != null) {
                                // 與 SECONDARY_STORAGE 相同時改用 everyDir 的最後一筆
                                AppConstants.secondaryStoragePath = everyDir[everyDir.length - 1].getAbsolutePath();
                            }
                        }
                    } catch (Exception e) {
                        AppConstants.secondaryStoragePath = context.getExternalFilesDir(null).getPath();
                        CrashReporter.logMessage("catch exception!! getSecondary!! 349 JPubuConsts.SECONDARY_STORAGE " + AppConstants.secondaryStoragePath);
                        CrashReporter.saveCrashLog(context, e);
                        e.printStackTrace();
                    }
                }
            }
            // Both secondary-mode paths that get here reset primaryStoragePath to the app-specific
            // directory; the book paths keep their previous values.
            AppConstants.primaryStoragePath = context.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception e) {
            // Any failure above ends here, including a null getExternalFilesDir.
            // secondaryStoragePath falls back to the app-specific directory when one exists, and
            // the exception is logged and saved as a crash log.
            e.printStackTrace();
            // 如果找不到 SDCARD 就是用預設的私有目錄
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                AppConstants.secondaryStoragePath = externalFilesDir.getPath();
            }
            CrashReporter.logMessage("catch exception!! getSecondary!! 383 SECONDARY_STORAGE " + AppConstants.secondaryStoragePath);
            CrashReporter.saveCrashLog(context, e);
        }
        DebugUtils.ensureReady();
    }


    /**
     * 取得手機內部記憶體的總容量
     */
    public static long getTotalInternalMemorySize() {
        // Measures the filesystem that holds primaryStoragePath, not a separate internal volume.
        // It returns 0 if StatFs throws, for example on a null path.
        long totalSize = 0;
        try {
            String path = AppConstants.primaryStoragePath;

            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            totalSize = blockSize * totalBlocks;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logMessage("catch exception!! getTotalInternalMemorySize 134");
        }
        return totalSize;
    }

    /**
     * 選擇不在內部儲存空間的情況
     * @return  使用不在內部存儲空間
     */
    public static boolean isUsingSecondaryStorage() {
        // Outcomes: with no secondary path, the answer is true only when the external state is
        // MEDIA_MOUNTED, and a read-only mount counts as false. With a path set, the answer is
        // false if cacheDir is null or equals that path, and true otherwise.
        if (AppConstants.secondaryStoragePath == null) {
            // secondaryStoragePath 為空時依外部儲存狀態判斷
            String addr = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(addr)) {
                // 如果沒有的話
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(addr);
                return false;
            }
        }
        // The state is read a second time; if it is still MEDIA_MOUNTED, the answer is true.
        if (AppConstants.secondaryStoragePath == null) {
            String addr = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(addr)) {
                return true;
            }
            Environment.MEDIA_MOUNTED_READ_ONLY.equals(addr);
        }
        if (AppConstants.cacheDir == null) {
            return false;
        }
        if (AppConstants.cacheDir.getAbsolutePath().equals(AppConstants.secondaryStoragePath)) {
            // cacheDir 與 secondaryStoragePath 相同，回傳不是外部存儲空間
            return false;
        }
        return true;
    }

    /**
     * 取得存儲空間資訊，使用外部儲存空間時一併列出 SD 卡的容量
     */
    public static String getStorageInfo() {
        // Both "available size" figures after "mobile local" come from getSdCardAvailableSize,
        // which reads primaryStoragePath. The external helpers re-check isUsingSecondaryStorage on
        // their own.
        if (isUsingSecondaryStorage()) {
            return "mobile local total size " + formatSize( getTotalInternalMemorySize() ) + " available size "
                    + formatSize( getSdCardAvailableSize() ) + "\n sd local total size "
                    + formatSize( getTotalExternalMemorySize() ) + " available size "
                    + formatSize( getAvailableExternalMemorySize() );
        } else {
            return "mobile local total size " + formatSize( getTotalInternalMemorySize() ) + " available size "
                    + formatSize( getSdCardAvailableSize() );
        }
    }

    /**
     * 取得外部 secondaryStorage 的儲存總容量
     *
     */
    private static long getTotalExternalMemorySize() {
        if (isUsingSecondaryStorage()) {
            // -1 stands for either "not using secondary storage" or a StatFs failure, and
            // formatSize prints it through the K branch.
            long totalSize = -1;
            try {
                String path = AppConstants.secondaryStoragePath;

                StatFs stat = new StatFs(path);
                long blockSize = stat.getBlockSizeLong();
                long totalBlocks = stat.getBlockCountLong();
                totalSize = blockSize * totalBlocks;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return totalSize;
        } else {
            return -1;
		}
	}

    /**
     * 取得外部 secondaryStorage 的可用空間
     *
     */
    private static long getAvailableExternalMemorySize() {
        // Returns -1 when secondary storage is not in use or StatFs throws; otherwise the result
        // is available bytes, which is block size times available blocks.
        if (isUsingSecondaryStorage()) {
            try {
                String path = AppConstants.secondaryStoragePath;

                StatFs stat = new StatFs(path);
                long blockSize = stat.getBlockSizeLong();
                long availableBlocks = stat.getAvailableBlocksLong();

                return blockSize * availableBlocks;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 把書籍從外部儲存空間搬到內部儲存空間
     * @return 外部儲存空間無法寫入或內部空間不足時回傳 false
     */
    public static boolean checkAndMigrateToInternal(Context context) throws IOException {
        // initStoragePath runs first, so both storage paths reflect the current volumes before any
        // comparison.
        initStoragePath(context);
        // The method stops here when there is no app-specific directory; the comparison further
        // down converts that directory to a string.
        if (context.getExternalFilesDir(null) == null) {
            return false;
        }
        DebugUtils.ensureReady();
        DebugUtils.ensureReady();

        if (AppConstants.secondaryStoragePath != null) {
            File newSecondaryStorage = new File(AppConstants.secondaryStoragePath);
            // mkdir creates only the last path level, and its result is not used; the probe file
            // below is the actual writability test.
            if (!newSecondaryStorage.exists() ) {
                newSecondaryStorage.mkdir();
            }
            // The probe file checks that the secondary location is writable. A probe left by an
            // earlier run counts as success, and an IOException from createNewFile propagates to
            // the caller.
            File test = new File(AppConstants.secondaryStoragePath, "storagetest.txt");
            if (!test.exists()) {
                test.createNewFile();
                if (!test.exists()) {
                    // 無法正常在外部儲存空間寫入檔案
                    DebugUtils.ensureReady();
                    return false;
                }
            }
            // 預防沒外部空間
            if (!AppConstants.secondaryStoragePath.equals("") && !AppConstants.secondaryStoragePath.equals(String.valueOf(context.getExternalFilesDir(null)))) {
                File newDownloadDir = new File(AppConstants.secondaryStoragePath + AppConstants.appDataFolder + "Books/");
                File newAppDir = new File(AppConstants.primaryStoragePath, AppConstants.appDataFolder);
                File newRootDir = new File(AppConstants.primaryStoragePath + AppConstants.appDataFolder + "Books/");
                if (!newAppDir.exists()) {
                    newAppDir.mkdir();
                }
                if (!newRootDir.exists()) {
                    newRootDir.mkdir();
                }
                // 書籍資料夾大小不可超過目的地的可用空間
                BookFileManager.getFolderSize(newDownloadDir, 0);
                DebugUtils.ensureReady();
                getFreeSpace(new File(AppConstants.primaryStoragePath + AppConstants.appDataFolder + "Books/"));
                DebugUtils.ensureReady();
                long availsize = getFreeSpace(new File(AppConstants.primaryStoragePath + AppConstants.appDataFolder + "Books/"));
                long version = BookFileManager.getFolderSize(newDownloadDir , 0);
                BookFileManager.getFolderSize(newDownloadDir, 0);
                DebugUtils.ensureReady();
                getFreeSpace(new File(AppConstants.primaryStoragePath + AppConstants.appDataFolder + "Books/"));
                DebugUtils.ensureReady();
                // The source Books folder size is compared with free space at the internal Books
                // folder. For example, 2 GB of books with 1.5 GB free returns false before
                // anything is copied.
                if (version > availsize) {
                    // source 空間 > target 空間, 目的地空間不足以容納現有的書量
                    return false;
                }
                // If the source folder is missing, the copy is skipped, but the delete and the
                // path reset below still run.
                if (newDownloadDir.exists()) {
                    // 取得檔案版本 ==> 是計算書籍資料夾的個數
                    AppConstants.version = BookFileManager.countFiles(newDownloadDir,0 );
                    AppConstants.downloadDir = newDownloadDir;
                    AppConstants.rootDir = new File(AppConstants.primaryStoragePath + AppConstants.appDataFolder + "Books/");

                    // 搬移 newDownloadDir 底下所有檔案和資料夾至內部的書籍目錄
                    BookFileManager.copyFileOrDirectory(newDownloadDir, new File(AppConstants.primaryStoragePath + AppConstants.appDataFolder + "Books/"));
                }
                // Reached only after copyFileOrDirectory returns normally; an exception from the
                // copy leaves the source in place.
                BookFileManager.deleteDirectory(newDownloadDir);
                // Every book path is rebuilt on primaryStoragePath and the preference records
                // internal storage, matching initStoragePath's internal branch.
                SessionManager.prefsEditor.putBoolean("isToSDCard", false).commit();
                AppConstants.dataRoot = AppConstants.primaryStoragePath + AppConstants.appDataFolder;
                AppConstants.tempDir = AppConstants.primaryStoragePath + AppConstants.appDataFolder + "Books/24488/.temp/";
                AppConstants.booksDir = AppConstants.primaryStoragePath + AppConstants.appDataFolder + "Books/";
                AppConstants.bookFileDir = AppConstants.primaryStoragePath + AppConstants.appDataFolder + "Books/";
                AppConstants.booksRoot = AppConstants.primaryStoragePath + AppConstants.appDataFolder + "Books";
                AppConstants.storageDir = new File(AppConstants.primaryStoragePath);
            }
        }
        return true;
    }

    /**
     * 把書籍從內部儲存空間搬到外部儲存空間
     * @return 外部儲存空間無法寫入或外部空間不足時回傳 false
     */
    public static boolean checkAndMigrateToSdCard(Context context) throws IOException {
        // Same steps as checkAndMigrateToInternal with source and destination swapped. It has no
        // early return for a missing app-specific directory, and the skip test compares against
        // primaryStoragePath instead.
        initStoragePath(context);
        DebugUtils.ensureSetup();
        DebugUtils.ensureSetup();
        DebugUtils.ensureSetup();
        if (AppConstants.secondaryStoragePath != null) {
            File newSecondaryStorage = new File(AppConstants.secondaryStoragePath);
            if (!newSecondaryStorage.exists() ) {
                newSecondaryStorage.mkdir();
            }
            File test = new File(AppConstants.secondaryStoragePath, "storagetest.txt");
            test.getAbsolutePath();
            DebugUtils.ensureSetup();
            if (!test.exists()) {
                test.createNewFile();
                if (!test.exists()) {
                    // 無法正常在外部儲存空間寫入檔案
                    DebugUtils.ensureSetup();
                    return false;
                }
            }
            // 預防沒外部空間
            if (!AppConstants.secondaryStoragePath.equals("") && !AppConstants.secondaryStoragePath.equals(AppConstants.primaryStoragePath)) {
                File newDownloadDir = new File(AppConstants.primaryStoragePath + AppConstants.appDataFolder + "Books/");
                File newAppDir = new File(AppConstants.secondaryStoragePath, AppConstants.appDataFolder);
                File newRootDir = new File(AppConstants.secondaryStoragePath + AppConstants.appDataFolder + "Books/");
                // When the app folder is new, both levels are created in order, because mkdir
                // makes only one level at a time.
                if (!newAppDir.exists()) {
                    newAppDir.mkdir();
                    newRootDir.mkdir();
                } else {
                    if (!newRootDir.exists()) {
                        newRootDir.mkdir();
                    }
                }
                // 書籍資料夾大小不可超過目的地的可用空間
                long total = getFreeSpace(new File(AppConstants.secondaryStoragePath + AppConstants.appDataFolder + "Books/"));
                long version = BookFileManager.getFolderSize(newDownloadDir , 0);
                BookFileManager.getFolderSize(newDownloadDir, 0);
                DebugUtils.ensureReady();
                getFreeSpace(new File(AppConstants.primaryStoragePath + AppConstants.appDataFolder + "Books/"));
                DebugUtils.ensureReady();
                if (version > total) {
                    // source 空間 > target 空間
                    return false;
                }
                if (newDownloadDir.exists()) {
                    // 取得檔案版本
                    AppConstants.version = BookFileManager.countFiles(newDownloadDir,0 );
                    AppConstants.downloadDir = newDownloadDir;
                    AppConstants.rootDir = new File(AppConstants.secondaryStoragePath + AppConstants.appDataFolder + "Books/");

                    // 搬移 newDownloadDir 底下所有檔案和資料夾至外部的書籍目錄
                    DebugUtils.ensureReady();
                    BookFileManager.copyFileOrDirectory(newDownloadDir, new File(AppConstants.secondaryStoragePath + AppConstants.appDataFolder + "Books/"));
                }
                // As in the inward move, the source is deleted only after the copy returns
                // normally.
                BookFileManager.deleteDirectory(newDownloadDir);
                // Commits isToSDCard as true and then rebuilds every book path on
                // secondaryStoragePath.
                SessionManager.prefsEditor.putBoolean("isToSDCard", true).commit();
                AppConstants.dataRoot = AppConstants.secondaryStoragePath + AppConstants.appDataFolder;
                AppConstants.tempDir = AppConstants.secondaryStoragePath + AppConstants.appDataFolder + "Books/24488/.temp/";
                AppConstants.booksDir = AppConstants.secondaryStoragePath + AppConstants.appDataFolder + "Books/";
                AppConstants.bookFileDir = AppConstants.secondaryStoragePath + AppConstants.appDataFolder + "Books/";
                AppConstants.booksRoot = AppConstants.secondaryStoragePath + AppConstants.appDataFolder + "Books";
                AppConstants.storageDir = new File(AppConstants.secondaryStoragePath);
            }
        }
        return true;
    }

}
