/*
 * Runs one of many small jobs chosen by an integer id, so a single Runnable type can be handed to
 * threads, executors, handlers or runOnUiThread for unrelated screens. The jobs cover bookcase
 * sync, highlight likes, digest and member-center lists, video and chapter loading, thumbnail
 * downloads and bookmark upload. Each instance stores three untyped slots, and run casts them to
 * the types its id expects before calling the matching method. Many jobs do blocking network,
 * database or file work and then pass the result to the UI thread through another posted runnable.
 * Slot order matters: a constructor call that fills the wrong slots fails with a
 * ClassCastException only when run executes.
 */
package app.membercenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v4.media.session.MediaSettings;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DispatchingLambda;

import app.account2.BookcaseSync;
import app.adapter2.RelatedVideoInfo;
import database.LocalDatabase;
import app.actions.ActionLambda;
import app.bitmap.ReadingProgressHelper;
import app.bookcase.model.AppState;
import app.bookcase.model.DeviceUtils;
import app.bookcase.model.SessionManager;
import app.bookcase2.BookcaseCache;
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter.BookViewHolder;
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter;
import com.caldenor.prisaria.fragment.bookcase.MyContentItemsAdapter.FolderViewHolder;
import app.bookcase3.MemberCenterLauncher;
import app.bookdetail.ui.LoadBookTask;
import app.bookshop.CoverCacheCallback;
import app.bookshop.CoverCacheTask;
import app.bookshop.DigestListAdapter;
import app.prisaria.storage.AppConstants;
import app.digest2.ChooseMySubscribeFragment;
import app.digest2.DigestArticleFragment;
import app.download.BookDownloader;
import app.download2.BackgroundTask2;
import app.download2.DownloadManager;
import app.download2.FileType;
import app.download2.DownloadStatus;
import app.download2.DownloadTask;
import app.download2.SplitDownloader;
import app.highlight.HighLightAdapter;
import app.highlight.HighLightViewHolder;
import app.marks.DocumentInfo;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.player.UserInfo;
import reader.shared.ReaderUtils;
import app.recommend.TrackQueryCallback;
import app.render.PageCallback;
import app.render.PageData;
import app.render.PageRenderer;
import app.render.PageRequest;
import app.support.AppDatabaseHelper;
import app.support.BookFileManager;
import app.support.ToastHelper;
import app.sync.ReadingSyncQueue;
import app.sync2.NoteSyncViewModel;
import app.digest.Dispatcher;
import app.text.PrisaRiaHelper;
import textutil.UrlBuilder;
import app.util.CartCipherHolder;
import androidx.work.impl.model.WorkGenerationalId;
import util.LifecycleHelper;
import app.util2.AppUtils;
import app.video.listener.DispatchTask;
import androidx.work.Logger;
import app.crashreport.CrashReporter;
import app.log.DebugUtils;
import account.ui.CachedResultLoader;
import fcmtoken.MultiTaskHelper;
import app.codec.Base64Util;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkerWrapper;
import com.google.common.util.concurrent.ListenableFuture;

import com.example.pubushow.bottomview.ChapterView;
import com.example.pubushow.bottomview.RelateVideoListView;
import com.facebook.login.ProxySettings;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.EnhancedIntentService;
import com.caldenor.GtLifeWebSSOLoginActivity;
import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.prisaria.ActivityCallback;
import com.caldenor.prisaria.DispatchLambda;
import com.caldenor.prisaria.MediaDetailTask2;
import com.caldenor.prisaria.PublisherTemplateActivity;
import com.caldenor.prisaria.ResultCallback2;
import com.caldenor.prisaria.ViewUpdateTask;
import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;
import com.caldenor.epubreader.epubReaderMVP.ReaderTaskRunnable;
import com.caldenor.library.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BookcaseListBean;
import com.caldenor.network.beans.DigestArticleBean;
import com.caldenor.network.beans.DownloadUrlBean;
import com.caldenor.network.beans.MoreChannelListDetail;
import com.caldenor.network.beans.QueryResultBean;
import com.caldenor.network.beans.ZiZiChapterBean;
import com.caldenor.network.beans.sub.APTGServiceIdAmountBean;
import com.caldenor.network.beans.sub.ActionData;
import com.caldenor.network.beans.sub.ChannelListDetail;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.network.beans.sub.HighLightList;
import com.caldenor.network.beans.sub.QueryResultDetail;
import com.caldenor.quadero.QuadeRoActivity;
import com.caldenor.view.LoadingView;

import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

import org.apache.http.message.BasicNameValuePair;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

  /**
   * One job may post another instance: toggleLike, reached through id 3, ends by posting id 4 to
   * the UI thread so the row is rebound there.
   */
  public final class TaskRunnable implements Runnable
  {

    /**
     * Selects the case in run. Any id without its own case, including a negative one, falls to
     * loadCacheDir.
     */
    public final int taskId;
    /**
     * The three slots have no fixed meaning, and each case in run reads them in its own order. For
     * example, id 3 treats primary as the clicked View, while id 4 treats primary as the adapter.
     */
    public final Object primary, secondary, extra;

    /**
     * Fixes id 18 and lays out the slots the way syncOtherData reads them: books in primary,
     * context in secondary, sync in extra.
     */
    public TaskRunnable(Context context, ArrayList books, BookcaseSync sync) {
      this.taskId = 18;
      this.secondary = context;
      this.primary = books;
      this.extra = sync;
    }

    /**
     * The caller must choose the slot order that the case for taskId casts, since nothing is
     * checked here.
     */
    public TaskRunnable(Object first, Object second, Object third, int taskId) {
      this.taskId = taskId;
      this.primary = first;
      this.secondary = second;
      this.extra = third;
    }

    /**
     * Fixes id 15 for uploadBookmarks. Scale is not kept; only book, helper and context are
     * stored.
     */
    public TaskRunnable(ElementDetail book, float scale, ReadingProgressHelper helper, Context context) {
      this.taskId = 15;
      this.primary = book;
      this.secondary = helper;
      this.extra = context;
    }

    /**
     * Fixes id 26 for cacheThumbnails. Only activity, book and pageKey are stored; helper and flag
     * are not read.
     */
    public TaskRunnable(QuadeRoActivity activity, ElementDetail book, PrisaRiaHelper helper, String pageKey, boolean flag) {
      this.taskId = 26;
      this.primary = activity;
      this.secondary = book;
      this.extra = pageKey;
    }

    @Override public final void run() {
      switch(this.taskId) {
        case 0:
          this.buildChannelDescriptions((ArrayList)this.primary, (MultiTaskHelper)this.secondary, (StringBuilder)this.extra);
          break;
        case 1:
          this.loadChapters((ChapterView)this.primary, (String)this.secondary, (LoadingView)this.extra);
          break;
        case 2:
          this.loadRelatedVideos((RelateVideoListView)this.primary, (String)this.secondary, (LoadingView)this.extra);
          break;
        case 3:
          toggleLikeFromTag((HighLightAdapter)this.secondary, (HighLightViewHolder)this.extra, (View)this.primary);
          break;
        case 4:
          this.refreshHighlight((HighLightAdapter)this.primary, (HighLightViewHolder)this.secondary, (HighLightList)this.extra);
          break;
        case 5:
          processIntent((EnhancedIntentService)this.primary, (Intent)this.secondary, (TaskCompletionSource)this.extra);
          break;
        case 6:
          addFromBookcase((CartCipherHolder)this.secondary, (MediaDetailTask2)this.extra, (String)this.primary);
          break;
        case 7:
          addFromBuffet((CartCipherHolder)this.secondary, (MediaDetailTask2)this.extra, (String)this.primary);
          break;
        case 8:
          loadRetailPublisherBooks((String)this.primary, (String)this.secondary, (TrackQueryCallback)this.extra);
          break;
        case 9:
          saveGtLoginInfo((GtLifeWebSSOLoginActivity)this.primary, (DispatchingLambda)this.extra, (String)this.secondary);
          break;
        case 10:
          this.checkBookOwnership((String)this.primary, (BaseGlobalActivity)this.secondary, (UserInfo)this.extra);
          break;
        case 11:
          resolveDigestProduct((String)this.primary, (ResultCallback2)this.secondary, (ExecutorService)this.extra);
          break;
        case 12:
          this.openPublisherTemplate((String)this.extra, (ActionData)this.secondary, (BaseGlobalActivity)this.primary);
          break;
        case 13:
          onFutureDone((Processor)this.primary, (ListenableFuture)this.secondary, (WorkerWrapper)this.extra);
          break;
        case 14:
          renderPage((PageRequest)this.primary, (PageRenderer)this.secondary, (PageCallback)this.extra);
          break;
        case 15:
          this.uploadBookmarks((Context)this.extra, (ElementDetail)this.primary, (ReadingProgressHelper)this.secondary);
          break;
        case 16:
          this.loadKeywordList((DigestArticleFragment)this.primary, (HorizontalScrollView)this.secondary, (LinearLayout)this.extra);
          break;
        case 17:
          bindCategories((ArrayList)this.primary, (ArrayList)this.secondary, (ChooseMySubscribeFragment)this.extra);
          break;
        case 18:
          syncOtherData((BookcaseSync)this.extra, (Context)this.secondary, (ArrayList)this.primary);
          break;
        case 19:
          syncNotes((NoteSyncViewModel)this.secondary, (Context)this.extra, (ArrayList)this.primary);
          break;
        case 20:
          reportCrash((String)this.primary, (Context)this.secondary, (Throwable)this.extra);
          break;
        case 21:
          launchForBook((MyContentItemsAdapter)this.primary, (String)this.secondary, (Context)this.extra);
          break;
        case 22:
          checkNeverDownload((ElementDetail)this.primary, (MyContentItemsAdapter)this.secondary, (ActionLambda)this.extra);
          break;
        case 23:
          checkFolderStatus((MyContentItemsAdapter)this.secondary, (FolderViewHolder)this.extra, (String)this.primary);
          break;
        case 24:
          loadDownloadStatus((MyContentItemsAdapter)this.primary, (ElementDetail)this.secondary, (BookViewHolder)this.extra);
          break;
        case 25:
          onReturnBookResult((MyContentItemsAdapter)this.primary, (Ref.ObjectRef)this.extra, (String)this.secondary);
          break;
        case 26:
          // This case reads the slots inside the method instead of receiving them as arguments.
          cacheThumbnails();
          break;
        default:
          // Reached for any id not listed above, so an unknown id still casts the slots as a
          // DigestListAdapter, a callback and a Context.
          loadCacheDir((DigestListAdapter)this.secondary, (CoverCacheCallback)this.extra, (Context)this.primary);
          break;
      }
    }

    private void cacheThumbnails() {
      SplitDownloader downloader = null;
      // Counts the tasks already moved to the front of the queue. It also serves as the lower
      // bound of the reorder scan at the end.
      int moved = 0;
      QuadeRoActivity activity = (QuadeRoActivity) primary;
      Intrinsics.checkNotNullParameter(activity, "this$0");
      String pageKey = (String) this.extra;
      DownloadManager manager = DownloadManager.getInstance();
      ElementDetail book = (ElementDetail) secondary;
      // Page completeness is checked only when no download of this book is queued or running, so a
      // second download is not added for the same book.
      if (!manager.isQueuedOrDownloading(book)) {
        boolean complete;
        try {
          complete = PrisaRiaHelper.isPageDownloadComplete(activity, book, pageKey);
        } catch (Exception e) {
          DebugUtils.uploadInBackground(activity, "user", "PReader 953" + e);
          CrashReporter.logMessage("PReader 953 catch Exception");
          CrashReporter.saveCrashLog(activity, e);
          e.printStackTrace();
          // A failed check counts as complete, so an error never starts a new download.
          complete = true;
        }

        // Queues the 300 dpi JPEG format of the book. Nothing is queued while offline.
        if (!complete && BookDownloader.getInstance().isNetworkConnected(activity)) {
          DownloadManager.getInstance().addDownloadTask(activity, book, "jpeg_300dpi", true);
        }
      }

      // true when every page thumbnail is already on disk
      boolean thumbnailsComplete;
      try {
        // Compares the number of entries in the book's directory with its total page count. For
        // example, 120 files for totalPage "120" is complete and 119 is not. A missing directory
        // makes list() return null, and that, like a non-numeric page count, ends in the catch as
        // incomplete.
        String path = AppConstants.booksDir + book.getDocumentId();
        if (new File(path).list().length == Integer.parseInt(book.getTotalPage())) {
          thumbnailsComplete = true;
        } else {
          thumbnailsComplete = false;
        }
      } catch (Exception e) {
        e.printStackTrace();
        thumbnailsComplete = false;
      }

      // Thumbnails are fetched only when some are missing and memory is not low.
      if (!thumbnailsComplete && !AppUtils.checkLowMemory(activity)) {
        DownloadManager.getInstance();
        try {
          DownloadUrlBean urlBean;
          // The URL source depends on the channel. Channel "0" with an element id uses one API
          // instance, and "library" uses the library endpoint with product and library ids.
          // Everything else, including channel "0" without an element id, uses the third. A null
          // channel id throws here and is logged by the outer catch.
          if (book.getElementId() != null && book.getChannelId().equals("0")) {
            urlBean = (DownloadUrlBean) ApiService.getInstanceOfType11().getElementDownloadUrl(book.getElementId(), "jpeg_300dpi").getResultBean();
          } else if (book.getChannelId().equals("library")) {
            urlBean = (DownloadUrlBean) ApiService.getInstanceOfType8()
                    .getLibraryBookUrl(book.getDocumentId(), book.getProductId(), "jpeg_300dpi", book.getLibraryId()).getResultBean();
          } else {
            urlBean = (DownloadUrlBean) ApiService.getInstanceOfType2().getPrisariaElementUrl(book.getElementId(), "jpeg_300dpi").getResultBean();
          }

          // Builds one DocumentInfo per thumbnail from the returned URLs. Each entry's title is
          // created as a directory, and both its path and its title go to saveThumbnail.
          ArrayList splits = SplitDownloader.buildThumbSplits(urlBean.getThumbnailUrls(), book);

          for(int i = 0; i < splits.size(); ++i) {
            String dir = ((DocumentInfo) splits.get(i)).title;
            new File(dir).mkdir();

            // A failure on one thumbnail is logged, and the loop moves on to the next.
            try {
              BookFileManager.saveThumbnail(((DocumentInfo) splits.get(i)).path, ((DocumentInfo) splits.get(i)).title, book);
            } catch (Exception e) {
              e.printStackTrace();
              CrashReporter.logMessage("catch exception!! getThumbJPG 1029");
              CrashReporter.saveCrashLog(null, e);
              DebugUtils.uploadInBackground(null, "user", "catch exception!! getThumbJPG 1029 " + e.toString());
            }
          }
        } catch (Exception e) {
          // A failure before the loop, such as a null URL bean or an empty response, skips every
          // thumbnail.
          e.printStackTrace();
          CrashReporter.logMessage("catch exception!! getThumbJPG 1036");
          CrashReporter.saveCrashLog(null, e);
          DebugUtils.uploadInBackground(null, "user", "catch exception!! getThumbJPG 1029 " + e.toString());
        }
      }

      DownloadManager tasks = DownloadManager.getInstance();
      String documentId = book.getDocumentId();
      // Scans the running downloaders while holding the list's own lock, so other threads that
      // lock it cannot change it mid-scan. The first downloader whose current task has this
      // document id is taken.
      synchronized(tasks.downloadingTasks) {
        for (SplitDownloader candidate : (List<SplitDownloader>) tasks.downloadingTasks) {
          if (candidate.currentTask.detail.getDocumentId().equals(documentId)) {
            downloader = candidate;
            break;
          }
        }
      }

      // move the queued tasks of this book to the front of the queue
      if (downloader != null) {
        ArrayList taskQueue = downloader.taskQueue;
        int index = taskQueue.size() - 1;
        // Queues shorter than four tasks are left alone. The scan walks from the tail and moves
        // each match to index 1, leaving index 0 in place. The index does not drop after a move,
        // because the earlier element has slid into it, and the scan stops before the moved block.
        // Example: [A, B, X1, C, X2] becomes [A, X2, B, X1, C] and then [A, X1, X2, B, C], and the
        // matches keep their original order.
        if (index >= 3) {
          while (index > moved) {
            DownloadTask task = (DownloadTask) taskQueue.get(index);
            // Tasks are matched by title, not by document id.
            if (task.detail.getTitle().equals(book.getTitle())) {
              taskQueue.remove(index);
              taskQueue.add(1, task);
              ++moved;
              continue;
            }
            --index;
          }
        }
      }
    }

    private void loadKeywordList(DigestArticleFragment fragment, HorizontalScrollView hsDigestTagZone, LinearLayout llTagZone) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      Intrinsics.checkNotNullParameter(hsDigestTagZone, "$hsDigestTagZone");
      Intrinsics.checkNotNullParameter(llTagZone, "$llTagZone");
      BaseApi api = ApiService.getInstanceOfType5();
      Result result = new Result<>();
      // Asks for the keyword list with offset 5. The reply must parse as a JSON array of strings.
      String url = new StringBuilder("https://").append(BaseApi.baseHost).append("/api/mobile/digest/1.0/keywordList").toString();
      ContentValues values = new ContentValues();
      values.put("offset", Integer.valueOf(5));
      String response = NetConnector.getWithRedirect(BaseApi.buildUrl(url, values), false);
      List list = api.jsonParser.parserArray(response, String[].class);
      // A parse that yields null counts as failure, while an empty list still counts as success.
      if (list != null) {
        result.setSuccess(true);
        result.setResultBean(list);
      } else {
        result.setSuccess(false);
        result.setResultBean(null);
      }

      // The UI update runs only with a live activity and a successful result. Otherwise a debug
      // line is uploaded that joins the last response code and two booleans with no separators.
      // For example, a failed parse with the activity present gives "startKeywordListTask error
      // 200falsetrue".
      if (fragment.getActivity() != null && result.isSuccess()) {
        Activity activity = fragment.getActivity();
        Intrinsics.checkNotNull(activity);
        // BackgroundTask2 id 20 receives the result, the fragment and both tag views on the UI
        // thread.
        activity.runOnUiThread(new BackgroundTask2(result, hsDigestTagZone, fragment, llTagZone, 20));
      } else {
        DebugUtils.uploadInBackground(fragment.getContext(), "user",
                "startKeywordListTask error " + NetConnector.lastResponseCode + (fragment.getActivity() == null)
                + !result.isSuccess());
      }
    }

    /**
     * One line per channel is collected before a single UI post. helper.handler must be the
     * member-center activity type it is cast to here.
     */
    private void buildChannelDescriptions(ArrayList channelList, MultiTaskHelper helper, StringBuilder builder) {
      Intrinsics.checkNotNullParameter(channelList, "$channelList");
      Intrinsics.checkNotNullParameter(helper, "this$0");
      Intrinsics.checkNotNullParameter(builder, "$builder");
      // Channels are appended in list order. An empty list still posts, with the builder
      // unchanged.
      for (MoreChannelListDetail detail : (ArrayList<MoreChannelListDetail>) channelList) {
        this.appendChannelDescription(detail, helper, builder);
      }

      // DispatchTask id 3 receives the helper and the finished builder.
      DispatchTask task = new DispatchTask(3, helper, builder);
      ((PubuMemberCenterActivity) helper.handler).runOnUiThread(task);
    }

    /**
     * Adds one formatted line for a channel the member has permission for; other channels add
     * nothing. helper.state must be a Context.
     */
    private void appendChannelDescription(MoreChannelListDetail detail, MultiTaskHelper helper, StringBuilder builder) {
      if (detail.isChannelPermission()) {
        String date = detail.getDate();
        Context context = (Context)helper.state;
        String string = context.getString(R.string.memberCenterChannelDescription2);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026enterChannelDescription2)");
        ChannelListDetail channelListDetail = detail.getChannelListDetail();
        // A permitted channel without a ChannelListDetail throws here, which stops the whole loop
        // in buildChannelDescriptions.
        Intrinsics.checkNotNull(channelListDetail);
        // The format string takes the channel's Chinese name first and then its date.
        String description = String.format(string,
                Arrays.copyOf(new Object[]{channelListDetail.getChineseName(), date}, 2));
        // The line is kept only when the Sub-Channel menu is enabled for this context, so a string
        // can be formatted and then dropped.
        if (ProxySettings.hasMenu(context, "Sub-Channel")) {
          builder.append(description);
          builder.append("\n");
        }
      }
    }

    private static void syncOtherData(BookcaseSync sync, Context context, ArrayList books) {
      Intrinsics.checkNotNullParameter(sync, "this$0");
      // A null context skips both the cache write and the reading-position checks.
      if (context != null) {
        DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync otherdata start");
        // The list is cached before the position checks, so a later failure still leaves it saved.
        BookcaseCache.INSTANCE.writeBookList(context, books);
        ArrayList newList = new ArrayList<>();
        newList.addAll(books);

        try {
          Context app = BookcaseSync.app;
          // BookcaseSync.app must be set. If it is not, the resulting NullPointerException is
          // caught below and logged as a failed sync.
          Intrinsics.checkNotNull(app);
          SharedPreferences progressPrefs = app.getSharedPreferences("progress", Context.MODE_PRIVATE);
          Iterator iterator = newList.iterator();
          Intrinsics.checkNotNullExpressionValue(iterator, "newList.iterator()");

          while (iterator.hasNext()) {
            ElementDetail detail = (ElementDetail) iterator.next();
            Intrinsics.checkNotNullExpressionValue(progressPrefs, "spBookMTime");
            // Each book is checked against the "progress" preferences. An exception on one book
            // skips all the books after it.
            sync.checkReadingPositions(context, progressPrefs, detail);
          }

          DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync otherdata finish");
        } catch (Exception e) {
          DebugUtils.uploadInBackground(context, "user", "[SyncBookCase] sync otherdata fail");
          e.printStackTrace();
        }
      }
    }

    /**
     * Adds one product to the bookcase cache and reports "SUCCESS" or "FAIL" through callback.
     * addFromBuffet does the same through another API instance.
     */
    private void addFromBookcase(CartCipherHolder holder, MediaDetailTask2 callback, String productId) {
      Intrinsics.checkNotNullParameter(holder, "this$0");
      String status = ApiService.getInstanceOfType11().getElementInfo(productId);
      // Only status "0" or "3" continues. Any other value, including null, reports FAIL without a
      // second request.
      if (!Intrinsics.areEqual(status, "0") && !Intrinsics.areEqual(status, "3")) {
        callback.onResult("FAIL");
      } else {
        Result result = ApiService.getInstanceOfType11().getElementsByProduct(productId);
        if (result.isSuccess() && result.getResultBean() != null) {
          // Only the first element of the returned list is added. An empty list makes get(0)
          // throw, and then no callback is made.
          ElementDetail detail = (ElementDetail)((BookcaseListBean)result.getResultBean()).getData().get(0);
          BookcaseCache cache = BookcaseCache.INSTANCE;
          Intrinsics.checkNotNullExpressionValue(detail, "newBookcaseData");
          // holder.first must be a Context, because it is used both for the cache and for the type
          // setting.
          Context context = (Context)holder.first;
          cache.addBook(context, detail);
          // The book type setting is applied only for status "0" with a non-empty type. Status "3"
          // adds the book but leaves the settings alone.
          if (Intrinsics.areEqual(status, "0") && detail.getType() != null && !Intrinsics.areEqual(detail.getType(), "")) {
            String type = detail.getType();
            Intrinsics.checkNotNullExpressionValue(type, "newBookcaseData.type");
            PrisaRiaHelper.applyBookTypeSetting(context, type);
          }

          callback.onResult("SUCCESS");
        } else {
          callback.onResult("FAIL");
        }
      }
    }

    /**
     * Follows the same steps as addFromBookcase, but both the status and the element list come
     * from the type-2 API instance.
     */
    private void addFromBuffet(CartCipherHolder holder, MediaDetailTask2 callback, String productId) {
      Intrinsics.checkNotNullParameter(holder, "this$0");
      String status = ApiService.getInstanceOfType2().getElementInfo(productId);
      if (!Intrinsics.areEqual(status, "0") && !Intrinsics.areEqual(status, "3")) {
        callback.onResult("FAIL");
      } else {
        Result result = ApiService.getInstanceOfType2().getElementsByProduct(productId);
        if (result.isSuccess() && result.getResultBean() != null) {
          ElementDetail detail = (ElementDetail)((BookcaseListBean)result.getResultBean()).getData().get(0);
          BookcaseCache cache = BookcaseCache.INSTANCE;
          Intrinsics.checkNotNullExpressionValue(detail, "newBookcaseData");
          Context context = (Context)holder.first;
          cache.addBook(context, detail);
          if (Intrinsics.areEqual(status, "0") && detail.getType() != null && !Intrinsics.areEqual(detail.getType(), "")) {
            String type = detail.getType();
            Intrinsics.checkNotNullExpressionValue(type, "newBookcaseData.type");
            PrisaRiaHelper.applyBookTypeSetting(context, type);
          }

          callback.onResult("SUCCESS");
        } else {
          callback.onResult("FAIL");
        }
      }
    }

    /**
     * Opens PublisherTemplateActivity for a result with request code 100, passing the template id
     * as eventId along with the title. A null template id throws before the intent is built.
     */
    private void openPublisherTemplate(String title, ActionData actionData, BaseGlobalActivity globalActivity) {
      ComponentActivity activity = globalActivity;
      Intrinsics.checkNotNullParameter(activity, "$activity");
      Intrinsics.checkNotNullParameter(title, "$it");
      String publisherTemplateId = actionData.getPublisherTemplateId();
      Intrinsics.checkNotNullExpressionValue(publisherTemplateId, "actionData.publisherTemplateId");
      Intent intent = new Intent();
      intent.setClass(activity, PublisherTemplateActivity.class);
      intent.putExtra("eventId", publisherTemplateId);
      intent.putExtra("title", title);
      activity.startActivityForResult(intent, 100);
    }

    private static void onFutureDone(Processor registry, ListenableFuture future, WorkerWrapper entry) {
      boolean needsReschedule;
      try {
        // Interruption and a failed future are both reported as needsReschedule true. Only a
        // completed future supplies its own Boolean.
        needsReschedule = (Boolean) future.get();
      } catch (InterruptedException e) {
        needsReschedule = true;
      } catch (ExecutionException e) {
        needsReschedule = true;
      }

      // Under its lock, the processor removes the entry only if it still maps the key to this
      // work's generation, so a newer entry registered under the same key is kept. Its listeners
      // are notified while the lock is still held.
      registry.onExecuted(entry.getWorkGenerationalId(), needsReschedule);
    }

    /**
     * Sends a like toggle for the highlight at index, updates its counters from the reply and
     * posts id 4 so the row is rebound on the UI thread.
     */
    private void toggleLike(HighLightAdapter adapter, HighLightViewHolder holder, int index) {
      ArrayList highLights = adapter.highLights;
      // An empty list or an index past the end does nothing, not even a rebind.
      if (!highLights.isEmpty() && index < highLights.size()) {
        Object item = highLights.get(index);
        Intrinsics.checkNotNullExpressionValue(item, "highLightList[index]");
        HighLightList highLight = (HighLightList)item;
        ApiService.getInstanceOfType10();
        String id = String.valueOf(highLight.getId());
        String likeResult = ApiService.likeHighlight(id);
        int likeCount = highLight.getLikeCount();
        // Reply "0" adds one and marks the highlight liked. Reply "1" removes one, floored at zero
        // so a count of 0 stays 0, and clears the mark. Any other reply leaves the counters
        // unchanged but still rebinds.
        if (Intrinsics.areEqual(likeResult, "0")) {
          highLight.setLikeCount(likeCount + 1);
          highLight.setCurUserLike(true);
        } else if (Intrinsics.areEqual(likeResult, "1")) {
          int decreased = likeCount - 1;
          highLight.setLikeCount(decreased < 0 ? 0 : decreased);
          highLight.setCurUserLike(false);
        }

        // The slot order matches case 4: adapter, holder, highlight.
        TaskRunnable task = new TaskRunnable(adapter, holder, highLight, 4);
        adapter.activity.runOnUiThread(task);
      }
    }

    /**
     * Stores the service id details under GT_INFO and signals success. A null min does nothing,
     * not even the callback.
     */
    private static void saveGtLoginInfo(GtLifeWebSSOLoginActivity loginActivity, DispatchingLambda callback, String min) {
      Context activity = loginActivity;
      Intrinsics.checkNotNullParameter(activity, "this$0");
      // The service id request is made even when min is null.
      Result result = ApiService.getInstanceOfType0().getAptgServiceId();
      SharedPreferences sharedPreferences = activity.getSharedPreferences("GT_INFO", Context.MODE_PRIVATE);
      if (min != null) {
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "GT_SP");
        // Without a result bean nothing is stored, yet the callback below still receives
        // "success".
        if (result.getResultBean() != null) {
          String sid = ((APTGServiceIdAmountBean)result.getResultBean()).getSid();
          String amount = ((APTGServiceIdAmountBean)result.getResultBean()).getAmount();
          // The account joins min, a slash, the sid and a fixed domain suffix. The password is the
          // Base64 of a fixed prefix followed by min.
          String account = (min + "/" + sid + "@gt.example");
          String password = Base64Util.encode("YOUR_GT_PASSWORD_PREFIX,".concat(min));
          // Each value goes through its own edit and apply, so the six writes are separate editor
          // applies rather than one batch.
          sharedPreferences.edit().putString("GT_MIN", min).apply();
          sharedPreferences.edit().putString("GT_SERVICE_ID", sid).apply();
          sharedPreferences.edit().putString("GT_AMOUNT", amount).apply();
          sharedPreferences.edit().putString("GT_ACCOUNT", account).apply();
          sharedPreferences.edit().putString("GT_PASSWORD", password).apply();
          sharedPreferences.edit().putBoolean("gt_web_sso_succeed", true).apply();
        }

        callback.invoke("success");
      }
    }

    /**
     * Requests publisher books with the fixed values 0 and 24 plus the two strings, and hands the
     * raw reply to callback. A null reply throws before the callback runs.
     */
    private static void loadRetailPublisherBooks(String first, String second, TrackQueryCallback callback) {
      ApiService.getInstanceOfType11();
      String result = ApiService.getRetailPublisherBooks(0, 24, first, second);
      Intrinsics.checkNotNullExpressionValue(result, "result");
      callback.invoke(result);
    }

    private static void reportCrash(String message, Context context, Throwable throwable) {
      CrashReporter.reportCrash(message, context, throwable);
    }

    /**
     * Decides whether mediaId is in the local database or, failing that, in the server's element
     * list "M". The answer goes to ReaderTaskRunnable on the UI thread.
     */
    private void checkBookOwnership(String mediaId, BaseGlobalActivity activity, UserInfo userInfo) {
      Intrinsics.checkNotNullParameter(activity, "$activity");
      boolean found;
      if (LocalDatabase.findByMediaId(mediaId) != null) {
        found = true;
      } else {
        found = false;
      }

      if (!found) {
        BaseApi api = ApiService.getInstanceOfType11();
        Result result = new Result<>();
        String response = ApiService.getElementList("M");
        BookcaseListBean bean = api.jsonParser.parser(response, BookcaseListBean.class);
        // An unparsable reply leaves found false.
        if (bean != null) {
          result.setSuccess(true);
          result.setResultBean(bean);
        } else {
          result.setSuccess(false);
          result.setResultBean(null);
        }

        if (result.isSuccess()) {
          // Any matching entry sets found, and the scan runs to the end, so duplicate entries
          // change nothing.
          for (ElementDetail detail : ((BookcaseListBean) result.getResultBean()).getData()) {
            String detailMediaId = detail.getMediaId();
            Intrinsics.checkNotNullExpressionValue(detailMediaId, "detail.mediaId");
            if (detailMediaId.equals(mediaId)) {
              found = true;
            }
          }
        }
      }

      // The answer is posted in every case, with found false when nothing matched.
      activity.runOnUiThread(new ReaderTaskRunnable(found, activity, mediaId, userInfo));
    }

    /**
     * Loads related videos for mid into view.imageModelArrayList. It then posts a DispatchTask
     * that either shows them or handles the failure.
     */
    private void loadRelatedVideos(RelateVideoListView view, String mid, LoadingView loadingView) {
      Intrinsics.checkNotNullParameter(view, "this$0");
      Intrinsics.checkNotNullParameter(mid, "$mid");
      Context context = view.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "context");
      String domain = ProxySettings.getDomain(view.getContext());
      Intrinsics.checkNotNullExpressionValue(domain, "getDomain(context)");
      CachedResultLoader loader = new CachedResultLoader(context, QueryResultBean.class, domain);
      // Key example: mid "42" gives "startGetLikeVideoTask420".
      String cacheKey = ("startGetLikeVideoTask" + mid + "0");
      // The cache is read first. The network is asked only on a miss and only when MediaSettings.serverMediaData is set.
      Result result = loader.getCachedResult(view.cacheHours, cacheKey);
      if (result == null && MediaSettings.serverMediaData) {
        result = loader.cacheResponse(("startGetLikeVideoTask" + mid + "0"),
                view.fetchLikeList(0, view.totalOffset, mid));
      }

      // without the flag a built-in sample list is used instead of the server
      if (!MediaSettings.serverMediaData) {
        String key = ("startGetLikeVideoTask" + mid + "0");
        ApiService api = ApiService.instanceOfType11;
        // The built-in list replaces any cached result and is stored under the same key, so later
        // cache reads for this mid return it.
        result = loader.cacheResponse(key,
                "{\"total\":18,\"data\":["
                + "{\"chargeable\":false,\"largeCoverImageUrl\":\"https://media.example/media/omed/118301/118301media_cover_image_xl.jpg\",\"productId\":118301,\"keywords\":[\"PublisherC\"],\"author\":\"tester1,\",\"coverImageurl\":\"https://media.example/media/omed/118301/118301media_cover_image_l.jpg\",\"publishDate\":1535040000000,\"title\":\"PublisherC_\u8a66\u807d\u55ae\u51432_MIX\",\"type\":6,\"mediaId\":118301,\"categoryFamily\":[1001,1008],\"triable\":\"Y\",\"price\":0,\"publisher\":\"PublisherC\",\"documentId\":0,\"categoryId\":1008,\"fileType\":\"pdf\"},"
                + "{\"chargeable\":true,\"largeCoverImageUrl\":\"https://media.example/media/omed/118304/118304media_cover_image_xl.jpg\",\"productId\":118304,\"keywords\":[\"PublisherC\"],\"author\":\"tester1\",\"coverImageurl\":\"https://media.example/media/omed/118304/118304media_cover_image_l.jpg\",\"publishDate\":1535040000000,\"title\":\"\u65b0\u5fc5\u4fee\u73ed_Demo\u96fb\u5b50\u66f8\u57ce_\u9304\u5f71\",\"type\":6,\"mediaId\":118304,\"categoryFamily\":[1001,1008],\"triable\":\"Y\",\"price\":20,\"publisher\":\"PublisherC\",\"documentId\":0,\"categoryId\":1008,\"fileType\":\"pdf\"},"
                + "{\"chargeable\":true,\"largeCoverImageUrl\":\"https://media.example/media/omed/118305/118305media_cover_image_xl.jpg\",\"productId\":118305,\"keywords\":[\"PublisherC\"],\"author\":\"tester1\",\"coverImageurl\":\"https://media.example/media/omed/118305/118305media_cover_image_l.jpg\",\"publishDate\":1535040000000,\"title\":\"\u9304\u5f71_003_\u5df4\u83f2\u7279_\u4e0a\u96c6\",\"type\":6,\"mediaId\":118305,\"categoryFamily\":[1001,1008],\"triable\":\"Y\",\"price\":20,\"publisher\":\"PublisherC\",\"documentId\":0,\"categoryId\":1008,\"fileType\":\"pdf\"},"
                + "{\"chargeable\":true,\"largeCoverImageUrl\":\"https://media.example/media/omed/118306/118306media_cover_image_xl.jpg\",\"productId\":118306,\"keywords\":[\"PublisherC\"],\"author\":\"tester1,\",\"coverImageurl\":\"https://media.example/media/omed/118306/118306media_cover_image_l.jpg\",\"publishDate\":1535040000000,\"title\":\"SampleTest\",\"type\":6,\"mediaId\":118306,\"categoryFamily\":[1001,1008],\"triable\":\"Y\",\"price\":20,\"publisher\":\"PublisherC\",\"documentId\":0,\"categoryId\":1008,\"fileType\":\"pdf\"},"
                + "{\"chargeable\":false,\"largeCoverImageUrl\":\"https://media.example/media/omed/118307/118307media_cover_image_xl.jpg\",\"productId\":118307,\"keywords\":[\"DancerA\",\"PublisherC\"],\"author\":\"tester1,\",\"coverImageurl\":\"https://media.example/media/omed/118307/118307media_cover_image_l.jpg\",\"publishDate\":1535040000000,\"title\":\"DancerA DancerA_\u7cbe\u83ef\u7248\",\"type\":6,\"mediaId\":118307,\"categoryFamily\":[1001,1008],\"triable\":\"Y\",\"price\":0,\"publisher\":\"DancerA\",\"documentId\":0,\"categoryId\":1008,\"fileType\":\"pdf\"},"
                + "{\"chargeable\":false,\"largeCoverImageUrl\":\"https://media.example/media/omed/118309/118309media_cover_image_xl.jpg\",\"productId\":118309,\"keywords\":[\"\u97f3\u6a94\"],\"author\":\"PublisherA\",\"coverImageurl\":\"https://media.example/media/omed/118309/118309media_cover_image_l.jpg\",\"publishDate\":1533744000000,\"title\":\"Narrator\u8aaa\u4f0a\u7d22\u5bd3\u8a0003 (free)\",\"type\":6,\"mediaId\":118309,\"categoryFamily\":[1001,1003],\"triable\":\"Y\",\"price\":0,\"publisher\":\"PublisherA\",\"documentId\":0,\"categoryId\":1003,\"fileType\":\"pdf\"},"
                + "{\"chargeable\":true,\"largeCoverImageUrl\":\"https://media.example/media/omed/118274/118274media_cover_image_xl.jpg\",\"productId\":118274,\"keywords\":[\"\u97f3\u6a94\"],\"author\":\"tester2,\",\"coverImageurl\":\"https://media.example/media/omed/118274/118274media_cover_image_l.jpg\",\"publishDate\":1533744000000,\"title\":\"Narrator\u8aaa\u4f0a\u7d22\u5bd3\u8a0001\",\"type\":6,\"mediaId\":118274,\"categoryFamily\":[1001,1003],\"triable\":\"Y\",\"price\":300,\"publisher\":\"PublisherA\",\"documentId\":0,\"categoryId\":1003,\"fileType\":\"pdf\"},"
                + "{\"chargeable\":true,\"largeCoverImageUrl\":\"https://media.example/media/omed/118278/118278media_cover_image_xl.jpg\",\"productId\":118278,\"keywords\":[\"\u97f3\u6a94\"],\"author\":\"tester2,\",\"coverImageurl\":\"https://media.example/media/omed/118278/118278media_cover_image_l.jpg\",\"publishDate\":1533744000000,\"title\":\"Narrator\u8aaa\u4f0a\u7d22\u5bd3\u8a0002\",\"type\":6,\"mediaId\":118278,\"categoryFamily\":[1001,1003],\"triable\":\"Y\",\"price\":300,\"publisher\":\"PublisherA\",\"documentId\":0,\"categoryId\":1003,\"fileType\":\"pdf\"},"
                + "{\"chargeable\":true,\"largeCoverImageUrl\":\"https://media.example/media/omed/118343/118343media_cover_image_xl.jpg\",\"productId\":118343,\"keywords\":[\"\u518f\u661f\u4eba\"],\"author\":\"tester1\",\"coverImageurl\":\"https://media.example/media/omed/118343/118343media_cover_image_l.jpg\",\"publishDate\":1537113600000,\"title\":\"\u518f\u661f\u4eba-1\",\"type\":6,\"mediaId\":118343,\"categoryFamily\":[1001,1007],\"triable\":\"Y\",\"price\":100,\"subtitle\":\"\u518f\u661f\u4eba-1\",\"publisher\":\"\u518f\u661f\u4eba\",\"documentId\":0,\"categoryId\":1007,\"fileType\":\"pdf\"},"
                + "{\"chargeable\":true,\"largeCoverImageUrl\":\"https://media.example/media/omed/118178/118178media_cover_image_xl.jpg\",\"productId\":118178,\"keywords\":[\"\u5e36\u8457\u807d\",\"\u624b\u6ed1\",\"\u55ae\u624b\",\"\u6ed1\u98fd\u8b80\",\"Demo\"],\"author\":\"tester3,\",\"coverImageurl\":\"https://media.example/media/omed/118178/118178media_cover_image_l.jpg\",\"publishDate\":1533484800000,\"title\":\"[\u5f71\u7247]-Demo\u6ed1\u98fd\u8b80-\u55ae\u624b\u6ed1\u5e36\u8457\u807d\",\"type\":6,\"mediaId\":118178,\"categoryFamily\":[1001,1003],\"triable\":\"Y\",\"price\":25,\"subtitle\":\"[\u5f71\u7247]-Demo\u6ed1\u98fd\u8b80-\u55ae\u624b\u6ed1\u5e36\u8457\u807d-subtitle\",\"publisher\":\"demo-\u51fa\u7248\u793e2\",\"documentId\":0,\"categoryId\":1003,\"fileType\":\"pdf\"},"
                + "{\"chargeable\":true,\"largeCoverImageUrl\":\"https://media.example/media/omed/118206/118206media_cover_image_xl.jpg\",\"productId\":118206,\"keywords\":[\"\u97f3\u6a94\"],\"author\":\"tester2,\",\"coverImageurl\":\"https://media.example/media/omed/118206/118206media_cover_image_l.jpg\",\"publishDate\":1533744000000,\"title\":\"[\u6e2c\u8a66]\u5927\u5e2bDemo05\",\"type\":6,\"mediaId\":118206,\"categoryFamily\":[1001,1003],\"triable\":\"Y\",\"price\":150,\"publisher\":\"PublisherB\",\"documentId\":0,\"categoryId\":1003,\"fileType\":\"pdf\"},"
                + "{\"chargeable\":false,\"largeCoverImageUrl\":\"https://media.example/media/omed/118241/118241media_cover_image_xl.jpg\",\"productId\":118241,\"keywords\":[\"\u97f3\u6a94\"],\"author\":\"tester2,\",\"coverImageurl\":\"https://media.example/media/omed/118241/118241media_cover_image_l.jpg\",\"publishDate\":1533744000000,\"title\":\"[\u6e2c\u8a66]\u5927\u5e2bDemo06\",\"type\":6,\"mediaId\":118241,\"categoryFamily\":[1001,1003],\"triable\":\"Y\",\"price\":0,\"publisher\":\"PublisherB\",\"documentId\":0,\"categoryId\":1003,\"fileType\":\"pdf\"},"
                + "{\"chargeable\":true,\"largeCoverImageUrl\":\"https://media.example/media/omed/118246/118246media_cover_image_xl.jpg\",\"productId\":118246,\"keywords\":[\"\u97f3\u6a94\"],\"author\":\"tester2,\",\"coverImageurl\":\"https://media.example/media/omed/118246/118246media_cover_image_l.jpg\",\"publishDate\":1533744000000,\"title\":\"[\u6e2c\u8a66]\u5927\u5e2bDemo07\",\"type\":6,\"mediaId\":118246,\"categoryFamily\":[1001,1003],\"triable\":\"Y\",\"price\":400,\"publisher\":\"PublisherB\",\"documentId\":0,\"categoryId\":1003,\"fileType\":\"pdf\"},"
                + "{\"chargeable\":true,\"largeCoverImageUrl\":\"https://media.example/media/omed/118197/118197media_cover_image_xl.jpg\",\"productId\":118197,\"keywords\":[\"\u97f3\u6a94\"],\"author\":\"PublisherB,PublisherB\",\"coverImageurl\":\"https://media.example/media/omed/118197/118197media_cover_image_l.jpg\",\"publishDate\":1533657600000,\"title\":\"[\u6e2c\u8a66]\u5927\u5e2bDemo01\",\"type\":6,\"mediaId\":118197,\"categoryFamily\":[1001,1003],\"triable\":\"Y\",\"price\":150,\"publisher\":\"PublisherB\",\"documentId\":0,\"categoryId\":1003,\"fileType\":\"pdf\"},"
                + "{\"chargeable\":true,\"largeCoverImageUrl\":\"https://media.example/media/omed/118201/118201media_cover_image_xl.jpg\",\"productId\":118201,\"keywords\":[\"\u97f3\u6a94\"],\"author\":\"tester2,\",\"coverImageurl\":\"https://media.example/media/omed/118201/118201media_cover_image_l.jpg\",\"publishDate\":1533657600000,\"title\":\"[\u6e2c\u8a66]\u5927\u5e2bDemo02\",\"type\":6,\"mediaId\":118201,\"categoryFamily\":[1001,1003],\"triable\":\"Y\",\"price\":120,\"publisher\":\"PublisherB\",\"documentId\":0,\"categoryId\":1003,\"fileType\":\"pdf\"},"
                + "{\"chargeable\":true,\"largeCoverImageUrl\":\"https://media.example/media/omed/118202/118202media_cover_image_xl.jpg\",\"productId\":118202,\"keywords\":[\"\u97f3\u6a94\"],\"author\":\"PublisherB\",\"coverImageurl\":\"https://media.example/media/omed/118202/118202media_cover_image_l.jpg\",\"publishDate\":1533657600000,\"title\":\"[\u6e2c\u8a66]\u5927\u5e2bDemo03\",\"type\":6,\"mediaId\":118202,\"categoryFamily\":[1001,1003],\"triable\":\"Y\",\"price\":180,\"publisher\":\"PublisherB\",\"documentId\":0,\"categoryId\":1003,\"fileType\":\"pdf\"},"
                + "{\"chargeable\":true,\"largeCoverImageUrl\":\"https://media.example/media/omed/118203/118203media_cover_image_xl.jpg\",\"productId\":118203,\"keywords\":[\"\u97f3\u6a94\"],\"author\":\"PublisherB\",\"coverImageurl\":\"https://media.example/media/omed/118203/118203media_cover_image_l.jpg\",\"publishDate\":1533657600000,\"title\":\"[\u6e2c\u8a66]\u5927\u5e2bDemo04\",\"type\":6,\"mediaId\":118203,\"categoryFamily\":[1001,1003],\"triable\":\"Y\",\"price\":200,\"publisher\":\"PublisherB\",\"documentId\":0,\"categoryId\":1003,\"fileType\":\"pdf\"},"
                + "{\"chargeable\":true,\"largeCoverImageUrl\":\"https://media.example/media/omed/118167/118167media_cover_image_xl.jpg\",\"productId\":118167,\"keywords\":[\"\u95dc\u9375\u5b57\u6a19\u7c64\"],\"author\":\"tester1\",\"coverImageurl\":\"https://media.example/media/omed/118167/118167media_cover_image_l.jpg\",\"publishDate\":1533225600000,\"title\":\"\u6bcf\u9031\u4e00\u672c\u8b80\u66f8\u8a08\u756b1\",\"type\":6,\"mediaId\":118167,\"categoryFamily\":[1001,1003],\"triable\":\"Y\",\"price\":100,\"subtitle\":\"\u6c92\u6642\u9593\u8b80\u5b8c\u4e00\u672c\u66f8? 10\u5206\u9418\u8b93\u4f60\u5feb\u901f\u5438\u6536\",\"publisher\":\"PublisherB\",\"documentId\":0,\"categoryId\":1003,\"fileType\":\"pdf\"}"
                + "],\"count\":18}");
      }

      // A null or failed result adds no items and posts DispatchTask id 4 with mid instead.
      if (result != null && result.isSuccess()) {
        QueryResultDetail[] data = ((QueryResultBean) result.getResultBean()).getData();
        Intrinsics.checkNotNullExpressionValue(data, "result.resultBean.data");
        for (QueryResultDetail detail : data) {
          // A detail without a media id uses its product id. A null type, cover, title, author,
          // paper price or price becomes "".
          String mediaId = detail.getMediaId() == null ? detail.getProductId() : detail.getMediaId();
          String rawType = detail.getType();
          String price = "";
          String type;
          if (rawType == null) {
            type = "";
          } else {
            type = detail.getType();
          }
          String largeCoverImageUrl;
          if (detail.getLargeCoverImageUrl() == null) {
            largeCoverImageUrl = "";
          } else {
            largeCoverImageUrl = detail.getLargeCoverImageUrl();
          }
          String title;
          if (detail.getTitle() == null) {
            title = "";
          } else {
            title = detail.getTitle();
          }
          String author;
          if (detail.getAuthor() == null) {
            author = "";
          } else {
            author = detail.getAuthor();
          }
          String paperPrice;
          if (detail.getPaperPrice() == null) {
            paperPrice = "";
          } else {
            paperPrice = detail.getPaperPrice();
          }
          if (detail.getPrice() != null) {
            price = detail.getPrice();
          }
          // Items are appended to the view's existing list, which is not cleared here.
          ArrayList imageModels = view.imageModelArrayList;
          Intrinsics.checkNotNullExpressionValue(mediaId, "mediaId");
          Intrinsics.checkNotNullExpressionValue(type, "type");
          Intrinsics.checkNotNullExpressionValue(largeCoverImageUrl, "largeCoverImageUrl");
          Intrinsics.checkNotNullExpressionValue(title, "title");
          Intrinsics.checkNotNullExpressionValue(author, "author");
          Intrinsics.checkNotNullExpressionValue(paperPrice, "paperPrice");
          String priceText = price.toString();
          imageModels.add(new RelatedVideoInfo(mediaId, type, largeCoverImageUrl, title, author, paperPrice, priceText));
        }

        // On success, DispatchTask id 5 receives the loading view.
        view.post(new DispatchTask(5, view, loadingView));
      } else {
        view.post(new DispatchTask(4, view, mid));
      }
    }

    /**
     * Passes the request's page number and data to the renderer along with callback. request.data
     * must be a PageData.
     */
    public static void renderPage(PageRequest request, PageRenderer renderer, PageCallback callback) {
      int page = request.page;
      PageData data = (PageData)request.data;
      renderer.render(page, data, callback);
    }

    /**
     * Loads chapter sections for mediaId from the cache or the network, then posts BackgroundTask2
     * with the result holder to the view.
     */
    private void loadChapters(ChapterView view, String mediaId, LoadingView loadingView) {
      Intrinsics.checkNotNullParameter(view, "this$0");
      Intrinsics.checkNotNullParameter(mediaId, "$mediaId");
      Context context = view.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "context");
      String domain = ProxySettings.getDomain(view.getContext());
      Intrinsics.checkNotNullExpressionValue(domain, "getDomain(context)");
      CachedResultLoader loader = new CachedResultLoader(context, ZiZiChapterBean.class, domain);
      Ref.ObjectRef chapterData = new Ref.ObjectRef();
      // Key example: mediaId "42" gives "startGetChapterTask420".
      String cacheKey = ("startGetChapterTask" + mediaId + "0");
      // The chapter cache is keyed by media id. The network is used only on a cache miss with
      // MediaSettings.serverMediaData set, and the holder is posted to the view even when it is still null.
      if ((chapterData.element = loader.getCachedResult(view.spanCount, cacheKey)) == null && MediaSettings.serverMediaData) {
        String key = ("startGetChapterTask" + mediaId + "0");
        ApiService.getInstanceOfType11();
        // The URL is built on BaseApi.baseHost with {mediaId} in the sections path replaced by
        // mediaId.
        String response = NetConnector.getWithRedirect(UrlBuilder.appendReplaced(new StringBuilder("https://"), BaseApi.baseHost,
                "/api/mobile/zizi/media/{mediaId}/sections", "{mediaId}", mediaId), false);
        Intrinsics.checkNotNullExpressionValue(response, "getInstance().getZiZiChapter(mediaId)");
        chapterData.element = loader.cacheResponse(key, response);
      }

      view.post(new BackgroundTask2(chapterData, mediaId, view, loadingView));
    }

    /**
     * For one folder, finds whether any book has a newer file version than the saved one, or else
     * whether any book is paused. Both flags are posted with LoadBookTask on the UI thread.
     */
    static void checkFolderStatus(MyContentItemsAdapter adapter, FolderViewHolder holder, String folderId) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Intrinsics.checkNotNullParameter(holder, "$holder");
      ArrayList books = LocalDatabase.getFolderBooks(folderId);
      kotlin.jvm.internal.Ref.BooleanRef hasUpdate = new kotlin.jvm.internal.Ref.BooleanRef();
      kotlin.jvm.internal.Ref.BooleanRef paused = new kotlin.jvm.internal.Ref.BooleanRef();
      // List style 2 does nothing here and posts nothing.
      if (adapter.getListStyle() != 2) {
        for (ElementDetail detail : (ArrayList<ElementDetail>) books) {
          String documentId = detail.getDocumentId();
          ElementDetail saved = LocalDatabase.findByDocumentId(documentId);
          String savedVersion = DownloadManager.getSavedFileVersion(adapter.getContext(), documentId);
          boolean newer;
          // A comparison needs a database record with a file version and a saved version that is
          // neither null nor "0". For example, record "5" over saved "3" is newer, while "3" over
          // "3" is not. Non-numeric versions count as not newer.
          if (saved != null && saved.getFileVersion() != null && savedVersion != null && !savedVersion.equals("0")) {
            try {
              if (Integer.parseInt(saved.getFileVersion()) > Integer.parseInt(savedVersion)) {
                newer = true;
              } else {
                newer = false;
              }
            } catch (NumberFormatException e) {
              newer = false;
            }
          } else {
            newer = false;
          }
          // The flag is overwritten for each book, but the loop stops at the first newer one, so
          // it ends true only when some book is newer.
          hasUpdate.element = newer;
          if (newer) {
            break;
          }
        }

        // Paused state is checked only when no update was found. A found update wins, and paused
        // then stays false.
        if (!hasUpdate.element) {
          Iterator iterator = books.iterator();
          while (iterator.hasNext()) {
            ElementDetail detail = (ElementDetail) iterator.next();
            paused.element = DownloadManager.getInstance().isPaused(detail.getDocumentId());
            if (paused.element) {
              break;
            }
          }
        }

        LoadBookTask task = new LoadBookTask(folderId, holder, hasUpdate, adapter, paused, 1);
        adapter.getActivity().runOnUiThread(task);
      }
    }

    static void checkNeverDownload(ElementDetail book, MyContentItemsAdapter adapter, ActionLambda action) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      // Only FileType.NEVER_DOWNLOAD sets the flag that ViewUpdateTask id 9 hands to action on the
      // UI thread.
      boolean neverDownload = ReaderUtils.getDownloadType(book) == FileType.NEVER_DOWNLOAD;
      ViewUpdateTask task = new ViewUpdateTask(action, neverDownload, 9);
      adapter.getActivity().runOnUiThread(task);
    }

    /**
     * Maps a digest article id to its product id, as a string or null, through callback, then
     * shuts executor down.
     */
    static void resolveDigestProduct(String articleId, ResultCallback2 callback, ExecutorService executor) {
      Result result;
      if (LifecycleHelper.getInstance().getCachedResult(articleId) != null) {
        result = LifecycleHelper.getInstance().getCachedResult(articleId);
      } else {
        Result fetched = ApiService.getInstanceOfType5().getDigestArticle(articleId);
        // The fetched Result is cached whether or not it succeeded, so a reply without a bean is
        // reused from the cache for this id.
        LifecycleHelper.getInstance().cacheResult(articleId, fetched);
        result = fetched;
      }

      if (result.getResultBean() != null) {
        Object resultBean = result.getResultBean();
        Intrinsics.checkNotNull(resultBean);
        callback.onResult(String.valueOf(((DigestArticleBean) resultBean).getProductId()));
      } else {
        callback.onResult(null);
      }

      // shutdownNow interrupts running work and drops anything still queued on executor, so no
      // other job queued there runs.
      executor.shutdownNow();
    }

    /**
     * The clicked view's tag must be the Integer row index. Any other tag, or no tag, does
     * nothing.
     */
    private void toggleLikeFromTag(HighLightAdapter adapter, HighLightViewHolder holder, View view) {
      Integer index = null;
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Object tag = view.getTag();
      if (tag instanceof Integer) {
        index = (Integer)tag;
      }

      if (index != null) {
        this.toggleLike(adapter, holder, index);
      }
    }

    /**
     * Runs on the UI thread after toggleLike and rebinds the row's like state from the updated
     * highlight.
     */
    private void refreshHighlight(HighLightAdapter adapter, HighLightViewHolder holder, HighLightList highLight) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Intrinsics.checkNotNullParameter(holder, "$holder");
      Intrinsics.checkNotNullParameter(highLight, "$highLight");
      adapter.bindLikeState(holder, highLight);
    }

    /**
     * Forwards to the static ChooseMySubscribeFragment.bindCategories, whose argument order
     * differs: all categories, fragment, selected.
     */
    private static void bindCategories(ArrayList selected, ArrayList allCategories, ChooseMySubscribeFragment fragment) {
      Intrinsics.checkNotNullParameter(selected, "$selected");
      Intrinsics.checkNotNullParameter(allCategories, "$allCategories");
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      ChooseMySubscribeFragment.bindCategories(allCategories, fragment, selected);
    }

    /**
     * The completion is always resolved with null, even when handleIntent throws. The exception
     * still propagates to whatever runs this job.
     */
    private static void processIntent(EnhancedIntentService service, Intent intent, TaskCompletionSource completion) {
      try {
        service.handleIntent(intent);
      } finally {
        completion.setResult(null);
      }
    }

    /**
     * Starts a note sync for each book with the flag true, giving each its own DispatchLambda id
     * 18 on the view model as the Function0 argument.
     */
    private static void syncNotes(NoteSyncViewModel viewModel, Context context, ArrayList books) {
      Intrinsics.checkNotNullParameter(viewModel, "this$0");
      Intrinsics.checkNotNullParameter(context, "$context");
      for (ElementDetail detail : (ArrayList<ElementDetail>) books) {
        viewModel.syncInBackground(context, detail, true, (kotlin.jvm.functions.Function0) new DispatchLambda(viewModel, 18));
      }
    }

    private static void loadDownloadStatus(MyContentItemsAdapter adapter, ElementDetail book, BookViewHolder viewHolder) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Intrinsics.checkNotNullParameter(book, "$book");
      Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
      String documentId = book.getDocumentId();
      Intrinsics.checkNotNullExpressionValue(documentId, "book.documentId");
      DownloadManager.getInstance();
      // The DownloadStatus is built here, before posting, and BackgroundTask2 id 23 then binds it
      // on the UI thread.
      DownloadStatus status = new DownloadStatus(documentId);
      Activity activity = adapter.getActivity();
      // A finishing activity receives nothing, so the holder is not updated.
      if (!activity.isFinishing()) {
        activity.runOnUiThread(new BackgroundTask2(adapter, viewHolder, book, status, 23));
      }
    }

    private static void launchForBook(MyContentItemsAdapter adapter, String bookId, Context context) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Dispatcher runner = new Dispatcher(8, false);
      ActivityCallback callback = new ActivityCallback(adapter, bookId, context, 13);
      MemberCenterLauncher launcher = new MemberCenterLauncher(adapter, 1);
      // The activity, an ActivityCallback id 13 for bookId and a MemberCenterLauncher are handed
      // to handleBindingState, which decides what runs.
      runner.handleBindingState(adapter.getActivity(), callback, launcher);
    }

    static void loadCacheDir(DigestListAdapter adapter, CoverCacheCallback callback, Context context) {
      Intrinsics.checkNotNullParameter(context, "$context");
      // Posts CoverCacheTask id 0 with the app cache directory path to the adapter's handler,
      // which passes it to callback.
      String path = context.getCacheDir().getPath();
      adapter.handler.post(new CoverCacheTask(0, callback, path));
    }

    /**
     * Closes the loading dialog, shows a toast for a failed return code and then replaces the
     * adapter's books when currentData holds a list.
     */
    private static void onReturnBookResult(MyContentItemsAdapter adapter, Ref.ObjectRef currentData, String code) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      adapter.getLoadingDialog().dismissDialog();
      // Any non-null code other than "0" shows the toast; for example, "-7" appends " (-7)" to the
      // message. A null code or "0" shows none.
      if (code != null && (!code.equals("0") || code.equals("-7") || code.equals("-12"))) {
        Context context = adapter.getContext();
        ToastHelper.showToast(context, 20,
                (context.getResources().getString(R.string.cannotReturnThisBook) + " (" + code + ")"));
      }

      Object data = currentData.element;
      // A null element leaves the current list unchanged.
      if (data != null) {
        adapter.setBooks(null, (ArrayList) data);
      }
    }

    /**
     * Pushes one book's pending bookmark changes to the server and deletes the local rows when
     * every request was answered. For library books it also sends a permission delete and a
     * return-book broadcast. Finally it flushes the reading sync queue.
     */
    private void uploadBookmarks(Context context, ElementDetail book, ReadingProgressHelper helper) {
      String[] selectionArgs = new String[1];
      Intrinsics.checkNotNullParameter(book, "$bookModel");
      Intrinsics.checkNotNullParameter(helper, "this$0");
      Intrinsics.checkNotNullParameter(context, "$context");
      DebugUtils.ensureReady();
      String[] columns = {"note", "pageNum", "syncStatus"};
      // Rows are keyed by documentId and productId joined with an underscore, for example
      // "123_45".
      selectionArgs[0] = book.getDocumentId() + "_" + book.getProductId();
      DebugUtils.ensureReady();
      AppDatabaseHelper database = LocalDatabase.database;
      String[] tableNames = LocalDatabase.tableNames;
      Cursor cursor;
      // Without a database there is no cursor, so the loop is skipped and nothing is deleted
      // below.
      if (database != null) {
        cursor = database.query(tableNames[5], columns, "note=?", selectionArgs, null);
      } else {
        cursor = null;
      }
      new HashMap<>();
      String notes = "";
      // Starts true and is ANDed with each request's outcome, so a single empty reply keeps the
      // rows.
      boolean sent = true;
      try {
      while (cursor != null && cursor.moveToNext()) {
        String appended = new StringBuilder().append(notes).append(cursor.getString(0)).append("\n").toString();
        String[] parts = cursor.getString(0).split("_");
        String pageNum = cursor.getString(1);
        String syncStatus = cursor.getString(2);
        String documentId = parts[0];
        String productId = parts[1];
        DebugUtils.ensureReady();
        DebugUtils.ensureReady();
        DebugUtils.ensureReady();
        // A status other than "0" deletes the server bookmark for that page, while "0" creates one
        // with a form POST.
        if (!syncStatus.equals("0")) {
          long bookmarkId = 0L;
          // Searches AppState.bookmarks for the row's page number, and the last match wins. No
          // match leaves the id at 0, which sends nothing and leaves sent unchanged.
          for (int i = 0; i < AppState.bookmarks.size(); i++) {
            ArrayList bookmarks = AppState.bookmarks;
            if (Integer.parseInt(((Hashtable) bookmarks.get(i)).get("pageNumber").toString())
                    == Long.parseLong(pageNum)) {
              bookmarkId = (Long) ((Hashtable) bookmarks.get(i)).get("id");
            }
          }
          DebugUtils.ensureReady();
          if (bookmarkId != 0L) {
            ApiService.getInstanceOfType10();
            String id = String.valueOf(bookmarkId);
            StringBuilder builder = new StringBuilder().append(UrlBuilder.appendReplaced(new StringBuilder("https://"), BaseApi.baseHost, "/api/mobile/3.0/bookmark/{bookmarkId}", "{bookmarkId}", id)).append("?validTime=");
            // The DELETE URL carries validTime and token as query parameters.
            sent &= NetConnector.doDelete(new StringBuilder().append(builder.append(SessionManager.validTime).toString()).append("&token=")
                    .append(SessionManager.token).toString(), null).length() > 0;
          }
        } else {
          ApiService.getInstanceOfType10();
          HashMap params = new HashMap<>();
          params.put("pageNumber", pageNum);
          params.put("token", SessionManager.token);
          params.put("validTime", String.valueOf(SessionManager.validTime));
          // The POST sends pageNumber, token and validTime as a URL-encoded form body.
          sent &= NetConnector.postForm(UrlBuilder.appendReplaced(new StringBuilder("https://"), BaseApi.baseHost, "/api/mobile/3.0/bookmark/page",
                  "{documentId}", parts[0]), "", null, "application/x-www-form-urlencoded;charset=UTF-8",
                  params).length() > 0;
        }
        notes = appended;
      }
      } finally {
      // The cursor is closed even when a row throws.
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
      }
      AppDatabaseHelper noteDatabase = LocalDatabase.database;
      if (noteDatabase != null && sent) {
        // Local rows for this key are deleted after the loop once every request was answered
        // (an empty reply is a failed one); otherwise they stay for the next upload.
        noteDatabase.delete(tableNames[5], "note=?", selectionArgs);
      }
      System.gc();
      DebugUtils.ensureReady();
      // Only library-channel books send the permission delete. Its appId and position, the book's
      // page-turn count, go both in the query and in params.
      if (Intrinsics.areEqual(book.getChannelId(), "library")) {
        ApiService.getInstanceOfType8();
        String productId = book.getProductId();
        String libraryId = book.getLibraryId();
        int pageTurnsCount = book.pageTurnsCount;
        ArrayList params = new ArrayList<>();
        params.add(new BasicNameValuePair("appId", libraryId));
        String position = String.valueOf(pageTurnsCount);
        params.add(new BasicNameValuePair("position", position));
        StringBuilder builder = new StringBuilder().append(UrlBuilder.appendReplaced(new StringBuilder("https://"), BaseApi.baseHost, "/api/mobile/library/3.0/book/{productId}/permission", "{productId}", productId)).append("?validTime=");
        NetConnector.doDelete(new StringBuilder().append((new StringBuilder().append(builder.append(SessionManager.validTime).toString()).append("&token=").append(SessionManager.token).toString() + "&appId=" + libraryId)).append("&position=")
                .append(String.valueOf(pageTurnsCount)).toString(), params);
        // The broadcast is limited to this app's own package.
        Intent intent = new Intent("action_pubu_library_return_book");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
      }
      ArrayList pending = ReadingSyncQueue.pending;
      // Queued reading syncs are flushed at the end for every book, library or not.
      if (pending != null) {
        ReadingSyncQueue.flush(pending);
      }
    }
  }
