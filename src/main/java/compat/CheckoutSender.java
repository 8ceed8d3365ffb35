/*
 * Bundles several unrelated jobs on one object whose untyped public fields are set by a
 * constructor or an outside holder, then cast by each method to the type its own path expects.
 * Static helpers send checkout analytics, read a saved cart from an app-private file, store a
 * shipping address in preferences and unwrap a FutureTask into a success flag and value. Instance
 * methods build an EventInternal or a Crashlytics device record after checking required fields,
 * fill and send a registration bundle through an Rpc, and supply in-memory Firestore components.
 * Because one field holds different types on different paths, a method called on an object set up
 * for another path can fail with a ClassCastException.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.google.firebase.FirebaseApp;

import app.util.AudioPlayerHolder;
import app.util.TaggedHolder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.shopping.CheckoutData;
import com.caldenor.shopping.ShoppingBean;

import app.bridge.MultiTypeDelegate;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicMarkableReference;

import player.ItemClickListener;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.EncodedPayload;

import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.installations.FirebaseInstallationsApi;

import app.support.AnalyticsTracker;
import app.support.CategoryLookup;


import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import app.payment.CheckoutManager;

import app.log.DebugUtils;

import fcmtoken.AppVersionProvider;
import fcmtoken.MultiTaskHelper;
import fcmtoken.RefreshListener;

import session.SessionWrapper;

import checkout.CheckoutSession;

import app.crashreport.CrashReporter;

import com.google.firebase.inject.Provider;

import com.google.firebase.heartbeatinfo.HeartBeatInfo;

import com.google.firebase.platforminfo.UserAgentPublisher;

import kotlin.Pair;

import util.BitUtils;

import async.ResultContinuation;


public class CheckoutSender implements ItemClickListener
{
    /**
     * Meaning depends on the path. For example, rpcClient is a String after the three-argument
     * constructor, a Context after the two-argument one, an Rpc in sendBundle, an EncodedPayload
     * in buildEvent and a Boolean in buildDeviceState.
     */
    public Object rpcClient;
    public Object connection;
    public Object appConfig;
    public Object appInfo;
    public Object heartbeatProvider;
    public Object installations;
    /**
     * Firestore's component provider (the in-memory one; app.store.OfflineCheckoutSender is the
     * persistent one): the components it made for a client, set by TaggedHolder.initialize.
     */
    public Object persistence;
    public Object indexBackfiller;
    public Object indexState;
    public Object pageState;
    public Object itemStore;
    public Object taskHolder;
    public Object coupon;

    public CheckoutSender()
    {
    }

    /**
     * heartbeatProvider and connection get MultiTypeDelegate instances built with false and true.
     * installations starts as an unmarked AtomicMarkableReference holding null, and the arguments
     * are stored as given.
     */
    public CheckoutSender(String s, CheckoutSession checkoutsession, AudioPlayerHolder audioplayerholder)
    {
        heartbeatProvider = new MultiTypeDelegate(false);
        connection = new MultiTypeDelegate(true);
        installations = new AtomicMarkableReference(null, false);
        rpcClient = s;
        appConfig = new SessionWrapper(checkoutsession);
        appInfo = audioplayerholder;
    }

    public CheckoutSender(Context context, CheckoutManager checkoutmanager)
    {
        // Only appInfo, rpcClient and connection are set here; every other field stays null.
        appInfo = new CheckoutData();
        rpcClient = context;
        connection = checkoutmanager;
    }

    /**
     * Sends one checkout-options event, then one checkout hit per ShoppingBean in list order. Each
     * send has its own try, so a failure, such as a price that Double.parseDouble rejects, skips
     * only that item.
     */
    public static void sendCheckoutEvents(CheckoutSender checkoutsender, ArrayList arraylist)
    {
        // These getClass calls are outside any try, so a null sender or a null tracker from
        // getInstance throws NullPointerException before any event is sent.
        checkoutsender.getClass();
        AnalyticsTracker analyticstracker = AnalyticsTracker.getInstance();
        analyticstracker.getClass();
        Iterator iterator;
        try
        {
            DebugUtils.ensureReady();
            // The step parses to 1 and the options text is empty; the event action below is also
            // "1".
            ProductAction pa = (new ProductAction("checkout_options")).setCheckoutStep(Integer.parseInt("1")).setCheckoutOptions("");
            HitBuilders.HitBuilder builder = ((HitBuilders.EventBuilder) (new HitBuilders.EventBuilder()).setProductAction(pa)).setCategory("購物車").setAction("1");
            analyticstracker.tracker.send(builder.build());
        }
        catch(Exception exception1)
        {
            exception1.printStackTrace();
        }
        iterator = arraylist.iterator();
        while(iterator.hasNext()) 
        {
            ShoppingBean bean = (ShoppingBean)iterator.next();
            try
            {
                AnalyticsTracker.getInstance().trackCheckout(bean.getProductId(), bean.getTitle(), bean.getProductId(), CategoryLookup.getInstance().getChinesePathById(bean.getCategoryId()), Double.parseDouble(bean.getPrice()), bean.getPublisher(), bean.getFileType(), "1", "");
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Reads one serialized String holding a JSON array and parses it into a list of ShoppingBean.
     * The file name is "line_pay" plus the key, so key "42" reads "line_pay42" from the app's
     * files directory.
     */
    public static ArrayList readCartFromFile(BaseGlobalActivity baseglobalactivity, String s)
    {
        String content;
        try
        {
            String s1 = (new StringBuilder("line_pay")).append(s).toString();
            File file = baseglobalactivity.getFileStreamPath(s1);
            // A missing file or any read failure is reported and leaves content null. Gson returns
            // null for null input, so the caller then gets null, not an empty list.
            if(file != null && file.exists())
            {
                FileInputStream fileinputstream = baseglobalactivity.openFileInput(s1);
                try
                {
                    ObjectInputStream objectinputstream = new ObjectInputStream(fileinputstream);
                    try
                    {
                        content = (String)objectinputstream.readObject();
                    }
                    finally
                    {
                        // The nested finally blocks close the object stream first and the file
                        // stream second, even when readObject or the String cast throws.
                        objectinputstream.close();
                    }
                }
                finally
                {
                    fileinputstream.close();
                }
            } else
            {
                DebugUtils.uploadInBackground(baseglobalactivity, "user", "fileExists false from readObjectStringFromInternalFile");
                content = null;
            }
        }
        catch(Exception exception)
        {
            DebugUtils.uploadInBackground(baseglobalactivity, "user", (new StringBuilder("readObjectStringFromInternalFile exception")).append(exception.toString()).toString());
            exception.printStackTrace();
            CrashReporter.logMessage("catch exception!! readObjectStringFromInternalFile");
            CrashReporter.saveCrashLog(baseglobalactivity, exception);
            content = null;
        }
        // Parsing sits outside the try, so malformed JSON throws from this method instead of being
        // logged.
        Gson gson = new Gson();
        Type type = TypeToken.getParameterized(ArrayList.class, new Type[] {
            ShoppingBean.class
        }).getType();
        return (ArrayList)gson.fromJson(content, type);
    }

    /**
     * Writes five address fields to the preferences file named "pubu_user_pref" plus the key, in
     * the order address, recipient, telephone, postcode, moreaddress. Each field has its own
     * editor and synchronous commit, so earlier fields stay saved if a later commit fails.
     */
    public static void saveAddressPrefs(Context context, String s, String s1, String s2, String s3, String s4, String s5)
    {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences((new StringBuilder("pubu_user_pref")).append(s).toString(), 0).edit();
        editor.putString("address", s1);
        editor.commit();
        editor = context.getApplicationContext().getSharedPreferences((new StringBuilder("pubu_user_pref")).append(s).toString(), 0).edit();
        editor.putString("recipient", s2);
        editor.commit();
        editor = context.getApplicationContext().getSharedPreferences((new StringBuilder("pubu_user_pref")).append(s).toString(), 0).edit();
        editor.putString("telephone", s3);
        editor.commit();
        editor = context.getApplicationContext().getSharedPreferences((new StringBuilder("pubu_user_pref")).append(s).toString(), 0).edit();
        editor.putString("postcode", s4);
        editor.commit();
        editor = context.getApplicationContext().getSharedPreferences((new StringBuilder("pubu_user_pref")).append(s).toString(), 0).edit();
        editor.putString("moreaddress", s5);
        editor.commit();
    }

    /**
     * Blocks until the task ends and returns a success flag with a payload. Success gives true
     * with the result. An interruption cancels the task with interrupt and gives false with null.
     * A task that threw gives false with the ExecutionException message. A CancellationException
     * from get is unchecked and passes through.
     */
    public static Pair toTaskResult(FutureTask futuretask)
    {
        Object obj;
        try
        {
            obj = futuretask.get();
            return new Pair(Boolean.valueOf(true), obj);
        }
        catch(InterruptedException interruptedexception)
        {
            futuretask.cancel(true);
            return new Pair(Boolean.valueOf(false), null);
        }
        catch(ExecutionException executionexception)
        {
            obj = executionexception.getMessage();
        }
        return new Pair(Boolean.valueOf(false), ((Object) (obj)));
    }

    public void putMetadata(String s, String s1)
    {
        // installations must already hold a HashMap on this path; putting an existing key
        // overwrites its value.
        HashMap hashmap = (HashMap)installations;
        if(hashmap == null)
        {
            throw new IllegalStateException("Property \"autoMetadata\" has not been set");
        } else
        {
            hashmap.put(s, s1);
            return;
        }
    }


    public EventInternal buildEvent()
    {
        // Each null required field adds its property name with a leading space, so the text stays
        // empty only when all five are present. With rpcClient and connection null, the message is
        // "Missing required properties: encodedPayload uptimeMillis". appInfo, the code, is not
        // checked.
        String s = "";
        if(appConfig == null)
            s = " transportName";
        String s1 = s;
        if(rpcClient == null)
            s1 = (new StringBuilder(s)).append(" encodedPayload").toString();
        s = s1;
        if(heartbeatProvider == null)
            s = (new StringBuilder(s1)).append(" eventMillis").toString();
        s1 = s;
        if(connection == null)
            s1 = (new StringBuilder(s)).append(" uptimeMillis").toString();
        s = s1;
        if(installations == null)
            s = (new StringBuilder(s1)).append(" autoMetadata").toString();
        if(s.isEmpty())
        {
            // appConfig is the transport name, rpcClient the payload, heartbeatProvider and
            // connection the event and uptime millis, and installations the metadata map, whose
            // keys and values must all be Strings.
            EventInternal.Builder builder = EventInternal.builder().setTransportName((String)appConfig).setCode((Integer)appInfo)
                    .setEncodedPayload((EncodedPayload)rpcClient).setEventMillis((Long)heartbeatProvider).setUptimeMillis((Long)connection);
            for(Object entry : ((HashMap)installations).entrySet())
                builder.addMetadata((String)((java.util.Map.Entry)entry).getKey(), (String)((java.util.Map.Entry)entry).getValue());
            return builder.build();
        } else
        {
            throw new IllegalStateException((new StringBuilder("Missing required properties:")).append(s).toString());
        }
    }

    public CrashlyticsReport.Session.Event.Device buildDeviceState()
    {
        // Same missing-property check as buildEvent, with other names; appConfig, the battery
        // level, is not checked. With only heartbeatProvider null, the message is "Missing
        // required properties: orientation".
        String s = "";
        if(appInfo == null)
            s = " batteryVelocity";
        String s1 = s;
        if(rpcClient == null)
            s1 = (new StringBuilder(s)).append(" proximityOn").toString();
        s = s1;
        if(heartbeatProvider == null)
            s = (new StringBuilder(s1)).append(" orientation").toString();
        s1 = s;
        if(connection == null)
            s1 = (new StringBuilder(s)).append(" ramUsed").toString();
        s = s1;
        if(installations == null)
            s = (new StringBuilder(s1)).append(" diskUsed").toString();
        if(s.isEmpty())
        {
            // The casts require each field to hold exactly the wrapper type named, for example an
            // Integer for orientation and a Long for ramUsed.
            return CrashlyticsReport.Session.Event.Device.builder().setBatteryLevel((Double)appConfig).setBatteryVelocity((Integer)appInfo)
                    .setProximityOn((Boolean)rpcClient).setOrientation((Integer)heartbeatProvider).setRamUsed((Long)connection)
                    .setDiskUsed((Long)installations).build();
        } else
        {
            throw new IllegalStateException((new StringBuilder("Missing required properties:")).append(s).toString());
        }
    }

    public Task continueWithRetry(Task task)
    {
        // With two arguments, continueWith takes the executor first. So the ResultContinuation
        // instance is the executor, and the RefreshListener bound to this sender is the
        // continuation whose return value completes the returned task.
        return task.continueWith(new ResultContinuation(0), new RefreshListener(this, 0));
    }

    public void disconnectService()
    {
        // The installations and connection fields must hold the media browser and a
        // PendingResult on this path. MediaBrowserCompat.disconnect unregisters the callbacks
        // messenger (message 7) when both exist, ignoring a RemoteException, then disconnects.
        ((android.support.v4.media.MediaBrowserCompat)installations).disconnect();
        ((BroadcastReceiver.PendingResult)connection).finish();
    }

    public void fillBundle(String s, String s1, Bundle bundle) throws ExecutionException, InterruptedException
    {
        // Fills the request bundle in place. The second argument is the scope, and the first is
        // the sender, repeated as subtype. App, device and version details follow, plus an auth
        // token and heartbeat headers when available. Tasks.await throws IllegalStateException on
        // the main thread, so this must run on a background thread.
        bundle.putString("scope", s1);
        bundle.putString("sender", s);
        bundle.putString("subtype", s);
        // getOptions() and getName() check that the app is not deleted.
        FirebaseApp app = (FirebaseApp)appConfig;
        bundle.putString("gmp_app_id", app.getOptions().getApplicationId());
        AppVersionProvider provider = (AppVersionProvider)appInfo;
        int i;
        synchronized(provider)
        {
            // A cached code of 0 means not yet looked up. If the package is missing, it stays 0,
            // "gmsv" is sent as "0", and the lookup repeats next call. The lock keeps concurrent
            // callers from racing on the cache.
            if(provider.gmsVersionCode == 0)
            {
                PackageInfo packageinfo;
                try
                {
                    packageinfo = ((Context) provider.context).getPackageManager().getPackageInfo("com.google.android.gms", 0);
                }
                catch(PackageManager.NameNotFoundException namenotfoundexception)
                {
                    namenotfoundexception.toString();
                    packageinfo = null;
                }
                if(packageinfo != null)
                {
                    provider.gmsVersionCode = packageinfo.versionCode;
                }
            }
            i = provider.gmsVersionCode;
        }
        bundle.putString("gmsv", Integer.toString(i));
        bundle.putString("osv", Integer.toString(Build.VERSION.SDK_INT));
        bundle.putString("app_ver", ((AppVersionProvider)appInfo).getAppVersion());
        bundle.putString("app_ver_name", ((AppVersionProvider)appInfo).getAppVersionName());
        FirebaseApp dislikeclicklistener = (FirebaseApp)appConfig;
        String name = dislikeclicklistener.getName();
        String hash = "[HASH-ERROR]";
        try
        {
            // The app name is hashed with SHA-1 and Base64-encoded with flags 11; if SHA-1 is
            // unavailable, the placeholder text is sent instead.
            hash = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(name.getBytes()), 11);
        }
        catch(NoSuchAlgorithmException nosuchalgorithmexception) { }
        bundle.putString("firebase-app-name-hash", hash);
        try
        {
            // A token failure, an interruption or an empty token only omits the auth header. The
            // ID lookup below is outside this try, so its ExecutionException or
            // InterruptedException leaves fillBundle.
            InstallationTokenResult authtoken = (InstallationTokenResult)Tasks.await(((FirebaseInstallationsApi) installations).getToken(false));
            String token = authtoken.getToken();
            if(!TextUtils.isEmpty(token))
            {
                bundle.putString("Goog-Firebase-Installations-Auth", token);
            }
        }
        catch(ExecutionException executionexception) { }
        catch(InterruptedException interruptedexception) { }
        bundle.putString("appid", (String)Tasks.await(((FirebaseInstallationsApi) installations).getId()));
        bundle.putString("cliv", "fcm-23.0.2");
        HeartBeatInfo heartbeatinfo = (HeartBeatInfo)((Provider) (connection)).get();
        UserAgentPublisher initresponse = (UserAgentPublisher)((Provider) (heartbeatProvider)).get();
        // The heartbeat headers are added only when both providers return a value and there is a
        // heartbeat to report.
        if(heartbeatinfo != null && initresponse != null)
        {
            HeartBeatInfo.HeartBeat heartbeat = heartbeatinfo.getHeartBeatCode("fire-iid");
            if(heartbeat != HeartBeatInfo.HeartBeat.NONE)
            {
                bundle.putString("Firebase-Client-Log-Type", Integer.toString(heartbeat.getCode()));
                bundle.putString("Firebase-Client", initresponse.getUserAgent());
            }
        }
    }

    public Task sendBundle(String s, String s1, Bundle bundle)
    {
        // Turns the two checked exceptions from fillBundle into a failed Task. Unchecked
        // exceptions, such as a ClassCastException from a field of the wrong type, still throw.
        // The Rpc only receives a fully filled bundle.
        try
        {
            fillBundle(s, s1, bundle);
        }
        catch(InterruptedException interruptedexception)
        {
            return Tasks.forException(interruptedexception);
        }
        catch(ExecutionException executionexception)
        {
            return Tasks.forException(executionexception);
        }
        return ((Rpc)rpcClient).send(bundle);
    }

    /**
     * The in-memory provider's three components: in memory nothing is persisted, so the
     * persistence layer stores nothing.
     */
    public app.local.PersistenceLayer createPersistence(fcmtoken.MultiTaskHelper configuration) {
        return new app.local.PersistenceLayer();
    }

    /** In memory there are no indexes to fill. */
    public app.local.IndexBackfiller createIndexBackfiller(fcmtoken.MultiTaskHelper configuration) {
        return null;
    }

    /** In memory nothing is collected. */
    public app.local.GarbageCollector createGarbageCollector(fcmtoken.MultiTaskHelper configuration) {
        return null;
    }
}
