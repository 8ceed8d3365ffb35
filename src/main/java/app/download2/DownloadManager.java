/*
 * Keeps one shared registry of per-document download jobs (SplitDownloader) and moves them through
 * three synchronized lists: waiting, downloading and paused, while tasksByDocId maps each document
 * id to its current job. createTask builds jobs and enqueueTask either starts them at once at the
 * front of downloading or appends them to waiting. processQueue promotes the head of waiting while
 * fewer than four are downloading, and records the document's file version in the
 * "localSaveFileVersion" file. Pause, resume, cancel and stop look jobs up by document id and
 * update the lists and the map. Static helpers fetch a book's download URL and store its TOC and
 * destination page.
 */
package app.download2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.media.g_2;

import app.support.BookFileManager;
import app.support.ToastHelper;
import app.network.api.ApiService;
import app.network.api.NetConnector;
import app.log.DebugUtils;
import app.bookcase.model.DeviceUtils;
import app.bookcase.model.SessionManager;
import app.prisaria.storage.AppConstants;
import app.crashreport.CrashReporter;
import database.LocalDatabase;
import app.util4.CommonUtils;
import app.util.MultiRoleHolder;
import app.licenses.CompositeHandler;
import tasks.TaskRunnable;

import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.library.R;
import com.caldenor.network.beans.DownloadUrlBean;
import com.caldenor.network.beans.sub.ElementDetail;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadManager {
    /**
     * Created lazily by getInstance; volatile so the double-checked lock there hands other threads
     * a fully built object.
     */
    public static volatile DownloadManager instance;
    /**
     * Set by startReadingNow to the book last opened for reading.
     */
    public ElementDetail bookDetail;
    /**
     * setHandler gives this to every queued job as its listener, and createTask calls onStarted on
     * it when the storage check fails.
     */
    public DownloadListener callback;
    /**
     * Default handler for jobs made by addDownloadTask; setHandler also pushes it to jobs already
     * queued.
     */
    public Handler handler;
    /**
     * Jobs not yet started, in arrival order; processQueue always takes index 0. Compound steps
     * lock the list object itself, the same monitor the synchronized wrapper uses.
     */
    public final List waitingTasks = Collections.synchronizedList(new ArrayList());
    /**
     * Running jobs; processQueue stops promoting at four, but enqueueTask with true inserts at the
     * front without that cap.
     */
    public final List downloadingTasks = Collections.synchronizedList(new ArrayList());
    public final List pausedTasks = Collections.synchronizedList(new ArrayList());
    /**
     * Document id to its latest job. A new job for the same id replaces the entry, and an entry
     * can remain after its job has left every list, as after cancelWaitingTask.
     */
    public final ConcurrentHashMap tasksByDocId = new ConcurrentHashMap();

    /**
     * Picks the URL endpoint by channel: "0" and "library" have their own calls, and any other
     * channel uses the prisaria one. Failures are swallowed, so callers get no signal. On
     * success the TOC and then the destination page are stored.
     */
    public static void requestDownloadUrl(Context context, final ElementDetail elementDetail) {
        DownloadUrlBean downloadUrlBean;
        try {
            if (elementDetail.getChannelId().equals("0")) {
                downloadUrlBean = (DownloadUrlBean) ApiService.getInstanceOfType11().getElementDownloadUrl(elementDetail.getElementId(), "pdf").getResultBean();
            } else if (elementDetail.getChannelId().equals("library")) {
                downloadUrlBean = (DownloadUrlBean) ApiService.getInstanceOfType8().getLibraryBookUrl(elementDetail.getDocumentId(), elementDetail.getProductId(), "pdf", elementDetail.getLibraryId()).getResultBean();
            } else {
                downloadUrlBean = (DownloadUrlBean) ApiService.getInstanceOfType2().getPrisariaElementUrl(elementDetail.getElementId(), "pdf").getResultBean();
            }
            Objects.toString(downloadUrlBean);
            DebugUtils.ensureReady();
            saveToc(downloadUrlBean, elementDetail, context);
        } catch (Exception e) {
            // In debug mode the exception is dropped without a stack trace; otherwise it is
            // printed, and either way the method returns normally.
            if (SessionManager.debugMode) {
                return;
            }
            e.printStackTrace();
        }
    }

    /**
     * Stops and unregisters any current job for this document before submitting the g_2 job with
     * mode 1; calling shutdown right after submit still lets that job run and then ends the
     * thread.
     */
    public final void restartTask(ElementDetail elementDetail, Activity activity, String str, Runnable runnable) {
        stopTask(elementDetail.getDocumentId());
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        newSingleThreadExecutor.submit(new g_2(this, elementDetail, activity, str, runnable, 1));
        newSingleThreadExecutor.shutdown();
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each creating an instance.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Looks the id up in the "docId,version;" text that processQueue writes; returns null when the
     * file is empty or holds no entry for the id.
     */
    public static String getSavedFileVersion(Context context, String str) {
        String readFileContents = CommonUtils.readFileContents(context, "localSaveFileVersion");
        if (readFileContents.equals("")) {
            return null;
        }
        return (String) parseVersionMap(readFileContents).get(str);
    }

    /**
     * Stores under preferences file "DestPage_<productId>_<elementId>", key "content": "non" when
     * the bean has no destPage URL, null when the fetch returns null, otherwise the fetched text;
     * product "p1" and element "e9" use "DestPage_p1_e9".
     */
    public static void saveDestPage(DownloadUrlBean downloadUrlBean, ElementDetail elementDetail, Context context) {
        SharedPreferences.Editor edit;
        String str;
        try {
            if (downloadUrlBean.getDestPage() != null) {
                downloadUrlBean.getDestPage();
                DebugUtils.applyDeviceWorkaround("destPage");
                String str2 = null;
                Hashtable hashtable = new Hashtable();
                hashtable.put("method_name", "destPage");
                ArrayList arrayList = new ArrayList();
                hashtable.put("method", "get");
                hashtable.put("url", downloadUrlBean.getDestPage());
                hashtable.put("params", arrayList);
                hashtable.put("success", 0);
                hashtable.put("fail", -1);
                String withRedirect = NetConnector.getWithRedirect(downloadUrlBean.getDestPage(), false);
                if (withRedirect != null) {
                    try {
                        // A copy also goes to <bookFileDir><documentId>_pic/destpage.xml; mkdir
                        // creates only that last directory level.
                        String str3 = AppConstants.bookFileDir + elementDetail.getDocumentId() + "_pic";
                        File file = new File(str3);
                        new File(str3 + "/destpage.xml");
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        BookFileManager.writeStringToFile(withRedirect, str3 + "/destpage.xml");
                        str2 = withRedirect;
                    } catch (Exception e) {
                        e.printStackTrace();
                        str2 = withRedirect;
                    }
                }
                edit = context.getSharedPreferences("DestPage_" + elementDetail.getProductId() + "_" + elementDetail.getElementId(), Context.MODE_PRIVATE).edit();
                str = str2;
            } else {
                edit = context.getSharedPreferences("DestPage_" + elementDetail.getProductId() + "_" + elementDetail.getElementId(), Context.MODE_PRIVATE).edit();
                str = "non";
            }
            edit.putString("content", str).apply();
        } catch (Exception e2) {
            if (SessionManager.debugMode) {
                return;
            }
            e2.printStackTrace();
        }
    }

    /**
     * Stores the TOC the same way under "Toc_<productId>_<elementId>" and only then calls
     * saveDestPage, so an exception in the TOC step skips the destination page and is sent to
     * CrashReporter with the element, document and file type.
     */
    public static void saveToc(DownloadUrlBean downloadUrlBean, ElementDetail elementDetail, Context context) {
        SharedPreferences.Editor edit;
        String str;
        try {
            if (downloadUrlBean.getToc() != null) {
                downloadUrlBean.getToc();
                DebugUtils.applyDeviceWorkaround("toc");
                Hashtable hashtable = new Hashtable();
                hashtable.put("method_name", "toc");
                ArrayList arrayList = new ArrayList();
                hashtable.put("method", "get");
                hashtable.put("url", downloadUrlBean.getToc());
                hashtable.put("params", arrayList);
                hashtable.put("success", 0);
                hashtable.put("fail", -1);
                // A null fetch result is stored as a null content value, which differs from the
                // "non" marker used when there is no URL.
                str = NetConnector.getWithRedirect(downloadUrlBean.getToc(), false);
                edit = context.getSharedPreferences("Toc_" + elementDetail.getProductId() + "_" + elementDetail.getElementId(), Context.MODE_PRIVATE).edit();
            } else {
                edit = context.getSharedPreferences("Toc_" + elementDetail.getProductId() + "_" + elementDetail.getElementId(), Context.MODE_PRIVATE).edit();
                str = "non";
            }
            edit.putString("content", str).apply();
            saveDestPage(downloadUrlBean, elementDetail, context);
        } catch (Exception e) {
            if (!SessionManager.debugMode) {
                e.printStackTrace();
            }
            CrashReporter.logMessage("catch exception!! saveToc elementID " + elementDetail.getElementId() + " docId " + elementDetail.getDocumentId() + " type " + elementDetail.getFileType());
            CrashReporter.saveCrashLog(context, e);
        }
    }

    // Parses "docId,version;docId,version;..." into a map
    public static HashMap parseVersionMap(String str) {
        HashMap hashMap = new HashMap();
        // Pairs that don't split into exactly two comma parts are skipped, and a repeated id keeps
        // its last value: "a,1;b;c,2,x;a,5" gives {a=5}.
        if (str.equals("")) {
            return new HashMap();
        }
        String[] split = str.split(";");
        // String.split drops trailing empty strings, so input made only of separators, such as
        // ";;", gives length 0.
        if (split.length == 0) {
            return new HashMap();
        }
        for (String str2 : split) {
            String[] split2 = str2.split(",");
            if (split2.length == 2) {
                hashMap.put(split2[0], split2[1]);
            }
        }
        return hashMap;
    }

    /**
     * With z true the job starts at once; with false it joins the end of the waiting list. Logging
     * needs a non-null id. When createTask declines (already waiting or downloading, or the
     * storage check fails) or the id is null, only a log line is sent.
     */
    public final void addDownloadTask(Context context, ElementDetail elementDetail, String str, boolean z) {
        if (elementDetail != null && elementDetail.getDocumentId() != null) {
            DebugUtils.uploadInBackground(context, "user", "addDownloadBookTask docId " + elementDetail.getDocumentId());
            CrashReporter.logMessage("addDownloadBookTask docId " + elementDetail.getDocumentId());
        }
        SplitDownloader createTask = createTask(context, elementDetail, str, this.handler, null);
        if (createTask != null && elementDetail.getDocumentId() != null) {
            enqueueTask(createTask, elementDetail.getDocumentId(), z);
            return;
        }
        DebugUtils.uploadInBackground(context, "user", "addDownloadBookTask task == null " + (createTask == null) + " model == null false model.getDocumentId() ==null " + (elementDetail.getDocumentId() == null));
    }

    /**
     * Always enqueues with true, so the job goes to the front of downloadingTasks and starts
     * without waiting for a free slot; the reader handler becomes the job's handler and the
     * BookOpenHandler its mainHandler.
     */
    public final void addReadingNowTask(BookDetailActivity bookDetailActivity, ElementDetail elementDetail, String str, ReaderMessageHandler readerMessageHandler, BookOpenHandler bookOpenHandler) {
        DebugUtils.uploadInBackground(bookDetailActivity, "user", "addReadingNowTask docId " + elementDetail.getDocumentId());
        CrashReporter.logMessage("addReadingNowTask docId " + elementDetail.getDocumentId());
        SplitDownloader createTask = createTask(bookDetailActivity, elementDetail, str, readerMessageHandler, bookOpenHandler);
        if (createTask == null) {
            return;
        }
        enqueueTask(createTask, elementDetail.getDocumentId(), Boolean.TRUE);
    }

    /**
     * Stops the job and removes it from waitingTasks only; its tasksByDocId entry stays, so
     * isWaiting turns false while the map still returns the stopped job.
     */
    public final void cancelWaitingTask(String str) {
        if (str == null) {
            return;
        }
        SplitDownloader splitDownloader = (SplitDownloader) this.tasksByDocId.get(str);
        if (splitDownloader != null) {
            splitDownloader.stopDownload();
            synchronized (this.waitingTasks) {
                if (this.waitingTasks.contains(splitDownloader)) {
                    this.waitingTasks.remove(splitDownloader);
                }
            }
            DebugUtils.applyDeviceWorkaround("testDownload");
        }
        DebugUtils.uploadInBackground(DeviceUtils.context, "user", "Defect #77252 cancelWaitingDownloadTask " + str);
    }

    /**
     * Returns null and registers nothing when the document is already waiting or downloading, or
     * when isSdSizeEnough fails for 209715200. A paused document is not counted as queued, which
     * lets resumeTask build a new job for it.
     */
    public final SplitDownloader createTask(Context context, ElementDetail elementDetail, String str, Handler handler, BookOpenHandler bookOpenHandler) {
        if (isQueuedOrDownloading(elementDetail)) {
            DebugUtils.uploadInBackground(context, "user", "isBookQueuedInWaitingOrDownloading ElementId " + elementDetail.getElementId());
            return null;
        } else if (!BookFileManager.isSdSizeEnough(context, 209715200)) {
            DownloadListener downloadListener = this.callback;
            if (downloadListener != null) {
                downloadListener.onStarted();
            }
            DebugUtils.uploadInBackground(context, "user", "! isSdSize ");
            return null;
        } else {
            // A "pdf" request is downloaded as "jpeg_300dpi", and the caller's detail is changed
            // too, so later reads of its file type see the new value.
            if (str.equals("pdf")) {
                str = "jpeg_300dpi";
                elementDetail.setFileType("jpeg_300dpi");
            }
            DownloadTask downloadTask = new DownloadTask(elementDetail.getChannelId(), 0);
            downloadTask.fileType = str;
            downloadTask.detail = elementDetail;
            SplitDownloader splitDownloader = new SplitDownloader();
            // Each field is reset by hand before the passed-in context, handlers and task are
            // attached; bookRepository points back to this manager.
            splitDownloader.bookRepository = null;
            splitDownloader.taskQueue = new ArrayList<>();
            splitDownloader.splitList = null;
            splitDownloader.downloading = false;
            splitDownloader.active = false;
            splitDownloader.handler = null;
            splitDownloader.mainHandler = null;
            splitDownloader.executor = Executors.newCachedThreadPool();
            // Fresh progress state: not finished, progress 0, not stopped, responseCode -1.
            FileDownloader progressState = new FileDownloader();
            progressState.finished = false;
            progressState.progress = 0;
            progressState.stopFlag = Boolean.FALSE;
            progressState.responseCode = -1;
            splitDownloader.progress = progressState;
            splitDownloader.cancelled = false;
            splitDownloader.uiThread = null;
            splitDownloader.uiHandler = null;
            splitDownloader.pending = -1;
            splitDownloader.downloadTask = new DownloadRunnable(splitDownloader, 1);
            splitDownloader.counter = 0;
            splitDownloader.uiUpdater = new DownloadRunnable(splitDownloader, 0);
            splitDownloader.context = context;
            splitDownloader.handler = handler;
            splitDownloader.mainHandler = bookOpenHandler;
            splitDownloader.currentTask = downloadTask;
            splitDownloader.bookRepository = this;
            return splitDownloader;
        }
    }

    /**
     * A null id registers nothing. The map entry is written after the list insert, replacing any
     * older job for the same id, and processQueue runs in both cases, so a waiting job may start
     * at once when fewer than four are downloading.
     */
    public final void enqueueTask(final SplitDownloader splitDownloader, final String str, Boolean bool) {
        if (str == null) {
            return;
        }
        if (bool.booleanValue()) {
            synchronized (this.downloadingTasks) {
                this.downloadingTasks.add(0, splitDownloader);
            }
            splitDownloader.start2();
        } else {
            synchronized (this.waitingTasks) {
                this.waitingTasks.add(splitDownloader);
            }
        }
        tasksByDocId.put(str, splitDownloader);
        processQueue();
    }

    /**
     * Membership goes through the map first, so a job still in downloadingTasks but no longer in
     * tasksByDocId reports false.
     */
    public final boolean isDownloading(String str) {
        SplitDownloader splitDownloader;
        if (str == null || (splitDownloader = (SplitDownloader) this.tasksByDocId.get(str)) == null) {
            return false;
        }
        return downloadingTasks.contains(splitDownloader);
    }

    /**
     * Same lookup as isDownloading, checked against pausedTasks.
     */
    public final boolean isPaused(String str) {
        SplitDownloader splitDownloader;
        if (str == null || (splitDownloader = (SplitDownloader) this.tasksByDocId.get(str)) == null) {
            return false;
        }
        return pausedTasks.contains(splitDownloader);
    }

    public final boolean isQueuedOrDownloading(ElementDetail elementDetail) {
        return isDownloading(elementDetail.getDocumentId()) || isWaiting(elementDetail.getDocumentId());
    }

    public final boolean isWaiting(String str) {
        SplitDownloader splitDownloader;
        if (str == null || (splitDownloader = (SplitDownloader) this.tasksByDocId.get(str)) == null) {
            return false;
        }
        return waitingTasks.contains(splitDownloader);
    }

    /**
     * Keeps the map entry so resumeTask can find the job. Only the downloading list is cleared and
     * processQueue is not called, so the freed slot is filled at the next processQueue call.
     */
    public final void pauseTask(String str) {
        if (str == null) {
            return;
        }
        SplitDownloader splitDownloader = (SplitDownloader) this.tasksByDocId.get(str);
        if (splitDownloader != null) {
            splitDownloader.stopDownload();
            synchronized (this.pausedTasks) {
                this.pausedTasks.add(splitDownloader);
            }
            removeFromDownloading(str);
            DebugUtils.applyDeviceWorkaround("testDownload");
        }
        DebugUtils.uploadInBackground(DeviceUtils.context, "user", "Defect #77252 pauseSingleDownloadTask " + str);
    }

    /**
     * Linear search by each job's document id, skipping jobs without a task or id; only the first
     * match is removed.
     */
    public final void removeFromDownloading(String str) {
        if (str == null) {
            return;
        }
        synchronized (this.downloadingTasks) {
            Iterator it = this.downloadingTasks.iterator();
            SplitDownloader splitDownloader;
            while (true) {
                if (!it.hasNext()) {
                    splitDownloader = null;
                    break;
                }
                splitDownloader = (SplitDownloader) it.next();
                DownloadTask downloadTask = splitDownloader.currentTask;
                if (downloadTask != null && downloadTask.detail.getDocumentId() != null && splitDownloader.currentTask.detail.getDocumentId().equals(str)) {
                    break;
                }
            }
            if (splitDownloader != null) {
                this.downloadingTasks.remove(splitDownloader);
            }
        }
    }

    /**
     * Same search over waitingTasks, removing the first job whose document id equals str.
     */
    public final void removeFromWaiting(String str) {
        if (str == null) {
            return;
        }
        synchronized (this.waitingTasks) {
            Iterator it = this.waitingTasks.iterator();
            SplitDownloader splitDownloader;
            while (true) {
                if (!it.hasNext()) {
                    splitDownloader = null;
                    break;
                }
                splitDownloader = (SplitDownloader) it.next();
                if (splitDownloader.currentTask.detail.getDocumentId().equals(str)) {
                    break;
                }
            }
            if (splitDownloader != null) {
                this.waitingTasks.remove(splitDownloader);
            }
        }
    }

    /**
     * Builds a new job instead of restarting the old one. The paused job leaves pausedTasks, and
     * addDownloadTask makes a fresh waiting job from its file type and detail, which replaces the
     * map entry. Without a job or context the id is only unregistered.
     */
    public final void resumeTask(String str) {
        if (str == null) {
            return;
        }
        SplitDownloader splitDownloader = (SplitDownloader) this.tasksByDocId.get(str);
        if (splitDownloader != null) {
            String str2 = splitDownloader.currentTask.fileType;
            ElementDetail elementDetail = splitDownloader.currentTask.detail;
            Context context = splitDownloader.context;
            if (context != null) {
                synchronized (this.pausedTasks) {
                    this.pausedTasks.remove(splitDownloader);
                }
                addDownloadTask(context, elementDetail, str2, false);
                // enqueueTask has already run processQueue once; this second call can promote one
                // more waiting job.
                processQueue();
                return;
            }
        }
        ConcurrentHashMap concurrentHashMap = this.tasksByDocId;
        if (concurrentHashMap.get(str) != null) {
            concurrentHashMap.remove(str);
        }
    }

    /**
     * A null handler is stored but not pushed to jobs; when non-null, each job in both lists also
     * gets the current callback as its listener.
     */
    public final void setHandler(Handler handler) {
        this.handler = handler;
        if (!this.downloadingTasks.isEmpty()) {
            synchronized (this.downloadingTasks) {
                Iterator it = this.downloadingTasks.iterator();
                while (it.hasNext()) {
                    SplitDownloader splitDownloader = (SplitDownloader) it.next();
                    if (splitDownloader != null && handler != null) {
                        splitDownloader.handler = handler;
                        splitDownloader.listener = this.callback;
                    }
                }
            }
        }
        if (!this.waitingTasks.isEmpty()) {
            synchronized (this.waitingTasks) {
                Iterator it2 = this.waitingTasks.iterator();
                while (it2.hasNext()) {
                    SplitDownloader splitDownloader2 = (SplitDownloader) it2.next();
                    if (splitDownloader2 != null && handler != null) {
                        splitDownloader2.handler = handler;
                        splitDownloader2.listener = this.callback;
                    }
                }
            }
        }
    }

    /**
     * Checks storage here to show a toast; createTask repeats the check with the same threshold.
     * The reader handler sets up a progress dialog with the file_processing text before the job is
     * added.
     */
    public final void startReadingNow(BookDetailActivity bookDetailActivity, ElementDetail elementDetail, String str, boolean z, CompositeHandler compositeHandler) {
        try {
            if (!BookFileManager.isSdSizeEnough(bookDetailActivity, 209715200)) {
                try {
                    ToastHelper.showToast(bookDetailActivity, 20, bookDetailActivity.getString(R.string.sdcardtosmall1));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            this.bookDetail = elementDetail;
            ReaderMessageHandler readerMessageHandler = new ReaderMessageHandler();
            readerMessageHandler.controller = compositeHandler;
            readerMessageHandler.reader = new MultiRoleHolder(26, false);
            readerMessageHandler.reader.initProgressDialog(bookDetailActivity, bookDetailActivity.getResources().getString(R.string.file_processing));
            addReadingNowTask(bookDetailActivity, elementDetail, str, readerMessageHandler, new BookOpenHandler(this, bookDetailActivity, readerMessageHandler, compositeHandler, elementDetail));
        } catch (Exception e2) {
            CrashReporter.logMessage("catch exception!! BookDownloadManager startReadingNow elementId " + elementDetail.getElementId());
            CrashReporter.saveCrashLog(bookDetailActivity, e2);
            e2.printStackTrace();
        }
    }

    /**
     * ConcurrentHashMap iterators tolerate removals made during the loop, so each entry is stopped
     * and unregistered in turn; pausedTasks is not cleared and processQueue is not called.
     */
    public final void stopAllTasks() {
        ConcurrentHashMap concurrentHashMap = this.tasksByDocId;
        if (concurrentHashMap.size() == 0) {
            return;
        }
        for (Iterator it = ((AbstractMap) concurrentHashMap).keySet().iterator(); it.hasNext();) {
            String str = (String) it.next();
            SplitDownloader splitDownloader = (SplitDownloader) concurrentHashMap.get(str);
            if (splitDownloader != null) {
                splitDownloader.stopDownload();
                removeFromDownloading(str);
                removeFromWaiting(str);
                ConcurrentHashMap concurrentHashMap2 = this.tasksByDocId;
                if (concurrentHashMap2.get(str) != null) {
                    concurrentHashMap2.remove(str);
                }
            }
        }
        DebugUtils.uploadInBackground(DeviceUtils.context, "user", "Defect #77252 stopAllDownloadBookTasks");
    }

    /**
     * Unlike stopAllTasks, this calls processQueue so the freed slot can go to the next waiting
     * job; pausedTasks is left untouched.
     */
    public final void stopTask(String str) {
        if (str == null) {
            return;
        }
        SplitDownloader splitDownloader = (SplitDownloader) this.tasksByDocId.get(str);
        if (splitDownloader != null) {
            splitDownloader.stopDownload();
            removeFromDownloading(str);
            removeFromWaiting(str);
            ConcurrentHashMap concurrentHashMap2 = this.tasksByDocId;
            if (concurrentHashMap2.get(str) != null) {
                concurrentHashMap2.remove(str);
            }
            processQueue();
            DebugUtils.applyDeviceWorkaround("testDownload");
        }
        DebugUtils.uploadInBackground(DeviceUtils.context, "user", "Defect #77252 stopSingleDownloadTask " + str);
    }

    // Moves the first waiting task into the downloading list while fewer than 4 are running
    public final void processQueue() {
        DebugUtils.applyDeviceWorkaround("testDownload");
        SplitDownloader splitDownloader;
        synchronized (this.waitingTasks) {
            // Checked under the waitingTasks lock so two callers can't both promote the same head
            // job; at most one job moves per call.
            if (this.downloadingTasks.size() >= 4) {
                return;
            }
            if (this.waitingTasks.size() == 0) {
                return;
            }
            splitDownloader = (SplitDownloader) this.waitingTasks.get(0);
            synchronized (this.downloadingTasks) {
                this.downloadingTasks.add(splitDownloader);
            }
            this.waitingTasks.remove(splitDownloader);
        }
        // Started after the lock is released.
        splitDownloader.start2();
        final DownloadTask downloadTask = splitDownloader.currentTask;
        if (downloadTask == null) {
            return;
        }
        ElementDetail elementDetail = downloadTask.detail;
        if (elementDetail == null) {
            return;
        }
        String documentId = elementDetail.getDocumentId();
        Context context = splitDownloader.context;
        if (context != null) {
            // The version bookkeeping needs the job's context, a stored record for the document
            // and a non-null file version; if any is missing the file is left as is and the
            // delayed runnable is still posted.
            ElementDetail elementDetailByDocumentId = LocalDatabase.findByDocumentId(documentId);
            if (elementDetailByDocumentId != null) {
                String fileVersion = elementDetailByDocumentId.getFileVersion();
                if (fileVersion != null) {
                    HashMap hashMap = new HashMap();
                    String readFileContents = CommonUtils.readFileContents(context, "localSaveFileVersion");
                    String str = "";
                    if (!readFileContents.equals("")) {
                        hashMap = parseVersionMap(readFileContents);
                    }
                    // The whole file is rewritten from the map: "a,1;b,2;" with document a at
                    // version 3 becomes "a,3;b,2;", though HashMap order may swap the pairs.
                    hashMap.put(documentId, fileVersion);
                    for (String str2 : (Set<String>) hashMap.keySet()) {
                        str = (str + new StringBuilder().append(str2).append(",").append((String) hashMap.get(str2)).append(";").toString());
                    }
                    CommonUtils.writeFileContents(context, "localSaveFileVersion", str);
                }
            }
        }
        // Posts TaskRunnable variant 14 on the main thread after a 300 ms delay.
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, 14), 300L);
    }
}
