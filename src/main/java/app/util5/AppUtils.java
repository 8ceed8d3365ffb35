/*
 * Static helpers for several unrelated jobs: Glide image loading into an ImageView with differing
 * cache and placeholder settings, key-event dispatch that reproduces newer platform behaviour
 * below Android P, integer code conversions that throw on unknown input, and DOM parsing of XML
 * metadata and links. The key-event helpers cache reflective lookups in static fields on first
 * use, so every caller shares those results for the life of the process. Smaller helpers build
 * tracking URLs, open links through the Activity held in activityRef, read streams, format
 * messages and report undeliverable errors. activityRef must be assigned before openInChrome runs.
 */
package app.util5;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.R;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import kotlin.NoWhenBranchMatchedException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import viewcompat.AlertDialogBuilder;
import androidx.core.view.KeyEventDispatcher;
import androidx.core.view.ViewCompat;

import app.work.ContentUriTrigger;
import app.network.api.QuadeRoUtils;
import app.log.DebugUtils;
import kotlin.jvm.internal.Intrinsics;
import app.bookshop.CoverImageListener;

import util.BitUtils;
import io.branch.referral.PrefHelper;
import io.reactivex.Scheduler;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;

public abstract class AppUtils {
    /**
     * Set once the reflective lookup of Dialog's key listener field has run, whether it succeeded
     * or not, so a failed lookup is never retried.
     */
    public static boolean dialogFieldChecked;
    /**
     * The action bar's onMenuKeyEvent method, found on the first MENU key press and reused for
     * later action bars; stays null when the lookup failed.
     */
    public static Method onMenuKeyEventMethod;
    /**
     * Set after the first onMenuKeyEvent lookup, successful or not.
     */
    public static boolean menuMethodChecked;
    /**
     * Activity used by openInChrome; the reference itself must be set before that call, and the
     * call does nothing once the Activity has been collected.
     */
    public static WeakReference activityRef;
    /**
     * Dialog's private mOnKeyListener field, made accessible on first use; stays null when the
     * field does not exist.
     */
    public static Field onKeyListenerField;

    /**
     * Load image from url with permission of Storage R/W
     */
    public static void loadImageWithStoragePermission(int placeholderAndErrorId, Context context, ImageView target, String url) {
        // A null context leaves the target untouched; the same resource id serves as both
        // placeholder and error image.
        if (context != null) {
            int writePermission = app.sync.AppUtils.checkAppPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = app.sync.AppUtils.checkAppPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            // If either storage permission is missing, the image bypasses the disk cache entirely.
            if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
                com.bumptech.glide.Glide.with(context)
                        .load(url)
                        .fitCenter()
                        .dontAnimate()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                        .placeholder(placeholderAndErrorId)
                        .error(placeholderAndErrorId)
                        .into(target);
            } else {
                // With both permissions granted, the memory cache is skipped and the decoded
                // resource is kept in the disk cache.
                com.bumptech.glide.Glide.with(context)
                        .load(url)
                        .fitCenter()
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                        .placeholder(placeholderAndErrorId)
                        .error(placeholderAndErrorId)
                        .into(target);
            }
        }
    }

    /**
     * Maps BitUtils.stateIndex(n) onto the same value, 0 to 5, so the result equals that index.
     * Any other index throws NoWhenBranchMatchedException.
     */
    public static final int convertState(int n) {
        QuadeRoUtils.throwIfNull(n, "state");
        switch (BitUtils.stateIndex(n)) {
            case 0: {
                return 0;
            }
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
    }

    /**
     * Parse fis to String
     *
     * @param fis InputStream fis
     * @return A NonNull String
     */
    public static String readStreamAsString(FileInputStream fis) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];

        // Reads up to 4096 bytes per pass until read returns -1. The stream is not closed here, so
        // the caller owns it.
        for (int readBytes; (readBytes = fis.read(buf, 0, buf.length)) != -1; )
            byteArrayOutputStream.write(buf, 0, readBytes);

        // Decoding once over the whole buffer keeps multi-byte UTF-8 characters intact even when a
        // chunk boundary splits them; an empty stream yields an empty string.
        return new String(byteArrayOutputStream.toByteArray(), "UTF-8");
    }

    /**
     * Builds a validation URL from the referring link: the link without its query, then validate,
     * five tracking slots and os. The slot named by the "ct" value gets the encoded url, and the
     * others copy their own values. Example: ct "t2" and url "a b" give ...?validate=true&t1=<t1
     * value>&t2=a%20b&t3=<t3 value>&t4=...&t5=...&os=android.
     */
    public static String appendTrackingParams(String url, JSONObject latestParams) {
        String str1 = "";

        try {
            // Splitting on the literal '?' keeps only the part before the query. A missing key or
            // null params leave str1 empty, so the result then starts with "?validate=true".
            str1 = latestParams.getString("~referring_link");
            str1 = str1.split("\\?")[0];
        } catch (Exception e) {
            PrefHelper.Debug("Failed to get referring link");
        }

        str1 = (str1 + "?validate=true");
        // An empty or null url skips all five slots. A getString failure, such as a missing "ct"
        // or slot key, stops at that slot: slots already appended stay, and the rest are omitted.
        if (!TextUtils.isEmpty(url)) {
            try {
                str1 = str1 + "&t1=" + (latestParams.getString("ct").equals("t1") ? Uri.encode(url) : latestParams.getString("t1"));
                str1 = str1 + "&t2=" + (latestParams.getString("ct").equals("t2") ? Uri.encode(url) : latestParams.getString("t2"));
                str1 = str1 + "&t3=" + (latestParams.getString("ct").equals("t3") ? Uri.encode(url) : latestParams.getString("t3"));
                str1 = str1 + "&t4=" + (latestParams.getString("ct").equals("t4") ? Uri.encode(url) : latestParams.getString("t4"));
                str1 = str1 + "&t5=" + (latestParams.getString("ct").equals("t5") ? Uri.encode(url) : latestParams.getString("t5"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // os is appended in every case, even when the slot step failed part way.
        str1 = (str1 + "&os=android");
        return str1;
    }

    /**
     * Opens url with the extra query parameter $uri_redirect_mode=2, first restricted to the
     * Chrome package. Does nothing when the referenced Activity has been collected.
     */
    public static void openInChrome(String url) {
        if (AppUtils.activityRef.get() != null) {
            Uri uri = Uri.parse(url)
                    .buildUpon()
                    .appendQueryParameter("$uri_redirect_mode", "2")
                    .build();
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(0x10000000);
            intent.setPackage("com.android.chrome");
            ((Activity) AppUtils.activityRef.get()).getPackageManager().queryIntentActivities(intent, 0);

            try {
                ((Activity) AppUtils.activityRef.get()).startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Clearing the package lets the system choose any handler. This second start is
                // not guarded, so an ActivityNotFoundException with no handler at all reaches the
                // caller.
                intent.setPackage(null);
                ((Activity) AppUtils.activityRef.get()).startActivity(intent);
            }

        }
    }

    /**
     * Expects an int count followed by that many pairs of a UTF string, parsed as a Uri, and a
     * boolean descendants flag. Each pair becomes a ContentUriTrigger, added in read order. An
     * empty array returns an empty set without opening any stream.
     */
    public static final LinkedHashSet deserializeUris(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        if (bytes.length == 0) {
            return linkedHashSet;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        Throwable baisThrowable = null;

        try {
            try {
                // The ObjectInputStream constructor reads the stream header, so a malformed header
                // already fails here with an IOException.
                ObjectInputStream ois = new ObjectInputStream(bais);
                Throwable oisThrowable = null;

                try {
                    int count = ois.readInt();
                    for (int i = 0; i < count; i++) {
                        Uri uri = Uri.parse(ois.readUTF());
                        boolean isTriggerForDescendants = ois.readBoolean();
                        Intrinsics.checkNotNullExpressionValue(uri, "uri");
                        linkedHashSet.add(new ContentUriTrigger(uri, isTriggerForDescendants));
                    }
                } catch (Throwable t) {
                    // Records the failure so closeAndSuppress can attach any close error to it,
                    // then rethrows. Each stream that was opened is closed on every path.
                    oisThrowable = t;
                    throw t;
                } finally {
                    DebugUtils.closeAndSuppress(ois, oisThrowable);
                }
            } catch (IOException e) {
                // An IOException, such as a truncated stream, is only printed, and the triggers
                // read before it are still returned. Other throwables propagate after the streams
                // close.
                e.printStackTrace();
            }
        } catch (Throwable t) {
            baisThrowable = t;
            throw t;
        } finally {
            DebugUtils.closeAndSuppress(bais, baisThrowable);
        }

        return linkedHashSet;
    }

    /**
     * Returns the Scheduler produced by callable, so this never returns null. A null result fails
     * requireNonNull; that failure, or any exception from call(), is passed to
     * ExceptionHelper.wrapOrThrow, and its result is thrown.
     */
    public static Scheduler callToScheduler(Callable callable) {
        try {
            Object scheduler = callable.call();
            ObjectHelper.requireNonNull(scheduler, "Scheduler Callable result can't be null");
            return (Scheduler) scheduler;
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
    }

    /**
     * Throws NullPointerException carrying msg; returns normally for any non-null reference.
     */
    public static void checkNotNull(Object reference, String msg) {
        if (reference == null) {
            throw new NullPointerException(msg);
        }
    }

    /**
     * Below Android P, delivers a key event once to the view registered for its key code by
     * calling that view's unhandled-key listeners. Returns true only when a registered entry was
     * found, even if that view is gone or detached. On P and later it always returns false.
     */
    public static boolean handleUnhandledKeyEvent(View v, KeyEvent event) {
        boolean handled = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            ArrayList viewsWithListeners = AlertDialogBuilder.viewsWithListeners;
            int managerTag = R.id.tag_unhandled_key_event_manager;

            // The per-view state lives in a view tag and is created on first use with every field
            // null.
            AlertDialogBuilder eventManager = (AlertDialogBuilder) v.getTag(managerTag);
            Reference ref1 = null;
            if (eventManager == null) {
                eventManager = new AlertDialogBuilder();
                eventManager.tagListeners = null;
                eventManager.focusedViews = null;
                eventManager.lastEvent = null;
                v.setTag(managerTag, eventManager);
            }

            Reference lastViewReference = eventManager.lastEvent;
            // lastEvent holds the last event seen, weakly. The same KeyEvent instance arriving
            // again is skipped and returns false, so each event is processed once per view.
            if (lastViewReference == null || lastViewReference.get() != event) {
                eventManager.lastEvent = new WeakReference(event);
                if (eventManager.focusedViews == null) {
                    eventManager.focusedViews = new SparseArray();
                }

                SparseArray targets = eventManager.focusedViews;
                // On key up, the entry for the key code is taken and removed, which ends that
                // press. Other actions only read the entry, so repeats and the later up event find
                // the same target.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    int index = targets.indexOfKey(event.getKeyCode());
                    if (index >= 0) {
                        ref1 = (WeakReference) targets.valueAt(index);
                        targets.removeAt(index);
                    }
                }

                if (ref1 == null) {
                    ref1 = (WeakReference) targets.get(event.getKeyCode());
                }

                // handled becomes true whenever an entry existed, whether or not the referenced
                // view survives or any listener consumed the event.
                if (ref1 != null) {
                    View target = (View) ref1.get();
                    if (target != null && ViewCompat.isAttachedToWindow(target)) {
                        ArrayList listeners = (ArrayList) target.getTag(R.id.tag_unhandled_key_listeners);
                        if (listeners != null) {
                            // the last registered listener first, until one handles the event
                            for (int last = listeners.size() - 1; last >= 0; last--) {
                                if (((ViewCompat.OnUnhandledKeyEventListenerCompat) listeners.get(last)).onUnhandledKeyEvent(target, event)) {
                                    break;
                                }
                            }
                        }
                    }
                    handled = true;
                }
            }
        }
        return handled;
    }

    /**
     * On Android P and later, component.superDispatchKeyEvent handles the event directly. Older
     * versions take one of three paths by callback type: Activity, Dialog, or anything else. Each
     * path consults KeyEventDispatcher.dispatchBeforeHierarchy before falling back to default
     * dispatch.
     */
    public static boolean dispatchKeyEventCompat(KeyEventDispatcher.Component component, View view, Window.Callback originalCallback, KeyEvent event) {
        boolean result = true;
        // A null component means there is no dispatch target, and the event is reported unhandled.
        if (component == null) {
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return component.superDispatchKeyEvent(event);
        } else if (originalCallback instanceof Activity) {
            Activity activity = (Activity) originalCallback;
            // Called first, so the Activity sees the interaction even when the menu path consumes
            // the event.
            activity.onUserInteraction();
            Window w = activity.getWindow();
            if (w.hasFeature(Window.FEATURE_ACTION_BAR)) {
                ActionBar food = activity.getActionBar();
                if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && food != null) {
                    boolean handled = false;
                    // The action bar's public onMenuKeyEvent(KeyEvent) is looked up once per
                    // process and cached in static fields. When it is absent, menuMethodChecked
                    // still becomes true, and this step is skipped from then on.
                    if (!menuMethodChecked) {
                        try {
                            onMenuKeyEventMethod = food.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                        } catch (NoSuchMethodException e) {
                        }

                        menuMethodChecked = true;
                    }

                    if (onMenuKeyEventMethod != null) {
                        try {
                            // A null or false result, or a swallowed reflective failure, leaves
                            // handled false, and the event continues to normal dispatch.
                            Object menuResult = onMenuKeyEventMethod.invoke(food, event);
                            if (menuResult != null) {
                                handled = (Boolean) menuResult;
                            }
                        } catch (IllegalAccessException e) {
                        } catch (InvocationTargetException e) {
                        }
                    }

                    if (handled) {
                        return true;
                    }
                }
            }

            // If the window does not consume the event, dispatchBeforeHierarchy on the decor view
            // is tried next. Only when that returns false is the event dispatched to the activity,
            // using the decor's key dispatcher state, or null when there is no decor.
            if (!w.superDispatchKeyEvent(event)) {
                View decor = w.getDecorView();
                result = KeyEventDispatcher.dispatchBeforeHierarchy(decor, event) ? true : event.dispatch(activity, decor != null ? decor.getKeyDispatcherState() : null, activity);
            }

            return result;
        } else {
            DialogInterface.OnKeyListener ref2;
            if (originalCallback instanceof Dialog) {
                Dialog food1 = (Dialog) originalCallback;
                // Dialog's private mOnKeyListener is resolved once by reflection and cached. A
                // missing field leaves onKeyListenerField null, and the listener step is skipped.
                if (!dialogFieldChecked) {
                    try {
                        onKeyListenerField = Dialog.class.getDeclaredField("mOnKeyListener");
                        onKeyListenerField.setAccessible(true);
                    } catch (NoSuchFieldException e) {
                    }

                    dialogFieldChecked = true;
                }

                ref2 = null;
                if (onKeyListenerField != null) {
                    try {
                        ref2 = (DialogInterface.OnKeyListener) onKeyListenerField.get(food1);
                    } catch (IllegalAccessException e) {
                    }
                }

                // A listener returning true for the key code consumes the event before the
                // dialog's window sees it. Otherwise the same window, decor and receiver chain as
                // for an Activity follows, with the dialog as receiver.
                if ((ref2 != null) && (ref2.onKey(food1, event.getKeyCode(), event))) {
                    return true;
                } else {
                    Window w1 = food1.getWindow();
                    if (!w1.superDispatchKeyEvent(event)) {
                        View decor1 = w1.getDecorView();
                        result = KeyEventDispatcher.dispatchBeforeHierarchy(decor1, event) ? true : event.dispatch(food1, decor1 != null ? decor1.getKeyDispatcherState() : null, food1);
                    }

                    return result;
                }
            } else {
                // Parsed as (view != null && dispatchBeforeHierarchy(...)) ? true :
                // superDispatchKeyEvent, so a null view goes straight to the component.
                return view != null && KeyEventDispatcher.dispatchBeforeHierarchy(view, event) ? true : component.superDispatchKeyEvent(event);
            }
        }
    }

    /**
     * Maps 0 to 1 and 1 to 2; any other input throws IllegalArgumentException naming the value.
     */
    public static final int toBackoffPolicy(int n) {
        switch (n) {
            case 0: {
                return 1;
            }
            case 1: {
                return 2;
            }
            default: {
                throw new IllegalArgumentException("Could not convert " + n + " to BackoffPolicy");
            }
        }
    }

    /**
     * Shifts inputs 0 to 4 up by one. 5 maps to 6 only on Android R (API 30) and later; otherwise
     * it throws like any other out-of-range value. Example: 3 gives 4, while 5 on API 29 throws.
     */
    public static final int toNetworkType(int n) {
        switch (n) {
            case 0: {
                return 1;
            }
            case 1: {
                return 2;
            }
            case 2: {
                return 3;
            }
            case 3: {
                return 4;
            }
            case 4: {
                return 5;
            }
            default: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && n == 5) {
                    return 6;
                } else {
                    throw new IllegalArgumentException("Could not convert " + n + " to NetworkType");
                }
            }
        }
    }

    /**
     * 0 becomes 1 and 1 becomes 2; anything else throws IllegalArgumentException.
     */
    public static final int toOutOfQuotaPolicy(int n) {
        switch (n) {
            case 0: {
                return 1;
            }
            case 1: {
                return 2;
            }
            default: {
                throw new IllegalArgumentException("Could not convert " + n + " to OutOfQuotaPolicy");
            }
        }
    }

    /**
     * Shifts 0 to 5 up to 1 to 6, and values outside that range throw. Example: 5 gives 6, and 6
     * throws.
     */
    public static final int toWorkState(int n) {
        switch (n) {
            case 0: {
                return 1;
            }
            case 1: {
                return 2;
            }
            case 2: {
                return 3;
            }
            case 3: {
                return 4;
            }
            case 4: {
                return 5;
            }
            case 5: {
                return 6;
            }
            default: {
                throw new IllegalArgumentException("Could not convert " + n + " to State");
            }
        }
    }

    /**
     * Replaces each %s in template with the next argument in order and tolerates bad input. A null
     * template becomes "null", and so does a null argument. An argument whose toString throws is
     * shown as <Class@hash threw ExceptionClass>, after a warning is logged. Placeholders left
     * without arguments stay as a literal %s, and arguments left without placeholders are appended
     * in brackets.
     */
    public static String lenientFormat(String template, Object... args) {
        template = String.valueOf(template);

        for (int i = 0; i < args.length; ++i) {
            Object arg = args[i];
            String str1;
            if (arg == null) {
                str1 = "null";
            } else {
                try {
                    str1 = arg.toString();
                } catch (Exception e) {
                    String objectToString = arg.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for " + objectToString, e);
                    str1 = "<" + objectToString + " threw " + e.getClass().getName() + ">";
                }
            }

            // The args array is overwritten with the string forms, so a caller that passes its own
            // array sees it changed.
            args[i] = str1;
        }

        // Reserves 16 characters per argument plus the template length; for example, two args and
        // a 3-character template give 35. StringBuilder grows past this if needed.
        int initialCapacity = args.length << 4;
        initialCapacity += template.length();
        StringBuilder builder = new StringBuilder(initialCapacity);
        int templateStart = 0;
        int argIndex = 0;

        for (; argIndex < args.length; ++argIndex) {
            // The search resumes just past the previous placeholder, so text from substituted
            // arguments is never rescanned for %s.
            int nextPlaceholderStart = template.indexOf("%s", templateStart);
            if (nextPlaceholderStart == -1) {
                break;
            }

            builder.append(template, templateStart, nextPlaceholderStart).append(args[argIndex]);
            templateStart = nextPlaceholderStart + 2;
        }

        builder.append(template, templateStart, template.length());
        // Example: template "x%s" with args "1" and "2". The loop appends "x1", then stops at
        // argIndex 1 because no %s remains, so " [2]" is added, giving "x1 [2]".
        if (argIndex < args.length) {
            builder.append(" [").append(args[argIndex]);

            for (int j = argIndex + 1; j < args.length; ++j) {
                builder.append(", ").append(args[j]);
            }

            builder.append(']');
        }

        return builder.toString();
    }

    /**
     * Reports an error that no subscriber can receive: prints the stack trace, then passes the
     * error to the current thread's uncaught exception handler. A null error is first replaced by
     * a NullPointerException with an explanatory message.
     */
    public static void reportError(Throwable error) {
        Throwable e = error;
        if (error == null) {
            e = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        }

        Throwable w = e;
        // Six types pass through unchanged, subclasses included: OnErrorNotImplemented,
        // MissingBackpressure, IllegalState, NullPointer, IllegalArgument and Composite. Anything
        // else, such as an IOException, is wrapped in UndeliverableException.
        if (!(e instanceof OnErrorNotImplementedException))
            if (!(e instanceof MissingBackpressureException)) {
                if (!(e instanceof IllegalStateException)) {
                    if (!(e instanceof NullPointerException)) {
                        if (!(e instanceof IllegalArgumentException)) {
                            if (!(e instanceof CompositeException))
                                w = new UndeliverableException(e);
                        }
                    }
                }
            }

        w.printStackTrace();
        Thread currentThread = Thread.currentThread();
        // getUncaughtExceptionHandler returns the thread's own handler, or its ThreadGroup when
        // none was set.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = currentThread.getUncaughtExceptionHandler();
        uncaughtExceptionHandler.uncaughtException(currentThread, w);
    }

    /**
     * Returns the rendition:layout, rendition:spread and rendition:orientation values found in
     * meta elements of the XML file, keyed by property name. A null path, a missing file, or a
     * parse or I/O error gives an empty map, and the error is printed.
     */
    public static HashMap parseOpfRenditionMeta(String xmlFilePath) {
        HashMap renditionMeta = new HashMap<>();
        DebugUtils.ensureReady();
        DocumentBuilderFactory factory;
        DocumentBuilder builder;
        FileInputStream stream = null;
        if (xmlFilePath != null) {
            String input = xmlFilePath;
            if (new java.io.File(input).exists() == true) {
                try {
                    DebugUtils.ensureReady();
                    stream = new FileInputStream(xmlFilePath);
                    factory = DocumentBuilderFactory.newInstance();
                    builder = factory.newDocumentBuilder();
                    Document xmlDoc = builder.parse(stream);
                    Element nodeElement = xmlDoc.getDocumentElement();
                    NodeList metadata = nodeElement.getElementsByTagName("meta");
                    // The factory is not namespace-aware, so tag names are compared literally.
                    // Prefixed opf:meta elements are searched only when no plain meta element
                    // exists anywhere in the document.
                    if (metadata == null || metadata.getLength() == 0)
                        metadata = nodeElement.getElementsByTagName("opf:meta");
                    for (int i = 0; i < metadata.getLength(); i++) {
                        Element e2 = (Element) metadata.item(i);
                        String prop = e2.getAttribute("property");

                        if (prop.equals("rendition:layout") || prop.equals("rendition:spread") || prop.equals("rendition:orientation")) {
                            // The value is the first child's node value. A text child gives its
                            // content, no child gives "", and a non-text first child such as an
                            // element gives null. A repeated property keeps the last value in
                            // document order.
                            Node val = e2.getFirstChild();
                            String data = "";
                            if (val != null) {
                                data = val.getNodeValue();
                            }
                            renditionMeta.put(prop, data);
                        }
                    }
                    stream.close();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the stream when parsing failed before the explicit close.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }

        return renditionMeta;
    }

    /**
     * Collects every link element in the document into a map keyed by its zero-based
     * document-order index, as a string. Each value is a map of rel, href and id, where id repeats
     * the key and a missing attribute reads as "". Example: two links give keys "0" and "1". The
     * stream is not closed here. Any exception, a null stream included, is printed, and the
     * entries gathered so far are returned.
     */
    public static HashMap parseLinks(InputStream xmlFilePath) {
        HashMap linkMap = new HashMap<>();
        DocumentBuilderFactory factory;
        DocumentBuilder builder;
        InputStream stream;
        stream = xmlFilePath;
        try {
            factory = DocumentBuilderFactory.newInstance();
            builder = factory.newDocumentBuilder();
            Document xmlDoc = builder.parse(stream);
            Element nodeElement = xmlDoc.getDocumentElement();
            NodeList links = nodeElement.getElementsByTagName("link");
            for (int i = 0; i < links.getLength(); i++) {
                Element e2 = (Element) links.item(i);
                String rel = e2.getAttribute("rel");
                String href = e2.getAttribute("href");
                HashMap link = new HashMap();
                link.put("rel", rel);
                link.put("href", href);
                link.put("id", String.valueOf(i));
                linkMap.put(String.valueOf(i), link);
            }
        } catch (SAXParseException e) {
            e.printStackTrace();
            DebugUtils.ensureReady();
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return linkMap;
    }

    /**
     * Opens the file, lets parseLinks fill the map, then closes the stream; a missing file returns
     * an empty map. xmlFilePath must not be null, because new File(null) throws
     * NullPointerException outside the try.
     */
    public static HashMap parseLinksFromFile(String xmlFilePath) {
        HashMap links = new HashMap<>();
        DebugUtils.ensureReady();
        DebugUtils.ensureReady();

        String input = xmlFilePath;
        if (new java.io.File(input).exists() == true) {
            try {
                DebugUtils.ensureReady();
                FileInputStream stream = new FileInputStream(xmlFilePath);
                links = AppUtils.parseLinks(stream);
                // If close throws after parsing, links already holds the parsed map and is still
                // returned.
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return links;
    }

    /**
     * Exact, case-sensitive match against the methods from hasRequestBody plus OPTIONS, DELETE,
     * PROPFIND, MKCOL and LOCK. Any other name, lower-case spellings included, gives false, and a
     * null method throws NullPointerException.
     */
    public static boolean isKnownHttpMethod(String method) {
        if (hasRequestBody(method)
                || method.equals("OPTIONS")
                || method.equals("DELETE")
                || method.equals("PROPFIND")
                || method.equals("MKCOL")
                || method.equals("LOCK")) {
            return true;
        }
        return false;
    }

    /**
     * True for POST, PUT, PATCH, PROPPATCH and REPORT, compared case-sensitively; a null method
     * throws NullPointerException.
     */
    public static boolean hasRequestBody(String method) {
        return method.equals("POST")
                || method.equals("PUT")
                || method.equals("PATCH")
                || method.equals("PROPPATCH")
                || method.equals("REPORT");
    }

    /**
     * Returns early when the context is an Activity that is finishing; otherwise the context is
     * used without a null check. The placeholder is shown while loading and on error.
     */
    public static void loadImageFile(Context context, File bytes, ImageView target, int placeholder) {
        if (context instanceof Activity)
            if (((Activity) context).isFinishing())
                return;
        com.bumptech.glide.Glide.with(context)
                .load(bytes)
                .error(placeholder)
                .placeholder(placeholder)
                .dontAnimate()
                .into(target);
    }

    /**
     * No memory or disk caching, so each call decodes the bytes again; a null context loads
     * nothing.
     */
    public static void loadImageBytes(Context context, byte[] bytes, ImageView target) {
        if (context != null) {
            com.bumptech.glide.Glide.with(context)
                    .load(bytes)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .into(target);
        }
    }

    /**
     * The same uncached byte load, with a fixed library drawable as placeholder and error image.
     * coverImageListener is handed to Glide's listener hook for this request.
     */
    public static void loadImageBytesWithTransform(Context context, byte[] bytes, ImageView target,
                                                   CoverImageListener coverImageListener) {
        if (context != null) {
            com.bumptech.glide.Glide.with(context)
                    .load(bytes)
                    .error(com.caldenor.library.R.drawable.img_digest_photonone)
                    .placeholder(com.caldenor.library.R.drawable.img_digest_photonone)
                    .listener(coverImageListener)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .into(target);
        }
    }

    /**
     * Loads a drawable resource without animation; the context is not null-checked here.
     */
    public static void loadImageResource(Context context, int resourceId, ImageView target) {
        com.bumptech.glide.Glide.with(context)
                .load(resourceId)
                .dontAnimate()
                .into(target);
    }

    /**
     * One resource id serves as both placeholder and error image, and Glide's default caching
     * applies; a null context loads nothing.
     */
    public static void loadImageUrlWithPlaceholder(int placeholderAndErrorId, Context context, ImageView target, String url) {
        if (context != null) {
            com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .placeholder(placeholderAndErrorId)
                    .error(placeholderAndErrorId)
                    .into(target);
        }
    }

    /**
     * load image from url
     */
    public static void loadImageUrl(Context context, String url, ImageView target) {
        // Glide defaults apply for caching, placeholder and animation; a null context loads
        // nothing.
        if (context != null) {
            com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .into(target);
        }
    }

    /**
     * load image from url with permission of Storage R/W
     */
    public static void loadImageUrlWithStoragePermission(int placeholderAndErrorId, Context context, ImageView target, String url) {
        if (context != null) {
            int writePermission = app.sync.AppUtils.checkAppPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = app.sync.AppUtils.checkAppPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            // Follows the same permission split as loadImageWithStoragePermission but without
            // fitCenter or dontAnimate. Lacking either permission turns off the disk cache.
            if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
                com.bumptech.glide.Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                        .placeholder(placeholderAndErrorId)
                        .error(placeholderAndErrorId)
                        .into(target);
            } else {
                // With both permissions granted, the memory cache is skipped and the decoded
                // resource is kept on disk.
                com.bumptech.glide.Glide.with(context)
                        .load(url)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                        .placeholder(placeholderAndErrorId)
                        .error(placeholderAndErrorId)
                        .into(target);
            }
        }
    }
}
