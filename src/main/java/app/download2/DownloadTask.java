/*
 * Holds one download request: an id, a page count, the element detail, its split list, and a file
 * type that starts as "pdf".
 */
package app.download2;

import com.caldenor.network.beans.sub.ElementDetail;

import java.util.ArrayList;

/**
 * download class for book and splits
 */
public final class DownloadTask {

    public int pageCount;
    /**
     * splits and detail start null with no constructor argument; they must be filled before
     * SplitDownloader reads task.splits and task.detail.
     */
    public ArrayList splits = null;
    public final String taskId;
    public ElementDetail detail = null;
    public String fileType = "pdf";

    public DownloadTask(String taskId, int pageCount) {
        super();
        this.taskId = taskId;
        this.pageCount = pageCount;
    }


    public final int getPageCount() {
        return this.pageCount;
    }

    public final void setDetail(ElementDetail detail) {
        this.detail = detail;
    }

    public final ArrayList getSplits() {
        return this.splits;
    }


    public final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public final String getFileType() {
        return this.fileType;
    }

    public final void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
