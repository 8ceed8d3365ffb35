/*
 * Bundles many unrelated callbacks and helpers into one class whose instances carry a kind number
 * and two untyped slots, primary and secondary. Each constructor sets kind and fills the slots for
 * one use, such as an HTTP/2 frame logger over a java.util.logging Logger and Level, a Play
 * Billing log sender, a file lock, a WorkManager tag query, splash screen setup, an ExoPlayer
 * caption track builder or a Facebook login token callback. Methods cast the slots to the types
 * their use needs, so a method only works on an instance built by the matching constructor; other
 * pairings fail with ClassCastException or a null dereference. Only startActivityForResult
 * branches on kind; every other method relies on the caller having chosen the right constructor.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.f0_2;
import androidx.core.splashscreen.R;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.impl.WorkDatabase_Impl;

import account.ui.ActionDispatcher;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;

import com.android.billingclient.api.u_2;
import com.facebook.internal.PlatformServiceClient;
import com.facebook.login.a0_2;
import com.facebook.share.internal.o0_2;
import com.facebook.share.model.ShareMedia;
import com.google.android.exoplayer2.Format;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzga;
import com.google.android.gms.internal.play_billing.zzge;
import com.google.android.gms.internal.play_billing.zzgu;
import com.google.android.gms.internal.play_billing.zzhd;
import com.google.android.gms.internal.play_billing.zzhe;
import com.caldenor.prisaria.LauncherActivity;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.SubscribeChannelActivity;
import com.caldenor.prisaria.TaskDispatcher;
import com.caldenor.prisaria.contentStore.fragment.ContentStorePopularFragment;
import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.view.BrightnessCommitListener;

import io.reactivex.disposables.Disposable;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;

import fileready.FileReadyListener;

import http2.SettingParam;

import io.reactivex.exceptions.CompositeException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import loading.FileRequest;
import loading.UseCase;

import io.reactivex.SingleObserver;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;

import io.grpc.Attributes;
import io.grpc.ConnectivityState;
import io.grpc.ConnectivityStateInfo;
import io.grpc.EquivalentAddressGroup;
import io.grpc.LoadBalancer;

import rpcchannel.ChannelCore;
import rpcchannel.ChannelTask;
import rpcchannel.SubchannelEntry;

import com.facebook.internal.NativeAppCallAttachmentStore.Attachment;
import sdkutil.CompletionListener;
import com.facebook.internal.Utility;

import app.dialog2.SubscribeListener;

import targeting.TargetData;

import app.support.AnalyticsTracker;
import app.support.CategoryLookup;

/*************************************************************************
按 kind 区分用途的通用持有类，primary 与 secondary 存放各用途所需的对象
**************************************************************************/
public class TaggedHolder implements SingleObserver, u_2, Utility.Mapper, a0_2, CompletionListener, SubscribeListener, ANRWatchDog.ANRListener, FileReadyListener, BrightnessCommitListener, ViewModelProvider.Factory, AnalyticsConnector.AnalyticsConnectorListener, LoadBalancer.SubchannelStateListener
{
    /**
     * Set once by each constructor; among the methods here only startActivityForResult reads it,
     * where 6 selects the activity-result registry path.
     */
    public final int kind;
    /**
     * Meaning depends on the constructor; public and not final, and attachPreDrawListener
     * overwrites secondary after construction.
     */
    public Object primary;
    public Object secondary;

    /**
     * Hex-encodes at most the first 64 bytes of the buffer through a snapshot, so the buffer is
     * not consumed, and appends "..." when there is more. Example: a 10-byte buffer gives 20 hex
     * characters; a 100-byte buffer gives 128 hex characters followed by "...".
     */
    public static String readPreview(okio.Buffer buffer) {
        long size = buffer.size();
        if (size <= 64) {
            return buffer.snapshot().hex();
        } else {
            // This branch only runs when size exceeds 64, so previewLength is 64 here.
            int previewLength = (int) Math.min(size, 64);
            return (previewLength == 0 ? okio.ByteString.EMPTY : buffer.snapshot(previewLength)).hex() + "...";
        }
    }
    /**
     * Opens or creates generatefid.lock in the app's files directory and blocks in channel.lock()
     * until it holds an exclusive lock on the whole file, then returns a kind-23 holder with the
     * channel as primary and the lock as secondary; releaseFileLock undoes both. On IOException,
     * Error or OverlappingFileLockException (the file already locked through another channel in
     * this process) it releases whatever it opened and returns null, so callers must check for
     * null.
     */
    public static TaggedHolder tryAcquireFileLock(Context context) {
        FileChannel channel = null;
        FileLock lock = null;

        try {
            channel = (new RandomAccessFile(new File(context.getFilesDir(), "generatefid.lock"), "rw")).getChannel();
            lock = channel.lock();
            // The four-argument constructor keeps parameter order: primary is the channel and
            // secondary the lock, matching the casts in releaseFileLock.
            return new TaggedHolder(23,channel,lock,false);
        } catch (IOException | Error | OverlappingFileLockException e) {
            // 清理锁和通道
            if (lock != null) {
                // Cleanup runs in reverse order of acquisition, and failures here are swallowed so
                // the null return is still reached.
                try {
                    lock.release();
                } catch (IOException releaseError) {
                    // 忽略释放异常
                }
            }

            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException closeError) {
                    // 忽略关闭异常
                }
            }
            return null;
        }
    }
    /**
     * Sets only kind; both slots stay null until assigned.
     */
    public TaggedHolder(int kind)
    {
        this.kind = kind;
    }
    /**
     * The second parameter goes to secondary and the third to primary, the reverse of the
     * four-argument constructor, so callers must pass them in that order.
     */
    public TaggedHolder(int kind, Object secondary, Object primary)
    {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }
    /**
     * Stores primary and secondary in parameter order; the boolean only tells this overload apart
     * from the three-argument one and is not stored.
     */
    public TaggedHolder(int kind, Object primary, Object secondary, boolean primaryFirst)
    {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }
    /**
     * Kind 4: primary keeps the billing client info that logBillingEvent and logBillingStatus put
     * on every entry, and secondary holds the object created below, to which those methods pass
     * each finished entry. The transport runtime is initialized and a transport for
     * PLAY_BILLING_LIBRARY entries of type zzhe, encoded as proto, is stored in its field b; any
     * Throwable during that setup leaves b unset and sets field a to true, so a setup failure does
     * not escape the constructor.
     */
    public TaggedHolder(Context context, zzgu clientInfo) {
        kind = 4;
        primary = clientInfo;
        f0_2 billingLogger = new f0_2();
        try {
            com.google.android.datatransport.runtime.TransportRuntime.initialize(context);
            billingLogger.b = com.google.android.datatransport.runtime.TransportRuntime.getInstance().newFactory(com.google.android.datatransport.cct.CCTDestination.INSTANCE)
                    .getTransport("PLAY_BILLING_LIBRARY", zzhe.class, com.google.android.datatransport.Encoding.of("proto"), new billinglog.LogEventTransformer());
        } catch (Throwable th) {
            // 初始化失败时记录标志
            billingLogger.a = true;
        }
        secondary = billingLogger;
    }
    /**
     * Kind 16: primary is the context and secondary the private preferences file pdf_sp, which
     * saveInkType and saveSharePicPressed write to.
     */
    public TaggedHolder(Context context) {
        kind = 16;
        primary = context;
        SharedPreferences sp = context.getSharedPreferences("pdf_sp", Context.MODE_PRIVATE);
        secondary = sp;
    }
    /**
     * Kind 13: an empty AtomicReference and an ArrayMap with initial capacity 0; cacheEntries
     * fills the map under the map's own lock.
     */
    public TaggedHolder() {
        kind = 13;
        primary =  new AtomicReference();
        secondary = new androidx.collection.ArrayMap(0);
    }
    /**
     * Kind 0: primary is the WorkManager database that queryWorkTags reads; secondary is an
     * InsertionAdapter built over the same database with 6.
     */
    public TaggedHolder(WorkDatabase_Impl database) {
        kind = 0;
        primary = database;
        secondary = new InsertionAdapter(database,6);
        new BookRatingFragment(database,20);
    }
    /**
     * Kind 17: the deferred dependency is wrapped as the source of a TargetData, and a kind-11
     * TaggedDispatcher over that TargetData is registered with whenAvailable so it runs once the
     * dependency can be provided; primary is the TargetData and secondary the cache.
     */
    public TaggedHolder(com.google.firebase.inject.Deferred loader,caching.Cache cache)
    {
        kind = 17;
        TargetData handle = new TargetData();
        handle.source = loader;
        // 注册一个回调函数
        loader.whenAvailable(new app.bookcase.TaggedDispatcher(handle, 11));
        primary = handle;

        secondary = cache;
    }
    /**
     * Kind 19: primary is the list of caption formats and secondary a TrackOutput array of the
     * same length, all null until initCaptionTracks fills it index by index.
     */
    public TaggedHolder(List<Format> formats) {
        kind = 19;
        primary = formats;
        secondary = new com.google.android.exoplayer2.extractor.TrackOutput[formats.size()];
    }
    /**
     * Kind 18: every frame log method writes to the logger named after http2.ClientTransport at
     * the given level, and isLoggable2 checks that level first. A null level throws
     * NullPointerException from checkNotNull.
     */
    public TaggedHolder(Level level) {
        kind = 18;
        Logger logger = Logger.getLogger(http2.ClientTransport.class.getName());
        com.google.common.base.Preconditions.checkNotNull(level, "level");
        secondary = level;
        com.google.common.base.Preconditions.checkNotNull(logger, "logger");
        primary = logger;
    }
    /**
     * Kind 22 with an androidx fragment in primary; secondary stays null, which is how
     * startActivityForResult and resolveActivity choose this fragment.
     */
    public TaggedHolder(Fragment fragment) {
        kind = 22;
        primary = fragment;
    }
    /**
     * Kind 22 with a framework fragment in secondary; primary stays null, so
     * startActivityForResult and resolveActivity fall through to this fragment.
     */
    public TaggedHolder(android.app.Fragment fragment) {
        kind = 22;
        secondary = fragment;
    }
    /**
     * Kind 25: splash screen setup for the launcher activity; secondary starts as
     * DefaultExitCondition.INSTANCE until attachPreDrawListener replaces it with the caller's
     * condition.
     */
    public TaggedHolder(LauncherActivity activity)
    {
        kind = 25;
        primary = activity;
        secondary = splash.DefaultExitCondition.INSTANCE;
    }
    /**
     * Kind 15: the task and its scheduled future, both used by cancelFuture; a null future throws
     * NullPointerException here.
     */
    public TaggedHolder(app.media.DeferredTask task, ScheduledFuture scheduledFuture) {
        kind = 15;
        this.primary = task;
        com.google.common.base.Preconditions.checkNotNull(scheduledFuture, "future");
        this.secondary = scheduledFuture;
    }
    /**
     * Skips all formatting unless the level is loggable. The prefix is whatever a_2.y returns for
     * direction, length is logged exactly as passed rather than taken from the buffer, and the
     * payload goes through readPreview so at most 64 bytes are hex-encoded. Example: a two-byte
     * payload 0x01 0x02 appears as bytes=0102.
     */
    public void logData(int direction, int streamId, okio.Buffer buffer, int length, boolean inFinished) {
        if (((TaggedHolder)this).isLoggable2()) {
            String prefix = com.google.android.gms.internal.gtm.a_2.y(direction);
            String message = "" + prefix + " DATA: streamId=" + streamId + " endStream=" + inFinished + " length=" + length + " bytes=" + readPreview(buffer);
            ((Logger)primary).log((Level)secondary, message);
        }
    }

    /**
     * Forwards the subscription unchanged to the downstream SingleObserver in primary; secondary
     * is only consulted in onError.
     */
    @Override
    public void onSubscribe(Disposable handle) {
        ((SingleObserver)primary).onSubscribe(handle);
    }

    /**
     * Reads the handler field of the ErrorConsumer in secondary and the error's message before
     * forwarding. If either step throws, for example because secondary is null or of another type,
     * a fatal Throwable is rethrown by throwIfFatal and any other is combined with the original
     * into a CompositeException, so the downstream observer receives both errors instead of losing
     * one.
     */
    @Override
    public void onError(Throwable t) {
        Throwable therr = t;
        try {
            errorhandling.ErrorConsumer onError = (errorhandling.ErrorConsumer)secondary;
            Object handler = onError.handler;
            t.getMessage();
        } catch (Throwable inner) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(inner);
            therr = new CompositeException(new Throwable[]{t, inner});
        }

        ((SingleObserver)primary).onError(therr);
    }

    /**
     * Passes the value unchanged to the downstream observer.
     */
    @Override
    public void onSuccess(Object t) {
        ((SingleObserver)primary).onSuccess(t);
    }

    /**
     * The first argument feeds the prefix in the same way the direction does in the other log
     * methods; ack is always reported as false and the second argument is printed after bytes=.
     */
    public void logPing(int length,long pingNumber) {
        if (this.isLoggable2()) {
            String message = "" + com.google.android.gms.internal.gtm.a_2.y(length) + " PING: ack=false bytes=" + pingNumber;
            ((Logger)primary).log((Level)secondary, message);
        }

    }
    /**
     * Logs a stream reset with the error code's string form; nothing is built when the level is
     * off.
     */
    public void logRstStream(int direction, int streamId, framing.StreamError errorCode) {
        if (this.isLoggable2()) {
            String prefix = com.google.android.gms.internal.gtm.a_2.y(direction);
            String message = "" + prefix + " RST_STREAM: streamId=" + streamId + " errorCode=" + errorCode;
            ((Logger)primary).log((Level)secondary, message);
        }
    }
    /**
     * Logs a flow-control window increase for one stream, or for the connection when the caller
     * passes its stream id.
     */
    public void logWindowUpdate(int direction, int streamId, long windowSizeIncrement) {
        if (this.isLoggable2()) {
            String prefix = com.google.android.gms.internal.gtm.a_2.y(direction);
            String message = "" + prefix + " WINDOW_UPDATE: streamId=" + streamId + " windowSizeIncrement=" + windowSizeIncrement;
            ((Logger)primary).log((Level)secondary, message);
        }
    }
    /**
     * Collects, for each SettingParam whose id options.r accepts, the int stored in options.c at
     * that id. EnumMap prints in enum declaration order, so the logged settings appear in a fixed
     * order regardless of how they were received; ack is always reported as false.
     */
    public void logSettings(int length,androidx.appcompat.app.l_2 options) {
        if (this.isLoggable2()) {
            String prefix = com.google.android.gms.internal.gtm.a_2.y(length);
            String message = "" + prefix + " SETTINGS: ack=false settings=";
            EnumMap settingsMap = new EnumMap(SettingParam.class);
            SettingParam[] params = SettingParam.values();

            for (SettingParam setting : params) {
                if (options.r(setting.id)) {
                    settingsMap.put(setting, Integer.valueOf(((int[]) options.c)[setting.id]));
                }
            }

            message = message + settingsMap.toString();
            ((Logger)primary).log((Level)secondary, message);
        }
    }
    /**
     * Code 0 posts a kind-23 TaskDispatcher carrying the payload and the ActionDispatcher in
     * primary to the Handler in secondary; any other code posts a runnable carrying the dispatcher
     * and that code instead. Both go through post, so the work runs on the handler's thread, not
     * the caller's.
     */
    public void dispatchResult(fontrequest.FontResult result) {
        int code = result.code;
        if (code == 0) {
            ((Handler)secondary).post(new TaskDispatcher(23, (ActionDispatcher)primary, result.payload, false));
        } else {
            ((Handler)secondary).post(new androidx.viewpager2.widget.n((ActionDispatcher)primary, code, 8));
        }

    }
    /**
     * Gate used by every frame log method; it only works on a kind-18 holder whose slots hold the
     * Logger and Level.
     */
    public boolean isLoggable2() {
        return ((Logger)primary).isLoggable((Level)secondary);
    }
    /**
     * Starts SubscribeChannelActivity from the Activity held in primary.
     */
    @Override
    public void onSubscribe() {
        Activity activity  = (Activity)primary;
        Intent intent = new Intent(activity, SubscribeChannelActivity.class);
        activity.startActivity(intent);
    }
    /**
     * Copies the ByteString into a fresh Buffer so readPreview can snapshot it; length reports the
     * full size while bytes shows at most the first 64.
     */
    public void logGoAway(int direction, int streamId, framing.StreamError debugData, okio.ByteString byteString) {
        if (((TaggedHolder)this).isLoggable2()) {
            String prefix = com.google.android.gms.internal.gtm.a_2.y(direction);
            String errorCode = String.valueOf(debugData);
            int length = byteString.size();
            okio.Buffer buffer = new okio.Buffer();
            buffer.write(byteString);
            String message = prefix + " GO_AWAY: lastStreamId=" + streamId + " errorCode=" + errorCode + " length=" + length + " bytes=" + readPreview(buffer);
            ((Logger)primary).log((Level)secondary, message);
        }
    }

    /**
     * The key combines the three classes, and synchronizing on the map itself keeps concurrent
     * puts from several threads from corrupting the ArrayMap, which has no locking of its own. A
     * later call with the same three classes replaces the stored list.
     */
    public void cacheEntries(Class key, Class handlerT, Class value, List<?> entries) {
        synchronized((androidx.collection.ArrayMap)secondary)
        {
            ((androidx.collection.ArrayMap)secondary).put(new com.bumptech.glide.util.MultiClassKey(key, handlerT, value), entries);
        }
    }
    /**
     * Releases the lock before closing its channel, the reverse of the order tryAcquireFileLock
     * opened them in; any IOException is swallowed.
     */
    public void releaseFileLock () {
        try {
            FileLock fl = (FileLock)((TaggedHolder)this).secondary;
            fl.release();
            ((FileChannel)((TaggedHolder)this).primary).close();
        } catch (IOException e) {
        }

    }
    /**
     * Kind 6 needs an ActivityResultRegistryOwner in primary: it registers a launcher under
     * facebook-login with a StartActivityForResult contract and a LoadingItemViewHolder callback
     * over this holder and the adapter, stores the launcher in the adapter, then launches the
     * intent; requestCode is not used on that path. Every other kind uses the androidx fragment in
     * primary if set, otherwise the framework fragment in secondary, and does nothing when both
     * are null.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        switch(kind)
        {
            case 6:
                app.reader.ReaderCallbackAdapter adapter= new app.reader.ReaderCallbackAdapter();
                androidx.activity.result.ActivityResultLauncher callback =
                        ((androidx.activity.result.ActivityResultRegistryOwner)primary).getActivityResultRegistry().register("facebook-login",
                                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),new LoadingItemViewHolder(this,adapter));
                adapter.target = callback;
                callback.launch(intent);
                break;
            default:
                Fragment fragment = (Fragment)primary;
                if (fragment != null) {
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    android.app.Fragment fragment2 = (android.app.Fragment)secondary;
                    if (fragment2 != null) {
                        fragment2.startActivityForResult(intent, requestCode);
                    }
                }
        }


    }
    /**
     * Obtains a pooled Message with what set to the caller's code, arg1 fixed at 1, the bundle as
     * data and replyTo set so the receiver can answer. It is sent through the Messenger in
     * primary, which throws RemoteException when the receiving process is gone.
     */
    public void sendMessage(int msg,Bundle data,Messenger messenger) throws RemoteException {
        Message msg2 = Message.obtain();
        msg2.what = msg;
        msg2.arg1 = 1;
        msg2.setData((Bundle)data);
        msg2.replyTo = messenger;
        ((Messenger)primary).send(msg2);
    }

    /**
     * Stores the ink type's toString under ink_type in the kind-16 preferences; apply writes in
     * the background, and a null preferences slot makes the call do nothing.
     */
    public void saveInkType(ch.InkType a_type) {
        SharedPreferences pref = (SharedPreferences)secondary;
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            if (editor != null) {
                SharedPreferences.Editor editor2 = editor.putString("ink_type", a_type.toString());
                if (editor2 != null) {
                    editor2.apply();
                }
            }
        }

        }
        /**
         * Stores the keep-on-screen condition in secondary, replacing the default set at
         * construction, then adds a PreDrawHook over this holder and the activity's content view
         * so the hook can consult that condition before each draw. The activity must already have
         * its content view.
         */
        public void attachPreDrawListener (androidx.core.splashscreen.SplashScreen.KeepOnScreenCondition paramSplashScreenViewProvider) {
            this.secondary = paramSplashScreenViewProvider;
            LauncherActivity activity = (LauncherActivity)primary;
            View contentView = activity.findViewById(android.R.id.content);
            ViewTreeObserver observer = contentView.getViewTreeObserver();
            observer.addOnPreDrawListener(new splash.PreDrawHook(this,contentView,0));

    }

    /**
     * Switches the activity to the theme named by postSplashScreenTheme only when the attribute
     * resolves to a non-zero resource id; otherwise the current theme stays. The TypedValue is
     * scratch space and is overwritten here.
     */
    public void applySplashTheme(Resources.Theme theme,TypedValue roundIconValue) {
        if (theme.resolveAttribute(R.attr.postSplashScreenTheme, roundIconValue, true)) {
            int themeRes = roundIconValue.resourceId;
            if (themeRes != 0) {

                LauncherActivity activity = (LauncherActivity)primary;
                activity.setTheme(themeRes);
            }
        }
    }
    /**
     * Same pattern as saveInkType, storing the flag under is_share_pic_ok_pressed.
     */
    public void saveSharePicPressed(boolean checkPress) {
        SharedPreferences pref = (SharedPreferences)secondary;
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            if (editor != null) {
                SharedPreferences.Editor editor2 = editor.putBoolean("is_share_pic_ok_pressed", checkPress);
                if (editor2 != null) {
                    editor2.apply();
                }
            }
        }
        }
        /**
         * Releases the ContentProviderClient held in primary; it must not be used afterwards.
         */
        public void releaseProvider() {
            ContentProviderClient client = (ContentProviderClient)primary;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                client.release();
            }
            else {
                client.release();
            }
        }

    /**
     * Builds one entry from the client info in primary plus the event and passes it to the object
     * in secondary through h. A null event is dropped, and any Throwable, including a
     * ClassCastException from a holder of another kind, is caught and reported with the tag
     * BillingLogger instead of propagating.
     */
    public void logBillingEvent(zzga event) {
        if(event == null)return;
        try {

            zzhd builder = zzhe.zzy();
            zzgu billingInfo = (zzgu) primary;
            builder.zzn(billingInfo);
            builder.zzl(event);
            f0_2 logger = (f0_2)secondary;
            zzhe logEntry = (zzhe) builder.zzf();
            logger.h(logEntry);
        }catch (Throwable throwable) {
            zzb.zzp("BillingLogger", "Unable to log.", throwable);
        }
    }
    /**
     * Same as logBillingEvent, but the entry carries a status code through zzm instead of an event
     * through zzl.
     */
    public void logBillingStatus(zzge statusCode) {
        if(statusCode == null)return;
        try {

            zzhd builder = zzhe.zzy();
            zzgu billingInfo = (zzgu) primary;
            builder.zzn(billingInfo);
            builder.zzm(statusCode);
            f0_2 logger = (f0_2)secondary;
            zzhe logEntry = (zzhe) builder.zzf();
            logger.h(logEntry);
        }catch (Throwable throwable) {
            zzb.zzp("BillingLogger", "Unable to log.", throwable);
        }
    }
    /**
     * For each caption format, generateNewId runs first because getTrackId and getFormatId read
     * the id it produces; a track is created on the extractor output with type 3 and stored at the
     * same index. The loop bound is the array built in the constructor, so it matches the number
     * of formats.
     */
    public void initCaptionTracks(com.google.android.exoplayer2.extractor.ExtractorOutput factory,com.google.android.exoplayer2.extractor.ts.TsPayloadReader.TrackIdGenerator durationUs)
    {
        for(int index = 0; index < ((com.google.android.exoplayer2.extractor.TrackOutput[])secondary).length;index++)
        {
            durationUs.generateNewId();
            com.google.android.exoplayer2.extractor.TrackOutput cur_clip = factory.track(durationUs.getTrackId(),3);
            Format format = (Format) ((List<Format>)primary).get(index);
            String sampleMimeType = format.sampleMimeType;
            boolean isSupported = "application/cea-608".equals(sampleMimeType) || "application/cea-708".equals(sampleMimeType);
            // A mime type other than CEA-608 or CEA-708 throws IllegalArgumentException here,
            // leaving later array slots null.
            com.google.android.exoplayer2.util.Assertions.checkArgument(isSupported, "Invalid closed caption mime type provided: " + sampleMimeType);
            String formatId = format.id;
            // A format without an id uses the generator's format id instead.
            if (formatId == null) {
                formatId = durationUs.getFormatId();
            }
            // The declared format copies selection flags, language, accessibility channel and
            // initialization data from the given format, with the subsample offset set to
            // Long.MAX_VALUE.
            cur_clip.format(new Format.Builder().setId(formatId).setSampleMimeType(sampleMimeType).setSelectionFlags(format.selectionFlags)
                    .setLanguage(format.language).setAccessibilityChannel(format.accessibilityChannel)
                    .setSubsampleOffsetUs(Long.MAX_VALUE).setInitializationData(format.initializationData).build());
            ((com.google.android.exoplayer2.extractor.TrackOutput[])secondary)[index] = cur_clip;

        }
    }
    /**
     * Has three outcomes: true when the back key (code 4) is released (action 1) and a click
     * listener is in secondary, which is then invoked with the ViewGroup in primary; false on that
     * release with no listener; null for any other event, including a null event and the back-key
     * press, so callers can tell an unhandled release from an event they should ignore.
     */
    public Boolean handleBackKey(KeyEvent keyEvent) {
        if (keyEvent != null && keyEvent.getKeyCode() == 4) {
            if(keyEvent.getAction() == 1) {

                View.OnClickListener listener = (View.OnClickListener)secondary;
                if(listener != null)
                {
                    listener.onClick((ViewGroup)primary);
                    return true;
                }else return false;
            }
        }
        return null;
    }
    /**
     * Prefers the androidx fragment in primary, otherwise the framework one in secondary; the
     * result is null when neither is set or the chosen fragment is not attached to an activity.
     */
    public Activity resolveActivity() {
        Activity result = null;
        Fragment fragment = (Fragment)primary;
        if (fragment != null) {
            if(fragment != null)
            {
                result = fragment.getActivity();
            }
        } else {
            android.app.Fragment fragment2 = (android.app.Fragment)secondary;
            if((fragment2 != null))
            {
                result = fragment2.getActivity();
            }
        }
        return result;
    }
    /**
     * Returns the distinct tags of one work spec, in cursor order, with SQL NULL tag values kept
     * as null entries. A null id binds SQL NULL, which never matches with =, so the list comes
     * back empty.
     */
    public ArrayList queryWorkTags(String id) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        if (id == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, id);
        }
        WorkDatabase_Impl workDatabase_Impl = (WorkDatabase_Impl)((TaggedHolder)this).primary;
        workDatabase_Impl.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(workDatabase_Impl, acquire, false);
        // The finally block closes the cursor and returns the query to Room's pool even when
        // reading fails.
        try {
            ArrayList stringArrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                stringArrayList.add(query.isNull(0) ? null : query.getString(0));
            }
            return stringArrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }
    /**
     * Resolves the splash attributes from the activity theme into one shared TypedValue, loading
     * the animated icon drawable when that attribute exists; each lookup overwrites the previous
     * one, and applySplashTheme then resolves its own attribute into the same object before
     * switching themes.
     */
    public void setupSplashScreen() {
        LauncherActivity activityC = (LauncherActivity)primary;
        TypedValue roundIconValue = new TypedValue();
        Resources.Theme rootTheme = activityC.getTheme();
        Resources.Theme theme = rootTheme;
        rootTheme.resolveAttribute(R.attr.windowSplashScreenBackground, roundIconValue, true);
        if (rootTheme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, roundIconValue, true)) {
            rootTheme.getDrawable(roundIconValue.resourceId);
        }
        theme.resolveAttribute(R.attr.splashScreenIconSize, roundIconValue, true);
        applySplashTheme(theme, roundIconValue);
        }

    /**
     * Called from the watchdog's own thread, not the main thread. It logs a marker, saves a crash
     * log and starts a background upload through the MainApp in primary, then writes the printed
     * stack trace as a bug report through the application context of the MainApp in secondary, so
     * both slots must hold the MainApp.
     */
    @Override
    public void onAppNotResponding(ANRError error)
    {
        app.crashreport.CrashReporter.logMessage("catch ANRError !! ");
        MainApp target_c = ((MainApp) primary);
        app.crashreport.CrashReporter.saveCrashLog(target_c,error);
        app.log.DebugUtils.uploadInBackground(target_c, "user", "onAppNotResponding!! ");
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        error.printStackTrace(pw);
        Context context = ((MainApp) ((TaggedHolder)this).secondary).getApplicationContext();
        app.log.DebugUtils.writeBugReport(context, "onAppNotResponding", sw.toString());
        sw.toString();
        app.log.DebugUtils.log("ANRWatchDog");
    }

    /**
     * Sets tstar_subscribe_expired_alert in the shared reader preferences; commit writes on the
     * calling thread, and nothing happens while those preferences are still null.
     */
    @Override
    public void onLaterSubscribe() {
        SharedPreferences sharedPreferences = prefs.ReaderPrefs.preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean("tstar_subscribe_expired_alert", true).commit();
        }
    }
    /**
     * Events without a name are dropped and missing params become an empty Bundle. When the _o
     * parameter equals clx the event goes to the MultiTaskHelper in primary, otherwise to the
     * ActivityRegistry in secondary, each receiving the params and the name; a null receiver is
     * skipped.
     */
    @Override
    public void onMessageTriggered(int writeTime, Bundle bundle) {
        Locale locale = Locale.US;
        bundle.toString();
        String mAppId = bundle.getString("name");
        if (mAppId != null) {
            Bundle params = bundle.getBundle("params");
            if (params == null) {
                params = new Bundle();
            }
            eventlog.EventReceiver dataCollectionDefaultChange = null;
            if ("clx".equals(params.getString("_o"))) {
                dataCollectionDefaultChange = (fcmtoken.MultiTaskHelper) primary;
            } else {

                dataCollectionDefaultChange = (activities.ActivityRegistry) secondary;
            }
            if (dataCollectionDefaultChange != null) {
                dataCollectionDefaultChange.onEvent(params, mAppId);
            }
        }
    }
    /**
     * Sends one analytics event from the EpubReaderPreviewActivity in primary: the category path
     * comes from the book's category id through CategoryLookup, the label is the book title, and
     * the screen name is built by buildScreenName from 1 and a fixed path string.
     */
    @Override
    public void onBrightnessCommitted() {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        String title_channel = CategoryLookup.getInstance().getChinesePathById(((NAEpubbook)secondary).getBookModel().getCategoryId());
        String title = ((NAEpubbook)secondary).getBookModel().getTitle();
        String chinesePath = AnalyticsTracker.buildScreenName(1, "設定/亮度");
        tracker.sendEvent(((EpubReaderPreviewActivity)primary), title_channel, chinesePath, title);
    }
    /**
     * Returns the registry owner in primary when it is an Activity, otherwise null.
     */
    @Override
    public Activity u() {
        androidx.activity.result.ActivityResultRegistryOwner hostActivity = (androidx.activity.result.ActivityResultRegistryOwner)primary;
        Activity activityToRestore = (hostActivity instanceof Activity) ? (Activity) hostActivity : null;
        return activityToRestore;
    }
    /**
     * The creation extras are ignored; create(Class) builds the model.
     */
    @Override
    public androidx.lifecycle.ViewModel create(Class modelClass, androidx.lifecycle.viewmodel.CreationExtras extras) {
        return create(modelClass);
    }
    /**
     * Builds the ProductViewModel for the fragment in primary with the Application in secondary.
     * With arguments, bookListType (0 when absent) is stored on the fragment and used for the
     * model; without arguments type 2 is used and the fragment's field is left as it was.
     */
    @Override    public androidx.lifecycle.ViewModel create(Class modelClass)
    {
        ContentStorePopularFragment poFragment = (ContentStorePopularFragment) primary;
        Bundle arguments = poFragment.getArguments();
        Application application = (Application)secondary;
        if(arguments != null)
        {
            int typeList = arguments.getInt("bookListType");
            poFragment.bookListType = typeList;
            // Only the next statement is conditional: types 12 and 1 set the static
            // BaseFragment.channelId to "1", which every user of that field then sees; the lines
            // after it run for every type.
            if(typeList == 12 || typeList == 1)

                app.digest.BaseFragment.channelId = "1";
            Context context = poFragment.context;
            typeList = poFragment.bookListType;
            return new app.digest.list.ProductViewModel(context,typeList, ContentStorePopularFragment.Companion.buildTypeList(typeList),application);
        }
        else
        {
            Context context = poFragment.context;
            return new app.digest.list.ProductViewModel(context, 2, ContentStorePopularFragment.Companion.buildTypeList(2),application);
        }
    }
    /**
     * Must run in the channel's synchronization context, and the subchannel in primary must have
     * started with exactly one address group, otherwise IllegalStateException. TRANSIENT_FAILURE
     * and IDLE both mark the helper pending and queue a kind-3 ChannelTask; IDLE also asks the
     * subchannel to connect again.
     */
    @Override
    public void onSubchannelState(ConnectivityStateInfo stateInfo)
    {
        balancing.SubchannelBalancer subchannel = (balancing.SubchannelBalancer)secondary;
        HashMap subchannelsOrphansPermitted = (subchannel).subchannels;


        SubchannelEntry subchannelState = (SubchannelEntry)((TaggedHolder)this).primary;
        subchannelState.channel.syncContext.throwIfNotInThisSynchronizationContext();
        com.google.common.base.Preconditions.checkState(subchannelState.started, "not started");
        List<EquivalentAddressGroup> addrs = subchannelState.addressGroups;
        com.google.common.base.Preconditions.checkState(addrs.size() == 1, "%s does not have exactly one group", addrs);
        EquivalentAddressGroup addr = addrs.get(0);
        // 只处理映射中仍对应本子通道的更新
        if (subchannelsOrphansPermitted.get(new EquivalentAddressGroup(addr.getAddresses(), Attributes.EMPTY)) == subchannelState) {
            ConnectivityState stateToPromote = ConnectivityState.TRANSIENT_FAILURE;
            ConnectivityState newStateToAggregate = ConnectivityState.IDLE;
            ConnectivityState originalState = stateInfo.getState();
            if (originalState == stateToPromote || originalState == newStateToAggregate) {
                helpers.ChannelHelper helper = subchannel.helper;
                ChannelCore channel = (ChannelCore)helper.channel;
                channel.syncContext.throwIfNotInThisSynchronizationContext();
                helper.pending = true;
                ChannelTask task = new ChannelTask(helper, 3);
                channel.syncContext.execute(task);
            }
            if (originalState == newStateToAggregate) {

                subchannelState.requestConnection();
            }

            // 原地更新State Aggregator。
            balancing.StateRef stateAggregator = balancing.SubchannelBalancer.stateOf(subchannelState);
            // The stored state is replaced and updateState runs unless the stored state is
            // TRANSIENT_FAILURE and the new one is CONNECTING or IDLE. Example: stored
            // TRANSIENT_FAILURE with new CONNECTING keeps reporting failure; a new READY replaces
            // it.
            if (!stateAggregator.info.getState().equals(stateToPromote) || !originalState.equals(ConnectivityState.CONNECTING) && !originalState.equals(newStateToAggregate)) {

                stateAggregator.info = stateInfo;
                (subchannel).updateState();
            }
        }
    }
    /**
     * Stores the request from secondary and the ready file on the UseCase in primary before
     * running its onReady callback, so the callback sees both; without a callback the values are
     * only stored.
     */
    @Override
    public void onFileReady(File path) {
        UseCase useCase = (UseCase)primary;
        useCase.request = (FileRequest)this.secondary;
        useCase.file = path;
        Runnable runnable = useCase.onReady;
        if (runnable != null) {
            runnable.run();
        }
    }
    /**
     * Sets the task's enabled flag, then cancels the future with cancel(false), so a run already
     * in progress is not interrupted.
     */
    public void cancelFuture() {
        ((app.media.DeferredTask)primary).enabled = true;
        ((ScheduledFuture)secondary).cancel(false);
    }
    /**
     * Detaches and clears the handler's getTokenClient and stops background processing before
     * looking at the result, then ends in one of three ways: onComplete, an asynchronous user-info
     * request, or tryNextHandler. Any reflection failure surfaces as RuntimeException.
     */
    @Override
    public void onCompleted(Bundle result)
    {
        // The handler and its login client are package-private in facebook-login, so their
        // members are reached through getLoginField and callLogin.
        Object tokenLoginMethodHandler = this.primary;
        // The request is the one the token handler was started with; its permissions are the ones
        // it asked for.
        Object request = this.secondary;
        PlatformServiceClient client = (PlatformServiceClient) getLoginField(tokenLoginMethodHandler, "com.facebook.login.GetTokenLoginMethodHandler", "getTokenClient");
        if (client != null) {
            client.setCompletedListener(null);
        }
        setLoginField(tokenLoginMethodHandler, "com.facebook.login.GetTokenLoginMethodHandler", "getTokenClient", null);

        // The login client's background processing listener hides its progress view.
        Object loginClient = getLoginField(tokenLoginMethodHandler, "com.facebook.login.LoginMethodHandler", "loginClient");
        callLogin(loginClient, "com.facebook.login.LoginClient", "notifyBackgroundProcessingStop", new Class[0]);
        // A null result ends the attempt through tryNextHandler with nothing recorded.
        if (result != null) {
            // Missing lists count as empty. An empty requested set does not contain openid and is
            // contained in any granted list, so it takes the all-granted branch.
            List permissions = result.getStringArrayList("com.facebook.platform.extra.PERMISSIONS");
            if (permissions == null) {
                permissions = EmptyList.INSTANCE;
            }
            Set<String> previousPermissions = (Set<String>) callLogin(request, "com.facebook.login.LoginClient$Request", "getPermissions", new Class[0]);
            if (previousPermissions == null) {
                previousPermissions = EmptySet.INSTANCE;
            }
            String idToken = result.getString("com.facebook.platform.extra.ID_TOKEN");
            // A request that asked for openid needs an ID token; without one this handler gives up
            // and the next handler is tried.
            if (previousPermissions.contains("openid") && (idToken == null || idToken.length() == 0)) {
                callLogin(loginClient, "com.facebook.login.LoginClient", "tryNextHandler", new Class[0]);
            } else {
                if (permissions.containsAll(previousPermissions)) {
                    // 已拥有全部权限：有用户 ID 时直接完成，否则先请求用户信息
                    String userId = result.getString("com.facebook.platform.extra.USER_ID");
                    if (userId != null && userId.length() != 0) {
                        callLogin(tokenLoginMethodHandler, "com.facebook.login.GetTokenLoginMethodHandler", "onComplete", new Class[]{loginClass("com.facebook.login.LoginClient$Request"), Bundle.class}, request, result);
                    } else {
                        callLogin(loginClient, "com.facebook.login.LoginClient", "notifyBackgroundProcessingStart", new Class[0]);

                        // 用访问令牌请求用户信息以取得 user_id
                        String token = result.getString("com.facebook.platform.extra.ACCESS_TOKEN");
                        if (token == null) {
                            throw new IllegalStateException("Required value was null.");
                        }
                        // The user-info request completes asynchronously through a kind-3
                        // DocumentHolder carrying the handler, result and request, so this path
                        // does not call onComplete itself.
                        Utility.getGraphMeRequestWithCacheAsync(token, new holders.DocumentHolder(tokenLoginMethodHandler,result,request,3));
                    }
                } else {
                    // Only the permissions not granted are kept. Example: asked {email,
                    // public_profile}, granted [public_profile] gives new_permissions "email" and
                    // the request's permissions become {email}.
                    HashSet newPermissionsSet = new HashSet<String>();
                    Iterator it = previousPermissions.iterator();
                    while(it.hasNext())
                    {
                        String next = (String)it.next();
                        if(!permissions.contains(next))
                            newPermissionsSet.add(next);
                    }
                    if(!newPermissionsSet.isEmpty())
                        callLogin(tokenLoginMethodHandler, "com.facebook.login.LoginMethodHandler", "addLoggingExtra", new Class[]{String.class, Object.class}, "new_permissions", TextUtils.join(",", newPermissionsSet));
                    // The permissions are replaced before tryNextHandler, so any later attempt asks
                    // only for the missing permissions.
                    callLogin(request, "com.facebook.login.LoginClient$Request", "setPermissions", new Class[]{Set.class}, newPermissionsSet);
                    callLogin(loginClient, "com.facebook.login.LoginClient", "tryNextHandler", new Class[0]);
                }
            }
        }
        else
            callLogin(loginClient, "com.facebook.login.LoginClient", "tryNextHandler", new Class[0]);
    }

    /**
     * Resolves the class on every call; a missing class becomes an unchecked RuntimeException at
     * the first call that needs it.
     */
    public static Class loginClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Reads a field that facebook-login keeps package-private, declared by the named class. */
    public static Object getLoginField(Object target, String className, String name) {
        // getDeclaredField only finds fields declared by that exact class, not inherited ones,
        // which is why each caller names the declaring class.
        try {
            java.lang.reflect.Field field = loginClass(className).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the named declared field with access checks turned off; reflection failures are
     * rethrown as RuntimeException.
     */
    public static void setLoginField(Object target, String className, String name, Object value) {
        try {
            java.lang.reflect.Field field = loginClass(className).getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Calls a method that facebook-login keeps package-private, declared by the named class. */
    public static Object callLogin(Object target, String className, String name, Class[] types, Object... args) {
        // types must match the declared parameter types exactly. An exception thrown by the called
        // method arrives wrapped in InvocationTargetException, a ReflectiveOperationException, so
        // it also becomes a RuntimeException.
        try {
            java.lang.reflect.Method method = loginClass(className).getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Maps one ShareMedia to a Bundle: the attachment that o0_2.f returns for the UUID in primary
     * and the media is appended to the list in secondary, and the bundle carries the media type
     * name under type and the attachment URL under uri. Each call appends, so mapping n items
     * leaves n attachments in the list in mapping order.
     */
    @Override
    public Object apply(Object m) {
        ShareMedia media = (ShareMedia)m;
        UUID uuid = (UUID)this.primary;
        Attachment attachmentUri = o0_2.f(uuid, media);
        ((ArrayList)this.secondary).add(attachmentUri);

        Bundle mediaBundle = new Bundle();
        mediaBundle.putString("type", sharing.MediaTypes.typeName(media.getMediaType()));
        mediaBundle.putString("uri", attachmentUri.getAttachmentUrl());

        return mediaBundle;
    }
}
