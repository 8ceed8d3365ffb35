/*
 * Stores two untyped slots whose contents are fixed by the constructor used, and each method casts
 * them to the types its own role needs. The main roles are these. A polynomial over GaloisField929
 * (kind 18) is built by add2, subtract, multiply, scaleBy and evaluateAt, and each result passes
 * back through the trimming constructor. A codeword column (kind 17) is indexed through
 * toZeroBased and findClosestModule. A binarizer pairs a BinarizerState with a cached BitMatrix,
 * which the BitMatrix line-walking and finder-pattern search read. A progress-dialog helper keeps
 * the dialog in primary and its Context in secondary, and other instances forward callbacks to the
 * observers or targets held in their slots. Calling a method on an instance built for another role
 * fails with a ClassCastException, because only toString looks at kind.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;
import android.util.Pair;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import grid.Codeword;
import androidx.work.impl.WorkDatabase_Impl;

import app.account2.OnLoginComplete;
import app.account2.RegionConfig;
import app.network.api.BaseApi;
import bits.BinarizerState;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.BitArray;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import kotlin.coroutines.Continuation;
import data.SectionFilter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import io.reactivex.disposables.Disposable;
import app.download.BookDownloader;
import download.DownloadRequest;
import com.google.android.exoplayer2.util.ParsableBitArray;
import io.reactivex.exceptions.Exceptions;
import finder.DetectionResult;
import com.google.zxing.ResultPoint;
import finder.PatternFinder;
import io.reactivex.functions.Consumer;
import math.gf.GaloisField929;
import grid.GridBounds;
import holders.ConsumerHolder;
import identity.IdentityKey;
import identity.IdentityMap;
import app.init.AppStartup;
import app.detail.launch.Callback;
import listener.Listener;
import app.log.DebugUtils;
import com.google.zxing.LuminanceSource;
import com.google.zxing.ResultPointCallback;
import com.google.android.exoplayer2.extractor.ts.SectionReader;
import media.MediaItem;
import app.toc.TocFragment;
import media.TsDemuxer;
import io.reactivex.SingleObserver;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Assertions;
import playback.CompleteListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.util.Util;
import com.facebook.internal.NativeAppCallAttachmentStore;
import com.facebook.internal.Utility;
import registry.ListenerNotifier;
import registry.ListenerRegistry;
import com.facebook.GraphRequestBatch;
import com.google.android.exoplayer2.text.Subtitle;
import app.support.ProgressDialogToggle;
import app.download2.BackgroundTask2;
import app.cache2.TypeKey;

import com.example.pubushow.CustomPlayerView;
import com.facebook.FacebookException;
import com.facebook.share.internal.OpenGraphJSONUtility;
import com.facebook.share.internal.o0_2;
import com.facebook.share.internal.LikeRequestBatchCallback;
import com.facebook.share.internal.LikeActionController;
import com.facebook.share.model.SharePhoto;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.gms.internal.firebase_auth_api.zzao;
import com.google.android.gms.internal.firebase_auth_api.zzas;
import com.google.android.gms.internal.firebase_auth_api.zzbf;
import com.google.android.gms.internal.firebase_auth_api.zzec;
import com.google.android.gms.internal.firebase_auth_api.zzeh;
import com.google.android.gms.internal.firebase_auth_api.zzfa;
import com.google.android.gms.internal.firebase_auth_api.zzfc;
import com.google.android.gms.internal.firebase_auth_api.zzs;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.zxing.NotFoundException;
import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.MediaDetailActivity;
import com.caldenor.network.beans.BookDetailBean;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import kotlin.collections.CollectionsKt;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared holder whose meaning of {@code primary} and {@code secondary} depends on {@code kind}.
 */
public class MultiRoleHolder implements NestedScrollView.OnScrollChangeListener, SingleObserver, LikeRequestBatchCallback, OpenGraphJSONUtility.PhotoJSONProcessor,
        OnLoginComplete, Callback, Subtitle, ListenerNotifier, MediaItem,
        CompleteListener, OnFailureListener {

    /**
     * Single holder reused by getInstance. It is replaced whenever its primary slot, the API key
     * it was built with, does not pass the zzs.zza check against the requested key.
     */
    public static MultiRoleHolder cachedInstance;

    /**
     * Role tag set by every constructor. Only toString branches on it (17, 18, 28); the other
     * methods trust the caller to pick the right instance.
     */
    public final int kind;
    /**
     * Untyped slots whose types depend on the constructor. For example, a polynomial keeps its
     * GaloisField929 here and its coefficient array in secondary.
     */
    public Object primary;
    public Object secondary;

    /**
     * Generic constructor storing both values in order. The kind chosen by the caller decides
     * which methods may later be used on the result.
     */
    public MultiRoleHolder(int i, Object firstValue, Object secondValue) {
        this.kind = i;
        this.primary = firstValue;
        this.secondary = secondValue;
    }

    /** Writes the low 32 bits of the value in big-endian order. */
    public static void writeUInt32(DataOutputStream stream, long value) throws IOException {
        // Shifting by 24, 16, 8 and 0 and masking with 0xff sends the most significant byte first,
        // so 0x12345678 writes 0x12, 0x34, 0x56, 0x78; bits above 32 are ignored.
        stream.writeByte((int) (value >>> 24) & 0xff);
        stream.writeByte((int) (value >>> 16) & 0xff);
        stream.writeByte((int) (value >>> 8) & 0xff);
        stream.writeByte((int) value & 0xff);
    }

    /**
     * Reuses the cached keyset holder while its key still matches; otherwise it builds a new one
     * through the Context constructor, which sets up the keyset again.
     */
    public static MultiRoleHolder getInstance(Context context, String apiKey) {
        MultiRoleHolder instance = cachedInstance;
        if (instance == null || !zzs.zza((String) instance.primary, apiKey)) {
            cachedInstance = new MultiRoleHolder(context, apiKey);
        }
        return cachedInstance;
    }

    /**
     * Player-error role (kind 22): primary is the CustomPlayerView and secondary the stream URL.
     * The method switches the controller to mode 5 when there is no network and mode 1 otherwise,
     * and clears the finish-listener and load-success flags. It then builds a readable message,
     * uploads it with the stack trace, starts BackgroundTask2 in the background, and returns the
     * message as the second element of the pair.
     */
    public Pair handlePlaybackError(ExoPlaybackException exoPlaybackException) {
        CustomPlayerView customPlayerView = (CustomPlayerView) this.primary;
        if (customPlayerView != null) {
            // The controller mode depends only on whether BookDownloader reports a network
            // connection for the view's context.
            if (!BookDownloader.getInstance().isNetworkConnected(customPlayerView.getContext())) {
                customPlayerView.getController().setControllerMode(5);
            } else {
                customPlayerView.getController().setControllerMode(1);
            }
        }
        if (customPlayerView != null) {
            customPlayerView.getController().setInvokeVideoFinishListener(false);
            customPlayerView.getController().setVideoLoadSuccess(false);
        }
        // In ExoPlaybackException, type 1 is a renderer failure; every other type falls through to
        // the generic message.
        int type = exoPlaybackException.type;
        String errorString;
        if (type == 1) {
            // getRendererException is only valid for renderer failures, which the enclosing branch
            // already guarantees.
            Assertions.checkState(type == 1);
            Throwable th = exoPlaybackException.getRendererException();
            th.getClass();
            Throwable th2 = (Exception) th;
            if (th2 instanceof MediaCodecRenderer.DecoderInitializationException) {
                MediaCodecRenderer.DecoderInitializationException decoderException = (MediaCodecRenderer.DecoderInitializationException) th2;
                MediaCodecInfo codecInfo = decoderException.codecInfo;
                // A missing decoder name means no decoder was chosen. Either the device's decoder
                // query failed, or no decoder handles the mime type, as in "This device does not
                // provide a decoder for video/hevc". With a name, the named decoder failed to
                // start.
                if ((codecInfo != null ? codecInfo.name : null) == null) {
                    if (th2.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = "Unable to query device decoders";
                    } else {
                        errorString = String.format("This device does not provide a decoder for %s", Arrays.copyOf(new Object[]{decoderException.mimeType}, 1));
                    }
                } else {
                    errorString = String.format("Unable to instantiate decoder %s", Arrays.copyOf(new Object[]{codecInfo.name}, 1));
                }
            } else {
                errorString = "Playback failed";
            }
        } else {
            errorString = "Playback failed";
        }
        // The stack trace is turned into text so it can travel with the message in one upload
        // string.
        StringWriter stringWriter = new StringWriter();
        exoPlaybackException.printStackTrace(new PrintWriter(stringWriter));
        DebugUtils.uploadInBackground(customPlayerView.getContext(), "user", "Defect #77530 errorString " + errorString + " printStackTrace " + stringWriter);
        Context context = customPlayerView.getContext();
        String str = (String) this.secondary;
        // A fresh single-thread executor runs BackgroundTask2 once with the URL, context, this
        // holder, the exception and 10; shutdown lets that task finish but accepts no further
        // work.
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.submit(new BackgroundTask2(str, context, this, exoPlaybackException, 10));
        service.shutdown();
        // The first element of the pair is 0 on every path, so callers read the message from the
        // second element.
        return Pair.create(0, errorString);
    }

    /**
     * Keyed-list role (the default kind from the int constructor): primary is an ArrayList of keys
     * in first-registration order, and secondary maps each key to its list. The key is recorded
     * once, an empty list is created on first use, and the live list is returned so the caller's
     * additions are stored directly.
     */
    public synchronized List getOrCreateList(String key) {
        List list;
        if (!((ArrayList) this.primary).contains(key)) {
            ((ArrayList) this.primary).add(key);
        }
        list = (List) ((HashMap) this.secondary).get(key);
        if (list == null) {
            list = new ArrayList<>();
            ((HashMap) this.secondary).put(key, list);
        }
        return list;
    }

    /**
     * Goes through the keys in registration order. For each TypeKey whose first type is a
     * supertype of cls and whose second type is a subtype of cls2, it collects the second type
     * once. Example: TypeKey(Object, String) matches cls = Integer, cls2 = CharSequence and yields
     * String.
     */
    public synchronized ArrayList findAssignableValues(Class<?> cls, Class<?> cls2) {
        ArrayList arrayList = new ArrayList();
        for (String key : (ArrayList<String>) this.primary) {
            List list = (List) ((HashMap) this.secondary).get(key);
            if (list == null) {
                continue;
            }
            for (TypeKey typeKey : (List<TypeKey>) list) {
                boolean z = typeKey.first.isAssignableFrom(cls) && cls2.isAssignableFrom(typeKey.second);
                // The contains check keeps the result free of duplicates while preserving the
                // order of first match.
                if (z && !arrayList.contains(typeKey.second)) {
                    arrayList.add(typeKey.second);
                }
            }
        }
        return arrayList;
    }

    /**
     * Map role (kind 23): the first call snapshots a copy of the HashMap in primary into an
     * unmodifiable map stored in secondary. Later calls return that same snapshot, so changes to
     * primary after the first call are not seen.
     */
    public synchronized Map getUnmodifiableMap() {
        if (((Map) this.secondary) == null) {
            this.secondary = Collections.unmodifiableMap(new HashMap((HashMap) this.primary));
        }
        return (Map) this.secondary;
    }

    /**
     * Codeword-column role: turns a row number into an array slot by subtracting the bounds'
     * minimum, so with min 5, row 7 maps to slot 2. No range check is made here.
     */
    public int toZeroBased(int index) {
        return index - ((GridBounds) this.primary).min;
    }

    /**
     * Dialog role: primary stays null until initProgressDialog creates the dialog, and until then
     * this reports false.
     */
    public boolean isDialogShowing() {
        Dialog dialog = (ProgressDialog) this.primary;
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * The polynomial constructor strips leading zeros and stores a zero polynomial as {0}. Every
     * other polynomial therefore starts with a nonzero coefficient, so checking index 0 is enough.
     */
    public boolean isZero() {
        return ((int[]) this.secondary)[0] == 0;
    }

    /**
     * Multiplies every coefficient by a scalar in the field, so {3, 5} scaled by 2 gives {6, 10}.
     * A scalar of 0 returns the field's zero polynomial, and 1 returns this same instance without
     * copying.
     */
    public MultiRoleHolder scaleBy(int i) {
        GaloisField929 galoisFieldModulus = (GaloisField929) this.primary;
        if (i == 0) {
            return galoisFieldModulus.zero;
        }
        if (i == 1) {
            return this;
        }
        int[] iArr = (int[]) this.secondary;
        int length = iArr.length;
        int[] iArr2 = new int[length];
        for (int i2 = 0; i2 < length; i2++) {
            iArr2[i2] = galoisFieldModulus.multiply(iArr[i2], i);
        }
        // The new holder goes through the trimming constructor, so any leading zeros are stripped.
        return new MultiRoleHolder(galoisFieldModulus, iArr2);
    }

    /**
     * Schoolbook product: coefficient i of this times coefficient j of other is added into slot
     * i+j of an array of length len1+len2-1. For example, {1,2}·{1,3}, that is (x+2)(x+3), gives
     * {1,5,6}. Both polynomials must share an equal field.
     */
    public MultiRoleHolder multiply(MultiRoleHolder other) {
        MultiRoleHolder multiRoleHolder = other;
        GaloisField929 field = (GaloisField929) multiRoleHolder.primary;
        GaloisField929 field2 = (GaloisField929) this.primary;
        if (!field2.equals(field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        // A zero factor returns the shared zero polynomial directly instead of filling a longer
        // all-zero array.
        if (this.isZero() || other.isZero()) {
            return field2.zero;
        }
        int[] iArr = (int[]) this.secondary;
        int length = iArr.length;
        int[] iArr2 = (int[]) multiRoleHolder.secondary;
        int length2 = iArr2.length;
        int[] iArr3 = new int[(length + length2) - 1];
        for (int i = 0; i < length; i++) {
            int i2 = iArr[i];
            for (int i3 = 0; i3 < length2; i3++) {
                int i4 = i + i3;
                // field.add and field.multiply keep every partial sum reduced modulo 929.
                iArr3[i4] = field2.add(iArr3[i4], field2.multiply(i2, iArr2[i3]));
            }
        }
        return new MultiRoleHolder(field2, iArr3);
    }

    /**
     * Identity-map builder: the pending map in secondary is created on first put with capacity 1.
     * It compares keys by reference, not equals, and buildx later merges it into primary.
     */
    public void putIdentityEntry(IdentityKey identityKey, Object obj) {
        if (((IdentityHashMap) this.secondary) == null) {
            this.secondary = new IdentityHashMap(1);
        }
        ((IdentityHashMap) this.secondary).put(identityKey, obj);
    }

    /**
     * Does nothing before a dialog exists.
     */
    public void setDialogCancelable(boolean z) {
        Dialog dialog = (ProgressDialog) this.primary;
        if (dialog != null) {
            dialog.setCancelable(z);
        }
    }

    /**
     * Stores the context first so that dismissDialog's fallback can reach the activity. It then
     * dismisses any earlier dialog and replaces it with an indeterminate, cancelable one carrying
     * the message, without showing it.
     */
    public void initProgressDialog(Context context, String str) {
        this.secondary = context;
        dismissDialog();
        this.primary = new ProgressDialog(context);
        ((ProgressDialog) this.primary).setMessage(str);
        ((ProgressDialog) this.primary).setIndeterminate(true);
        ((ProgressDialog) this.primary).setCancelable(true);
        this.secondary = context;
    }

    /** Builds the progress dialog with the message and shows it. */
    public void show(Context context, String str) {
        // Initialisation must come first, because showDialog only acts on the dialog already held
        // in primary.
        initProgressDialog(context, str);
        showDialog();
    }

    /**
     * Dismisses and then shows the dialog in primary. If either step throws,
     * ProgressDialogToggle(this, 0) is posted to the UI thread of the stored context. That context
     * must be an Activity, or the cast fails and lands in the inner catch.
     */
    public void showDialog() {
        dismissDialog();
        try {
            Dialog dialog = (ProgressDialog) this.primary;
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Context context = (Context) this.secondary;
                if (context != null) {
                    ((Activity) context).runOnUiThread(new ProgressDialogToggle(this, 0));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /** Walks a Bresenham line and measures where the black-white-black run ends. */
    public float computeEdgeDistance(int startX, int startY, int endX, int endY) {
        // Steep lines swap x and y so the loop always steps along the longer axis, and realX/realY
        // swap them back when reading the matrix. For example, (0,0)→(2,10) is walked as
        // (0,0)→(10,2).
        boolean pointStep = Math.abs(endY - startY) > Math.abs(endX - startX);
        if (pointStep) {
            int temp = startX;
            startX = startY;
            startY = temp;

            temp = endX;
            endX = endY;
            endY = temp;
        }
        int distance = Math.abs(endX - startX);
        int pointDistance = Math.abs(endY - startY);
        // The error term starts at -dx/2, so y advances only once the accumulated dy passes half
        // of dx, which rounds the line to the nearest pixels.
        int lastError = -distance / 2;
        int step = startX < endX ? 1 : -1;
        int stepDirection = startY < endY ? 1 : -1;
        // One past endX, so the endpoint itself is visited.
        int xLimit = endX + step;
        // State 0 runs over the starting black pixels, state 1 over the white gap, and state 2
        // over the second black run. Along a line reading B B W W B W, the transitions occur at
        // steps 2 and 4, and step 5 returns the distance of that point from the start.
        int currentState = 0;
        int currentY = startY;
        for (int currentX = startX; currentX != xLimit; currentX += step) {
            int realX = pointStep ? currentY : currentX;
            int realY = pointStep ? currentX : currentY;
            if ((currentState == 1) == ((BitMatrix) this.primary).get(realX, realY)) {
                if (currentState == 2) {
                    return DebugUtils.distance(currentX, currentY, startX, startY);
                }
                currentState++;
            }
            lastError += pointDistance;
            if (lastError > 0) {
                // Once y has reached endY, the walk stops instead of stepping past the target row.
                if (currentY == endY) {
                    break;
                }
                currentY += stepDirection;
                lastError -= distance;
            }
        }
        // If the line ends while still inside the second black run, the point one step past the
        // end counts as the edge. Any earlier state gives NaN, meaning the run pattern was not
        // seen.
        if (currentState == 2) {
            return DebugUtils.distance(xLimit, endY, startX, startY);
        }
        return Float.NaN;
    }

    /**
     * Measures the run from the start toward the target, then toward the mirror point on the other
     * side, clipped to the image, and adds the two. The -1 removes the start pixel that both walks
     * count. Example: from x=10 toward x=30 mirrors to x=-10, which is clipped to 0 with scale
     * 10/20 = 0.5.
     */
    public float calculateModuleSize(int fromX, int fromY, int toX, int toY) {
        float edgeDistance = computeEdgeDistance(fromX, fromY, toX, toY);
        int otherToX = fromX - (toX - fromX);
        BitMatrix matrix = (BitMatrix) primary;
        float scaleDistance1;
        if (otherToX < 0) {
            scaleDistance1 = (float) fromX / (fromX - otherToX);
            otherToX = 0;
        } else if (otherToX >= matrix.getWidth()) {
            scaleDistance1 = (float) (matrix.getWidth() - 1 - fromX) / (otherToX - fromX);
            otherToX = matrix.getWidth() - 1;
        } else {
            scaleDistance1 = 1.0f;
        }

        // The y offset is shrunk by the x clipping factor so the clipped ray keeps its direction.
        int otherToY = (int) (fromY - (toY - fromY) * scaleDistance1);
        float scaleDistance2;
        if (otherToY < 0) {
            scaleDistance2 = (float) fromY / (fromY - otherToY);
            otherToY = 0;
        } else if (otherToY >= matrix.getHeight()) {
            scaleDistance2 = (float) (matrix.getHeight() - 1 - fromY) / (otherToY - fromY);
            otherToY = matrix.getHeight() - 1;
        } else {
            scaleDistance2 = 1.0f;
        }

        // If y clipping shrinks the ray again, the x offset is scaled by that second factor, so
        // both coordinates stay on the same line.
        return computeEdgeDistance(fromX, fromY, (int) ((otherToX - fromX) * scaleDistance2 + fromX), otherToY) + edgeDistance - 1.0f;
    }

    /**
     * Subtraction negates each coefficient of other as (929 - c) % 929, which leaves 0 at 0 and
     * turns 5 into 924, since 5 + 924 ≡ 0. It then reuses add2. Subtracting zero returns this
     * unchanged.
     */
    public MultiRoleHolder subtract(MultiRoleHolder other) {
        MultiRoleHolder multiRoleHolder = other;
        if (!((GaloisField929) this.primary).equals((GaloisField929) multiRoleHolder.primary)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        } else if (multiRoleHolder.isZero()) {
            return this;
        } else {
            int[] iArr = (int[]) multiRoleHolder.secondary;
            int length = iArr.length;
            int[] iArr2 = new int[length];
            for (int i = 0; i < length; i++) {
                GaloisField929 galoisFieldModulus = (GaloisField929) multiRoleHolder.primary;
                galoisFieldModulus.getClass();
                // The extra % 929 maps a zero coefficient to 0 instead of 929.
                iArr2[i] = (929 - iArr[i]) % 929;
            }
            return add2(new MultiRoleHolder((GaloisField929) multiRoleHolder.primary, iArr2));
        }
    }

    /**
     * Keyset role (kind 21): the input is Base64-decoded with flag 8, the URL-safe alphabet. The
     * bytes are passed with null to the zzas primitive that zzfc.zza().zze(zzas.class) returns,
     * and the output is read as UTF-8. Access is serialized on the manager object, and the result
     * is null when no keyset exists or a listed exception occurs.
     */
    public String decrypt(String str) {
        zzfc keysetManager = (zzfc) this.secondary;
        if (keysetManager != null) {
            try {
                synchronized (keysetManager) {
                    return new String(((zzas) ((zzfc) this.secondary).zza().zze(zzas.class)).zza(Base64.decode(str, 8), null), "UTF-8");
                }
            } catch (GeneralSecurityException | UnsupportedEncodingException e) {
                String valueOf = String.valueOf(e.getMessage());
                if (valueOf.length() != 0) {
                    "Exception encountered while decrypting bytes:\n".concat(valueOf);
                }
            }
        }
        return null;
    }

    /**
     * Writes the keyset through the writer from zzao.zza into a byte buffer, holding the same lock
     * as decrypt, and returns it as URL-safe Base64. It returns null when there is no keyset or
     * the write fails.
     */
    public String getPublicKey() {
        zzfc keysetManager = (zzfc) this.secondary;
        if (keysetManager == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        zzbf keysetWriter = zzao.zza(byteArrayOutputStream);
        try {
            synchronized (keysetManager) {
                ((zzfc) this.secondary).zza().zzb().zzh(keysetWriter);
            }
            return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 8);
        } catch (GeneralSecurityException | IOException e) {
            String valueOf = String.valueOf(e.getMessage());
            if (valueOf.length() != 0) {
                "Exception encountered when attempting to get Public Key:\n".concat(valueOf);
            }
            return null;
        }
    }

    /**
     * Observer role: errors go straight to the downstream SingleObserver in primary.
     */
    @Override
    public void onError(Throwable th) {
        ((SingleObserver) this.primary).onError(th);
    }

    /**
     * The subscription is forwarded unchanged, so disposing downstream disposes the upstream
     * source.
     */
    @Override
    public void onSubscribe(Disposable disposable) {
        ((SingleObserver) this.primary).onSubscribe(disposable);
    }

    /**
     * Has no body, so load completions are ignored by this holder.
     */
    public void onLoadCompleted(LoadEventInfo loadInfo, DownloadRequest request, TocFragment fragment) {
    }

    /**
     * PAT role (kind 20): primary is a 4-byte scratch ParsableBitArray and secondary the
     * TsDemuxer. The method acts only on a section read from position 0, skips its first 8 header
     * bytes, and reads whole 4-byte entries; integer division drops any shorter tail.
     */
    public void parsePat(ParsableByteArray parsableByteArray) {
        if (parsableByteArray.getPosition() == 0) {
            parsableByteArray.readUnsignedByte();
            parsableByteArray.skipBytes(7);
            int bytesLeft = parsableByteArray.bytesLeft() / 4;
            TsDemuxer demuxer = (TsDemuxer) this.secondary;
            for (int i2 = 0; i2 < bytesLeft; i2++) {
                ParsableBitArray parsableBitArray = (ParsableBitArray) this.primary;
                parsableByteArray.readBytes(parsableBitArray.data, 0, 4);
                parsableBitArray.setPosition(0);
                // Each entry is a 16-bit program number, 3 skipped bits and a 13-bit PID. For
                // example, the bytes 00 01 E1 00 give program 1 and PID 0x100 = 256.
                int readBits = parsableBitArray.readBits(16);
                parsableBitArray.skipBits(3);
                if (readBits == 0) {
                    parsableBitArray.skipBits(13);
                } else {
                    int readBits2 = parsableBitArray.readBits(13);
                    demuxer.streams.put(readBits2, new SectionReader(new SectionFilter(demuxer, readBits2)));
                    demuxer.streamCount++;
                }
            }
            // Unless the demuxer's state is 2, the reader registered at PID 0 is removed once this
            // table has been handled.
            if (demuxer.state != 2) {
                demuxer.streams.remove(0);
            }
        }
    }

    /**
     * Subtitle role: secondary is the sorted list of Long event times. A miss turns into its
     * insertion point, and a hit moves past every equal time. With times [0, 1000, 1000, 2000],
     * j=1000 gives 3, and j=3000 gives the insertion point 4, which equals the size and so yields
     * -1.
     */
    @Override
    public int getNextEventTimeIndex(long j) {
        Long valueOf = j;
        ArrayList list = (ArrayList) this.secondary;
        int binarySearch = Collections.binarySearch(list, valueOf);
        if (binarySearch < 0) {
            binarySearch = ~binarySearch;
        } else {
            int size = list.size();
            // skip past entries equal to the searched time
            while (++binarySearch < size && ((Comparable) list.get(binarySearch)).compareTo(valueOf) == 0) {
            }
        }
        // Any index at or past the end means no later event.
        return binarySearch >= list.size() ? -1 : binarySearch;
    }

    /**
     * Forwards completion to the MediaDetailActivity in primary, passing the BookDetailBean stored
     * in secondary.
     */
    @Override
    public void onComplete2() {
        ((MediaDetailActivity) primary).loadTrackStatus((BookDetailBean) secondary);
    }

    /**
     * On every scroll event, looks up the static method by reflection and calls it with the scroll
     * view and the two views in primary and secondary. Any reflective failure is rethrown as a
     * RuntimeException, so a missing method surfaces on the first scroll.
     */
    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // AlertController.manageScrollIndicators is package-private in appcompat.
        try {
            java.lang.reflect.Method manageScrollIndicators = Class.forName("androidx.appcompat.app.AlertController")
                    .getDeclaredMethod("manageScrollIndicators", View.class, View.class, View.class);
            manageScrollIndicators.setAccessible(true);
            manageScrollIndicators.invoke(null, nestedScrollView, (View) this.primary, (View) this.secondary);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Accepts an index in [0, size); anything outside that range makes checkArgument throw
     * IllegalArgumentException.
     */
    @Override
    public long getEventTime(int index) {
        Assertions.checkArgument(index >= 0);
        ArrayList list = (ArrayList) this.secondary;
        Assertions.checkArgument(index < list.size());
        return (Long) list.get(index);
    }

    /**
     * Notifier role: primary is the listener key and secondary the ListenerRegistry. The set is
     * delivered only when the key is non-empty, registered with a non-null listener and equal to
     * "fiam", and the set is non-null and non-empty; every other case is silently dropped.
     */
    @Override
    public void notifyListeners(HashSet hashSet) {
        String str = (String) this.primary;
        ListenerRegistry registry = (ListenerRegistry) this.secondary;
        registry.getClass();
        if (!str.isEmpty()) {
            ConcurrentHashMap listeners = registry.listeners;
            if (listeners.containsKey(str) && listeners.get(str) != null && str.equals("fiam") && hashSet != null && !hashSet.isEmpty()) {
                ((Listener) listeners.get(str)).onNotify(hashSet);
            }
        }
    }

    /**
     * Share role: primary is the call UUID and secondary the attachment list. A null attachment
     * from o0_2.f returns null and records nothing. Otherwise the attachment is appended and the
     * JSON carries its url, plus user_generated only when that flag is true. JSON failures become
     * a FacebookException.
     */
    @Override
    public JSONObject toJSONObject(SharePhoto sharePhoto) {
        JSONObject jSONObject;
        NativeAppCallAttachmentStore.Attachment attachment = o0_2.f((UUID) primary, sharePhoto);
        if (attachment == null) {
            return null;
        }
        ((ArrayList) secondary).add(attachment);
        jSONObject = new JSONObject();

        try {
            jSONObject.put("url", attachment.getAttachmentUrl());
            if (sharePhoto.getUserGenerated()) {
                jSONObject.put("user_generated", true);
            }
            return jSONObject;
        } catch (JSONException e) {
            throw new FacebookException("Unable to attach images", e);
        }
    }

    /**
     * Adds by lining up the low-order ends. The longer array's extra high-degree prefix is copied
     * and the overlapping tail is summed, so {1,2,3}+{4,5} gives {1,6,8}. The result goes through
     * the trimming constructor, so {1,2}+{928,0} becomes {0,2} and then {2}.
     */
    public MultiRoleHolder add2(MultiRoleHolder other) {
        MultiRoleHolder multiRoleHolder = other;
        GaloisField929 field = (GaloisField929) multiRoleHolder.primary;
        GaloisField929 field2 = (GaloisField929) this.primary;
        if (!field2.equals(field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        } else if (this.isZero()) {
            return multiRoleHolder;
        } else {
            if (multiRoleHolder.isZero()) {
                return this;
            }
            int[] iArr = (int[]) this.secondary;
            int length = iArr.length;
            int[] iArr2 = (int[]) multiRoleHolder.secondary;
            // Using <= also swaps arrays of equal length, which is harmless because the offset is
            // then 0.
            if (length <= iArr2.length) {
                iArr = (int[]) multiRoleHolder.secondary;
                iArr2 = (int[]) this.secondary;
            }
            int[] iArr3 = new int[iArr.length];
            int length2 = iArr.length - iArr2.length;
            System.arraycopy(iArr, 0, iArr3, 0, length2);
            for (int i = length2; i < iArr.length; i++) {
                iArr3[i] = field2.add(iArr2[i - length2], iArr[i]);
            }
            return new MultiRoleHolder(field2, iArr3);
        }
    }

    /**
     * Merges the primary IdentityMap's entries into the pending map without overriding keys
     * already put through putIdentityEntry. It then wraps the result as the new primary and clears
     * the pending map. With nothing pending, primary is returned as is, so repeated calls return
     * the same map.
     */
    public IdentityMap buildx() {
        if (((IdentityHashMap) this.secondary) != null) {
            for (Map.Entry entry : (Set<Map.Entry>) ((IdentityMap) primary).map.entrySet()) {
                if (!((IdentityHashMap) this.secondary).containsKey(entry.getKey())) {
                    ((IdentityHashMap) this.secondary).put((IdentityKey) entry.getKey(), entry.getValue());
                }
            }
            this.primary = new IdentityMap((IdentityHashMap) this.secondary);
            this.secondary = null;
        }
        return (IdentityMap) this.primary;
    }

    /**
     * Measures the run pattern in both directions between the two points and divides each measure
     * by 7. Both measures together are averaged over 14, so 70 and 84 give 154/14 = 11. A NaN side
     * is ignored, and two NaN sides give NaN.
     */
    public float estimateModuleSize(ResultPoint x, ResultPoint y) {
        float calculateModuleSize = calculateModuleSize((int) x.getX(), (int) x.getY(), (int) y.getX(), (int) y.getY());
        float calculateModuleSize2 = calculateModuleSize((int) y.getX(), (int) y.getY(), (int) x.getX(), (int) x.getY());
        if (Float.isNaN(calculateModuleSize)) {
            return calculateModuleSize2 / 7.0f;
        }
        if (Float.isNaN(calculateModuleSize2)) {
            return calculateModuleSize / 7.0f;
        }
        return (calculateModuleSize + calculateModuleSize2) / 14.0f;
    }

    /**
     * DebugUtils.ensureReady runs before every dismissal. If dismiss throws,
     * ProgressDialogToggle(this, 1) is posted to the UI thread of the stored Activity.
     */
    public void dismissDialog() {
        DebugUtils.ensureReady();
        try {
            Dialog dialog = (ProgressDialog) this.primary;
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Context context = (Context) this.secondary;
                if (context != null) {
                    ((Activity) context).runOnUiThread(new ProgressDialogToggle(this, 1));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Book holder (NAEpubbook in secondary, DispatchRunnable kind 28): each video file under
     * dirPath whose name the url names goes through MediaFileCodec's decode pass.
     */
    public void findVideoFiles(String url, String dirPath) {
        // listFiles yields null for a path that is not a readable directory, which ends this
        // branch quietly.
        java.io.File[] files = new java.io.File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (java.io.File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are searched depth-first with the same URL.
                findVideoFiles(url, file.getAbsolutePath());
            } else if (app.support.MediaFileCodec.isVideoFile(file.getName()) && android.net.Uri.decode(url).contains(file.getName())) {
                // The URL is percent-decoded before a plain substring test, so a file named "a
                // b.mp4" matches a URL containing "a%20b.mp4", and any file whose name occurs
                // anywhere in the URL is processed.
                app.support.MediaFileCodec.decodePass(file.getAbsolutePath());
            }
        }
    }

    /**
     * Subtitle role: primary holds one cue list per time in the sorted secondary list. The floor
     * search returns the last time at or before j, so times [0, 1000, 2000] with j=1500 give the
     * cues at index 1, while j=-5 finds no floor and returns an empty list.
     */
    @Override
    public List getCues(long j) {
        Long valueOf = j;
        int binarySearchFloor = Util.binarySearchFloor((ArrayList) this.secondary, valueOf, true, false);
        if (binarySearchFloor == -1) {
            return Collections.emptyList();
        }
        return (List) ((ArrayList) this.primary).get(binarySearchFloor);
    }

    /**
     * Like role: secondary is the LikeActionController. An empty object id broadcasts an error
     * bundle through the private static broadcastAction and stops there. Otherwise the method
     * reads the private objectType field, builds an x_2 request, batches request.a with an l_2
     * callback and runs the batch asynchronously. Reflection failures become
     * IllegalStateException.
     */
    @Override
    public void onComplete() {
        LikeActionController controller = (LikeActionController) this.secondary;
        if (Utility.isNullOrEmpty(controller.getObjectId())) {
            Bundle bundle = new Bundle();
            bundle.putString("com.facebook.platform.status.ERROR_DESCRIPTION", "Invalid Object Id");
            try {
                // broadcastAction and objectType are private in the served facebook-common.
                java.lang.reflect.Method broadcastAction = LikeActionController.class.getDeclaredMethod("broadcastAction", LikeActionController.class, String.class, Bundle.class);
                broadcastAction.setAccessible(true);
                broadcastAction.invoke(null, controller, "com.facebook.sdk.LikeActionController.DID_ERROR", bundle);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        // objectType is read by reflection because the request constructor needs it and the field
        // has no accessor here.
        com.facebook.share.widget.LikeView.ObjectType objectType;
        try {
            java.lang.reflect.Field objectTypeField = LikeActionController.class.getDeclaredField("objectType");
            objectTypeField.setAccessible(true);
            objectType = (com.facebook.share.widget.LikeView.ObjectType) objectTypeField.get(controller);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        GraphRequestBatch batch = new GraphRequestBatch();
        com.facebook.share.internal.x_2 request = new com.facebook.share.internal.x_2(controller, controller.getObjectId(), objectType);
        batch.add(request.a);
        batch.addCallback(new com.facebook.share.internal.l_2(this, request));
        batch.executeAsync();
    }

    /**
     * Resume role: primary is the result map and secondary the suspended continuation. On failure,
     * both launcher broadcast entries are set to empty strings and the continuation resumes
     * normally with the map, so the waiting caller gets a value instead of the exception.
     */
    @Override
    public void onFailure(Exception it) {
        Map map = (LinkedHashMap) primary;
        map.put("launcherBroadcast", "");
        map.put("launcherBroadcastUrl", "");
        ((Continuation) secondary).resumeWith(map);
    }

    /**
     * The consumer in secondary runs before downstream sees the value. If it throws, fatal errors
     * are rethrown, and any other throwable goes to onError with onSuccess skipped.
     */
    public void onSuccess(Object obj) {
        SingleObserver observer = (SingleObserver) primary;
        try {
            ((Consumer) ((ConsumerHolder) secondary).consumer).accept(obj);
        } catch (Throwable th2) {
            Exceptions.throwIfFatal(th2);
            observer.onError(th2);
            return;
        }
        observer.onSuccess(obj);
    }

    /**
     * Horner's rule from the highest coefficient, with result = result·a + c at each step. For
     * {2,3,4} at a=2: 2, then 2·2+3 = 7, then 7·2+4 = 18. The value a=0 returns the constant term,
     * and a=1 simply sums the coefficients.
     */
    public int evaluateAt(int a) {
        if (a == 0) {
            return getCoefficient(0);
        }
        GaloisField929 field = (GaloisField929) primary;
        int[] coefficients = (int[]) secondary;
        if (a == 1) {
            int sum = 0;
            for (int coefficient : coefficients) {
                sum = field.add(sum, coefficient);
            }
            return sum;
        }
        // Coefficients are stored highest degree first, so index 0 seeds the accumulator.
        int result = coefficients[0];
        int length = coefficients.length;
        for (int i = 1; i < length; i++) {
            result = field.add(field.multiply(a, result), coefficients[i]);
        }
        return result;
    }

    /**
     * Searches a square of radius sizeFactor·moduleSize around the start point, clipped to the
     * image. With moduleSize 4 and sizeFactor 5 the radius is 20, so a start of (100,100) gives
     * left 80 and width 40 in a large image.
     */
    public DetectionResult findFinderPattern(float moduleSize, float sizeFactor, int startX, int startY) throws NotFoundException {
        int retractSize = (int) (sizeFactor * moduleSize);
        int left = Math.max(0, startX - retractSize);
        BitMatrix image = (BitMatrix) this.primary;
        int searchWidth = Math.min(image.getWidth() - 1, startX + retractSize) - left;
        float minWidth = 3.0f * moduleSize;
        // A window narrower or shorter than three modules cannot contain the pattern, so
        // NotFoundException is thrown before any scanning.
        if (searchWidth < minWidth) {
            throw NotFoundException.getNotFoundInstance();
        }
        int top = Math.max(0, startY - retractSize);
        int searchHeight = Math.min(image.getHeight() - 1, startY + retractSize) - top;
        if (searchHeight < minWidth) {
            throw NotFoundException.getNotFoundInstance();
        }
        // The callback in secondary goes to PatternFinder, which also keeps the candidate centers
        // read at the end.
        PatternFinder finder = new PatternFinder((BitMatrix) this.primary, left, top, searchWidth, searchHeight, moduleSize, (ResultPointCallback) this.secondary);
        int finderLeft = finder.left;
        int finderRight = finder.width + finderLeft;
        int finderHeight = finder.height;
        // Row visits fan out from the middle row as offsets 0, -1, +1, -2, +2, and so on.
        int middleY = finderHeight / 2 + finder.top;
        int[] stateCount = new int[3];
        DetectionResult result;
        for (int y1 = 0; y1 < finderHeight; y1++) {
            // search rows alternately below and above the middle
            int centerY = ((y1 & 1) == 0 ? (y1 + 1) / 2 : -((y1 + 1) / 2)) + middleY;
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            // Leading white pixels are skipped so counting starts on black.
            int x = finderLeft;
            BitMatrix finderImage = finder.image;
            while (x < finderRight && !finderImage.get(x, centerY)) {
                x++;
            }
            // Slot 1 counts the black run and slots 0 and 2 the white runs on either side. The
            // first black run has no leading white count, because those pixels were skipped.
            int currentState = 0;
            for (; x < finderRight; x++) {
                if (finderImage.get(x, centerY)) {
                    if (currentState == 1) {
                        stateCount[1]++;
                    } else if (currentState == 2) {
                        // A black pixel after the trailing white completes one white-black-white
                        // triple, which is ratio-checked and then confirmed vertically.
                        if (finder.checkRatio(stateCount)) {
                            result = finder.crossCheckVertical(centerY, x, stateCount);
                            if (result != null) {
                                return result;
                            }
                        }
                        // If the triple fails, the window slides: the trailing white becomes the
                        // new leading white, and this pixel starts a new black run of 1.
                        stateCount[0] = stateCount[2];
                        stateCount[1] = 1;
                        stateCount[2] = 0;
                        currentState = 1;
                    } else {
                        currentState++;
                        stateCount[currentState]++;
                    }
                } else {
                    if (currentState == 1) {
                        currentState++;
                    }
                    stateCount[currentState]++;
                }
            }
            // Reaching the right edge can close a triple whose trailing white touches the window
            // border.
            if (finder.checkRatio(stateCount)) {
                result = finder.crossCheckVertical(centerY, finderRight, stateCount);
                if (result != null) {
                    return result;
                }
            }
        }

        // With no confirmed match in any row, the first stored candidate from the finder is
        // returned. With none stored, NotFoundException is thrown.
        ArrayList candidates = finder.centers;
        if (candidates.isEmpty()) {
            throw NotFoundException.getNotFoundInstance();
        }
        return (DetectionResult) candidates.get(0);
    }

    /**
     * The number of event times equals the size of the sorted time list in secondary.
     */
    @Override
    public int getEventTimeCount() {
        return ((ArrayList) this.secondary).size();
    }

    /**
     * Backend role (kind 27): the first call builds a name-to-class map from the metadata of the
     * TransportBackendDiscovery service (flag 128 requests metadata). That map is cached in
     * secondary for the lifetime of this holder, and a missing service caches an empty map.
     */
    public CctBackendFactory getBackendFactory(String str) {
        if (((Map) this.secondary) == null) {
            Context context = (Context) this.primary;
            Bundle bundle = null;
            try {
                android.content.pm.PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    android.content.pm.ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), 128);
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData;
                    }
                }
            } catch (android.content.pm.PackageManager.NameNotFoundException unused) {
            }

            Map<String, String> hashMap;
            if (bundle == null) {
                hashMap = Collections.emptyMap();
            } else {
                hashMap = new HashMap<>();
                for (String str2 : bundle.keySet()) {
                    Object obj = bundle.get(str2);

                    // A key "backend:p.Q" with value "a, b" maps both a and b to class p.Q.
                    // substring(8) drops the 8-character prefix, and empty pieces after trimming
                    // are skipped.
                    if ((obj instanceof String) && str2.startsWith("backend:")) {
                        for (String str3 : ((String) obj).split(",", -1)) {
                            String trim = str3.trim();

                            if (!trim.isEmpty()) {
                                hashMap.put(trim, str2.substring(8));
                            }
                        }
                    }
                }
            }

            this.secondary = hashMap;
        }
        // An unknown backend name returns null without any reflection.
        String str4 = (String) ((Map) this.secondary).get(str);
        if (str4 == null) {
            return null;
        }
        try {
            // The named class must extend CctBackendFactory and have a no-argument constructor.
            // Each listed reflection failure returns null.
            return (CctBackendFactory) Class.forName(str4).asSubclass(CctBackendFactory.class).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (ClassNotFoundException unused3) {
            new StringBuilder("Class ").append(str4).append(" is not found.");
            return null;
        } catch (IllegalAccessException unused4) {
            new StringBuilder("Could not instantiate ").append(str4).append(".");
            return null;
        } catch (InstantiationException unused5) {
            new StringBuilder("Could not instantiate ").append(str4).append(".");
            return null;
        } catch (NoSuchMethodException unused6) {
            "Could not instantiate ".concat(str4);
            return null;
        } catch (InvocationTargetException unused7) {
            "Could not instantiate ".concat(str4);
            return null;
        }
    }

    /**
     * The MainActivity is read from field b of the receiver in secondary, and updateMenuStatus
     * runs on it. Then AppStartup.setup runs with the context in primary, and the current
     * BaseApi.baseHost is uploaded.
     */
    @Override
    public void onComplete3() {
        BaseGlobalActivity activity = (MainActivity) ((androidx.appcompat.app.MultiActionReceiver) this.secondary).b;
        if (RegionConfig.resolveLocaleIndex(activity.context) == 1) {
            activity.updateMenuStatus();
        } else {
            activity.updateMenuStatus();
        }
        Context context = (Context) this.primary;
        AppStartup.setup(context);
        DebugUtils.uploadInBackground(context, "user", "S:" + BaseApi.baseHost);
    }

    /**
     * The output format depends on kind, and any other kind falls back to Object.toString.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            // One line per codeword slot showing index, row number and value, such as "  3:  12|
            // 87"; an empty slot prints only its index.
            case 17:
                try (Formatter formatter = new Formatter()) {
                    int index = 0;
                    Codeword[] bounds = (Codeword[]) this.secondary;
                    for (Codeword block : bounds) {
                        if (block == null) {
                            formatter.format("%3d:    |   %n", index);
                        } else {
                            formatter.format("%3d: %3d|%3d%n", index, block.rowNumber, block.value);
                        }
                        ++index;
                    }
                    return formatter.toString();
                }
            // Prints from the highest degree down, skips zero terms and omits a coefficient of 1
            // except on the constant term. So {1,0,5} prints "x^2 + 5" and {3,1,0} prints "3x^2 +
            // x".
            case 18: {
                StringBuilder result = new StringBuilder(getDegree() * 8);
                for (int degree = getDegree(); degree >= 0; degree--) {
                    int coefficient = getCoefficient(degree);
                    if (coefficient == 0) {
                        continue;
                    }
                    if (coefficient < 0) {
                        result.append(" - ");
                        coefficient = -coefficient;
                    } else if (result.length() > 0) {
                        result.append(" + ");
                    }
                    if (degree == 0 || coefficient != 1) {
                        result.append(coefficient);
                    }
                    if (degree != 0) {
                        if (degree == 1) {
                            result.append('x');
                        } else {
                            result.append("x^");
                            result.append(degree);
                        }
                    }
                }
                return result.toString();
            }
            // Printing the binarized matrix computes and caches it first if needed.
            case 28: {
                String toStringOutput = getBinarizedMatrix().toString();
                return toStringOutput;
            }
            default:
                return super.toString();
        }
    }

    /**
     * Binarizer role: primary is the BinarizerState, whose matrix cache is shared with other
     * holders using the same state, and secondary is this holder's own cache. Images under 40
     * pixels on either side get one global threshold; larger ones get a threshold per 8×8 block.
     */
    public BitMatrix getBinarizedMatrix() {
        if (((BitMatrix) this.secondary) == null) {
            BinarizerState state = (BinarizerState) this.primary;
            BitMatrix matrix = state.matrix;
            if (matrix == null) {
                LuminanceSource source = state.source;
                int width = source.getWidth();
                int height = source.getHeight();
                // The 40-pixel floor also ensures the block path has at least 5 blocks in each
                // direction and full 8-pixel blocks.
                if (width < 40 || height < 40) {
                    // small images: one global threshold from sampled rows
                    BitMatrix result = new BitMatrix(width, height);
                    // The row buffer only grows, so later calls reuse it.
                    if (state.rowBuffer.length < width) {
                        state.rowBuffer = new byte[width];
                    }
                    int[] histogram = state.histogram;
                    // 32 buckets of 8 luminance levels each, so a pixel of 200 falls into bucket
                    // 200>>3 = 25.
                    for (int x = 0; x < 32; x++) {
                        histogram[x] = 0;
                    }
                    // Samples rows at 1/5 to 4/5 of the height, and only the middle three fifths
                    // of each row, so a width of 30 uses x from 6 to 23.
                    for (int sample = 1; sample < 5; sample++) {
                        byte[] row = source.getRow(height * sample / 5, state.rowBuffer);
                        int right = (width << 2) / 5;
                        for (int x = width / 5; x < right; x++) {
                            histogram[(row[x] & 0xff) >> 3]++;
                        }
                    }
                    int blackPoint = BinarizerState.estimateBlackPoint(histogram);
                    byte[] matrixData = source.getMatrix();
                    for (int y = 0; y < height; y++) {
                        int offset = y * width;
                        for (int x = 0; x < width; x++) {
                            // Pixels strictly darker than the black point are set as black.
                            if ((matrixData[offset + x] & 0xff) < blackPoint) {
                                result.set(x, y);
                            }
                        }
                    }
                    state.matrix = result;
                } else {
                    // larger images: a threshold per 8x8 block, averaged over 5x5 blocks
                    byte[] matrixData = source.getMatrix();
                    // Rounds the block count up, so a width of 45 gives 5+1 = 6 blocks.
                    int subWidth = width >> 3;
                    if ((width & 7) != 0) {
                        ++subWidth;
                    }
                    int subHeight = height >> 3;
                    if ((height & 7) != 0) {
                        ++subHeight;
                    }
                    // The last block is pulled back to end at the image edge and overlaps its
                    // neighbour instead of reading past the data.
                    int maxYOffset = height - 8;
                    int maxXOffset = width - 8;
                    int[][] blackPoints = new int[subHeight][subWidth];

                    for (int y = 0; y < subHeight; y++) {
                        int yOffset = y << 3;
                        if (yOffset > maxYOffset) {
                            yOffset = maxYOffset;
                        }
                        for (int x = 0; x < subWidth; x++) {
                            int xOffset = x << 3;
                            if (xOffset > maxXOffset) {
                                xOffset = maxXOffset;
                            }
                            int offset = yOffset * width + xOffset;
                            int sum = 0;
                            int max = 0;
                            int min = 255;
                            for (int yy = 0; yy < 8; yy++, offset += width) {
                                for (int xx = 0; xx < 8; xx++) {
                                    int pixel = matrixData[offset + xx] & 0xff;
                                    sum += pixel;
                                    if (pixel < min) {
                                        min = pixel;
                                    }
                                    if (pixel > max) {
                                        max = pixel;
                                    }
                                }
                                // Once a block already shows contrast above 24, the remaining rows
                                // are only summed without min/max tracking. The loop runs yy to 8,
                                // which also ends the outer loop.
                                if (max - min > 24) {
                                    for (yy++, offset += width; yy < 8; yy++, offset += width) {
                                        for (int xx = 0; xx < 8; xx++) {
                                            sum += matrixData[offset + xx] & 0xff;
                                        }
                                    }
                                }
                            }
                            // Dividing by 64 averages the 8×8 pixels.
                            int average = sum >> 6;
                            // A flat block uses half its minimum as its threshold, unless that
                            // minimum is below the neighbour estimate (left counted twice, plus
                            // above and above-left, over 4). Example: min 100 with neighbours 90,
                            // 90, 80 gives an estimate of 350/4 = 87, so the threshold stays 50.
                            if (max - min <= 24) {
                                average = min / 2;
                                if (y > 0 && x > 0) {
                                    int averageNeighbor = (blackPoints[y][x - 1] * 2 + blackPoints[y - 1][x] + blackPoints[y - 1][x - 1]) / 4;
                                    if (min < averageNeighbor) {
                                        average = averageNeighbor;
                                    }
                                }
                            }
                            blackPoints[y][x] = average;
                        }
                    }

                    BitMatrix result = new BitMatrix(width, height);
                    for (int y = 0; y < subHeight; y++) {
                        int yOffset = y << 3;
                        if (yOffset > maxYOffset) {
                            yOffset = maxYOffset;
                        }
                        // The 5×5 window is centred on the block but clamped to [2, count-3] so it
                        // never leaves the grid; corner blocks share their window with inner ones.
                        int top = y < 2 ? 2 : Math.min(y, subHeight - 3);
                        for (int x = 0; x < subWidth; x++) {
                            int xOffset = x << 3;
                            if (xOffset > maxXOffset) {
                                xOffset = maxXOffset;
                            }
                            int left = x < 2 ? 2 : Math.min(x, subWidth - 3);
                            int sum = 0;
                            for (int z = -2; z <= 2; z++) {
                                int[] blackRow = blackPoints[top + z];
                                sum = blackRow[left - 2] + blackRow[left - 1] + blackRow[left] + blackRow[left + 1] + blackRow[left + 2] + sum;
                            }
                            // The mean of the 25 block thresholds becomes this block's threshold.
                            int average = sum / 25;
                            int offset = yOffset * width + xOffset;
                            for (int yy = 0; yy < 8; yy++, offset += width) {
                                for (int xx = 0; xx < 8; xx++) {
                                    // Pixels at or below the window threshold are set as black.
                                    if ((matrixData[offset + xx] & 0xff) <= average) {
                                        result.set(xOffset + xx, yOffset + yy);
                                    }
                                }
                            }
                        }
                    }
                    state.matrix = result;
                }
                matrix = state.matrix;
            }
            // The matrix is cached here so later calls skip the state lookup.
            secondary = matrix;
        }

        return (BitMatrix) secondary;
    }

    /**
     * Thresholds one row using a histogram of that whole row. The passed BitArray is cleared and
     * reused when large enough, and otherwise replaced.
     */
    public BitArray getBlackRow(BitArray row, int y) {
        BinarizerState state = (BinarizerState) this.primary;
        LuminanceSource source = state.source;
        int width = source.getWidth();
        BitArray result = row;
        // The caller must use the returned array, which may differ from the one passed in.
        if (row.getSize() < width) {
            result = new BitArray(width);
        } else {
            result.clear();
        }

        if (state.rowBuffer.length < width) {
            state.rowBuffer = new byte[width];
        }

        int[] histogram = state.histogram;
        for (int j = 0; j < 32; ++j) {
            histogram[j] = 0;
        }

        byte[] rowData = source.getRow(y, state.rowBuffer);

        for (int x = 0; x < width; ++x) {
            histogram[(rowData[x] & 255) >> 3]++;
        }

        int blackPoint = BinarizerState.estimateBlackPoint(histogram);
        // Rows under 3 pixels have no neighbours to sharpen against, so raw values are compared
        // with the black point.
        if (width < 3) {
            for (int x = 0; x < width; ++x) {
                if ((rowData[x] & 255) < blackPoint) {
                    result.set(x);
                }
            }
        } else {
            int leftPixel = rowData[0] & 255;
            int centerPixel = rowData[1] & 255;

            for (int x = 1; x < width - 1; ++x) {
                int rightPixel = rowData[x + 1] & 255;
                // Sharpens with the neighbours as (4c - l - r)/2, so l=100, c=60, r=100 gives 20.
                // The first and last pixels are never set.
                if (((centerPixel << 2) - leftPixel - rightPixel) / 2 < blackPoint) {
                    result.set(x);
                }

                leftPixel = centerPixel;
                centerPixel = rightPixel;
            }
        }

        return result;
    }

    /**
     * Returns the codeword at row i's slot, or the nearest filled slot up to 4 away, checking the
     * lower slot before the higher one at each distance. It returns null when none is found.
     */
    public Codeword findClosestModule(int i) {
        Codeword[] bounds = (Codeword[]) this.secondary;
        if (bounds[this.toZeroBased(i)] != null) {
            return bounds[this.toZeroBased(i)];
        } else {
            // If slot 10 and slot 9 are empty but slot 11 is filled, the loop returns 11 at
            // distance 1.
            for (int distance = 1; distance < 5; ++distance) {
                int mindex = this.toZeroBased(i) - distance;
                if (mindex >= 0 && bounds[mindex] != null) {
                    return bounds[mindex];
                }

                int pindex = this.toZeroBased(i) + distance;
                if (pindex < bounds.length && bounds[pindex] != null) {
                    return bounds[pindex];
                }
            }

            return null;
        }
    }

    /**
     * Degree d sits at index length-1-d, so for {2,3,4}, degree 0 is 4 and degree 2 is 2.
     */
    public int getCoefficient(int degree) {
        return ((int[]) this.secondary)[((int[]) this.secondary).length - 1 - degree];
    }

    /**
     * Because leading zeros are stripped, the array length minus one is the true degree, and the
     * zero polynomial {0} has degree 0.
     */
    public int getDegree() {
        return ((int[]) this.secondary).length - 1;
    }

    /**
     * Work role (kind 0): returns the work_spec_id of every dependency row whose prerequisite is
     * the given id, in cursor order.
     */
    public ArrayList findDependentWorkSpecIds(String str) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1);
        // SQL "= NULL" matches no row, so a null id yields an empty list.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        WorkDatabase_Impl workDatabase = (WorkDatabase_Impl) this.primary;
        workDatabase.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(workDatabase, acquire, false);
        try {
            // Column 0 can hold NULL, which is added as a null element.
            ArrayList arrayList2 = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList2.add(query.isNull(0) ? null : query.getString(0));
            }
            return arrayList2;
        } finally {
            // The cursor is closed and the query released even when reading throws.
            query.close();
            acquire.release();
        }
    }

    /**
     * Same as the three-argument constructor but takes the values in reverse order; the boolean
     * only selects this overload.
     */
    public MultiRoleHolder(int i, Object secondValue, Object firstValue, boolean z) {
        this.kind = i;
        this.secondary = secondValue;
        this.primary = firstValue;
    }

    /**
     * Both slots stay null until a method fills them.
     */
    public MultiRoleHolder(int i, boolean z) {
        this.kind = i;
    }

    /**
     * Only primary is set, and secondary starts null.
     */
    public MultiRoleHolder(Object firstValue, int i) {
        this.kind = i;
        this.primary = firstValue;
    }

    /**
     * Keyset role: builds a keyset whose storage names are derived from apiKey. Any listed failure
     * leaves secondary null, and decrypt and getPublicKey then return null.
     */
    public MultiRoleHolder(Context context, String apiKey) {
        this.kind = 21;
        this.primary = apiKey;
        zzfc keysetManager;
        try {
            zzec.zza();
            zzfa builder = new zzfa();
            builder.zzf(context, "GenericIdpKeyset", "com.google.firebase.auth.api.crypto." + apiKey);
            builder.zzd(zzeh.zza);
            builder.zze("android-keystore://firebear_master_key_id." + apiKey);
            keysetManager = builder.zzg();
        } catch (GeneralSecurityException | IOException e) {
            String valueOf = String.valueOf(e.getMessage());
            if (valueOf.length() != 0) {
                "Exception encountered during crypto setup:\n".concat(valueOf);
            }
            keysetManager = null;
        }
        // The key stays in primary so getInstance can check it on later calls.
        this.secondary = keysetManager;
    }

    /**
     * The int alone picks the slot contents: 23 sets up getUnmodifiableMap, 29 a DataOutputStream
     * over a buffer starting at 512 bytes, and anything else the key list and map used by
     * getOrCreateList.
     */
    public MultiRoleHolder(int i) {
        this.kind = i;
        switch (i) {
            case 23:
                this.primary = new HashMap<>();
                return;
            // Writes through secondary land in the ByteArrayOutputStream kept in primary.
            case 29: {
                ByteArrayOutputStream stream = new ByteArrayOutputStream(512);
                this.primary = stream;
                this.secondary = new DataOutputStream(stream);
                return;
            }
            // The list fixes key order, and the map holds each key's values.
            default:
                this.primary = new ArrayList<>();
                this.secondary = new HashMap<>();
                return;
        }
    }

    /**
     * Kind 0 keeps the database in primary for findDependentWorkSpecIds and an InsertionAdapter
     * over it in secondary.
     */
    public MultiRoleHolder(WorkDatabase_Impl workDatabase) {
        this.kind = 0;
        this.primary = workDatabase;
        this.secondary = new InsertionAdapter(workDatabase, 0);
    }

    /**
     * Kind 18 polynomial. An empty array is rejected, leading zeros are stripped so {0,0,3,1}
     * becomes {3,1}, and an all-zero array becomes {0}.
     */
    public MultiRoleHolder(GaloisField929 field, int[] coefficients) {
        this.kind = 18;
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.primary = field;
        int length = coefficients.length;
        // Without leading zeros the caller's array is kept itself, so later writes to it change
        // this polynomial.
        if (length > 1 && coefficients[0] == 0) {
            // strip leading zero coefficients
            int firstNonZero = 1;
            while (firstNonZero < length && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == length) {
                this.secondary = new int[]{0};
            } else {
                int[] trimmed = new int[length - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, trimmed, 0, trimmed.length);
                this.secondary = trimmed;
            }
        } else {
            this.secondary = coefficients;
        }
    }

    /**
     * Kind 17 column: the bounds are copied, and there is one slot per row from min to max
     * inclusive, so min 3 and max 10 give 8 slots.
     */
    public MultiRoleHolder(GridBounds bounds) {
        this.kind = 17;
        this.primary = new GridBounds(bounds);
        this.secondary = new Codeword[bounds.max - bounds.min + 1];
    }

    /**
     * Kind 6: draws a random UUID nonce and a code verifier of random length and characters. Both
     * are checked (nonce non-empty without spaces; verifier 43–128 characters from the allowed
     * set), and a failure throws IllegalArgumentException. The permission set, with "openid"
     * added, ends up unmodifiable in primary and the nonce in secondary.
     */
    public MultiRoleHolder(Collection permissions) {
        this.kind = 6;
        String nonce = UUID.randomUUID().toString();
        kotlin.ranges.IntRange lengthRange = new kotlin.ranges.IntRange(43, 128);
        kotlin.random.Random randomSource = kotlin.random.Random.Default;
        int verifierLength;
        try {
            // The bounds are inclusive, so the length is any value from 43 to 128; an invalid
            // range becomes NoSuchElementException.
            verifierLength = kotlin.random.RandomKt.nextInt(randomSource, lengthRange);
        } catch (IllegalArgumentException e) {
            throw new NoSuchElementException(e.getMessage());
        }
        kotlin.ranges.CharRange lowerCase = new kotlin.ranges.CharRange('a', 'z');
        kotlin.ranges.CharRange upperCase = new kotlin.ranges.CharRange('A', 'Z');
        ArrayList letters;
        if ((Object) lowerCase instanceof Collection) {
            letters = (ArrayList) CollectionsKt.plus((Collection) (Object) lowerCase, upperCase);
        } else {
            letters = new ArrayList<>();
            CollectionsKt.addAll(letters, lowerCase);
            CollectionsKt.addAll(letters, upperCase);
        }
        // The alphabet has 52 letters, 10 digits and the four symbols -, ., _ and ~, 66 characters
        // in all.
        ArrayList allowedChars = (ArrayList) CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(
                CollectionsKt.plus(CollectionsKt.plus(letters, new kotlin.ranges.CharRange('0', '9')), '-'), '.'), '_'), '~');
        ArrayList verifierChars = new ArrayList<>(verifierLength);
        for (int i = 0; i < verifierLength; i++) {
            Character character = (Character) CollectionsKt.random(allowedChars, kotlin.random.Random.Default);
            character.getClass();
            verifierChars.add(character);
        }
        String codeVerifier = CollectionsKt.joinToString(verifierChars, "", "", "", -1, "...", null);
        boolean valid;
        // These checks mirror the generation rules, so only the nonce test can reject a generated
        // value.
        if (nonce.length() != 0 && nonce.indexOf(' ') < 0) {
            if (codeVerifier.length() == 0 || codeVerifier.length() < 43 || codeVerifier.length() > 128) {
                valid = false;
            } else {
                Pattern pattern = Pattern.compile("^[-._~A-Za-z0-9]+$");
                valid = pattern.matcher(codeVerifier).matches();
            }
        } else {
            valid = false;
        }
        if (!valid) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // A null collection gives just {"openid"}, and duplicates collapse in the set.
        HashSet permissionSet = permissions != null ? new HashSet<>(permissions) : new HashSet<>();
        permissionSet.add("openid");
        Set unmodifiablePermissions = Collections.unmodifiableSet(permissionSet);
        this.primary = unmodifiablePermissions;
        this.secondary = nonce;
    }

    /**
     * Kind 27: the context is held for getBackendFactory, whose map starts empty in secondary.
     */
    public MultiRoleHolder(Context context) {
        this.kind = 27;
        this.secondary = null;
        this.primary = context;
    }

    /**
     * Kind 13: colors and stop positions become parallel arrays. positions must be at least as
     * long as colors, and a null element fails on unboxing.
     */
    public MultiRoleHolder(ArrayList colors, ArrayList positions) {
        this.kind = 13;
        int size = colors.size();
        this.primary = new int[size];
        this.secondary = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) this.primary)[i] = (Integer) colors.get(i);
            ((float[]) this.secondary)[i] = (Float) positions.get(i);
        }
    }

    /**
     * Two stops, at 0 and 1.
     */
    public MultiRoleHolder(int startColor, int endColor) {
        this.kind = 13;
        this.primary = new int[]{startColor, endColor};
        this.secondary = new float[]{0.0F, 1.0F};
    }

    /**
     * Three stops, with the center color at 0.5.
     */
    public MultiRoleHolder(int startColor, int centerColor, int endColor) {
        this.kind = 13;
        this.primary = new int[]{startColor, centerColor, endColor};
        this.secondary = new float[]{0.0F, 0.5F, 1.0F};
    }

    /**
     * Kind 22 player-error role, used by handlePlaybackError.
     */
    public MultiRoleHolder(CustomPlayerView playerView, String m3uUrl) {
        this.kind = 22;
        this.primary = playerView;
        this.secondary = m3uUrl;
    }

    /**
     * Kind 20: a 4-byte scratch array sized for one PAT entry, refilled for each entry by
     * parsePat.
     */
    public MultiRoleHolder(TsDemuxer demuxer) {
        this.kind = 20;
        this.secondary = demuxer;
        this.primary = new ParsableBitArray(new byte[4], 4);
    }
}
