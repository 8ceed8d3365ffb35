/*
 * Static helpers for debug logging, bug-report files and small checks. writeBugReport appends a
 * timestamped line through writeLogLine to a per-day file. It writes under external storage when
 * allowed and under the app's files directory. readBugReports reads that internal folder back
 * after pruning it to five files. The public debugEnabled flag gates log, logException and
 * applyDeviceWorkaround, and several methods first construct a SessionManager when
 * SessionManager.instance is null.
 */
package app.log;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.caldenor.network.Result;

import app.analytics2.PermissionChecker;
import kotlin.ExceptionsKt;
import app.prisaria.storage.AppConstants;
import app.bookcase.model.SessionManager;
import androidx.room.RoomDatabase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import app.support.BookFileManager;
import app.support.LocationLogTask;
import kotlin.text.StringsKt;
import sort.SwitchComparator;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public abstract class DebugUtils {

    /**
     * Public and mutable, so any caller can switch debug output on or off at runtime; isDebug
     * reports its current value.
     */
    public static boolean debugEnabled = true;

    /**
     * A non-null transform's result wins; otherwise CharSequence values are appended directly, a
     * Character as one char, and anything else via String.valueOf. A null obj with no transform
     * appends the text null.
     */
    public static void appendValue(StringBuilder builder, Object obj, Function1 transform) throws IOException {
        if (transform != null) {
            builder.append((CharSequence) transform.invoke(obj));
            return;
        }
        if (obj == null ? true : obj instanceof CharSequence) {
            builder.append((CharSequence) obj);
        } else if (obj instanceof Character) {
            builder.append(((Character) obj).charValue());
        } else {
            builder.append((CharSequence) String.valueOf(obj));
        }
    }

    /**
     * Bounds are checked before order: from 2, to 5, size 4 throws IndexOutOfBoundsException,
     * while 3 to 1 with size 4 throws IllegalArgumentException; an empty range such as 2 to 2
     * passes.
     */
    public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            int actual = size;
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + actual);
        } else if (fromIndex > toIndex) {
            int actual2 = toIndex;
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + actual2);
        }
    }

    /**
     * Throws x unchanged while erasure makes T unchecked, letting callers rethrow checked
     * exceptions without declaring them; the return type only allows call sites to write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }

    /**
     * With no primary throwable a close failure propagates unchanged; with one, the close failure
     * is attached as suppressed so the primary stays the reported error. A null closeable does
     * nothing.
     */
    public static final void closeAndSuppress(Closeable closeable, Throwable throwable) {
        try {
            if (closeable == null) {
                return;
            }
            if (throwable == null) {
                closeable.close();
                return;
            }
            try {
                closeable.close();
            } catch (Throwable closeException) {
                ExceptionsKt.addSuppressed(throwable, closeException);
            }
        } catch (Throwable throwable2) {
            throw rethrow(throwable2);
        }
    }

    /**
     * Constructs a SessionManager when SessionManager.instance is null, keeping no reference to
     * it; ensureReady, ensureSetup and ensureStarted repeat this same check.
     */
    public static void ensureLoaded() {
        if (SessionManager.instance == null) {
            SessionManager obj = new SessionManager();
        }
    }

    /**
     * A null, empty or whitespace-only name throws IllegalArgumentException before any Room
     * builder is created.
     */
    public static final RoomDatabase.Builder databaseBuilder(Context context, Class klass, String name) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!(name == null || StringsKt.isBlank(name))) {
            return new RoomDatabase.Builder(context, klass, name);
        }
            throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
    }

    /**
     * Euclidean distance computed in double and narrowed to float: (0,0) to (3,4) gives 5.0.
     */
    public static float distance(float x0, float y0, float x1, float y1) {
        double x = x0 - x1;
        double y = y0 - y1;
        return (float) Math.sqrt(x * x + y * y);
    }

    public static float distanceInt(int x0, int y0, int x1, int y1) {
        double x = x0 - x1;
        double y = y0 - y1;
        return (float) Math.sqrt(x * x + y * y);
    }

    public static void applyDeviceWorkaround(String workaround_flag) {
        if (SessionManager.instance == null) {
            SessionManager obj = new SessionManager();
        }
        if (!debugEnabled) {
            return;
        }
        workaround_flag.equals("asus");
    }

    public static Calendar calendar;
    /**
     * Unwraps ContextWrapper base contexts until an Activity appears. It returns null at a context
     * that is not a wrapper, or at a wrapper whose base is itself, which stops an endless loop.
     */
    public static Activity findActivity(Context context) {
        Context ctx = context;
        while (ctx != null) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            } else {
                if (!(ctx instanceof ContextWrapper)) {
                    break;
                } else if (ctx == ((ContextWrapper) ctx).getBaseContext()) {
                    break;
                } else {
                    ctx = ((ContextWrapper) ctx).getBaseContext();
                }
            }
        }
        return null;
    }

    /**
     * Reads the internal bug-report folder that writeBugReport fills. A missing or empty folder
     * returns an empty string, and an exception is printed and the text gathered so far is
     * returned.
     */
    public static String readBugReports(Context mContext, boolean truncate) {
        String bugFileBuffer = "";
        try {
            File bugPath = new File(mContext.getFilesDir() + java.io.File.separator + ".PubuBugReport");
            File[] bugFiles = bugPath.listFiles();
            if (bugFiles == null || bugFiles.length == 0) {
                return "";
            }
            Arrays.sort(bugFiles, new SwitchComparator(11));

            //try to delete any bug report exceed 5
            int totalFiles = bugFiles.length;
            int fileNum = 5;
            // Keeps at most five files: with eight, the first three in SwitchComparator order are
            // deleted.
            if (totalFiles > fileNum) {

                int fileCtr = totalFiles - fileNum;
                for (File delFile : bugFiles) {

                    if (fileCtr > 0) {
                        delFile.delete();
                        fileCtr--;
                    } else {
                        break;
                    }
                }
            }

            //only get the last 5 reports

            List<File> tFiles = Arrays.asList(bugFiles);
            // Arrays.asList is backed by bugFiles, so the reverse happens in that array, and
            // toArray returns the same array since it is large enough.
            Collections.reverse(tFiles);
            File[] reportFiles = tFiles.toArray(bugFiles);

            int fileIndex = 0;
            int fileCtr = reportFiles.length;
            while (fileIndex < fileCtr) {

                File reportFileTmp = reportFiles[fileIndex];
                String tmpStr = BookFileManager.readFileAsString(reportFileTmp.getAbsolutePath());
                bugFileBuffer += tmpStr;
                fileIndex++;
            }
            // Truncation keeps the first 10000 characters, so a 12000-character buffer becomes
            // 10000.
            if (truncate && bugFileBuffer.length() > 10000) {
                bugFileBuffer = bugFileBuffer.substring(0, 10000);
            }
        } catch (Exception expt) {
            expt.printStackTrace();
        }
        return bugFileBuffer;
    }

    public static void ensureReady() {
        if (SessionManager.instance == null) {
            SessionManager obj = new SessionManager();
        }
    }

    public static void trace() {
        ensureReady();
    }

    public static void trace(String tag) {
        ensureReady();
    }

    /**
     * Both reflective failures become RuntimeException; for InvocationTargetException the method's
     * own exception is one cause further down.
     */
    public static Object invokeMethod(Object receiver, Method method, Object... args) {
        try {
            return method.invoke(receiver, args);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    public static void log(String msg) {
        if (debugEnabled) {
            android.util.Log.d("DebugUtils", msg);
        }
    }

    public static void logException(Exception e) {
        if (SessionManager.instance == null) {
            SessionManager obj = new SessionManager();
        }
        if (!debugEnabled) {
            return;
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        sw.toString(); // stack trace as a string

        pw.close();
    }

    /**
     * Rounds half away from zero: 2.5 gives 3, -2.5 gives -3, and -2.4 becomes -2.9, which
     * truncates to -2.
     */
    public static int roundToInt(float num) {
        if (num < 0) {
            return (int) (num - 0.5f);
        } else {
            return (int) (num + 0.5f);
        }
    }

    /**
     * An empty array gives 0, a total past Integer.MAX_VALUE wraps around, and a null array throws
     * NullPointerException.
     */
    public static int sum(int[] a) {
        int sum = 0;
        for (int i : a) {
            sum += i;
        }
        return sum;
    }

    /**
     * Runs a LocationLogTask on a new thread per call and returns without waiting; only errors
     * from creating or starting the thread are caught here.
     */
    public static void uploadInBackground(Context context, String filePath, String content) {
        try {
            LocationLogTask runnable = new LocationLogTask(context, content, filePath);
            new Thread(runnable).start();
        } catch (Exception expt) {
            expt.printStackTrace();
        }
    }

    public static boolean isDebug() {
        ensureReady();
        return debugEnabled;
    }

    public static void ensureSetup() {
        if (SessionManager.instance == null) {
            SessionManager obj = new SessionManager();
        }
    }

    public static void ensureStarted() {
        if (SessionManager.instance == null) {
            SessionManager obj = new SessionManager();
        }
    }

    /**
     * Blocks until task completes. An interrupt cancels the task and returns a failed Result with
     * no message; an ExecutionException returns a failed Result carrying that exception's
     * toString.
     */
    public static Result awaitResult(FutureTask task) {
        try {
            // Wait until handler is finished
            Result result = (Result) task.get();
            return result;
        } catch (InterruptedException | ExecutionException e) {
            Exception je = e;
            Result fail = new Result();
            fail.setSuccess(false);
            if (je instanceof InterruptedException) {
                task.cancel(true);
                return fail;
            } else {
                fail.setErrorMsg(je.toString());
                return fail;
            }
        }
    }

    /**
     * Creates folder and logfile when missing, then appends one line as [stamp - H:M:S][tag]msg.
     * The time parts are not zero-padded, so 09:05:03 is written 9:5:3. Errors are printed and
     * swallowed.
     */
    public static void writeLogLine(String folder, String logfile, String tag, String msg) {
        try {
            File file = new File(folder);
            calendar = Calendar.getInstance();

            String stamp = new SimpleDateFormat("yyyy_MM_dd").format(Calendar.getInstance().getTime());
            if (!file.exists()) {
                file.mkdirs();
            }
            File reportFile = new File(logfile);
            if (!reportFile.exists()) {
                reportFile.createNewFile();
            }

            FileWriter outfile = new FileWriter(reportFile, true);
            BufferedWriter bWrite = new BufferedWriter(outfile);
            bWrite.write("[" + stamp + " - " + calendar.getTime().getHours() + ":"
                    + calendar.getTime().getMinutes() + ":" + calendar.getTime().getSeconds() + "]" + "[" + tag + "]"
                    + msg);

            bWrite.newLine();
            outfile.flush();
            bWrite.close();
            outfile.close();
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
        }
    }

    /**
     * Writes the same line to a yyyy_MM_dd.txt file in two bug-report folders. One is under
     * AppConstants.dataRoot, used when storage permission is granted and external storage is
     * writable. The other is under the internal files directory, used whenever ctx is non-null.
     */
    public static void writeBugReport(Context ctx, String tag, String msg) {
        calendar = Calendar.getInstance();

        String stamp = new SimpleDateFormat("yyyy_MM_dd").format(Calendar.getInstance().getTime());
        if (PermissionChecker.hasStoragePermission(ctx) && PermissionChecker.isExternalStorageWritable(ctx)) {
            writeLogLine(new StringBuilder().append(AppConstants.dataRoot).append(".PubuBugReport")
                    .toString(), new StringBuilder().append(AppConstants.dataRoot).append(".PubuBugReport/").append(stamp).append(".txt")
                    .toString(), tag, msg);
        }

        if (ctx == null) {
            return;
        }
        writeLogLine(ctx.getFilesDir() + File.separator + ".PubuBugReport", ctx.getFilesDir() + java.io.File.separator
                + ".PubuBugReport/" + stamp + ".txt", tag, msg);
    }

}
