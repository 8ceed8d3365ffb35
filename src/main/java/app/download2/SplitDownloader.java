/*
 * Runs a queue of DownloadTasks one at a time. start2 appends currentTask and, when idle, submits
 * the downloadTask worker and starts a HandlerThread running uiUpdater. handleMessage takes the
 * worker's result Messages and notifies the DownloadListener. It then removes the queue head and
 * either resubmits the worker or clears downloading and has the DownloadManager drop the document.
 * taskQueue, downloading, progress and the UI thread fields are shared by these paths.
 * buildSplitList and buildThumbSplits parse URLs into DocumentInfo page ranges (zoomLevel first
 * page, rotation last, currentPage split count).
 */
package app.download2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.prisaria.storage.AppConstants;
import app.crashreport.CrashReporter;
import app.log.DebugUtils;
import app.marks.DocumentInfo;
import app.marks.FileType;

import com.caldenor.network.beans.sub.ElementDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * 將一個檔案拆分成多個，並下載下來
 */
public final class SplitDownloader {

    /**
     * computeProgress reads this list and takes entry 0's currentPage as the split count; it is
     * set from outside through setSplitList.
     */
    public ArrayList splitList = null;

    /**
     * Message codes for handleMessage: 0 is a finished download and 2 a failure; any other what
     * value is handled as a finished item.
     */
    private static final int MSG_HANDLE_SUCCESS = 0;
    private static final int MSG_HANDLE_FAILED = 2;

    public ExecutorService executor = null;
    /**
     * Set by start2 and cleared by handleMessage when the queue empties, by stopDownload or by
     * clearDownloading; while true, start2 only enqueues.
     */
    public boolean downloading = false;//目前是否有正在下載檔案
    public Context context = null;
    public DownloadTask currentTask = null;//寫入要下載的資訊
    public FileDownloader progress = null;//寫入下載進度
    /**
     * Set by stopDownload, reset by clearCancelled, read from outside through isCancelled.
     */
    public boolean cancelled = false;//取消下載的狀態
    public Handler uiHandler = null;//更新ui用的 Handler
    public HandlerThread uiThread = null;
    public Handler handler = null;
    public Handler mainHandler = null;
    public boolean active = false;//會出現 progress 的控制物件

    /**
     * Index 0 is the task being downloaded; start2 appends and handleMessage removes the head
     * after each success or item message.
     */
    public ArrayList taskQueue = null;

    /**
     * Supplies the listener in start2 and the tasksByDocId map that handleMessage updates when a
     * document finishes.
     */
    public DownloadManager bookRepository = null;
    /**
     * downloadTask is submitted to executor once per queued task; uiUpdater is posted to uiHandler
     * to refresh progress.
     */
    public DownloadRunnable downloadTask = null;
    public DownloadRunnable uiUpdater = null;

    public DownloadListener listener = null;

    public int counter = 0;
    public int pending = 0;

    public static ExecutorService getExecutor(SplitDownloader instance) {
        return instance.executor;
    }

    public static boolean isCancelled(SplitDownloader instance) {
        return instance.cancelled;
    }

    public static Context getContext(SplitDownloader instance) {
        return instance.context;
    }

    public static Handler getUiHandler(SplitDownloader instance) {
        return instance.uiHandler;
    }

    public static void clearDownloading(SplitDownloader instance) {
        instance.downloading = false;
    }

    public static void setSplitList(SplitDownloader instance, ArrayList splitList) {
        instance.splitList = splitList;
    }

    /**
     * Removes any pending uiUpdater post, quits the looper and nulls both fields so start2 can
     * build fresh ones; null fields are skipped, so repeated calls do nothing.
     */
    public final void releaseUiThread () {
        Handler uiHandler = this.uiHandler;
        if (uiHandler != null) {
            uiHandler.removeCallbacks(uiUpdater);
            this.uiHandler = null;
        }
        HandlerThread uiThread = this.uiThread;
        if (uiThread != null) {
            uiThread.quit();
            this.uiThread = null;
        }
    }
    /**
     * Inactive gives 0. With more than one split and isCounting true, each split is worth
     * 100/splitCount percent. Splits no longer counted in taskQueue add in full, and the current
     * one adds its 0-100 progress scaled to one share. Example: 4 splits, 3 queued, progress 50:
     * baseRate 25, one done, 50*0.01*25 + 1*25 = 37 after truncation. Otherwise the raw progress
     * value is returned.
     */
    public final int computeProgress (boolean isCounting) {
        if (active == false) {
            return 0;
        }

        ArrayList localArrayList = this.splitList;
        DownloadTask task = this.currentTask;
        FileDownloader progressState = this.progress;
        if (localArrayList != null && splitList.size() > 1 && isCounting == true) {

            int current = progressState.progress;
            int firstTotalPage = ((DocumentInfo)this.splitList.get(0)).currentPage;
            float pendingTask = firstTotalPage - taskQueue.size();
            float baseRate = 100F / (float)firstTotalPage;
            int mixProgress = (int)(current * 0.01D * baseRate + pendingTask * baseRate);

            if (mixProgress > 100) {
                mixProgress = 100;
            }

            task.detail.getTitle();
            DebugUtils.ensureReady();
            DebugUtils.ensureReady();
            return mixProgress;
        }

        int progress = progressState.progress;
        task.detail.getTitle();
        DebugUtils.ensureLoaded();

        return progress;
    }

    public final void clearCancelled() {
        cancelled = false;
    }
    /**
     * 開始下載
     */
    public final void start2() {
        // When bookRepository is set, its callback replaces the listener on every call.
        DownloadManager bookRepository = this.bookRepository;
        if (bookRepository != null)
            listener = bookRepository.callback;

        // Enqueued even while a download runs; the worker reaches it once handleMessage has
        // removed the earlier heads and resubmitted.
        taskQueue.add(currentTask);
        if (downloading == false) {
            downloading = true;
            this.progress.progress = 0;

            // A shut-down executor, as stopDownload leaves it, rejects new tasks, so the submit is
            // skipped then.
            if (!executor.isShutdown() && !executor.isTerminated()) {
                executor.submit((Runnable)downloadTask);
            }
            // Quits any earlier UI thread first; replacing the fields alone would leave it running
            // with no reference.
            releaseUiThread();
            uiThread = new HandlerThread("ui handler thread");
            uiThread.start();
            // Bound to the new thread's looper, so uiUpdater runs there and not on the caller's
            // thread.
            uiHandler = new Handler(uiThread.getLooper());
            uiHandler.post(uiUpdater);
        }
    }

    /**
     * 結束下載
     */
    public final void stopDownload() {
        // shutdownNow interrupts the running worker, and the stop is also flagged here and on
        // progress. Clearing taskQueue makes any later handleMessage return at its empty-queue
        // check. Exceptions are printed and swallowed.
        try {
            DebugUtils.uploadInBackground(context, "user", "Defect #77252 stopDownloadBook shutdownNow");
            executor.shutdownNow();
            cancelled = true;
            progress.stopFlag = true;
            this.downloading = false;
            taskQueue.clear();
            releaseUiThread();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Returns the index of the first split whose inclusive range zoomLevel..rotation holds
     * pageIndex; e.g. page 45 with splits 1-30 and 31-60 gives 1. No match also gives 0, the same
     * as the first split. So does an exception, which is logged with the element id, document id
     * and file type.
     */
    public static final Integer findSplitIndex (SplitDownloader parent, ElementDetail detail, int pageIndex, ArrayList splits) {
        int index = 0;
        try {
            for (Object object : splits) {
                if (pageIndex >= ((DocumentInfo)object).zoomLevel && pageIndex <= ((DocumentInfo)object).rotation) {
                    return index;
                } else {
                    index++;
                }
            }
        } catch (Exception exc) {
            String errorMsg = "catch exception!! searchSplit " + detail.getElementId() + " docId "
                    + detail.getDocumentId() + " type " + detail.getFileType();

            CrashReporter.logMessage(errorMsg);
            CrashReporter.saveCrashLog(parent.context, exc);
            exc.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns at once on an empty queue, as after stopDownload, so no message is handled without a
     * head task.
     */
    public static void handleMessage (SplitDownloader instance, Message msg) {
        final SplitDownloader outerThis = instance;

        final ArrayList taskQueue = outerThis.taskQueue;
        if (taskQueue.size() == 0 ) {//沒有下載資料了
            return;
        }

        final int what = msg.what;
        final DownloadRunnable downloadTask = outerThis.downloadTask;
        final DownloadRunnable uiUpdater = outerThis.uiUpdater;
        final ExecutorService executor =  outerThis.executor;
        final DownloadTask currentTask = outerThis.currentTask;
        final DownloadManager bookRepository = outerThis.bookRepository;
        final Handler handler = outerThis.handler;

        switch (what) {
            // A failure only notifies the listener; the head stays queued and the worker is not
            // resubmitted.
            case MSG_HANDLE_FAILED:
            {
                if (outerThis.listener != null)
                    outerThis.listener.onFailed();
                break;
            }


            case MSG_HANDLE_SUCCESS://下載檔案
            {
                // The queue head, not currentTask, supplies the detail given to the listener and
                // to the first cleanup below.
                DownloadTask task = (DownloadTask)taskQueue.get(0);
                final ElementDetail detail = task.detail;
                //step 1. 將bundle 裡面的資訊分開

                Bundle infos = msg.getData();
                // Keys must match those the sender writes; a missing key yields null from
                // getSerializable, false from getBoolean and 0 from getInt.
                FileType type = (FileType)(infos.getSerializable("spiltType"));//取得要下載的類型

                // FileType here is the imported app.marks.FileType, which shadows this package's
                // enum of the same name; a null or other type goes to onFailed below.
                if (type == FileType.PDF || type == FileType.JPEG_300) {

                    boolean isDownload = infos.getBoolean("isDownload");
                    boolean isSplit = infos.getBoolean("isSpilt");
                    if (isSplit) {
                        //拆分類型的下載
                        boolean isFirstSpilt = infos.getBoolean("isFirstSpilt");
                        int splitNo = infos.getInt("spiltNo");

                        ArrayList splits = task.splits;
                        if (isDownload) {//有進行下載
                            // Only the first split schedules what 0 on handler in 300 ms and
                            // releases the UI thread; later splits just notify the listener.
                            if (isFirstSpilt && handler != null) {
                                handler.sendEmptyMessageDelayed(0, 300L);
                                outerThis.releaseUiThread();
                            }

                            DownloadListener listener = outerThis.listener;
                            if (listener != null) {
                                listener.onSplitFinished(detail, splits, splitNo);//通知下載部分的檔案
                            }
                        }
                    } else {//一般下載
                        if (outerThis.uiHandler != null && handler != null) {
                            outerThis.uiHandler.post(uiUpdater);
                            handler.sendEmptyMessageDelayed(0, 300L);
                            outerThis.releaseUiThread();
                        }

                        //通知下載完成
                        DownloadListener listener = outerThis.listener;
                        // onBookFinished fires only when the bundle reports that a download took
                        // place.
                        if (listener != null && isDownload) {
                            listener.onBookFinished(detail);
                        }

                        // Cleanup uses the dequeued head task's document id.
                        if (bookRepository != null) {
                            String documentId = detail.getDocumentId();
                            bookRepository.removeFromDownloading(documentId);
                            ConcurrentHashMap task2 = bookRepository.tasksByDocId;
                            if (task2.get(documentId) != null) {
                                task2.remove(documentId);
                            }
                            bookRepository.processQueue();
                        }

                    }

                } else {
                    if (outerThis.listener != null)
                        outerThis.listener.onFailed();
                }

                // Every success message, split or not, resets progress and removes the head; with
                // two tasks queued, the second gets the worker here.
                outerThis.progress.progress = 0;
                taskQueue.remove(0);
                int remainCount = taskQueue.size();
                DebugUtils.ensureLoaded();
                if (remainCount > 0) {
                    executor.submit((Runnable)downloadTask);
                } else {
                    // The queue is empty, so downloading is cleared and the next start2 starts a
                    // worker.
                    outerThis.downloading = false;

                    if (outerThis.uiHandler != null && handler != null) {
                        outerThis.uiHandler.post(uiUpdater);
                        handler.sendEmptyMessageDelayed(MSG_HANDLE_SUCCESS, 100L);
                        outerThis.releaseUiThread();
                    }

                    // After the non-split branch has already cleaned up, this runs
                    // removeFromDownloading and processQueue again, now with currentTask's
                    // document id.
                    if (bookRepository != null) {
                        String documentId = currentTask.detail.getDocumentId();
                        bookRepository.removeFromDownloading(documentId);
                        ConcurrentHashMap tasks = bookRepository.tasksByDocId;
                        if (tasks.get(documentId) != null) {
                            tasks.remove(documentId);
                        }
                        bookRepository.processQueue();
                    }
                }
                break;
            }

            default:
            {
                // Reached for any what other than 0 or 2; msg.obj must be an ElementDetail or the
                // cast throws.
                DownloadListener listener = outerThis.listener;
                if (listener != null) {
                    listener.onItemFinished((ElementDetail) msg.obj);
                }

                if (outerThis.uiHandler != null && handler != null) {
                    outerThis.uiHandler.post(uiUpdater);
                    handler.sendEmptyMessage(1);
                    outerThis.releaseUiThread();
                }

                // Same queue step as the success path, except that progress is not reset here.
                taskQueue.remove(0);
                int remainCount = taskQueue.size();
                DebugUtils.ensureLoaded();
                if (remainCount > 0) {
                    executor.submit((Runnable)downloadTask);
                } else {
                    outerThis.downloading = false;
                    outerThis.releaseUiThread();

                    if (bookRepository != null) {
                        String documentId = currentTask.detail.getDocumentId();
                        bookRepository.removeFromDownloading(documentId);
                        ConcurrentHashMap tasks = bookRepository.tasksByDocId;
                        if (tasks.get(documentId) != null) {
                            tasks.remove(documentId);
                        }
                        bookRepository.processQueue();
                    }
                }
            }
        }
    }


    /**
     * build split list (docs) from pdf or jpg
     */
    public static final ArrayList buildSplitList(SplitDownloader instance, ArrayList urlList, ElementDetail detail) {

        String filePath = null;
        String url = null;
        ArrayList splitList2 = new ArrayList();
        String[] info = null;
        int totalPage = 0;
        int numSplit = 0;
        int numPageEach = 0;

        ArrayList notDownloadedNumsList = new ArrayList();

        // A "pdf" type in any case is rewritten on the caller's detail to "jpeg_300dpi", and the
        // test below reads the type from detail again.
        String fileType = detail.getFileType();
        DebugUtils.ensureReady();
        if (fileType.toLowerCase().equals("pdf")) {
            if (instance.context != null)
                DebugUtils.uploadInBackground(instance.context.getApplicationContext(), "user", "splitPauser fileType PDF, force change to 300dpi");

            detail.setFileType("jpeg_300dpi");
        }

        if (detail.getFileType().toLowerCase().equals("pdf")) {
            /* 該檔案是 PDF*/

            filePath = AppConstants.bookFileDir + detail.getDocumentId() + "_" + "PDF";
            url = (String) urlList.get(0);
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // Takes the text between the first "_" and ".pdf", splits it on "_" and strips "-e":
            // "abc_1_4_120.pdf" yields [1, 4, 120].
            String tmp = url.substring(url.indexOf("_") + 1, url.indexOf(".pdf"));//用_去做 pattern
            String tmp2 = tmp.replaceAll(".pdf", "");
            info = tmp2.split("_");
            for (int i = 0; i < info.length; i++) {
                if (info[i].contains("-e")) {
                    info[i] = info[i].replace("-e", "");
                }
            }
        }  else if (detail.getFileType().toLowerCase().contains("jpeg")) {
            //is from pic
            filePath = AppConstants.bookFileDir + detail.getDocumentId() + "_" + "pic";
            DebugUtils.ensureReady();

            // the last zip link in the list is the one parsed below
            String tmpLink = (String) urlList.get(0);
            for (Object item : urlList) {
                String url1 = (String) item;
                if (url1.contains(".zip")) {
                    tmpLink = url1;
                }
            }

            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String invokeUrl = "";

            // The first zip URL seen triggers one parse, but of tmpLink. The parse cuts at ".zip",
            // keeps what follows the last "/", drops eight characters and splits on "_".
            Iterator it = urlList.iterator();
            while (it.hasNext()) {
                String url1 = (String) it.next();
                DebugUtils.ensureReady();
                if (url1.contains(".zip")) {
                    StringBuilder sb = new StringBuilder("SpiltParser url = ");
                    sb.append(url1);
                    DebugUtils.ensureReady();
                    invokeUrl = tmpLink.substring(0, tmpLink.indexOf(".zip"));
                    invokeUrl = invokeUrl.substring(invokeUrl.lastIndexOf("/") + 1, invokeUrl.length());
                    invokeUrl = invokeUrl.substring(8);

                    DebugUtils.ensureReady();
                    String tmp2 = invokeUrl.replaceAll(".pdf", "");
                    info = tmp2.split("_");

                    for (int k = 0; k < info.length; k++) {
                        if (info[k].contains("-e")) {
                            info[k] = info[k].replace("-e", "");
                        }
                    }
                    break;
                }
            }

            // With no zip URL invokeUrl stays empty and null is returned, as for types that are
            // neither pdf nor jpeg.
            if (invokeUrl.equals("")) {
                return null;
            }
        } else {//不是 PDF 或 jpeg , return null
            return null;
        }

        //split file

        DocumentInfo splitPauser3;

        // numSplit is the second-to-last token and totalPage comes from the detail; each split
        // spans ceil(totalPage/numSplit) pages, e.g. 120 in 4 gives 30 and 100 in 3 gives 34.
        numSplit = Integer.valueOf(info[info.length - 2]);//有幾份要下載
        totalPage = Integer.valueOf(detail.getTotalPage());
        DebugUtils.ensureReady();
        DebugUtils.ensureReady();

        //計算每一份的頁數
        numPageEach = (int)Math.ceil((double) totalPage / (double) numSplit);

        String[] filesInDir = null;
        //查檔案
        File storeDir = null;

        storeDir = new File(filePath);
        filesInDir = storeDir.list();
        ArrayList filesInDirList = new ArrayList();
        for (int i = 0; i < filesInDir.length; i++) {
            filesInDirList.add(filesInDir[i]);
        }

        //找出沒下載起始頁
        for (int i = 0; i < numSplit; i++) {
            String format = String.format("%05d", (i * numPageEach) + 1);
            if (filesInDirList.contains(format + ".jpg") == false) {
                notDownloadedNumsList.add(i);
            }
        }

        for (int i = 0; i < notDownloadedNumsList.size(); i++) {

            splitPauser3 = new DocumentInfo();
            int indexTmp = ((Integer) notDownloadedNumsList.get(i)).intValue();
            // path is taken from urlList at the split index, so the list must hold one URL per
            // split in split order.
            splitPauser3.path = ((String) urlList.get(indexTmp));// link
            splitPauser3.currentPage = numSplit;// 共有幾份

            int zoomLevel = (indexTmp * numPageEach) + 1;// 起始頁
            if (indexTmp == 0) {// if 0, start from 1
                zoomLevel = 1;
            }

            int rotation = (indexTmp + 1) * numPageEach;// 加到幾頁結束

            if (rotation >= totalPage){// if end page > total page, cut end
                rotation = totalPage;
            }

            // Uncapped, end minus start plus one equals numPageEach again. It changes only when
            // rotation was capped at totalPage, and the break below then ends the loop, so no
            // later split uses the shorter span.
            numPageEach = rotation - zoomLevel + 1;// 檔頁數 = 結束-起始+1
            splitPauser3.zoomLevel = zoomLevel;
            splitPauser3.rotation = rotation;

            // fileId holds the 1-based split number, split count and total pages, e.g.
            // "2_4_120.pdf", with ".zip" for jpeg types.
            StringBuilder sb2 = new StringBuilder();
            sb2.append(indexTmp + 1);
            sb2.append('_');
            sb2.append(numSplit);
            sb2.append('_');
            sb2.append(totalPage);
            sb2.append(".pdf");

            String fileId = sb2.toString();
            if (detail.getFileType().toLowerCase().contains("jpeg")) {
                fileId = fileId.replace(".pdf", ".zip");
            }

            // title = 本地檔案路 + 檔名
            splitPauser3.title = (filePath + "/" + fileId);

            if (detail.getFileType().toLowerCase().contains("jpeg")) {
                // fileName is the document folder plus the name without ".zip", e.g.
                // docId_pic/2_4_120.
                splitPauser3.fileName = detail.getDocumentId() + "_pic/" + fileId.replace(".zip", "");
            } else {
                // For PDF the name is the document id with "_PDF/" plus the id without extension,
                // e.g. docId_PDF/2_4_120.
                splitPauser3.fileName = detail.getDocumentId() + "_PDF/" + fileId.replaceAll(".pdf", "");
            }

            //檔名結果-->  detail.getdocid + "_" + PDF / + 檔名_沒副檔名
            splitList2.add(splitPauser3);

            // Stops once a split reaches the last page, dropping surplus splits: 4 pages in 5
            // splits gives ranges 1, 2, 3 and 4 and no fifth entry.
            if (rotation >= totalPage) {
                break;
            }
        }

        return splitList2;
    }

    /**
     * Builds THUMB DocumentInfo entries from the first URL's name. The name is read from past the
     * "/" and nine more characters up to ".zip" and split on "_". Token 1 is the split count and
     * token 2 the total pages, so here the page count comes from the URL. No disk check is made,
     * and every title is the document's base folder.
     */
    public static final ArrayList buildThumbSplits(ArrayList urlList, ElementDetail elem) {
        ArrayList splitList = new ArrayList();
        String fileId = null;

        int numSplit = 0;
        int totalPage = 0;
        int numPageEach = 0;
        String fileBase = null;

        String leadingUrl = (String)urlList.get(0);
        /* 圖片不是 PDF 檔類型 */
        fileId = leadingUrl.substring(leadingUrl.lastIndexOf("/") + 10, leadingUrl.indexOf(".zip"));
        DebugUtils.ensureReady();
        String[] source = fileId.replaceAll(".zip", "").split("_");
        for (int k = 0; k < source.length; k++) {
            if (source[k].contains("-e")) {
                source[k] = source[k].replace("-e", "");
            }
        }

        numSplit = Integer.valueOf(source[1]);
        totalPage = Integer.valueOf(source[2]);
        // Same range math as buildSplitList: 10 pages in 3 splits gives 4 pages each and ranges
        // 1-4, 5-8 and 9-10.
        numPageEach = (int) Math.ceil((double)totalPage / (double)numSplit);

        fileBase = AppConstants.bookFileDir + elem.getDocumentId();

        for (int i = 0; i < numSplit; i++) {
            DocumentInfo d = new DocumentInfo();
            d.type = FileType.THUMB;
            // urlList needs an entry for every split built, or get throws.
            d.path = (String) urlList.get(i);

            d.currentPage = numSplit;// 共有幾份

            int zoomLevel = (i * numPageEach) + 1;// 起始頁
            if (i == 0) {// if 0, start from 1
                zoomLevel = 1;
            }

            int rotation = (i + 1) * numPageEach;// 加到幾頁結束
            if (rotation >= totalPage) {// if end page > total page, cut end
                rotation = totalPage;
            }

            numPageEach = rotation - zoomLevel + 1;// 檔頁數 = 結束-起始+1
            d.zoomLevel = zoomLevel;
            d.rotation = rotation;

            d.title = fileBase;

            elem.getTitle();
            DebugUtils.ensureLoaded();
            DebugUtils.ensureLoaded();
            DebugUtils.ensureLoaded();
            DebugUtils.ensureLoaded();
            DebugUtils.ensureLoaded();
            DebugUtils.ensureLoaded();
            DebugUtils.ensureLoaded();

            splitList.add(d);
            if (rotation >= totalPage) {
                break;
            }
        }
        return splitList;
    }
}
