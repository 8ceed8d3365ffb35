/*
 * Static helpers with no shared state: integer codes map to constant names, and throwIfNull raises
 * a null-parameter exception that names its caller. Small methods build strings, and the
 * compute*TagSize methods add one protobuf nano field's encoded size to a running total. The name
 * mappers throw on codes outside their cases.
 */
package app.network.api;

import app.adapter.ReaderPagerAdapter;
import app.database.DatabaseProvider;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.caldenor.quadero.view.QuadeRo;

import com.google.android.exoplayer2.Timeline;
import player.TocFragment;
import app.text.StringFormatter;
import kotlin.jvm.internal.Intrinsics;

public abstract class QuadeRoUtils {

    /**
     * Maps 1 to PHOTO and 2 to VIDEO; any other code reaches throw null, which raises a
     * NullPointerException.
     */
    public static String mediaTypeName(int mediaType) {
        switch (mediaType) {
            case 1:
                return "PHOTO";
            case 2:
                return "VIDEO";
        }
        throw null;
    }

    /**
     * Covers codes 1 through 9; 4 gives RIGHT and 10 hits throw null.
     */
    public static String alignmentName(int type) {
        switch (type) {
            case 1:
                return "NONE";
            case 2:
                return "LEFT";
            case 3:
                return "TOP";
            case 4:
                return "RIGHT";
            case 5:
                return "BOTTOM";
            case 6:
                return "BASELINE";
            case 7:
                return "CENTER";
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
        }
        throw null;
    }
    /**
     * A zero `present` means the argument was null. The reported caller is the first stack frame
     * after the run of QuadeRoUtils frames, giving a message like "Parameter specified as non-null is null:
     * method a.B.c, parameter x".
     */
    public static void throwIfNull(int present, String paramName) {
        if (present == 0) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String name = QuadeRoUtils.class.getName();
            // The first loop skips frames ahead of this class, such as getStackTrace itself. The
            // second skips every QuadeRoUtils frame, so i lands on the method that called
            // throwIfNull.
            int i = 0;
            while (!stackTrace[i].getClassName().equals(name)) i++;
            while (stackTrace[i].getClassName().equals(name)) i++;
            StackTraceElement caller = stackTrace[i];
            String message = StringFormatter.concatToBuilder("Parameter specified as non-null is null: method ", caller.getClassName(), ".", caller.getMethodName(), ", parameter ").append(paramName).toString();
            NullPointerException e = new NullPointerException(message);
            // The trace is cut to start at that caller, so it, not throwIfNull, appears as the
            // throw site.
            e.setStackTrace(java.util.Arrays.copyOfRange(stackTrace, i, stackTrace.length));
            throw e;
        }
    }
    /**
     * Changes the caller's builder and returns all its text: "w=" plus 3 and "px" gives "w=3px".
     */
    public static String appendToBuilder(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
    public static String concat2(String first, String second) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * capacity only presizes the builder: concat3(4, 120, "dp") still returns "120dp".
     */
    public static String concat3(int capacity, int value, String suffix) {
        StringBuilder stringBuilder = new StringBuilder(capacity);
        stringBuilder.append(value);
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    public static void drainSource(TocFragment toc, Timeline timeline, int audioFormat) {
        int n = timeline.getWindowCount();
        if (n == 1) {
            Object manifest = timeline.getWindow(0, new Timeline.Window(), 0L).manifest;
        }
        // Runs whatever count `timeline.getWindowCount()` reports.
        toc.refresh();
    }

    /**
     * Kotlin's checkNotNull throws a NullPointerException for a null view or a null adapter, so a
     * return always carries a non-null adapter.
     */
    public static ReaderPagerAdapter requirePagesAdapter(QuadeRo pr) {
        Intrinsics.checkNotNull(pr);
        ReaderPagerAdapter adapter = pr.getPagesAdapter();
        Intrinsics.checkNotNull(adapter);
        return adapter;
    }

    /**
     * Adds the tag plus the encoded boolean for fieldNumber to size, the running total; a null
     * value fails on unboxing with a NullPointerException.
     */
    public static int computeBoolTagSize(Boolean value, int fieldNumber, int size) {
        return CodedOutputByteBufferNano.computeBoolSize(fieldNumber, value) + size;
    }

    public static int computeFloatTagSize(Float value, int fieldNumber, int size) {
        return CodedOutputByteBufferNano.computeFloatSize(fieldNumber, value) + size;
    }

    public static int computeInt32TagSize(Integer value, int fieldNumber, int size) {
        return CodedOutputByteBufferNano.computeInt32Size(fieldNumber, value) + size;
    }

    public static int computeInt64TagSize(Long value, int fieldNumber, int size) {
        return CodedOutputByteBufferNano.computeInt64Size(fieldNumber, value) + size;
    }

    /**
     * Maps 0 through 4 to status names, with only 4 meaning YES; any other value throws
     * IllegalStateException.
     */
    public static String describeStatus(int status) {
        switch (status) {
            case 0:
                return "NO";
            case 1:
                return "NO_UNSUPPORTED_TYPE";
            case 2:
                return "NO_UNSUPPORTED_DRM";
            case 3:
                return "NO_EXCEEDS_CAPABILITIES";
            case 4:
                return "YES";
        }
        throw new IllegalStateException();
    }
}
