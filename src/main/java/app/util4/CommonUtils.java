/*
 * Holds static helpers with no shared state except the vectorDrawableEnabled flag and the class
 * lock. readFileContents and writeFileContents are both static synchronized, so a read never
 * overlaps a write through these methods. startLayoutTracking and stopLayoutTracking share
 * ItemClickListener's tracker map, keyed by activity hash code, and are meant to be called as a
 * pair over an activity's lifetime. getPreviousValue uses isServerTimestamp to walk nested
 * previous values, and both image sniffers rely on mark and reset so that each parser sees the
 * stream from its start.
 */
package app.util4;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import archive.CentralDirectory;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.protobuf.Timestamp;

import androidx.core.content.ContextCompat;

import androidx.core.content.res.ResourcesCompat;

import tracking.ItemClickListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.options.ImageHeaderParser;

import app.work.PoolThreadFactory;

import protos.ProtoValue;

import app.digest2.DigestArticleFragment;


import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import app.crash.shield.CrashShieldHandler;

import androidx.appcompat.view.ContextThemeWrapper;

import androidx.appcompat.content.res.AppCompatResources;

import com.facebook.appevents.internal.AppEventUtility;

public abstract class CommonUtils {
    public static final ExecutorService createThreadPool(boolean z) {
        PoolThreadFactory threadFactory = new PoolThreadFactory(z);
        // The pool size is cores minus one, capped at 4 and floored at 2. With 8 cores, min(7, 4)
        // gives 4. With 2 cores, min(1, 4) gives 1, which the floor raises to 2.
        ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)), threadFactory);
        Intrinsics.checkNotNullExpressionValue(newFixedThreadPool, "newFixedThreadPool(\n    …)),\n        factory\n    )");
        return newFixedThreadPool;
    }

    public static void checkArgument(String str, boolean z) {
        if (!z) {
            throw new IllegalArgumentException(str);
        }
    }

    public static void checkNotNull(Object obj) {
        // Reuses the message check with a fixed message, so every failure reads the same.
        requireNonNullWithMessage(obj, "Argument must not be null");
    }

    public static void requireNonNullWithMessage(Object obj, String str) {
        if (obj == null) {
            throw new NullPointerException(str);
        }
    }

    /**
     * Starts true and is cleared for the whole process the first time AppCompat vector loading is
     * missing. After that, getDrawableCompat goes straight to ResourcesCompat.
     */
    public static volatile boolean vectorDrawableEnabled = true;

    /**
     * Decrypts AES in CBC mode with PKCS5 padding and returns the plaintext. It returns null
     * instead of throwing when the key or IV is rejected or the padding is bad, so callers must
     * check for null.
     */
    public static byte[] aesCbcDecrypt(byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE.
            instance.init(2, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return instance.doFinal(data);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static CentralDirectory readZipEndRecord(RandomAccessFile randomAccessFile) throws IOException {
        long length = randomAccessFile.length();
        // The scan starts 22 bytes before the end, the closest the record can sit to the end, and
        // goes backwards no further than max(length - 65558, 0). For a 100-byte file it checks
        // positions 78 down to 0; a file shorter than 22 bytes is rejected outright.
        long start = length - 22;
        if (start >= 0) {
            long position = start;
            long max = Math.max(length - 65558, 0);
            // Scan backwards for the end-of-central-directory signature
            do {
                randomAccessFile.seek(position);
                // The on-disk value is little-endian while RandomAccessFile reads big-endian, so
                // the constant is byte-reversed before comparing.
                if (randomAccessFile.readInt() == Integer.reverseBytes(101010256)) {
                    // Skips four 2-byte fields so the next reads land on the directory size and
                    // offset.
                    randomAccessFile.skipBytes(2);
                    randomAccessFile.skipBytes(2);
                    randomAccessFile.skipBytes(2);
                    randomAccessFile.skipBytes(2);
                    CentralDirectory directory = new CentralDirectory();
                    // Byte-reversed to little-endian, then masked to read as unsigned, so
                    // 0xFFFFFFFF becomes 4294967295 and not -1.
                    directory.size = Integer.reverseBytes(randomAccessFile.readInt()) & 0xffffffffL;
                    directory.offset = Integer.reverseBytes(randomAccessFile.readInt()) & 0xffffffffL;
                    return directory;
                }
                position--;
            } while (position >= max);
            throw new ZipException("End Of Central Directory signature not found");
        }
        throw new ZipException("File too short to be a zip file: " + randomAccessFile.length());
    }

    /**
     * A non-negative id is returned as given if it exists, and -1 if it does not. A negative id
     * asks for the first back-facing camera (facing 0 is CAMERA_FACING_BACK), falling back to 0
     * when none faces back. With no cameras, the result is -1.
     */
    public static int findCameraId(int i) {
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras == 0) {
            return -1;
        }
        boolean z = i >= 0;
        int i2 = i;
        if (!z) {
            i2 = 0;
            while (i2 < numberOfCameras) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i2, cameraInfo);
                if (cameraInfo.facing == 0) {
                    break;
                }
                i2++;
            }
        }
        // With 2 cameras, i = 5 gives -1. With i = -1 and neither camera facing back, the search
        // ends at 2 and gives 0.
        return i2 >= numberOfCameras ? z ? -1 : 0 : i2;
    }

    /**
     * context is only used to compare package names; the drawable is always resolved against
     * context2. When a theme is given, it is applied through a ContextThemeWrapper on the
     * AppCompat path and passed directly on the fallback path.
     */
    public static Drawable getDrawableCompat(Context context, Context context2, int i, Resources.Theme theme) {
        try {
            if (vectorDrawableEnabled) {
                Context themedContext;
                if (theme != null) {
                    themedContext = new ContextThemeWrapper(context2, theme);
                } else {
                    themedContext = context2;
                }
                return AppCompatResources.getDrawable(themedContext, i);
            }
        } catch (NoClassDefFoundError e) {
            vectorDrawableEnabled = false;
        } catch (IllegalStateException e2) {
            // A failure loading from the app's own package is rethrown. For another package's
            // resources, the platform loader is tried.
            if (context.getPackageName().equals(context2.getPackageName())) {
                throw e2;
            }
            return ContextCompat.getDrawable(context2, i);
        } catch (Resources.NotFoundException e3) {
        }
        Resources.Theme theme2 = theme;
        if (theme2 == null) {
            theme2 = context2.getTheme();
        }
        return ResourcesCompat.getDrawable(context2.getResources(), i, theme2);
    }

    public static Timestamp getLocalWriteTime(ProtoValue value) {
        // Reads the timestamp stored under the local write time key of the value's map.
        return value.getMapValue().getFieldOrThrow("__local_write_time__").getTimestampValue();
    }

    /**
     * Returns the first orientation any parser reports other than -1, trying the parsers in list
     * order. It returns -1 for a null stream or when no parser knows the orientation.
     */
    public static int getImageOrientation(InputStream inputStream, ArrayList arrayList, ArrayPool bufferPool) throws IOException {
        char match;
        int i = -1;
        if (inputStream != null) {
            // Streams without mark support are wrapped in a buffered stream drawn from the pool,
            // so each parser can rewind.
            if (!inputStream.markSupported()) {
                inputStream = new RecyclableBufferedInputStream(inputStream, bufferPool);
            }
            // The mark covers 5 MiB, and the stream is reset in finally after every parser, even
            // one that throws, so the next parser starts at byte 0.
            inputStream.mark(5242880);
            int size = arrayList.size();
            int i2 = -1;
            int i3 = 0;
            while (true) {
                if (i3 >= size) {
                    break;
                }
                ImageHeaderParser imageHeaderParser = (ImageHeaderParser) arrayList.get(i3);
                try {
                    i2 = imageHeaderParser.getOrientation(inputStream, bufferPool);
                    match = i2 != -1 ? (char) 1 : 65535;
                } finally {
                    inputStream.reset();
                }
                if (match == 1) {
                    i = i2;
                    break;
                }
                i3++;
            }
        }
        return i;
    }

    public static ProtoValue getPreviousValue(ProtoValue value) {
        ProtoValue previous = value.getMapValue().getFieldOrNull("__previous_value__");
        // Follows the chain while the stored previous value is itself a server timestamp,
        // returning the first one that is not, or null when the field is absent.
        return isServerTimestamp(previous) ? getPreviousValue(previous) : previous;
    }

    /**
     * Returns the first direct TextView child whose text equals the given text, or null.
     * TextUtils.equals treats two nulls as equal.
     */
    public static TextView findTitleView(MaterialToolbar materialToolbar, CharSequence charSequence) {
        for (int i = 0; i < materialToolbar.getChildCount(); i++) {
            View childAt = materialToolbar.getChildAt(i);
            if (childAt instanceof TextView) {
                TextView textView = (TextView) childAt;
                if (TextUtils.equals(textView.getText(), charSequence)) {
                    return textView;
                }
            }
        }
        return null;
    }

    /**
     * Works like getImageOrientation but stops at the first type other than UNKNOWN. A null stream
     * or an empty parser list yields UNKNOWN.
     */
    public static ImageType getImageType(InputStream inputStream, ArrayList arrayList, ArrayPool bufferPool) throws IOException {
        if (inputStream == null) {
            return ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, bufferPool);
        }
        inputStream.mark(5242880);
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) arrayList.get(i);
            try {
                ImageType type = imageHeaderParser.getType(inputStream);
                if (type != ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                inputStream.reset();
            }
        }
        return ImageType.UNKNOWN;
    }

    public static boolean isServerTimestamp(ProtoValue value) {
        // A null value counts as not a server timestamp, which ends the recursion in
        // getPreviousValue.
        ProtoValue type = value == null ? null : value.getMapValue().getFieldOrNull("__type__");
        return type != null && "server_timestamp".equals(type.getStringValue());
    }

    /**
     * The editor key is placed in the fragment's arguments so it survives recreation. arg_type is
     * always 5 here.
     */
    public static DigestArticleFragment newEditorFragment(int i) {
        DigestArticleFragment digestArticleFragment = new DigestArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("arg_type", 5);
        bundle.putInt("editor_bundle_key", i);
        digestArticleFragment.setArguments(bundle);
        return digestArticleFragment;
    }

    /**
     * Returns "" when the file is absent, the existence check throws, or reading fails, so callers
     * cannot tell an empty file from a missing one.
     */
    public static synchronized String readFileContents(Context context, String str) {
        boolean z;
        try {
            File fileStreamPath = context.getFileStreamPath(str);
            if (fileStreamPath == null || !fileStreamPath.exists()) {
                z = false;
            } else {
                z = true;
            }
        } catch (Exception e) {
            z = false;
        }
        if (!z) {
            return "";
        }
        try (InputStream openFileInput = context.openFileInput(str)) {
            if (openFileInput != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(openFileInput);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine != null) {
                        // readLine drops line breaks, so a file holding "a\nb" comes back as "ab".
                        sb.append(readLine);
                    } else {
                        openFileInput.close();
                        return sb.toString();
                    }
                }
            }
            return "";
        } catch (IOException e2) {
            e2.printStackTrace();
            return "";
        }
    }

    public static void startLayoutTracking(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Trackers are keyed by hash code, so each activity instance maps to at most one listener;
        // a repeated call reuses the same listener.
        int hashCode = activity.hashCode();
        HashMap trackers = ItemClickListener.getTrackers();
        ItemClickListener itemClickListener = (ItemClickListener) trackers.get(Integer.valueOf(hashCode));
        if (itemClickListener == null) {
            itemClickListener = new ItemClickListener(activity);
            trackers.put(Integer.valueOf(hashCode), itemClickListener);
        }
        // CrashShieldHandler is checked for the class and then for the instance. A failure at either
        // level is reported and not thrown.
        if (!CrashShieldHandler.isShielded(ItemClickListener.class)) {
            try {
                if (!CrashShieldHandler.isShielded(itemClickListener)) {
                    try {
                        // getAndSet makes registration happen only on the first start. Later calls
                        // while tracking find true and add no second listener.
                        if (!itemClickListener.tracking.getAndSet(true)) {
                            View rootView = AppEventUtility.getRootView((Activity) itemClickListener.activityReference.get());
                            if (rootView != null) {
                                ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
                                Intrinsics.checkNotNullExpressionValue(viewTreeObserver, "observer");
                                if (viewTreeObserver.isAlive()) {
                                    viewTreeObserver.addOnGlobalLayoutListener(itemClickListener);
                                    // Refreshes once right after registering, so the current
                                    // layout is handled before the first layout callback.
                                    itemClickListener.refresh();
                                }
                            }
                        }
                    } catch (Throwable th) {
                        CrashShieldHandler.shieldCrash(itemClickListener, th);
                    }
                }
            } catch (Throwable th) {
                CrashShieldHandler.shieldCrash(ItemClickListener.class, th);
            }
        }
    }

    /**
     * The tracker is removed from the map before unregistering, so a later start creates a fresh
     * listener.
     */
    public static void stopLayoutTracking(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        int hashCode = activity.hashCode();
        ItemClickListener itemClickListener = (ItemClickListener) ItemClickListener.getTrackers().get(Integer.valueOf(hashCode));
        if (itemClickListener != null) {
            ItemClickListener.getTrackers().remove(Integer.valueOf(hashCode));
            if (!CrashShieldHandler.isShielded(ItemClickListener.class)) {
                try {
                    if (!CrashShieldHandler.isShielded(itemClickListener)) {
                        try {
                            // getAndSet(false) unregisters only if tracking was on, so a repeated
                            // stop does nothing.
                            if (itemClickListener.tracking.getAndSet(false)) {
                                View rootView = AppEventUtility.getRootView((Activity) itemClickListener.activityReference.get());
                                if (rootView != null) {
                                    ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
                                    Intrinsics.checkNotNullExpressionValue(viewTreeObserver, "observer");
                                    if (viewTreeObserver.isAlive()) {
                                        viewTreeObserver.removeOnGlobalLayoutListener(itemClickListener);
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            CrashShieldHandler.shieldCrash(itemClickListener, th);
                        }
                    }
                } catch (Throwable th) {
                    CrashShieldHandler.shieldCrash(ItemClickListener.class, th);
                }
            }
        }
    }

    /**
     * Refuses null, empty, or the literal text "null" and returns false without touching the file.
     * Mode 0 is Context.MODE_PRIVATE, which replaces any existing contents. It returns true only
     * after the write completes.
     */
    public static synchronized boolean writeFileContents(Context context, String str, String str2) {
        if (str2 == null || str2.isEmpty() || str2.equals("null")) {
            return false;
        }
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(str, 0))) {
            outputStreamWriter.write(str2);
            outputStreamWriter.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
