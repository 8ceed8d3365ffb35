/*
 * Runs one unit of work for a SplitDownloader: either a progress refresh (mode 0) or one download
 * step for the task at the head of its queue. A head task without splits is resolved first. One of
 * three APIs returns a DownloadUrlBean, the table of contents is saved, and then the code either
 * downloads one whole file or builds a split list, downloads the split that holds the reader's
 * start page and queues the other splits behind it. A head task that already carries splits
 * downloads only its own split. Outcomes go to SplitDownloader.handleMessage with what 0 for
 * success and -1 for failure. The progress mode reports changed percentages to the downloader's
 * handler and reposts uiUpdater every 200 ms while the downloader stays active.
 */
package app.download2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.download.BookDownloader;
import app.prisaria.storage.AppConstants;
import app.bookcase.model.SessionManager;
import app.crashreport.CrashReporter;
import app.log.DebugUtils;
import app.marks.DocumentInfo;
import app.marks.FileType;
import app.network.api.ApiService;
import app.network.api.NetConnector;
import app.support.BookFileManager;
import app.support.MediaFileCodec;

import com.caldenor.network.beans.DownloadUrlBean;
import com.caldenor.network.beans.sub.ElementDetail;

import java.io.File;
import java.io.InterruptedIOException;
import java.util.ArrayList;

/**
 * The behaviour is fixed at construction by mode, so one instance is either a progress refresher
 * or a download step and never switches between them.
 */
public final class DownloadRunnable implements Runnable {
   // 0 refreshes the progress UI, any other value runs the download
   public final int mode;
   /**
    * Shared state read and written by both modes: the task queue, the retry counter, the
    * downloading, pending and active flags, the handlers, the executor and the progress object.
    */
   public final SplitDownloader task;

   public DownloadRunnable(SplitDownloader task, int mode) {
      this.mode = mode;
      this.task = task;
   }

   /**
    * Works only on taskQueue.get(0). Every path ends in exactly one of these ways: it returns
    * silently, it resubmits downloadTask to the executor, or it sends one what 0 or what -1
    * message through SplitDownloader.handleMessage.
    */
   private void download() {
      SplitDownloader task = this.task;
      task.clearCancelled();
      DebugUtils.trace("testDownload");
      // The && short-circuits, so computeProgress(true) is only evaluated when the queue is empty.
      // An empty queue at 100 percent means the work is finished, so the downloading state is
      // cleared and nothing else runs.
      if (task.taskQueue.size() == 0 && task.computeProgress(true) == 100) {
         SplitDownloader.clearDownloading(task);
         return;
      }

      try {
         // When isSdSizeEnough reports too little space, the listener's onStarted is called and
         // the run ends with no handleMessage call. If the check itself throws, the exception is
         // logged and the download continues as if space were enough.
         if (!BookFileManager.isSdSizeEnough(task.context, 209715200)) {
            DownloadListener listener = task.listener;
            if (listener != null) {
               listener.onStarted();
            }
            return;
         }
      } catch (Exception e) {
         CrashReporter.logMessage("catch exception!! downloadRunnable");
         CrashReporter.saveCrashLog(task.context, e);
         e.printStackTrace();
      }

      DownloadTask current = (DownloadTask) task.taskQueue.get(0);
      ElementDetail detail = current.detail;
      // A null split list marks a book that has not been resolved yet. Split tasks created by the
      // insertion loop below already carry the shared list and go to the else branch.
      ArrayList splits = current.getSplits();
      if (splits == null) {
         try {
            DownloadUrlBean resultBean;
            // taskId picks the API. "0" uses the element API and needs both an element id and a
            // file type. "library" uses the document API with the library id. Anything else uses
            // the prisaria element API.
            if (current.taskId.equals("0")) {
               // Under taskId "0", a missing element id or file type skips the request entirely
               // and yields a null bean, which is then handled exactly like an empty server
               // answer.
               if (detail.getElementId() != null && current.getFileType() != null) {
                  resultBean = (DownloadUrlBean) ApiService.getInstanceOfType11()
                     .getElementDownloadUrl(detail.getElementId(), current.getFileType())
                     .getResultBean();
               } else {
                  resultBean = null;
               }
            } else if (current.taskId.equals("library")) {
               resultBean = (DownloadUrlBean) ApiService.getInstanceOfType8()
                  .getLibraryBookUrl(detail.getDocumentId(), detail.getProductId(), current.getFileType(), detail.getLibraryId())
                  .getResultBean();
            } else {
               resultBean = (DownloadUrlBean) ApiService.getInstanceOfType2()
                  .getPrisariaElementUrl(detail.getElementId(), current.getFileType())
                  .getResultBean();
            }

            // A null bean is reported with each missing id or type replaced by an empty string, so
            // building the text cannot throw. After the report, the code either retries or sends a
            // failure message.
            if (resultBean == null) {
               String elementId = detail.getElementId() == null ? "" : detail.getElementId();
               String productId = detail.getProductId() == null ? "" : detail.getProductId();
               String channelId = current.taskId == null ? "" : current.taskId;
               String type = current.getFileType() != null ? current.getFileType() : "";
               DebugUtils.uploadInBackground(
                  task.context,
                  "user",
                  "DownloadUrlBean null!! status "
                     + NetConnector.lastResponseCode
                     + " ChannelID "
                     + channelId
                     + " ElementId "
                     + elementId
                     + " productId "
                     + productId
                     + " Type "
                     + type
               );
               DebugUtils.trace("testDownload");
               // Once the executor has been shut down, neither a retry nor a failure message is
               // sent, and the run simply returns.
               if (!task.executor.isShutdown()) {
                  // retry while the network is up, the server did not answer 404 and fewer than 3 tries were made
                  if (BookDownloader.getInstance().isNetworkConnected(task.context)
                     && NetConnector.lastResponseCode != 404
                     && task.counter < 3) {
                     // Worked count: with counter at 0, 1 and 2 the task is resubmitted, so
                     // counter reaches 3. A fourth null result then takes the failure branch. The
                     // counter is reset only in that branch.
                     task.executor.submit(task.downloadTask);
                     ++task.counter;
                     DebugUtils.uploadInBackground(task.context, "user", "!isShutDownDownloadManagerThread submit  downloadRunnable again");
                  } else {
                     // Failure is signalled with what -1 and the ElementDetail as obj, so the
                     // handler can tell which book failed.
                     Message message = new Message();
                     message.obj = detail;
                     message.what = -1;
                     SplitDownloader.handleMessage(task, message);
                     task.counter = 0;
                  }
               }
               return;
            }

            // The table of contents is saved before either download path runs, so it is stored for
            // single-file books as well as split books.
            DownloadManager.saveToc(resultBean, detail, task.context);
            String documentId = detail.getDocumentId();
            // A folder named after the document id is created under booksRoot only when the bean
            // has a single thumbnail URL and lacks either the URL list or the thumbnail list.
            if ((resultBean.getUrls() == null || resultBean.getThumbnailUrls() == null) && resultBean.getThumbnailUrl() != null) {
               File thumbnailFolder = new File(AppConstants.booksRoot + "/" + documentId);
               thumbnailFolder.mkdirs();
            }

            // Without a URL list the book is fetched as one file from getUrl. If getUrl is also
            // null, the method returns and no message is sent.
            if (resultBean.getUrls() == null) {
               if (resultBean.getUrl() != null) {
                  String coverImageName = detail.getCoverImageName();
                  String coverPath;
                  // The path handed to MediaFileCodec.encode is bookFileDir plus the cover image
                  // name plus an extension that matches the file type. Any type other than pdf,
                  // epub or zip gives an empty path.
                  if (current.getFileType().equals("pdf")) {
                     coverPath = AppConstants.bookFileDir + coverImageName + ".pdf";
                  } else if (current.getFileType().equals("epub")) {
                     coverPath = AppConstants.bookFileDir + coverImageName + ".epub";
                  } else if (current.getFileType().equals("zip")) {
                     coverPath = AppConstants.bookFileDir + coverImageName + ".zip";
                  } else {
                     coverPath = "";
                  }

                  // The downloading flag is set before the transfer starts, and uiUpdater is
                  // posted after the download call so that a progress refresh is scheduled.
                  task.downloading = true;
                  task.progress.download(task.context, detail, resultBean.getUrl(), coverImageName);
                  if (task.uiHandler != null) {
                     task.uiHandler.post(task.uiUpdater);
                  }

                  MediaFileCodec.encode(2, coverPath);
                  Message message = new Message();
                  Bundle bundle = new Bundle();
                  bundle.putBoolean("isDownload", true);
                  bundle.putBoolean("isSpilt", false);
                  // On this single-file path, spiltType is always PDF, whatever the actual file
                  // type is.
                  bundle.putSerializable("spiltType", FileType.PDF);
                  DebugUtils.uploadInBackground(
                     task.context,
                     "user",
                     "[download]  download book  ProductId = " + current.detail.getProductId() + ",  Spilt = " + current.getPageCount() + " OK"
                  );
                  message.what = 0;
                  message.setData(bundle);
                  SplitDownloader.handleMessage(task, message);
               }
               return;
            }

            // Builds one DocumentInfo per URL. Thumbnail splits are built only when the bean lists
            // thumbnail URLs.
            ArrayList splitList = SplitDownloader.buildSplitList(task, resultBean.getUrls(), detail);
            ArrayList thumbSplits = null;
            if (resultBean.getThumbnailUrls() != null) {
               thumbSplits = SplitDownloader.buildThumbSplits(resultBean.getThumbnailUrls(), detail);
            }

            SplitDownloader.setSplitList(task, splitList);
            int startPage;
            try {
               // The start page comes from saved reading progress. If that lookup fails, it falls
               // back to detail.getPageNumber(). A non-numeric page number makes Integer.valueOf
               // throw, and that exception reaches the outer catch, which sends a failure message.
               startPage = BookFileManager.getStartPageFromProgress(task.context, detail);
            } catch (Exception e) {
               DebugUtils.logException(e);
               startPage = Integer.valueOf(detail.getPageNumber());
               if (!SessionManager.debugMode) {
                  e.printStackTrace();
               }

               DebugUtils.uploadInBackground(
                  task.context,
                  "user",
                  "catch exception!! downloadRunnable 468 type "
                     + current.getFileType()
                     + " docId "
                     + detail.getDocumentId()
                     + " elementId "
                     + detail.getElementId()
                     + " exception "
                     + e.toString()
               );
               CrashReporter.logMessage(
                  "catch exception!! saveToc elementID "
                     + detail.getElementId()
                     + " docId "
                     + detail.getDocumentId()
                     + " type "
                     + detail.getFileType()
               );
               CrashReporter.saveCrashLog(task.context, e);
            }

            if (thumbSplits != null) {
               // The thumbnail split that covers the start page is fetched and unzipped before the
               // main split is requested, into the folder named by its title.
               int thumbIndex = SplitDownloader.findSplitIndex(task, detail, startPage, thumbSplits);
               String thumbFolder = ((DocumentInfo) thumbSplits.get(thumbIndex)).title;
               new File(thumbFolder).mkdir();
               BookFileManager.downloadAndUnzipBook(((DocumentInfo) thumbSplits.get(thumbIndex)).path, ((DocumentInfo) thumbSplits.get(thumbIndex)).title, detail);
            }

            int splitIndex = SplitDownloader.findSplitIndex(task, detail, startPage, splitList);
            // From here on, pageCount holds the index of the split this task downloads, and later
            // lines read it back as the list index.
            current.setPageCount(splitIndex);
            current.splits = splitList;

            // queue the remaining splits right after the current one, wrapping around to the first
            int nextIndex = splitIndex + 1;
            int insertPosition = 1;
            // Worked example: with 4 splits and splitIndex 2, the loop runs for counts 1 to 3.
            // nextIndex takes the values 3, then 0 after wrapping, then 1, and the new tasks go to
            // queue positions 1, 2 and 3. The queue becomes [current, 3, 0, 1, …]. If the queue is
            // empty, the task is skipped, but insertPosition still advances.
            for (int count = 1; count < splitList.size(); ++count) {
               if (nextIndex >= splitList.size()) {
                  nextIndex = 0;
               }

               DownloadTask nextTask = new DownloadTask(current.taskId, nextIndex);
               nextTask.setDetail(detail);
               nextTask.splits = splitList;
               nextTask.setFileType(current.getFileType());
               if (task.taskQueue.size() > 0) {
                  task.taskQueue.add(insertPosition, nextTask);
               }

               ++insertPosition;
               ++nextIndex;
            }

            String url = ((DocumentInfo) splitList.get(current.getPageCount())).path;
            new File(((DocumentInfo) splitList.get(current.getPageCount())).title.replace(".pdf", ".temp"));
            for (Object item : splitList) {
               new File(((DocumentInfo) item).title.replace(".pdf", ".temp")).exists();
            }

            task.downloading = true;
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isDownload", false);
            task.progress.download(task.context, detail, url, ((DocumentInfo) splitList.get(current.getPageCount())).fileName);
            String fileName = ((DocumentInfo) splitList.get(current.getPageCount())).fileName;
            // downloadInfo is used only in the success log text below.
            String downloadInfo = "xxxxxx" + fileName + task.progress.getFileExtension(url);
            if (task.uiHandler != null) {
               task.uiHandler.post(task.uiUpdater);
            }

            // Titles that contain "_pic" are not passed to MediaFileCodec.encode here.
            if (!((DocumentInfo) splitList.get(current.getPageCount())).title.contains("_pic")) {
               MediaFileCodec.encode(2, ((DocumentInfo) splitList.get(current.getPageCount())).title);
            }

            // These values overwrite the earlier isDownload false, because the bundle is sent only
            // at the end. isFirstSpilt true marks the split that was downloaded while resolving
            // the book.
            bundle.putBoolean("isDownload", true);
            bundle.putBoolean("isSpilt", true);
            bundle.putBoolean("isFirstSpilt", true);
            // The split type comes from detail's file type: any type containing "jpeg" is reported
            // as JPEG_300, and every other type as PDF.
            if (detail.getFileType().contains("jpeg")) {
               bundle.putSerializable("spiltType", FileType.JPEG_300);
            } else {
               bundle.putSerializable("spiltType", FileType.PDF);
            }

            DebugUtils.uploadInBackground(
               task.context,
               "user",
               "[download]  download book  ProductId = " + current.detail.getProductId() + ",  Spilt = " + current.getPageCount() + " OK " + downloadInfo
            );
            // spiltNo carries the split index, so the handler knows which split finished.
            bundle.putInt("spiltNo", current.getPageCount());
            message.what = 0;
            message.setData(bundle);
            SplitDownloader.handleMessage(task, message);
         } catch (Exception e) {
            if (!SessionManager.debugMode) {
               e.printStackTrace();
            }

            DebugUtils.uploadInBackground(
               task.context,
               "user",
               "catch exception!! downloadRunnable 468 type "
                  + current.getFileType()
                  + " docId "
                  + detail.getDocumentId()
                  + " elementId "
                  + detail.getElementId()
                  + " exception "
                  + e.toString()
            );
            detail.getDocumentId();
            detail.getElementId();
            e.toString();
            DebugUtils.trace("testDownload");
            CrashReporter.logMessage(
               "catch exception!! downloadRunnable 468 type "
                  + current.getFileType()
                  + " docId "
                  + detail.getDocumentId()
                  + " elementId "
                  + detail.getElementId()
                  + " Spilt = "
                  + current.getPageCount()
            );
            CrashReporter.saveCrashLog(task.context, e);
            DebugUtils.logException(e);
            Message message = new Message();
            message.obj = detail;
            message.what = -1;
            if (e instanceof InterruptedIOException) {
               return;
            }

            SplitDownloader.handleMessage(task, message);
         }
      } else {
         try {
            // A queued split task uses its pageCount as the index into the split list it shares
            // with the other tasks of the same book.
            DocumentInfo split = (DocumentInfo) splits.get(current.getPageCount());
            String url = split.path;
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("spiltType", split.type);
            FileType type = split.type;
            // Only PDF and JPEG_300 splits take the download branch below. Every other type is
            // downloaded and unzipped, and its message carries only spiltType.
            if (type != FileType.PDF && type != FileType.JPEG_300) {
               if (type == FileType.JPEG_300) {
                  DebugUtils.ensureReady();
               } else {
                  BookFileManager.downloadAndUnzipBook(split.path, split.title, detail);
               }
            } else {
               String title = ((DocumentInfo) splits.get(current.getPageCount())).title;
               new File(title);
               for (Object item : splits) {
                  new File(((DocumentInfo) item).title.replace(".pdf", ".temp")).exists();
               }

               bundle.putBoolean("isDownload", false);
               task.progress.download(task.context, detail, url, ((DocumentInfo) splits.get(current.getPageCount())).fileName);
               String fileName = ((DocumentInfo) splits.get(current.getPageCount())).fileName;
               String downloadInfo = "xxxxxx" + fileName + task.progress.getFileExtension(url);
               if (task.uiHandler != null) {
                  task.uiHandler.post(task.uiUpdater);
               }

               try {
                  // For a "_pic" title, every file in the title's parent folder whose lower-cased
                  // name contains ".jpg" is encoded. Otherwise only the split's own file is
                  // encoded.
                  if (split.title.contains("_pic")) {
                     String folderPath = split.title;
                     folderPath = folderPath.substring(0, folderPath.lastIndexOf("/"));
                     File folder = new File(folderPath);
                     if (folder.isDirectory()) {
                        for (String name : folder.list()) {
                           String filePath = folderPath + "/" + name;
                           if (name.toLowerCase().contains(".jpg")) {
                              MediaFileCodec.encode(2, filePath);
                           }
                        }
                     }
                  } else {
                     MediaFileCodec.encode(2, ((DocumentInfo) splits.get(current.getPageCount())).title);
                  }
               } catch (Exception e) {
                  if (!SessionManager.debugMode) {
                     e.printStackTrace();
                  }

                  DebugUtils.uploadInBackground(
                     task.context,
                     "user",
                     "catch exception!! downloadRunnable 468 type "
                        + current.getFileType()
                        + " docId "
                        + detail.getDocumentId()
                        + " elementId "
                        + detail.getElementId()
                        + " exception "
                        + e.toString()
                  );
                  CrashReporter.logMessage(
                     "catch exception!! downloadRunnable 468 type "
                        + current.getFileType()
                        + " docId "
                        + detail.getDocumentId()
                        + " elementId "
                        + detail.getElementId()
                  );
                  CrashReporter.saveCrashLog(task.context, e);
               }

               bundle.putBoolean("isDownload", true);
               bundle.putBoolean("isSpilt", true);
               // isFirstSpilt false tells the handler this split came from the queue and not from
               // the run that resolved the book.
               bundle.putBoolean("isFirstSpilt", false);
               bundle.putInt("spiltNo", current.getPageCount());
               DebugUtils.uploadInBackground(
                  task.context,
                  "user",
                  "[download]  download book  DocumentId = " + current.detail.getDocumentId() + ",  Spilt = " + current.getPageCount() + " OK " + downloadInfo
               );
            }

            // A success message with what 0 is sent for every split type, including the unzip
            // branch.
            message.setData(bundle);
            message.what = 0;
            SplitDownloader.handleMessage(task, message);
         } catch (Exception e) {
            if (!SessionManager.debugMode) {
               e.printStackTrace();
            }

            DebugUtils.uploadInBackground(
               task.context,
               "user",
               "catch exception!! downloadRunnable 468 type "
                  + current.getFileType()
                  + " docId "
                  + detail.getDocumentId()
                  + " elementId "
                  + detail.getElementId()
                  + " exception "
                  + e.toString()
            );
            CrashReporter.logMessage(
               "catch exception!! downloadRunnable 468 type "
                  + current.getFileType()
                  + " docId "
                  + detail.getDocumentId()
                  + " elementId "
                  + detail.getElementId()
                  + " Spilt = "
                  + current.getPageCount()
            );
            CrashReporter.saveCrashLog(task.context, e);
            Message message = new Message();
            message.obj = detail;
            message.what = -1;
            // As in the resolving branch, an interrupted I/O ends the run silently. Every other
            // exception reports failure with the detail as obj.
            if (e instanceof InterruptedIOException) {
               return;
            }

            SplitDownloader.handleMessage(task, message);
         }
      }
   }

   @Override
   public final void run() {
      switch (this.mode) {
         // Progress refresh: computes the percentage, reports it if it changed and schedules the
         // next refresh.
         case 0: {
            SplitDownloader task = this.task;

            try {
               int percent = task.computeProgress(false);
               // Reaching 100 clears active, so the repost below is skipped and the
               // refresh loop stops.
               if (percent == 100) {
                  task.active = false;
               }

               // The message is sent only when the percentage differs from the value stored on the
               // last run, so an unchanged value produces no duplicate message. arg1 is 1 once
               // progress.finished is true.
               if (task.pending != percent) {
                  Message message = new Message();
                  if (task.progress.finished) {
                     message.arg1 = 1;
                  } else {
                     message.arg1 = 0;
                  }

                  message.what = percent;
                  Handler handler = task.handler;
                  if (handler != null) {
                     handler.sendMessage(message);
                  }
               }

               Handler uiHandler = task.uiHandler;
               // The refresh repeats itself every 200 ms, but only while a UI handler exists and
               // active is true.
               if (uiHandler != null && task.active) {
                  uiHandler.postDelayed(task.uiUpdater, 200L);
                  DebugUtils.ensureReady();
               }

               // The percent checked in this run is stored rather than computed again. Any change
               // made while this run was posting is then picked up on the next run.
               task.pending = percent;
            } catch (Exception e) {
               // An exception thrown before the repost means this run schedules no further
               // refresh.
               if (!SessionManager.debugMode) {
                  e.printStackTrace();
               }

               DebugUtils.logException(e);
               CrashReporter.logMessage("catch exception!! ChangeUIRunnable");
               CrashReporter.saveCrashLog(task.context, e);
            }
            return;
         }
         default:
            // Every mode other than 0 runs a download step.
            this.download();
            return;
      }
   }
}
