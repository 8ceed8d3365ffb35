/*
 * Bundles many unrelated callbacks in one class: kind chooses the branch in the methods that
 * switch on it, and target holds the object a method works on. Each interface method casts target
 * to the type it needs, such as a BookcaseItemsModuleFragment for the download callbacks, an
 * InputStream for the byte reading, a TrustAnchorFinder for chain building or a
 * SwipeDismissBehavior for dismissal, so an instance serves only the methods that match what it
 * was built with. Several callbacks pass work on: download events become Handler messages,
 * onStarted posts to the UI thread and runAsync hands a BackgroundTask to a one-shot executor.
 */
package app.support;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.facebook.share.internal.ViewUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.caldenor.view.slidingmenu.SlidingMenu;
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.quadero.QuadeRoPreviewActivity;
import com.caldenor.view.ToolbarCallbacks;
import com.caldenor.view.slidingmenu.CustomViewAbove;
import com.caldenor.view.slidingmenu.CustomViewBehind;

import app.account2.LoginManager;
import app.action.ActionHandler;
import app.text.StringFormatter;
import app.animation.OnIndexChangeListener;
import app.bookcase3.BookcaseTask;
import app.bridge.MultiTypeDelegate;
import kotlin.jvm.internal.Lambda;
import kotlin.coroutines.Continuation;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import app.download2.DownloadListener;
import kotlin.jvm.functions.Function1;
import app.insets.InsetsHolder;
import app.loader.AssetFetcher;
import app.loader.DataFetcher;
import app.loader.LoadListener;
import app.loader.Request;
import app.loader.RequestBuilder;
import app.loader.ResourceFetcher;
import app.loader.ResponseListener;
import app.log.DebugUtils;
import app.recommend.BatchLoader;
import app.recommend.RecommendManager;
import app.result.ResultListener;
import app.stream.StreamListener;
import app.task2.BackgroundTask;
import app.tls.TrustAnchorFinder;
import app.util2.AppUtils;
import app.viewcompat.ByteReader;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import app.windowinsets.InsetsEntry;
import app.windowinsets.InsetsTracker;
import app.zoom.ZoomConfig;
import callback.SuccessCallback;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class MultiplexAdapter
        implements OnSuccessListener,
        ByteReader,
        OnIndexChangeListener,
        ActionHandler,
        ResultListener,
        SuccessCallback,
        ResponseListener,
        LoadListener,
        DataFetcher,
        OnFailureListener,
        StreamListener,
        DownloadListener,
        ToolbarCallbacks,
        OnApplyWindowInsetsListener {
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static MultiplexAdapter instance;
    /**
     * Chooses the branch in onIndexChanged, buildRequest, updateItems and onApplyWindowInsets; the
     * other methods ignore it.
     */
    public final int kind;
    /**
     * Cast at each use, so a target of the wrong type throws ClassCastException when that callback
     * runs.
     */
    public Object target;

    public MultiplexAdapter(int kind) {
        this.kind = kind;
    }

    public MultiplexAdapter(Object item, int kind) {
        this.kind = kind;
        this.target = item;
    }

    public static MultiplexAdapter getInstance() {
        if (instance == null) {
            // Created with kind 24 and no target, so on this instance only methods that never
            // dereference target can run.
            instance = new MultiplexAdapter(24);
        }
        return instance;
    }

    @Override
    public void onFailed() {
        // Failure is an empty message with what 0, the same what value onSplitFinished uses; the
        // two differ only in the missing obj.
        Handler handler = ((BookcaseItemsModuleFragment) target).downloadHolder;
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onFontSettingClick() {
    }

    @Override
    public void setBarVisible(boolean visible) {
        QuadeRoPreviewActivity activity = (QuadeRoPreviewActivity) target;
        // Orientation value 2 or an extra-large screen lets the background image follow visible;
        // in every other case it is hidden whatever visible says.
        boolean isXLargeOrLandscape = AppUtils.getOrientation(activity.previewActivity) == 2 || AppUtils.isXLarge(activity.previewActivity);
        if (isXLargeOrLandscape) {
            ViewUtils.setVisible(activity.backgroundImage, visible);
        } else {
            ViewUtils.setVisible(activity.backgroundImage, false);
        }
    }

    @Override
    public void onIndexChanged(int index) {
        switch (kind) {
            case 3:
                SlidingMenu slidingMenu = (SlidingMenu) target;
                if (index == 0) {
                    int i = SlidingMenu.c;
                    slidingMenu.getClass();
                }
                if (index == 1) {
                    int i2 = SlidingMenu.c;
                    slidingMenu.getClass();
                }
                if (index == 2) {
                    int i3 = SlidingMenu.c;
                    slidingMenu.getClass();
                    return;
                }
                return;
            default:
                CustomViewAbove customViewAbove = (CustomViewAbove) target;
                CustomViewBehind customViewBehind2 = customViewAbove.viewBehind;
                if (customViewBehind2 != null) {
                    // Indices 0 and 2 enable the children of the behind view, index 1 disables
                    // them, and any other index changes nothing.
                    if (index != 0) {
                        if (index == 1) {
                            customViewBehind2.setChildrenEnabled(false);
                            return;
                        } else if (index != 2) {
                            return;
                        }
                    }
                    customViewBehind2.setChildrenEnabled(true);
                    return;
                }
                return;
        }
    }

    @Override
    public int readUnsignedShort() throws IOException {
        // Reads two bytes with the first as the high byte, so 0x12 then 0x34 gives 0x1234; end of
        // stream in either read propagates from readShort.
        return (readShort() << 8) | readShort();
    }

    /** The behavior's swipe direction, a field the library keeps to its own package. */
    private static int swipeDirection(SwipeDismissBehavior behavior) {
        try {
            java.lang.reflect.Field field = SwipeDismissBehavior.class.getDeclaredField("swipeDirection");
            field.setAccessible(true);
            return field.getInt(behavior);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field surfaces as an unchecked IllegalStateException, so
            // callers need no reflective exception handling.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean dismissView(View view) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) target;
        // Dismissal happens only when the behavior accepts the view; otherwise false is returned
        // and the view is left alone.
        if (swipeDismissBehavior.canSwipeDismissView(view)) {
            boolean z = ViewCompat.getLayoutDirection(view) == 1;
            int i = swipeDirection(swipeDismissBehavior);
            // z2 selects a leftward slide: direction 0 in right-to-left layout or direction 1 in
            // left-to-right. A 300-pixel view then moves by -300, and by +300 otherwise.
            boolean z2 = (i == 0 && z) || (i == 1 && !z);
            int width = view.getWidth();
            if (z2) {
                width = -width;
            }
            // Moving by the full width and dropping alpha to 0 takes the view off screen at once,
            // without animation.
            ViewCompat.offsetLeftAndRight(view, width);
            view.setAlpha(0.0f);
            // The listener is cast to MultiTypeDelegate and told to hide the view only when one is
            // set; true is returned either way.
            MultiTypeDelegate multiTypeDelegate = (MultiTypeDelegate) swipeDismissBehavior.getListener();
            if (multiTypeDelegate != null) {
                multiTypeDelegate.hideView(view);
                return true;
            }
            return true;
        }
        return false;
    }

    @Override
    public short readShort() throws IOException {
        // read gives one byte in 0..255 or -1 at end, so the returned short is never negative.
        int next = ((InputStream) target).read();
        if (next != -1) {
            return (short) next;
        }
        throw endOfFile();
    }

    /** Glide's end-of-stream signal for its header readers, whose constructor the library keeps to itself. */
    private static IOException endOfFile() {
        try {
            java.lang.reflect.Constructor<? extends IOException> constructor = Class.forName("com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException").asSubclass(IOException.class).getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            // Used when the class or constructor can't be reached, so callers still get an
            // IOException at end of stream.
            return new java.io.EOFException();
        }
    }

    @Override
    public Request buildRequest(RequestBuilder requestBuilder) {
        switch (kind) {
            case 10:
                // Kind 10 reads from target's AssetManager and passes this adapter along; kind 11
                // uses target's Resources and a request built for Uri to AssetFileDescriptor; any
                // other kind gives a ResourceFetcher.
                return new AssetFetcher(0, (AssetManager) target, this);
            case 11:
                Request request = requestBuilder.build(Uri.class, AssetFileDescriptor.class);
                return new AssetFetcher((Resources) target, request);
            default:
                return new ResourceFetcher(this);
        }
    }

    @Override
    public void onItemFinished(ElementDetail model) {
    }

    @Override
    public void onBookFinished(ElementDetail model) {
        // A finished book is message what 1 carrying the model; nothing is sent while the
        // fragment's handler is null.
        Message message = new Message();
        message.what = 1;
        message.obj = model;
        Handler handler = ((BookcaseItemsModuleFragment) target).downloadHolder;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    @Override
    public void onSettingClick() {
    }

    public void runAsync(String str) {
        DebugUtils.ensureReady();
        // Each call makes a new single-thread executor; shutdown right after submit still lets the
        // task run to its end but refuses more work, so the thread ends with the task.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new BackgroundTask(20, this, str));
        executor.shutdown();
    }

    // Walks from the leaf towards a trusted root, taking at most nine steps.
    public ArrayList buildCertChain(List certChain) throws SSLPeerUnverifiedException {
        // Certificates not yet linked; each one joins the chain at most once because it is removed
        // when used.
        ArrayDeque arrayDeque = new ArrayDeque(certChain);
        ArrayList arrayList = new ArrayList();
        // The first entry of certChain is the leaf; an empty list makes removeFirst throw
        // NoSuchElementException.
        arrayList.add(arrayDeque.removeFirst());
        boolean z = false;
        loop0:
        for (int i = 0; i < 9; i++) {
            X509Certificate x509Certificate = (X509Certificate) StringFormatter.getLast(1, arrayList);
            X509Certificate findByIssuerAndSignature = ((TrustAnchorFinder) target).findIssuer(x509Certificate);
            // With no trust anchor for the last certificate, its issuer is sought among the
            // remaining ones: the subject must match its issuer name and the public key must
            // verify its signature. A match is appended and the next step starts from it.
            if (findByIssuerAndSignature == null) {
                Iterator it = arrayDeque.iterator();
                while (it.hasNext()) {
                    X509Certificate x509Certificate2 = (X509Certificate) it.next();
                    if (!x509Certificate.getIssuerDN().equals(x509Certificate2.getSubjectDN())) {
                        continue;
                    }
                    try {
                        x509Certificate.verify(x509Certificate2.getPublicKey());
                    } catch (GeneralSecurityException e2) {
                        continue;
                    }
                    it.remove();
                    arrayList.add(x509Certificate2);
                    continue loop0;
                }
                // z records that a trust anchor was added in an earlier step; then a missing next
                // issuer returns the chain instead of throwing.
                if (!z) {
                    throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + x509Certificate);
                }
                return arrayList;
            }
            // The anchor is appended unless the chain is only the leaf and the leaf is itself the
            // anchor, which keeps it from appearing twice.
            if (arrayList.size() > 1 || !x509Certificate.equals(findByIssuerAndSignature)) {
                arrayList.add(findByIssuerAndSignature);
            }
            // A self-signed anchor that verifies with its own key ends the walk; one that fails
            // that check lets the walk continue from it.
            if (findByIssuerAndSignature.getIssuerDN().equals(findByIssuerAndSignature.getSubjectDN())) {
                try {
                    findByIssuerAndSignature.verify(findByIssuerAndSignature.getPublicKey());
                    return arrayList;
                } catch (GeneralSecurityException e) {
                }
            }
            z = true;
        }
        // Reached after nine steps without a self-signed end, such as a chain with more linked
        // certificates than that.
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + arrayList);
    }

    public String getLastLoginAccount() {
        // Reads the "setting" preferences of target, which must be a Context. The flags are tested
        // in the order shown and the first true one picks the stored key; with none set the
        // "daccount" value is returned, and a missing key gives "".
        SharedPreferences sharedPreferences = ((Context) target).getSharedPreferences("setting", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("lastFbLogin", false)) {
            return sharedPreferences.getString("account", "");
        }
        if (sharedPreferences.getBoolean("lastWeiboLogin", false)) {
            return sharedPreferences.getString("FBACCOUNT", "");
        }
        if (sharedPreferences.getBoolean("lastYahooLogin", false)) {
            return sharedPreferences.getString("FBACCOUNT", "");
        }
        if (sharedPreferences.getBoolean("lastViboLogin", false)) {
            return sharedPreferences.getString("ViboAccount", "");
        }
        return sharedPreferences.getString("daccount", "");
    }

    public void sendCancelMessage() {
        DebugUtils.ensureReady();
        Handler handler = ((LoginManager) target).handler;
        if (handler != null) {
            // Cancellation reaches LoginManager as empty message 9999 on its handler, skipped
            // while the handler is null.
            handler.sendEmptyMessage(9999);
        }
    }

    /**
     * Resumes target's coroutine with false, so the suspended caller sees the failure as a false
     * result, not an exception.
     */
    @Override
    public void onFailure(Exception it) {
        ((Continuation) target).resumeWith(Boolean.FALSE);
    }

    /**
     * Passes the success result straight to the Lambda held in target.
     */
    @Override
    public void onSuccess(Object obj) {
        ((Function1) ((Lambda) target)).invoke(obj);
    }

    public void updateItems(List newItems) {
        // Kind 6 appends the new items to the owner's recommendedProducts before clearing pending;
        // every other kind skips the append. Both then schedule the delayed load and only after
        // that hand newItems to the callback.
        switch (kind) {
            case 6:
                BatchLoader batchLoader = (BatchLoader) target;
                batchLoader.owner.recommendedProducts.addAll(newItems);
                batchLoader.owner.pending = false;
                batchLoader.owner.postDelayedLoad();
                batchLoader.callback.onLoaded(newItems);
                return;
            default:
                BatchLoader batchLoader2 = (BatchLoader) target;
                batchLoader2.owner.pending = false;
                batchLoader2.owner.postDelayedLoad();
                batchLoader2.callback.onLoaded(newItems);
                return;
        }
    }

    @Override
    public void onSplitFinished(ElementDetail model, ArrayList models, int id) {
        Message message = new Message();
        // A finished split is message what 0 carrying the model; models and id are not forwarded.
        message.what = 0;
        message.obj = model;
        Handler handler = ((BookcaseItemsModuleFragment) target).downloadHolder;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        switch (kind) {
            case 2:
                // Kind 2 stores the left, top and right system-window insets, leaving bottom
                // untouched, then calls apply.
                InsetsHolder insetsHolder = (InsetsHolder) target;
                insetsHolder.left = insetsCompat.getSystemWindowInsetLeft();
                insetsHolder.top = insetsCompat.getSystemWindowInsetTop();
                insetsHolder.right = insetsCompat.getSystemWindowInsetRight();
                insetsHolder.apply();
                return insetsCompat;
            default:
                // Other kinds replace the tracker's previous entry in the host's listeners with a
                // new one for anchor and these insets; the insets come back unchanged in every
                // branch.
                InsetsTracker insetsTracker = (InsetsTracker) target;
                InsetsEntry insetsEntry = insetsTracker.current;
                if (insetsEntry != null) {
                    insetsTracker.host.listeners.remove(insetsEntry);
                }
                InsetsEntry insetsEntry2 = new InsetsEntry(insetsTracker.anchor, insetsCompat);
                insetsTracker.current = insetsEntry2;
                ArrayList arrayList = insetsTracker.host.listeners;
                if (!arrayList.contains(insetsEntry2)) {
                    arrayList.add(insetsEntry2);
                    return insetsCompat;
                }
                return insetsCompat;
        }
    }

    @Override
    public long skip(long j) throws IOException {
        InputStream inputStream;
        // A negative count skips nothing. When skip moves 0 bytes, one byte is read to tell a
        // stall from end of stream, and the loop goes on until the count is used up.
        if (j < 0) {
            return 0L;
        }
        long j2 = j;
        while (j2 > 0) {
            inputStream = (InputStream) target;
            long skip = inputStream.skip(j2);
            if (skip > 0) {
                j2 -= skip;
            } else if (inputStream.read() == -1) {
                break;
            } else {
                j2--;
            }
        }
        // Returns the bytes actually passed: asking for 10 on a stream with 4 left leaves j2 at 6
        // and returns 10 - 6 = 4.
        return j - j2;
    }

    @Override
    public void onStarted() {
        BookcaseItemsModuleFragment bookcaseItemsModuleFragment = (BookcaseItemsModuleFragment) target;
        // The BookcaseTask runs on the UI thread, and only while the fragment is attached to an
        // activity.
        if (bookcaseItemsModuleFragment.getActivity() != null) {
            Activity activity = bookcaseItemsModuleFragment.getActivity();
            activity.runOnUiThread(new BookcaseTask(bookcaseItemsModuleFragment, 4));
        }
    }

    @Override
    public com.bumptech.glide.load.data.DataFetcher createUriSource(Uri uri) {
        // target must be a ContentResolver here.
        return new FileDescriptorLocalUriFetcher((ContentResolver) target, uri);
    }

    @Override
    public com.bumptech.glide.load.data.DataFetcher createAssetSource(AssetManager assetManager, String str) {
        // Uses neither target nor kind.
        return new StreamAssetPathFetcher(assetManager, str);
    }

    public MultiplexAdapter(Function1 function1) {
        // Kind 1 goes with a Lambda target, which onSuccess(Object) invokes.
        this.kind = 1;
        this.target = (Lambda) function1;
    }

    public MultiplexAdapter() {
        // Kind 21, with a ZoomConfig of its own as target.
        this.kind = 21;
        this.target = new ZoomConfig(5, 1.0f, false);
    }

    @Override
    public void onSuccess() {
        // Registers a MultiTypeDelegate of kind 25 that wraps this adapter with the
        // RecommendManager singleton.
        RecommendManager.getInstance().attachListener(new MultiTypeDelegate(this, 25));
    }
}
