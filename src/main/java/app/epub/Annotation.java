package app.epub;

import com.caldenor.epubreader.epubReaderMVP.HighlightColor;
import java.io.Serializable;

/**
 * A reader's mark in an EPUB book: a bookmark, highlight or note, where it sits (chapter, XPath
 * range, offsets, progress) and its text, colour and sync state. Most values are kept as the text
 * the local tables and the sync service store.
 */
public class Annotation implements Serializable {
    public String id;
    public String key;
    public String markId;
    public String documentKey;
    /** "bookmark", "highlight", "note" or "new_note". */
    public String type;
    public String status;
    public String upgradeStatus;
    public String dataOS;
    public String dataVersion;
    public String createTime;
    public String createdAt;
    public String timestamp;
    public String uri;

    public String bookIndex;
    public String index;
    public String pageIndex;
    public String fontSize;
    public String chapter;
    public String chapterIndex;
    public float chapterProgress;
    public float progress;
    public float percent;
    public float page;
    public float pageEnd;

    public String startParentXPath;
    public String endParentXPath;
    public String endParentText;
    public String startContainer;
    public String endContainer;
    public String startAnchor;
    public String endAnchor;
    public String startOffset;
    public String endOffset;
    public String startNodeType;
    public String endNodeType;
    public String bookmarkOffset;
    public String bookmarkNodeType;
    public String wordStart;
    public String wordEnd;
    public String updatedStart;
    public String updatedEnd;

    public String selectText;
    public String selectedText;
    public String selectContentText;
    public String contentPre;
    public String contentPost;
    public String title;
    public String noteTitle;
    public String noteText;
    public String noteContent;
    /** The note's text as the local table stores it (column "content"). */
    public String content;
    public String cssClass;
    /** The index of the HighlightColor, as text. */
    public String highlightColor;
    public String colorIndex;

    public int getChapterIndex() {
        return chapterIndex == null || chapterIndex.isEmpty() ? 0 : Integer.parseInt(chapterIndex);
    }

    /** Marks are ordered by chapter. */
    public int getPosition() {
        return getChapterIndex();
    }

    /** The colour whose index is stored in highlightColor; DEFAULT when none matches. */
    public HighlightColor getHighlightColor() {
        for (HighlightColor color : HighlightColor.values()) {
            if (String.valueOf(color.index).equals(highlightColor)) {
                return color;
            }
        }
        return HighlightColor.DEFAULT;
    }

    public HighlightColor getStyle() {
        return getHighlightColor();
    }

    public HighlightColor getColorInfo() {
        return getHighlightColor();
    }

    public HighlightColor getNoteColor() {
        return getHighlightColor();
    }
}
