package searchtasks;

import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity;

import app.epub.html.KeyHolder;

/**
 * Opens a search hit: the reader loads the chapter and goes to the keyword.
 */
public final class KeywordSearchRunnable implements Runnable {
    public final EPubReaderActivity activity;
    public final int chapterIndex;
    public final String keyword;
    public final int kind;

    public KeywordSearchRunnable(EPubReaderActivity activity, int chapterIndex, String keyword, int kind) {
        this.activity = activity;
        this.chapterIndex = chapterIndex;
        this.keyword = keyword;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.loadPosition(chapterIndex, new KeyHolder(keyword));
    }
}
