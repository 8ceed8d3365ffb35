/*
 * Builds a one-time snapshot of a document's download state. It combines whether the manager has
 * the document waiting, downloading or paused with the download type of the locally stored record,
 * turns that into a status code, and reads the registered job's progress.
 */
package app.download2;

import com.caldenor.network.beans.sub.ElementDetail;

import database.LocalDatabase;
import reader.shared.ReaderUtils;

public final class DownloadStatus {
    public int status = 1;
    public final int progress;
    public FileType policy = FileType.NEVER_DOWNLOAD;

    public DownloadStatus(String str) {
        boolean isWaiting = DownloadManager.getInstance().isWaiting(str);
        boolean isDownloading = DownloadManager.getInstance().isDownloading(str);
        boolean isPaused = DownloadManager.getInstance().isPaused(str);
        ElementDetail elementDetail = LocalDatabase.findByDocumentId(str);
        // The FileType ordinal is shifted to start at 1, so the first three constants give 1, 2
        // and 3.
        int downloadType = ReaderUtils.getDownloadType(elementDetail).ordinal() + 1;
        // Type 3 gives 9 whatever the lists hold. Not in any list gives 1 for type 1 and 2 for
        // type 2. Waiting gives 3 or 4, downloading 6 or 5, and paused 7 or 8, for type 1 or 2.
        // Anything else gives 1.
        int newStatus = 3;
        if (downloadType == 3) {
            newStatus = 9;
        } else if (isWaiting || isDownloading || isPaused || downloadType != 1) {
            if (!isWaiting && !isDownloading && !isPaused && downloadType == 2) {
                newStatus = 2;
            } else if (!isWaiting || downloadType != 1) {
                if (isWaiting && downloadType == 2) {
                    newStatus = 4;
                } else if (isDownloading && downloadType == 1) {
                    newStatus = 6;
                } else if (isDownloading && downloadType == 2) {
                    newStatus = 5;
                } else if (isPaused && downloadType == 1) {
                    newStatus = 7;
                } else if (isPaused && downloadType == 2) {
                    newStatus = 8;
                } else {
                    newStatus = 1;
                }
            }
        } else {
            newStatus = 1;
        }
        this.status = newStatus;
        SplitDownloader splitDownloader = (SplitDownloader) DownloadManager.getInstance().tasksByDocId.get(str);
        // 0 when no job is registered for the id; otherwise the job's computeProgress(true).
        this.progress = splitDownloader == null ? 0 : splitDownloader.computeProgress(true);
        this.policy = ReaderUtils.getDownloadType(elementDetail);
    }
}
