/*
 * Callbacks that SplitDownloader.handleMessage sends on split, book and item completion and on
 * failure.
 */
package app.download2;

import com.caldenor.network.beans.sub.ElementDetail;

import java.util.ArrayList;

public interface DownloadListener {

    void onStarted();

    void onSplitFinished(ElementDetail detail, ArrayList docList, int splitNo);

    void onItemFinished(ElementDetail detail);

    void onBookFinished(ElementDetail detail);

    void onFailed();
}
