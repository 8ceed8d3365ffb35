/*
 * Holds one mark or note: its page string, mark type, text, handwriting, model id, status, an
 * isNoted flag and two timestamps. MarkStore saves these fields and rebuilds items from them.
 */
package app.marks;

import java.util.Date;

public final class NoteItem {

    public final String page;
    public boolean isNoted;
    public final int markType;

    public String text;
    public final Date creationTime;
    public Date lastModifyTime;
    public String handwriting;
    public final String modelId;
    public int status;

    public NoteItem(String noteText, String modelId, int markType, String handwriting, String page, int status, Date lastModifyTime) {
        this.text = noteText;
        this.page = page;
        // creationTime is always the moment of construction, so items rebuilt by loadMarks carry
        // the load time.
        this.creationTime = new Date();
        this.modelId = modelId;
        this.isNoted = true;
        this.markType = markType;
        this.handwriting = handwriting;
        this.status = status;
        this.lastModifyTime = lastModifyTime;
    }
}
