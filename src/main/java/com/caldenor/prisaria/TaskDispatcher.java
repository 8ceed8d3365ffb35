/*
 * A single Runnable that carries out one of many small jobs, chosen by kind when it is built, with
 * target and payload cast in run() to whatever types that branch expects. The jobs include login,
 * subscribe, tracking, coupon and payment screen updates, password-reset and password-check
 * requests, a download progress poll that reposts itself, a bookshelf cache and SQLite row sync,
 * and steps of WorkManager and a WorkQueue driven through the reflective read and call helpers.
 * The fields are final, so each instance always runs the same job. Callers must pair each kind
 * with matching object types, or run() fails with a ClassCastException. Several branches make a
 * network or database call on the thread that runs them, then post their UI work back with
 * runOnUiThread.
 */
package com.caldenor.prisaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account2.LoginManager;
import app.account2.RegionConfig;
import app.share.DelegateAdapter;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import billing.celcom.CelcomApi;
import app.bookcase2.BookcaseCache;
import app.bridge.MultiTypeDelegate;
import app.digest.BuffetFragment;
import androidx.core.util.Consumer;
import app.util.ActionHandlerKt;
import app.util.CartCipherHolder;
import app.util.MultiRoleHolder;
import app.util.TaggedHolder;
import connectivity.NetworkMonitor;
import android.content.BroadcastReceiver;
import app.contentstore.callbacks.PopularFragmentObserver;
import com.facebook.appevents.AppEvent;
import util.DateUtils;
import app.crash.shield.CrashShieldHandler;
import danmaku.PlayerEvent;
import database.LocalDatabase;
import app.log.DebugUtils;
import app.analytics2.DeviceUtils;
import account.ui.ActionDispatcher;
import app.download2.DownloadManager;
import app.download2.FileType;
import app.download2.SplitDownloader;
import util.BitUtils;
import androidx.core.provider.FontsContractCompat;
import androidx.work.impl.utils.futures.SettableFuture;
import app.licenses.CompositeHandler;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.media.DeferredTask;
import app.models.PushMessage;
import datasource.LocalDataSource;
import android.net.ConnectivityManager;
import app.payment.CheckoutManager;
import app.payment.CouponCallback;
import com.google.firebase.FirebaseApp;
import app.worker.ActionCallback;
import reader.shared.ReaderUtils;
import app.ondevice.ReceiverClient;
import app.bookcase.TaggedDispatcher;
import com.facebook.internal.WorkQueue;
import app.bookcase.model.SessionManager;
import app.digest.list.ProductViewModel;
import app.support.AgreeToggleListener;
import app.support.AppDatabaseHelper;
import app.support.PolicyClickListener;
import app.support.PrivacySpan;
import app.support.RegisterHelper;
import com.caldenor.base.UserAgreementSpan;
import app.support.ToastHelper;
import tasks.LockStateRunnable;
import tokens.TokenRefresher;
import androidx.work.ForegroundInfo;
import androidx.work.ForegroundUpdater;
import androidx.work.ListenableWorker;
import androidx.work.impl.model.WorkSpec;
import androidx.work.Logger;
import androidx.work.impl.utils.WorkForegroundRunnable;
import androidx.work.impl.utils.SerialExecutorImpl;

import com.example.pubushow.CustomPlayerControlView;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.kosalgeek.android.caching.FileCacher;
import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.base.DismissAlertListener;
import com.caldenor.prisaria.contentStore.fragment.ContentStorePopularFragment;
import com.caldenor.db.PubuDatabase;
import com.caldenor.epubreader.VideoActivity;
import com.caldenor.network.Result;
import com.caldenor.network.beans.DigestTrendsBean;
import com.caldenor.network.beans.UserPolicyBean;
import com.caldenor.network.beans.sub.ActionData;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.quadero.view.ZoomableImageView;
import com.caldenor.segpdf.SegPDFActivity;
import com.caldenor.shopping.CouponBean;
import com.caldenor.shopping.PaymentActivity;
import com.caldenor.view.BookViewHolder;
import com.caldenor.view.CommonDialogBuilder;
import com.caldenor.view.DispatchClickListener;
import com.caldenor.view.ProgressWheel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runnable whose work is chosen by {@code kind}; {@code target} and {@code payload}
 * carry the objects that the chosen work operates on.
 */
public final class TaskDispatcher implements Runnable {
   /**
    * Chooses the branch of run(). Values 0 to 28 each have their own case, and any other value
    * falls through to the default user-policy dialog branch.
    */
   public final int kind;
   /**
    * The object the chosen branch acts on. Its type depends on kind, for example a Handler for
    * kind 8 or an AppEvent for kind 13.
    */
   public final Object target;
   /**
    * The second input of the branch. It is a Consumer, a Context, a String or a result object,
    * depending on kind.
    */
   public final Object payload;

   public TaskDispatcher(int kind, Object target, Object payload) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void run() {
      // Only kind 2 reads this flag. It starts true and is cleared when the reset response is
      // missing or is anything other than "true".
      boolean success = true;
      switch (this.kind) {
         // Closes the loading dialog first, then hands the ActionData payload to
         // ActionHandlerKt.handleAction together with the current login state, so the action can
         // act differently for signed-in users.
         case 0: {
            com.facebook.share.internal.i_2 holder = (com.facebook.share.internal.i_2)this.target;
            ((MainActivity)holder.d).loadingDialog.dismissDialog();
            LoginManager loginManager = LoginManager.getInstance();
            BaseGlobalActivity activity = (MainActivity)holder.d;
            boolean loggedIn = loginManager.isLoggedIn(activity.context);
            ActionHandlerKt.handleAction(activity, (ActionData)this.payload, loggedIn);
            break;
         }
         case 1: {
            // The singleton map is immutable, so it is copied into a HashMap before it goes into
            // the PushMessage extras under the key "pushType".
            HashMap extras = new java.util.HashMap<>(java.util.Collections.singletonMap("pushType", "RegisterCompleteGift"));
            ActionData action = (ActionData)this.payload;
            // Stores a local push message of type RegisterCompleteGift, built from the action's
            // title and alert, through the collection DAO of the shared database.
            new LocalDataSource(PubuDatabase.converters.getInstance(((MainActivity)this.target).context).collectionDao())
               .insert(new PushMessage("RegisterCompleteGift", action.getTitle(), action.getAlert(), extras));
            break;
         }
         case 2: {
            ApiService.getInstanceOfType10();
            HashMap headers = new HashMap<>();
            String response = NetConnector.postForm(
               "https://" + BaseApi.baseHost + "/api/mobile/3.0/user/forgotPassword?email=" + encodeQueryValue((String)this.payload),
               "",
               null,
               "application/x-www-form-urlencoded;charset=UTF-8",
               headers
            );
            // Only the exact body "true" keeps success true. A null response, "false" or any other
            // text reports a failed reset.
            if (response != null) {
               if (!response.equals("true")) {
                  response.equals("false");
                  success = false;
               }
            } else {
               success = false;
            }

            Boolean result = success;
            ((PubuLoginClickListener2)this.target).activity.runOnUiThread(new PasswordResetToastRunnable(this, result));
            break;
         }
         case 3: {
            androidx.recyclerview.widget.f_2 holder = (androidx.recyclerview.widget.f_2)this.target;
            ((PubuLoginActivity)holder.e).loadingDialog.dismissDialog();
            String msisdn = (String)this.payload;
            String message = "UMobileRegister get Msisdn :" + msisdn;
            Context context = (Context)holder.d;
            // The received number is logged in the background under the "user" category before any
            // dialog opens.
            DebugUtils.uploadInBackground(context, "user", message);
            CelcomApi api = (CelcomApi)holder.c;
            PubuLoginActivity activity = (PubuLoginActivity)holder.e;
            // A non-empty number gets a "+" prefix, so "12345" becomes "+12345", and CelcomApi
            // turns it into the e-mail used by the nickname and password dialog. A null or empty
            // number falls back to the telecom register dialog.
            if (msisdn != null && !msisdn.equals("")) {
               String phone = "+".concat(msisdn);
               String email = api.toEmailAddress(phone);
               activity.showNicknamePasswordDialog(context, holder.b, email);
            } else {
               activity.showTelecomRegisterDialog(context, api);
            }
            break;
         }
         case 4:
            // A refresh of the login config is started before the payload runnable is posted to
            // the UI thread.
            LoginManager.getInstance().loginConfig.refreshAllAsync();
            ((PubuLoginActivity)this.target).runOnUiThread((Runnable)this.payload);
            break;
         case 5: {
            com.facebook.share.internal.i_2 holder = (com.facebook.share.internal.i_2)this.target;
            ((MultiRoleHolder)holder.b).dismissDialog();
            boolean subscribed = (Boolean)this.payload;
            SubscribeChannelActivity screen = (SubscribeChannelActivity)holder.d;
            // A false payload shows the failure result with a no-op callback. A true payload opens
            // the permission prompt instead.
            if (!subscribed) {
               SubscribeChannelActivity activity = screen.selfActivity;
               screen.resourceReleaser.showSubscribeResult(activity, 4, false, subscribeStatus -> { });
            } else {
               SubscribeChannelActivity activity = screen.selfActivity;
               // Later keeps the expired alert from showing again; continue opens the subscribe
               // channels from the activity.
               TaggedHolder callback = new TaggedHolder(18, screen, (FragmentActivity)holder.c);
               screen.resourceReleaser.showPermissionPrompt(18, activity, "", callback);
            }
            break;
         }
         case 6: {
            // The screen comes from the loader's activity, and the status string in the payload
            // decides which UI changes follow.
            TrackDetailActivity screen = ((TrackDataLoader)this.target).activity;
            int section = TrackDetailActivity.DEFAULT_SECTION;
            // Does nothing once the activity is destroyed, so no dialog or view is touched on a
            // dead window.
            if (!screen.isDestroyed()) {
               String status = (String)this.payload;
               // A null status and "1" both show the failure dialog. "0" and "3" both mark the
               // publisher as tracked, "3" with an extra dialog. "6" and "9" only show a dialog,
               // and any other status changes nothing.
               if (status == null) {
                  screen.showTrackFailedDialog();
               } else if (status.equals("0")) {
                  ToastHelper.showToast(screen.activity, 5, screen.getResources().getString(R.string.TrackSuccess));
                  screen.tracked = true;
                  screen.imgMenuTrack.setImageResource(R.drawable.ic_follow_white);
                  screen.txtMenuTrack.setText(R.string.Tracked);
                  screen.broadcastTrackStatus();
                  // The tooltip shows only while the "track_agreed" flag in the "tooltips"
                  // preferences is false. A missing flag also counts as false.
                  if (!SessionManager.mainApp.getSharedPreferences("tooltips", Context.MODE_PRIVATE).getBoolean("track_agreed", false)) {
                     screen.tooltipTrack.setVisibility(View.VISIBLE);
                  }

                  TrackDetailActivity activity = screen.activity;
                  // The lock-state task runs on a new single-thread executor. Calling shutdown
                  // right after submit lets that one task finish and then lets the thread end.
                  ExecutorService service = Executors.newSingleThreadExecutor();
                  service.submit(new LockStateRunnable(activity, 2));
                  service.shutdown();
               } else if (status.equals("1")) {
                  screen.showTrackFailedDialog();
               } else if (status.equals("3")) {
                  CommonDialogBuilder builder = new CommonDialogBuilder(screen.activity);
                  builder.showMessage(screen.getResources().getString(R.string.txt_tracked_bookstore));
                  builder.showOkButton(
                     screen.activity.getResources().getString(R.string.OK), new TrackDetailClickListener(screen, 0)
                  );
                  // The dialog is kept on the screen, and the listener built with mode 0 handles
                  // its OK button.
                  screen.dialog = builder.show();
                  screen.tracked = true;
                  screen.imgMenuTrack.setImageResource(R.drawable.ic_follow_white);
                  screen.txtMenuTrack.setText(R.string.Tracked);
                  screen.broadcastTrackStatus();
                  if (!SessionManager.mainApp.getSharedPreferences("tooltips", Context.MODE_PRIVATE).getBoolean("track_agreed", false)) {
                     screen.tooltipTrack.setVisibility(View.VISIBLE);
                  }
               } else if (status.equals("6")) {
                  CommonDialogBuilder builder = new CommonDialogBuilder(screen.activity);
                  builder.showMessage(screen.getResources().getString(R.string.PublisherCannotBeTracked));
                  builder.showOkButton(
                     screen.activity.getResources().getString(R.string.OK), new TrackDetailClickListener(screen, 1)
                  );
                  screen.dialog = builder.show();
               } else if (status.equals("9")) {
                  CommonDialogBuilder builder = new CommonDialogBuilder(screen.activity);
                  builder.showMessage(screen.getResources().getString(R.string.TrackingMoreThan20Publishers));
                  builder.showOkButton(
                     screen.activity.getResources().getString(R.string.OK), new TrackDetailClickListener(screen, 2)
                  );
                  screen.dialog = builder.show();
               }
            }
            break;
         }
         case 7: {
            // The adapter's delegate is the coupon screen. The current payment price is passed to
            // CheckoutManager, which builds the message for this coupon.
            UseCouponActivity activity = (UseCouponActivity)((DelegateAdapter)this.target).delegate;
            float price = activity.payment.getPrice();
            CouponBean coupon = (CouponBean)this.payload;
            String message = CheckoutManager.couponMessage(activity, coupon, price);
            // The color is only set when there is a message: red for an invalid coupon, which also
            // disables confirm, and green for a valid one. An invalid coupon with an empty message
            // leaves the confirm button as it was.
            if (!message.equals("")) {
               if (!coupon.isValid()) {
                  activity.couponErrorText.setTextColor(activity.getResources().getColor(R.color.txt_red));
                  activity.setConfirmEnabled(false, null);
               } else {
                  activity.couponErrorText.setTextColor(activity.getResources().getColor(R.color.txt_green));
               }
            }

            // The promo-code end-time message is swapped for the serial-number wording. Every
            // other message is shown as returned.
            if (message.equals(activity.getText(R.string.this_promocode_end_time_after))) {
               activity.couponErrorText.setText(activity.getText(R.string.this_sn_end_time_after));
            } else {
               activity.couponErrorText.setText(message);
            }

            // A valid coupon turns confirm back on, with a ChapterListener in mode 11 that carries
            // the coupon.
            if (coupon.isValid()) {
               activity.setConfirmEnabled(true, new ChapterListener(11, activity, coupon));
            }
            break;
         }
         case 8: {
            DownloadManager manager = DownloadManager.getInstance();
            BookViewHolder holder = (BookViewHolder)this.payload;
            ElementDetail book = holder.book;
            String documentId = book.getDocumentId();
            // Looks up the running downloader by document id. A book with no registered downloader
            // shows 0%.
            SplitDownloader downloader = (SplitDownloader)manager.tasksByDocId.get(documentId);
            int progress;
            if (downloader == null) {
               progress = 0;
            } else {
               progress = downloader.computeProgress(true);
            }

            // State 1 means waiting and 3 means paused. Every other case is treated as 2.
            int state;
            if (DownloadManager.getInstance().isWaiting(holder.book.getDocumentId())) {
               state = 1;
            } else if (DownloadManager.getInstance().isPaused(holder.book.getDocumentId())) {
               state = 3;
            } else {
               DownloadManager.getInstance().isDownloading(holder.book.getDocumentId());
               state = 2;
            }

            // BitUtils.toIndex picks the icon slot. Indexes 0, 1 and 2 set the stop, pause and
            // continue icons, and any other index leaves the image unchanged.
            int stateIndex = BitUtils.toIndex(state);
            ImageView statusImage = holder.bigDownloadStatusImageView;
            if (stateIndex != 0) {
               if (stateIndex != 1) {
                  if (stateIndex == 2) {
                     statusImage.setImageResource(com.caldenor.library.R.drawable.icon_bookshelf_dl_continue);
                  }
               } else {
                  statusImage.setImageResource(com.caldenor.library.R.drawable.icon_bookshelf_dl_pause);
               }
            } else {
               statusImage.setImageResource(com.caldenor.library.R.drawable.icon_bookshelf_dl_stop);
            }

            holder.downloadView.setVisibility(View.GONE);
            ProgressWheel wheel = holder.downloadProgressWheel;
            wheel.setVisibility(View.VISIBLE);
            TextView progressText = holder.progressTextView;
            progressText.setVisibility(View.VISIBLE);
            progressText.setText(progress + "%");
            // The wheel takes degrees, so the percent is scaled by 360/100. Because the
            // multiplication comes first, 45% gives 162 and 1% gives 3 rather than 0.
            wheel.setProgress(progress * 360 / 100);
            View statusLayout = holder.bigDownloadStatusLayout;
            ElementDetail clickedBook = holder.book;
            // The click listener gets the state computed above, so a tap acts on the state shown
            // at this refresh.
            statusLayout.setOnClickListener(new DispatchClickListener(statusLayout, state, clickedBook, holder.activity, 0));
            // While the book's download type is still NEVER_DOWNLOAD, this same runnable is
            // reposted on the target Handler every 500 ms. Any other type hides the wheel, the
            // status layout and the text, and ends the loop.
            if (ReaderUtils.getDownloadType(holder.book) != FileType.NEVER_DOWNLOAD) {
               holder.downloadProgressWheel.setVisibility(View.GONE);
               holder.bigDownloadStatusLayout.setVisibility(View.GONE);
               holder.progressTextView.setVisibility(View.GONE);
            } else {
               // keep polling the progress until the download state changes
               ((Handler)this.target).postDelayed(this, 500L);
            }
            break;
         }
         case 9: {
            // Runs the target task the way SerialExecutorImpl wraps its own tasks. The executor's
            // mLock field and scheduleNext method are reached through read and call.
            SerialExecutorImpl queue = (SerialExecutorImpl)this.payload;
            try {
               ((Runnable)this.target).run();
            } finally {
               // The finally block moves the queue on even when the task throws. Without it, one
               // failing task would leave every later task waiting forever.
               synchronized (read(queue, "mLock")) {
                  call(queue, "scheduleNext");
               }
            }
            break;
         }
         case 10: {
            // Carries out the foreground-info step of a WorkForegroundRunnable: wait for the
            // worker's ForegroundInfo, then hand it to the ForegroundUpdater.
            WorkForegroundRunnable task = (WorkForegroundRunnable)this.target;
            SettableFuture future = (SettableFuture)read(task, "mFuture");
            // Once the task's future has been cancelled, nothing further is done.
            if (!future.isCancelled()) {
               try {
                  // get() waits for the payload result. A failure there, or a null
                  // ForegroundInfo, is stored on the task's future instead of being thrown.
                  ForegroundInfo details = (ForegroundInfo)((SettableFuture)this.payload).get();
                  WorkSpec workSpec = (WorkSpec)read(task, "mWorkSpec");
                  if (details == null) {
                     // The message names the worker class, so the failure recorded on the future
                     // shows which worker was missing its ForegroundInfo.
                     String message = "Worker was marked important ("
                        + workSpec.workerClassName
                        + ") but did not provide ForegroundInfo";
                     throw new IllegalStateException(message);
                  }

                  Logger.get();
                  ForegroundUpdater updater = (ForegroundUpdater)read(task, "mForegroundUpdater");
                  Context context = (Context)read(task, "mContext");
                  UUID id = ((ListenableWorker)read(task, "mWorker")).getId();
                  // The task's future completes with the outcome of the foreground update.
                  future.setFuture(updater.setForegroundAsync(context, id, details));
               } catch (Throwable error) {
                  future.setException(error);
               }
            }
            break;
         }
         case 11: {
            VideoActivity activity = (VideoActivity)this.target;
            // Both device checks run on this thread. The results, the emulator check held as
            // hasAccess and the blocked-app check for this book's publisher and category, go to a
            // mode-1 DeferredTask on the UI thread.
            boolean hasAccess = DeviceUtils.isEmulator(activity);
            boolean blocked = DeviceUtils.isBlockedApp(
               activity, activity.bookDetail.getPublisherId(), activity.bookDetail.getPublisher(), activity.bookDetail.getCategoryId()
            );
            activity.runOnUiThread(new DeferredTask(1, this, blocked, hasAccess));
            break;
         }
         case 12:
            ((ZoomableImageView)this.target).setImageBitmap((Bitmap)this.payload);
            break;
         case 13:
            // Nothing runs while this instance is shielded. Any error is handed to CrashShieldHandler
            // rather than thrown.
            if (!CrashShieldHandler.isShielded(this)) {
               try {
                  String applicationId = (String)this.payload;
                  // The single AppEvent is wrapped in a one-element list and sent under this
                  // application id with code 2. ReceiverClient is shield-checked on its own, so
                  // its failures are recorded against ReceiverClient rather than against this
                  // runnable.
                  List events = CollectionsKt.listOf((AppEvent)this.target);
                  if (!CrashShieldHandler.isShielded(ReceiverClient.class)) {
                     try {
                        ReceiverClient.instance.sendToReceiver(applicationId, 2, events);
                     } catch (Throwable error) {
                        CrashShieldHandler.shieldCrash(ReceiverClient.class, error);
                     }
                  }
               } catch (Throwable error) {
                  CrashShieldHandler.shieldCrash(this, error);
               }
            }
            break;
         case 14:
            ((NetworkMonitor)this.target).connectivityManager.unregisterNetworkCallback((ConnectivityManager.NetworkCallback)this.payload);
            break;
         case 15:
            ((NetworkMonitor)this.target).context.unregisterReceiver((BroadcastReceiver)this.payload);
            break;
         case 16:
            ((MultiRoleHolder)this.payload).dismissDialog();
            ((SegPDFActivity)this.target).finish();
            break;
         case 17: {
            ApiService api = ApiService.getInstanceOfType5();
            Context context = (Context)this.payload;
            // The first request asks for one item only, to learn the total size of the user's
            // digest collection. If it fails, the cache is left unchanged.
            Result result = api.getDigestCollection(0, context, 1);
            if (result.isSuccess()) {
               // An empty collection clears the "collect_cache_map_list" file cache. A failed
               // clear is only printed.
               if (((DigestTrendsBean)result.getResultBean()).getTotal() == 0) {
                  try {
                     new FileCacher<>(context, "collect_cache_map_list").clearCache();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }

               if (((DigestTrendsBean)result.getResultBean()).getTotal() != 0) {
                  // The second request fetches the whole collection in one page, using the total
                  // from the first call as its size.
                  Result allCollectListResult = ApiService.getInstanceOfType5()
                     .getDigestCollection(0, context, ((DigestTrendsBean)result.getResultBean()).getTotal());
                  if (allCollectListResult.isSuccess()) {
                     List<DigestTrendsBean.DataBean> data = ((DigestTrendsBean)allCollectListResult.getResultBean()).getData();
                     HashMap<String, Boolean> collected = new HashMap<>();
                     FileCacher<HashMap<String, Boolean>> cacher = new FileCacher<>(context, "collect_cache_map_list");
                     // Each collected id becomes a key mapped to TRUE. For example, ids 7 and 12
                     // give {"7": true, "12": true}, which replaces the cached map. A failed write
                     // is only printed.
                     for (DigestTrendsBean.DataBean bean : data) {
                        collected.put(String.valueOf(bean.getId()), Boolean.TRUE);
                     }

                     try {
                        cacher.writeCache(collected);
                     } catch (IOException e) {
                        e.printStackTrace();
                     }
                  }
               }
            }
            break;
         }
         case 18: {
            ApiService.getInstanceOfType10();
            // Checks the password with a GET request, the password URL-encoded in the query. Only
            // the exact reply "true" counts as correct.
            boolean correct = NetConnector.getWithRedirect(
                  "https://" + BaseApi.baseHost + "/api/mobile/3.0/user/password/check_o?password=" + encodeQueryValue((String)this.payload),
                  false
               )
               .equals("true");
            CompositeHandler handler = (CompositeHandler)this.target;
            CheckoutClickListener2 listener = (CheckoutClickListener2)handler.target;
            if (correct) {
               // A correct password continues in ParentControlPasswordTask and a wrong one shows
               // WrongPasswordToast, both on the listener activity's UI thread.
               listener.activity.runOnUiThread(new ParentControlPasswordTask(handler));
            } else {
               listener.activity.runOnUiThread(new WrongPasswordToast(handler));
            }
            break;
         }
         case 19:
            ((CouponCallback)this.payload).onCouponSelected((CouponBean)this.target);
            break;
         case 20: {
            // Updates the progress text only when the payment screen has a holder and that holder
            // has a ProgressDialog. Otherwise nothing happens.
            MultiRoleHolder holder = ((PaymentActivity)this.target).progressDialog;
            if (holder != null) {
               ProgressDialog dialog = (ProgressDialog)holder.primary;
               if (dialog != null) {
                  dialog.setMessage((String)this.payload);
               }
            }
            break;
         }
         case 21: {
            // First updates the cached bookshelf list, then the matching row of the third local
            // table.
            BookcaseCache cache = BookcaseCache.instance;
            Context context = (Context)this.payload;
            ArrayList list = cache.readBookList(context);
            ElementDetail book = (ElementDetail)this.target;
            // Looks for the cached entry with the same product id for which
            // DateUtils.isNewerDate(cached date, book date) holds. Removing it and breaking out
            // right away means the loop's iterator is not used after the change, so no
            // ConcurrentModificationException is thrown.
            if (list != null && list.size() != 0) {
               for (ElementDetail detail : (ArrayList<ElementDetail>)list) {
                  if (!Intrinsics.areEqual(detail.getProductId(), book.getProductId())
                     || !DateUtils.isNewerDate(detail.getModified(), book.getModified())) {
                     continue;
                  }

                  list.remove(detail);
                  // The book goes to the front unless the front entry already has its product id.
                  // If removal left the list empty, the book becomes its only entry.
                  if (list.size() == 0
                     || !Intrinsics.areEqual(((ElementDetail)list.get(0)).getProductId(), book.getProductId())) {
                     list.add(0, book);
                  }
                  break;
               }

               // The list is written back whenever it was non-empty, even when no entry matched. A
               // null or empty list is never written.
               BookcaseCache.instance.writeBookList(context, list);
            }

            String[] productArgs = new String[]{book.getProductId()};
            String loanId;
            String loanDate;
            String dueDate;
            // A book with no loan stores empty strings in the three loan columns.
            if (book.getLoan() != null) {
               loanId = book.getLoan().getId();
               loanDate = book.getLoan().getLoanDate();
               dueDate = book.getLoan().getDueDate();
            } else {
               loanId = "";
               loanDate = "";
               dueDate = "";
            }

            // These 35 values line up by position with the 35 column names below. Both infoMTime
            // and mTime get the modified date, and both appReadingProgress and pageNum get the
            // page number. Keep the two arrays in the same order when adding a field.
            String[] values = new String[]{
               book.getPageNumber(),
               book.getAuthor(),
               book.getDocumentId(),
               book.getCategoryId(),
               book.getCoverImageUrl(),
               book.getModified(),
               book.getFileType(),
               book.getModified(),
               book.getTitle(),
               book.getPageNumber(),
               book.getProductId(),
               book.getTotalPage(),
               book.getType(),
               book.getFileVersion(),
               book.getElementId(),
               book.getPosition(),
               book.getDirection(),
               book.getChannelId(),
               book.getCharge(),
               loanId,
               loanDate,
               dueDate,
               book.getDecodeDocId(),
               book.getPublicationId(),
               book.getPorn(),
               book.getPublisher(),
               book.getLargeCoverImageUrl(),
               book.getPublisherId(),
               book.getPlayTime(),
               book.getMediaId(),
               String.valueOf(book.isHaveRead()),
               book.getKeywordsToString(),
               book.getBook_series(),
               book.getPublishDate(),
               String.valueOf(book.getSize())
            };
            String[] queryColumns = new String[]{"id", "infoMTime"};
            String[] columns = new String[]{
               "appReadingProgress",
               "author",
               "bookId",
               "catalog",
               "flag",
               "infoMTime",
               "isPDF",
               "mTime",
               "name",
               "pageNum",
               "productID",
               "totalPages",
               "type",
               "webFileVersion",
               "elementID",
               "position",
               "direction",
               "channelID",
               "charge",
               "loanId",
               "loanDate",
               "dueDate",
               "decodeDocId",
               "publicationId",
               "porn",
               "publisher",
               "largeCoverImageUrl",
               "publisherId",
               "playTime",
               "mediaId",
               "haveRead",
               "keywords",
               "book_series",
               "publishDate",
               "size"
            };
            AppDatabaseHelper helper = LocalDatabase.database;
            String[] tables = LocalDatabase.tableNames;
            // Reads id and infoMTime of the stored row for this product. If several rows match,
            // the loop keeps the last one.
            Cursor cursor = helper.query2(tables[2], queryColumns, "productID=?", productArgs, null);
            String rowId = "";
            String infoMTime = "";

            while (cursor.moveToNext()) {
               rowId = cursor.getString(0);
               infoMTime = cursor.getString(1);
               cursor.getString(0);
               DebugUtils.ensureReady();
               cursor.getString(1);
               DebugUtils.ensureReady();
            }

            cursor.close();
            DebugUtils.ensureReady();
            // An empty id means no stored row exists, and nothing is inserted in that case.
            if (!rowId.equals("")) {
               DebugUtils.ensureReady();
               book.getModified();
               DebugUtils.ensureReady();
               DateUtils.isNewerDate(infoMTime, book.getModified());
               DebugUtils.ensureStarted();
               // When isNewerDate(stored date, book date) is false, only series and publish date
               // are updated, matched by element id. Otherwise the old row is deleted by id and a
               // full fresh row is inserted.
               if (!DateUtils.isNewerDate(infoMTime, book.getModified())) {
                  // stored row is current: only refresh the series and publish date
                  String[] updateValues = new String[]{book.getBook_series(), book.getPublishDate()};
                  String[] updateColumns = new String[]{"book_series", "publishDate"};
                  String[] elementArgs = new String[]{book.getElementId()};
                  LocalDatabase.database.updateRow(tables[2], updateColumns, updateValues, "elementID=?", elementArgs);
               } else {
                  String[] idArgs = new String[]{rowId};
                  LocalDatabase.database.delete2(tables[2], "id=?", idArgs);
                  LocalDatabase.database.insert(tables[2], columns, values);
               }
            }
            break;
         }
         case 22: {
            FirebaseAuth auth = FirebaseAuth.getInstance(FirebaseApp.getInstance((String)this.payload));
            // A token refresh starts only while a user is signed in. Failures go to the listener
            // created with mode 9.
            if (auth.getCurrentUser() != null) {
               Task task = auth.getAccessToken(true);
               TokenRefresher.LOGGER.v("Token refreshing started");
               task.addOnFailureListener(new MultiTypeDelegate(this, 9));
            }
            break;
         }
         case 23: {
            // The callback is taken from the ActionDispatcher's target. When it is null, the
            // typeface is dropped.
            FontsContractCompat.FontRequestCallback listener = (FontsContractCompat.FontRequestCallback)((ActionDispatcher)this.payload).target;
            if (listener != null) {
               listener.onTypefaceRetrieved((Typeface)this.target);
            }
            break;
         }
         case 24:
            ((Consumer)this.payload).accept(this.target);
            break;
         case 25: {
            ActionCallback callback = (ActionCallback)this.target;
            // Does nothing unless the player has danmaku infos, a danmaku view and a non-null
            // event.
            if (((CustomPlayerControlView)callback.target).getDanmakuInfos() != null) {
               CustomPlayerControlView player = (CustomPlayerControlView)callback.target;
               if (player.danmakuView != null) {
                  PlayerEvent event = (PlayerEvent)this.payload;
                  if (event != null) {
                     if (!player.danmakuPrepared) {
                        player.loadDanmakus(player.getDanmakuInfos(), player.danmakuView, event);
                     }

                     // Setting the flag after the first preparation means later events skip
                     // loadDanmakus. The view is still paused whenever the player is not
                     // playing.
                     player.danmakuPrepared = true;
                     if (!player.isPlaying()) {
                        player.danmakuView.pause();
                     }
                  }
               }
            }
            break;
         }
         case 26: {
            // A job (WorkQueue.WorkNode, a class private to the Facebook SDK) of the SDK's WorkQueue.
            WorkQueue tracker = (WorkQueue)this.payload;
            Object job = this.target;
            // The finally block removes the job from the tracker even if its runnable throws. The
            // error is then passed to CrashShieldHandler.
            if (!CrashShieldHandler.isShielded(this)) {
               try {
                  try {
                     ((Runnable)call(job, "getCallback")).run();
                  } finally {
                     call(tracker, "finishItemAndStartNew", job);
                  }
               } catch (Throwable error) {
                  CrashShieldHandler.shieldCrash(this, error);
               }
            }
            break;
         }
         case 27: {
            // Sets up the popular-store fragment. It creates the view model through a TaggedHolder
            // factory in mode 24, styles the swipe refresh, then binds three LiveData observers to
            // the fragment's lifecycle.
            ContentStorePopularFragment fragment = (ContentStorePopularFragment)this.target;
            Activity activity = (FragmentActivity)this.payload;
            fragment.setViewModelProvider(new CartCipherHolder(activity, activity));
            String loading = fragment.getResources().getString(R.string.loading);
            fragment.getBookCache().initProgressDialog(activity, loading);
            Application application = activity.getApplication();
            TaggedHolder factory = new TaggedHolder(24, fragment, application, false);
            ProductViewModel viewModel = (ProductViewModel)new CartCipherHolder(
                  fragment.getViewModelStore(), factory
               )
               .getViewModel(ProductViewModel.class);
            fragment.setViewModel(viewModel);
            SwipeRefreshLayout swipeRefresh = fragment.swipeRefresh;
            swipeRefresh.setColorSchemeResources(
               android.R.color.holo_red_light,
               android.R.color.holo_blue_light,
               android.R.color.holo_green_light,
               android.R.color.holo_orange_light
            );
            // A pull to refresh is routed to the view model through TaggedDispatcher mode 23.
            fragment.swipeRefresh.setOnRefreshListener(new TaggedDispatcher(viewModel, 23));
            // The view model is read again before each observer, and each LiveData is observed
            // only when it is present.
            ProductViewModel model = fragment.getViewModel();
            if (model != null) {
               LiveData dataLive = model.dataLive;
               if (dataLive != null) {
                  dataLive.observe(fragment, new CallbackDispatcher(4, fragment, activity));
               }
            }

            model = fragment.getViewModel();
            if (model != null) {
               LiveData statusLive = model.statusLive;
               if (statusLive != null) {
                  statusLive.observe(fragment, new PopularFragmentObserver(fragment, 0));
               }
            }

            model = fragment.getViewModel();
            if (model != null) {
               LiveData extraLive = model.extraLive;
               if (extraLive != null) {
                  extraLive.observe(fragment, new PopularFragmentObserver(fragment, 1));
               }
            }

            // The parent's scroll offset listener and tab offsets are hooked up only when the
            // region options allow a banner in the buffet store and the parent fragment is a
            // BuffetFragment.
            if (RegionConfig.hasBannerInBuffetStore(com.facebook.login.ProxySettings.getOptions(fragment.context))
               && fragment.getParentFragment() != null
               && fragment.getParentFragment() instanceof BuffetFragment) {
               BuffetFragment parentFragment = (BuffetFragment)fragment.getParentFragment();
               RecyclerView rvList = fragment.rv_list;
               rvList.addOnScrollListener(parentFragment.offsetChangedListener);
               fragment.setTabOffsetEnabled(true);
            }
            break;
         }
         case 28: {
            Context context = (Context)this.payload;
            // Shows the register-failure dialog on the target activity.
            RegisterHelper.showRegisterFailDialog((Activity)this.target, context);
            break;
         }
         default: {
            // Builds the user policy dialog. The UserPolicyBean records the checkbox state through
            // AgreeToggleListener, and the OK listener receives that bean.
            androidx.media.h_2 request = (androidx.media.h_2)this.target;
            Context context = (Context)request.e;
            String source = (String)request.d;
            UserPolicyBean bean = new UserPolicyBean();
            CommonDialogBuilder builder = new CommonDialogBuilder(context);
            AlertDialog dialog = builder.create();
            View view = LayoutInflater.from(context).inflate(com.caldenor.library.R.layout.gt_user_policy, null);
            int appNameRes = com.caldenor.library.R.string.app_name_gt;
            BaseGlobalActivity activity = (BaseGlobalActivity)request.c;
            builder.showTitle(activity.getString(appNameRes));
            ImageView checkBox = (ImageView)view.findViewById(com.caldenor.library.R.id.imgChkInfo);
            TextView infoText = (TextView)view.findViewById(com.caldenor.library.R.id.txtInfoAll);
            checkBox.setOnClickListener(new AgreeToggleListener(checkBox, bean));
            // LinkMovementMethod is needed for the clickable spans on the info text to receive
            // taps, and highlight color 0 keeps the tapped text from being tinted.
            infoText.setMovementMethod(LinkMovementMethod.getInstance());
            infoText.setHighlightColor(0);
            SpannableString spannable = new SpannableString(infoText.getText());
            String agreementText = context.getResources().getString(com.caldenor.library.R.string.txt_regist_info_1_gt);
            String privacyText = context.getResources().getString(com.caldenor.library.R.string.Privacy);
            int agreementStart = infoText.getText().toString().indexOf(agreementText);
            int agreementEnd = agreementText.length() + agreementStart;
            int privacyStart = infoText.getText().toString().indexOf(privacyText);
            int privacyEnd = privacyText.length() + privacyStart;
            if (agreementStart != -1) {
               // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is
               // not pulled into the span.
               spannable.setSpan(new UserAgreementSpan(activity, context), agreementStart, agreementEnd, 33);
               spannable.setSpan(
                  new ForegroundColorSpan(context.getResources().getColor(com.caldenor.library.R.color.txt_orange)),
                  agreementStart,
                  agreementEnd,
                  33
               );
            }

            if (privacyStart != -1) {
               spannable.setSpan(new PrivacySpan(context, activity), privacyStart, privacyEnd, 33);
               spannable.setSpan(
                  new ForegroundColorSpan(context.getResources().getColor(com.caldenor.library.R.color.txt_orange)),
                  privacyStart,
                  privacyEnd,
                  33
               );
            }

            infoText.setText(spannable);
            builder.addContent(view);
            // The OK listener gets the agreement bean, the dialog, the payload string, the
            // activity and the source string. Cancel only dismisses the dialog.
            builder.showOkButton(
               activity.getResources().getString(com.caldenor.library.R.string.OK),
               new PolicyClickListener(bean, dialog, context, (String)this.payload, activity, source)
            );
            builder.showCancelButton(
               activity.getResources().getString(com.caldenor.library.R.string.Cancel), new DismissAlertListener(dialog, 5)
            );
            dialog.show();
            bean.isAgree();
            break;
         }
      }
   }

   /**
    * Takes payload before target. The boolean only selects this overload and is not stored.
    */
   public TaskDispatcher(int kind, Object payload, Object target, boolean swapped) {
      this.kind = kind;
      this.payload = payload;
      this.target = target;
   }

   /**
    * Builds a kind-22 token refresh. Preconditions.checkNotEmpty throws at construction for a null
    * or empty name, so run() can look up the FirebaseApp by that name.
    */
   public TaskDispatcher(TokenRefresher refresher, String appName) {
      this.kind = 22;
      this.target = refresher;
      this.payload = Preconditions.checkNotEmpty(appName);
   }

   /**
    * Form-encodes a query value as UTF-8, for example "a b" to "a+b". String.valueOf turns a null
    * into the text "null". Every Java platform must support UTF-8, so the catch only rethrows the
    * checked exception as unchecked.
    */
   private static String encodeQueryValue(String value) {
      try {
         return URLEncoder.encode(String.valueOf(value), "UTF-8");
      } catch (UnsupportedEncodingException e) {
         throw new IllegalStateException(e);
      }
   }

   /** Reads a non-public field of a library object by its real name, looking through superclasses. */
   private static Object read(Object obj, String name) {
      try {
         // Walks from the runtime class up to Object and returns the first field with that name. A
         // field on a subclass therefore hides one of the same name on its superclass. A name that
         // is not found ends as an IllegalStateException wrapping NoSuchFieldException.
         for (Class<?> type = obj.getClass(); type != null; type = type.getSuperclass()) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
               if (field.getName().equals(name)) {
                  // setAccessible is needed because the fields read here are not public.
                  field.setAccessible(true);
                  return field.get(obj);
               }
            }
         }
         throw new NoSuchFieldException(name);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }

   /** Calls a non-public method of a library object by its real name and argument count. */
   private static Object call(Object obj, String name, Object... args) {
      try {
         // Searches only the methods declared on the runtime class, not its superclasses. It
         // matches by name and argument count alone, so the first of two same-named methods with
         // equal arity in reflection order wins.
         for (java.lang.reflect.Method method : obj.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
               method.setAccessible(true);
               return method.invoke(obj, args);
            }
         }
         throw new NoSuchMethodException(name);
      } catch (java.lang.reflect.InvocationTargetException e) {
         Throwable cause = e.getCause();
         if (cause instanceof RuntimeException) throw (RuntimeException) cause;
         if (cause instanceof Error) throw (Error) cause;
         throw new IllegalStateException(cause);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }
}
