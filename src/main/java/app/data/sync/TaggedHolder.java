/*
 * Holds seven untyped slots that each constructor fills with different types, marked by kind.
 * toString prints barcode-result text for kind 10. onConnectivityChanged reads second as a
 * LocalDataSource, as the kind-6 constructor stores it, and keeps a retry timer in fourth.
 * initialize reads first to fifth in the layout the kind-2 constructor fills. It builds the local
 * store stack from them, writes the item store and task holder into sixth and seventh, and
 * schedules collection and backfill. Each reader casts, so it works only on a holder whose slots
 * carry the expected types.
 */
package app.data.sync;

import app.info.LogTag;

import app.logging.DisplayUtils;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.h0_2;
import androidx.work.impl.WorkDatabase;

import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import app.receiver.ReceiverHolder;

import app.download2.BackgroundTask2;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.caldenor.prisaria.TaskHolder;

import app.bridge.MultiTypeDelegate;

import androidx.work.Configuration;

import androidx.work.WorkerParameters;
import androidx.work.impl.foreground.ForegroundProcessor;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import app.auth.LocalCache;
import app.auth.RemoteConnection;
import app.auth.UserInfo;

import app.store.ItemStore;
import app.store.OfflineCheckoutSender;
import app.store.StoreListener;

import app.support.MultiPurposeHolder;

import app.registry.ActivityRegistry;
import app.local.CollectionConfig;
import app.local.GarbageCollector;
import app.local.IndexBackfiller;
import app.local.IndexManagerState;
import app.local.IndexTask;
import app.local.PersistenceLayer;
import app.local.PreviewState;

import app.share.ShareRequestTask;

import fcmtoken.MultiTaskHelper;

import app.remote.CategoryPageState;
import app.remote.ChannelSource;
import app.remote.ConnectivityListener;
import app.remote.Dispatcher;
import app.remote.RequestSource;

import async.LocalDataSource;
import app.async.TaskExecutors;
import app.async.TaskType;

import app.config.ConfigHolder;

import app.tasks.LogWriteTask;

import app.channel.ChannelWrapper;

import io.grpc.ConnectivityState;

import player.PlayerEvent;

import app.events.EventHandler;

import com.bumptech.glide.load.engine.executor.GlideExecutor;

import app.keys.KeyProvider;

import com.bumptech.glide.util.pool.FactoryPools;

import app.clients.ClientHolder;

import compat.CheckoutSender;

/**
 * Multi-purpose holder; the meaning of its fields depends on {@code kind}.
 */
public final class TaggedHolder {
    /**
     * Fixed per instance. toString switches on it, and only 10 gets custom text; every other value
     * falls back to Object.toString.
     */
    public final int kind;

    /**
     * Readers cast on access, so a slot holding the wrong type throws ClassCastException in the
     * reading method, not at construction. A null slot passes the cast.
     */
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public Object sixth;
    public Object seventh;

    public TaggedHolder(int i) {
        this.kind = i;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 10: {
                // A null array prints as 0 bytes, and a 16-byte array prints "(16 bytes)". The
                // other slots are concatenated as they are, so null ones print "null".
                byte[] rawBytes = (byte[]) this.third;
                return "Format: " + (String) this.second + "\nContents: " + (String) this.first + "\nRaw bytes: (" + (rawBytes == null ? 0 : rawBytes.length) + " bytes)\nOrientation: " + (Integer) this.fourth + "\nEC level: " + (String) this.fifth + "\nBarcode image: " + (String) this.sixth + "\nOriginal intent: " + (Intent) this.seventh + "\n";
            }
            default:
                return super.toString();
        }
    }

    public void onConnectivityChanged(ChannelWrapper channelWrapper) {
        // The state is read once, and that single value drives the log line, the timer decision
        // and the re-registration below.
        ConnectivityState state = channelWrapper.channel.getState();
        DisplayUtils.log(1, "GrpcCallProvider", "Current gRPC connectivity state: " + state);
        // Cancelling and clearing the pending timer first means this method never leaves two
        // timers running, and each CONNECTING report restarts the countdown.
        if (this.fourth != null) {
            DisplayUtils.log(1, "GrpcCallProvider", "Clearing the connectivityAttemptTimer");
            ((MultiPurposeHolder) this.fourth).cancelScheduledTask();
            this.fourth = null;
        }
        if (state == ConnectivityState.CONNECTING) {
            DisplayUtils.log(1, "GrpcCallProvider", "Setting the connectivityAttemptTimer");
            // Schedules a kind-1 ConnectivityListener 15000 ms (15 s) later; any other state
            // leaves fourth null.
            this.fourth = ((LocalDataSource) this.second).schedule(TaskType.CONNECTIVITY_ATTEMPT_TIMER, 15000, new ConnectivityListener(this, channelWrapper, 1));
        }
        // Runs on every call whatever the state, after the timer handling, registering a kind-2
        // listener with the state just read.
        channelWrapper.notifyWhenStateChanged(state, new ConnectivityListener(this, channelWrapper, 2));
    }

    public void initialize(Context context, UserInfo user, ConfigHolder config) {
        CheckoutSender NoopBackgroundQueue;
        DisplayUtils.log(1, "FirestoreClient", "Initializing. user=%s", new Object[]{user.uid});
        // A slot holding another type throws ClassCastException here, before anything is built.
        Dispatcher dispatcher =  new Dispatcher((LogTag) this.first, context, (LocalCache) this.third, (RemoteConnection) this.second, (ChannelSource) this.fifth, (LocalDataSource) this.fourth);
        // The helper carries context, data source, log tag and config into each create call on the
        // sender below.
        MultiTaskHelper multiTaskHelper =  new MultiTaskHelper();
        multiTaskHelper.context = context;
        multiTaskHelper.dataSource = (LocalDataSource) this.fourth;
        multiTaskHelper.logTag = (LogTag) this.first;
        multiTaskHelper.config = config;
        // Enabled persistence selects OfflineCheckoutSender, and otherwise a plain CheckoutSender
        // is used; both then go through the same create calls.
        if (config.persistenceEnabled) {
            NoopBackgroundQueue = new OfflineCheckoutSender();
        } else {
            NoopBackgroundQueue = new CheckoutSender();
        }
        // Persistence is started right after creation, before anything else is built on it.
        NoopBackgroundQueue.persistence = NoopBackgroundQueue.createPersistence(multiTaskHelper);
        ((PersistenceLayer) NoopBackgroundQueue.persistence).start();
        NoopBackgroundQueue.indexBackfiller = NoopBackgroundQueue.createIndexBackfiller(multiTaskHelper);
        // Build order matters. The index state takes persistence and backfiller, the page state
        // takes the index state, the item store takes both, and the task holder takes the item
        // store.
        NoopBackgroundQueue.indexState = new IndexManagerState((PersistenceLayer) NoopBackgroundQueue.persistence, (IndexBackfiller) NoopBackgroundQueue.indexBackfiller, new ReceiverHolder(8, false), user);
        PreviewState previewState = new PreviewState(context);
        NoopBackgroundQueue.pageState = new CategoryPageState(new MultiTypeDelegate(NoopBackgroundQueue, 11), (IndexManagerState) NoopBackgroundQueue.indexState, dispatcher, (LocalDataSource) this.fourth, previewState);
        NoopBackgroundQueue.itemStore = new ItemStore((IndexManagerState) NoopBackgroundQueue.indexState, (CategoryPageState) NoopBackgroundQueue.pageState, user);
        NoopBackgroundQueue.taskHolder = new TaskHolder((ItemStore) NoopBackgroundQueue.itemStore);
        IndexManagerState indexManagerState = (IndexManagerState) NoopBackgroundQueue.indexState;
        // The start-up task runs here synchronously, then IndexTask kinds 0 and 1 go through
        // runTask under their labels, and the page state starts only after them.
        indexManagerState.persistence.getStartupTask().run();
        indexManagerState.persistence.runTask(new IndexTask(indexManagerState, 0), "Start IndexManager");
        indexManagerState.persistence.runTask(new IndexTask(indexManagerState, 1), "Start MutationQueue");
        ((CategoryPageState) NoopBackgroundQueue.pageState).start();
        GarbageCollector garbageCollector = NoopBackgroundQueue.createGarbageCollector(multiTaskHelper);
        // The item store and task holder go into sixth and seventh, which the kind-2 constructor
        // left null.
        this.sixth = (ItemStore) NoopBackgroundQueue.itemStore;
        this.seventh = (TaskHolder) NoopBackgroundQueue.taskHolder;
        IndexBackfiller indexBackfiller = (IndexBackfiller) NoopBackgroundQueue.indexBackfiller;
        // The collector is scheduled only when one was created and its threshold is not -1. An
        // enabled flag picks the repeat delay, and otherwise the initial delay is used.
        if (garbageCollector != null) {
            LogTag logTag = (LogTag) garbageCollector;
            if (((CollectionConfig) logTag.config).params.threshold != -1) {
                long delay;
                if (logTag.enabled) {
                    delay = CollectionConfig.REPEAT_DELAY;
                } else {
                    delay = CollectionConfig.INITIAL_DELAY;
                }
                ((LocalDataSource) logTag.source).schedule(TaskType.GARBAGE_COLLECTION, delay, new h0_2(logTag, 27));
            }
        }
        // A backfiller, when present, is always scheduled, and its scheduler's enabled flag picks
        // the repeat delay over the initial one.
        if (indexBackfiller != null) {
            ReceiverHolder receiverHolder = indexBackfiller.scheduler;
            long backfillDelay;
            if (receiverHolder.enabled) {
                backfillDelay = IndexBackfiller.REPEAT_DELAY;
            } else {
                backfillDelay = IndexBackfiller.INITIAL_DELAY;
            }
            ((LocalDataSource) receiverHolder.source).schedule(TaskType.INDEX_BACKFILL, backfillDelay, new h0_2(receiverHolder, 26));
        }
    }

    /**
     * Used with kind 10 for the text in toString. rawBytes must then be a byte array or null, or
     * toString throws ClassCastException.
     */
    public TaggedHolder(String contents, String format, Serializable rawBytes, Object orientation, String ecLevel, String barcodeImage, Object originalIntent, int i) {
        this.kind = i;
        this.first = contents;
        this.second = format;
        this.third = rawBytes;
        this.fourth = orientation;
        this.fifth = ecLevel;
        this.sixth = barcodeImage;
        this.seventh = originalIntent;
    }

    public TaggedHolder(PlayerEvent playerEvent) {
        this.kind = 5;
        new MultiTypeDelegate(this, 23);
        // The EventHandler receives this before the constructor finishes, while second and fourth
        // are still unset.
        this.seventh = new EventHandler(this);
        this.second = playerEvent;
        // A null event throws NullPointerException here, after second has already been assigned.
        playerEvent.getClass();
        MultiTaskHelper multiTaskHelper =  new MultiTaskHelper();
        multiTaskHelper.context = null;
        multiTaskHelper.dataSource = null;
        multiTaskHelper.logTag = null;
        multiTaskHelper.config = null;
        multiTaskHelper.initClients(false);
        this.fourth = multiTaskHelper;
    }

    public TaggedHolder(LocalDataSource localDataSource, Context context, LogTag logTag, RequestSource channelSource) {
        this.kind = 6;
        this.second = localDataSource;
        this.fifth = context;
        this.sixth = logTag;
        this.seventh = channelSource;
        // Every slot is filled before the task is submitted to the background executor, so
        // LogWriteTask kind 4 can read them. first then holds the returned Task.
        this.first = Tasks.call(TaskExecutors.BACKGROUND, new LogWriteTask(this, 4));
    }

    public TaggedHolder(Context context, LogTag logTag, ConfigHolder config, RemoteConnection remoteConnection, LocalCache store, LocalDataSource localDataSource, ChannelSource channelSource) {
        this.kind = 2;
        this.first = logTag;
        this.second = remoteConnection;
        this.third = store;
        this.fourth = localDataSource;
        this.fifth = channelSource;
        ShareRequestTask.pathFor((ClientHolder) logTag.source).format();
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        GregorianCalendar gregorianCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        gregorianCalendar.setGregorianChange(new Date(Long.MIN_VALUE));
        simpleDateFormat.setCalendar(gregorianCalendar);
        // One completion source is shared by the data-source listener and the connection change
        // listener. The AtomicBoolean goes only to the latter.
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        localDataSource.addListener(new BackgroundTask2(this, taskCompletionSource, context, config, 13));
        remoteConnection.setChangeListener(new StoreListener(this, atomicBoolean, taskCompletionSource, localDataSource));
        synchronized (store) {
        }
    }

    public TaggedHolder() {
        // Kind 9 starts with an empty list in seventh and every other slot null.
        this.kind = 9;
        this.seventh = new ArrayList();
    }

    public TaggedHolder(GlideExecutor valueHolder, GlideExecutor secondValueHolder, GlideExecutor thirdValueHolder, GlideExecutor fourthValueHolder, KeyProvider keyProvider, KeyProvider secondKeyProvider) {
        this.kind = 3;
        // The pool keeps up to 150 recycled instances, created by an ActivityRegistry of kind 2
        // bound to this, and is synchronized per FactoryPools.threadSafe.
        this.seventh = FactoryPools.threadSafe(150, new ActivityRegistry(this, 2));
        this.first = valueHolder;
        this.second = secondValueHolder;
        this.third = thirdValueHolder;
        this.fourth = fourthValueHolder;
        this.fifth = keyProvider;
        this.sixth = secondKeyProvider;
    }

    public TaggedHolder(Context context, Configuration scheduler, TaskExecutor audioPlayerHolder, ForegroundProcessor progressTracker, WorkDatabase workDatabase, WorkSpec appConfigSource, ArrayList arrayList) {
        this.kind = 7;
        new WorkerParameters.RuntimeExtras();
        // Stores the application context obtained from context, not the given context. Slot order
        // differs from parameter order: the TaskExecutor goes in third, the ForegroundProcessor in
        // second and the Configuration in fourth.
        this.first = context.getApplicationContext();
        this.third = audioPlayerHolder;
        this.second = progressTracker;
        this.fourth = scheduler;
        this.fifth = workDatabase;
        this.sixth = appConfigSource;
        this.seventh = arrayList;
    }
}
