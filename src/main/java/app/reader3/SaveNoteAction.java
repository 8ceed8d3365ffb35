/*
 * Saves a note for the current page from two strings: the first is stored as the note's text and
 * the second as its handwriting. invoke closes the note dialog and updates the first NoteItem
 * whose page and markType match, reviving it if it was soft-deleted; when nothing matches it
 * appends a new note. Either way the whole list goes through noteStore, the note is synced through
 * UserDataSync unless the book is local, and the page view is refreshed. adjustFavoriteCount is
 * called with true for a new or revived note, but not when a live note is edited.
 */
package app.reader3;

import com.caldenor.prisaria.MainApp;
import com.caldenor.quadero.QuadeRoActivity;

import java.util.ArrayList;
import java.util.Date;

import app.account2.LoginManager;
import app.bookcase.model.SessionManager;
import app.datasync.UserDataSync;
import app.marks.MarkStore;
import app.marks.NoteItem;
import app.support.BookSyncUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SaveNoteAction extends Lambda implements Function2 {

    public final QuadeRoActivity activity;

    public final ArrayList notes;

    public final kotlin.jvm.internal.Ref.IntRef bookInfo;

    public final MarkStore noteStore;

    public final boolean local;

    public final String bookId;

    public final int pageNum;

    public SaveNoteAction(QuadeRoActivity activity, ArrayList notes, kotlin.jvm.internal.Ref.IntRef bookInfo, MarkStore noteStore, boolean local, String bookId, int pageNum) {
        super(2);
        this.activity = activity;
        this.notes = notes;
        this.bookInfo = bookInfo;
        this.noteStore = noteStore;
        this.local = local;
        this.bookId = bookId;
        this.pageNum = pageNum;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both arguments must be Strings; when a matching note exists, a null p1 or p2 makes the
        // equals calls below throw NullPointerException.
        String p1String = (String) p1;
        String p2String = (String) p2;
        QuadeRoActivity activity = this.activity;
        if (activity.noteDialog != null) {
            activity.noteDialog.dismiss();
        }
        // Set on the first match; it decides whether the append branch at the end runs.
        boolean hasMark = false;
        ArrayList notes = this.notes;
        int size = notes.size();
        String bookIdStr = this.bookId;
        boolean local = this.local;
        for (int i = 0; i < size; i++) {
            MarkStore noteStore = this.noteStore;
            // A note matches only if its page equals String.valueOf(bookInfo.element) and its markType
            // is 3.
            if (!Intrinsics.areEqual(((NoteItem) notes.get(i)).page, String.valueOf(this.bookInfo.element)) || ((NoteItem) notes.get(i)).markType != 3) {
                continue;
            }
            hasMark = true;
            // Title and content are checked on their own. isNoted is set only when one of them
            // really changed.
            if (!p1String.equals(((NoteItem) notes.get(i)).text)) {
                NoteItem note = (NoteItem) notes.get(i);
                note.text = p1String;
                note.lastModifyTime = new Date();
                note.isNoted = true;
            }
            if (!p2String.equals(((NoteItem) notes.get(i)).handwriting)) {
                NoteItem note2 = (NoteItem) notes.get(i);
                note2.handwriting = p2String;
                note2.lastModifyTime = new Date();
                note2.isNoted = true;
            }
            // Captured before status is reset: any nonzero status, such as the 1 that
            // DeleteNoteAction writes, means the note was deleted and is now being restored.
            boolean revived = ((NoteItem) notes.get(i)).status != 0;
            ((NoteItem) notes.get(i)).status = 0;
            ((NoteItem) notes.get(i)).lastModifyTime = new Date();
            // Above, status is set to 0 and lastModifyTime is stamped even when nothing changed,
            // so a soft-deleted note comes back. The whole list is saved, not just this note.
            noteStore.saveMarks(notes);
            if (!local) {
                UserDataSync repo = new UserDataSync(null);
                MainApp context = MainApp.instance;
                String userId = LoginManager.getInstance().userState.userId;
                Object p = notes.get(i);
                repo.syncPdfNote(context, userId, bookIdStr, (NoteItem) p);
            }
            // Only a revived note calls adjustFavoriteCount with true, mirroring the false call
            // DeleteNoteAction makes on deletion; editing a live note leaves the count alone.
            if (revived) {
                BookSyncUtils.adjustFavoriteCount(Integer.parseInt(activity.bookDetail.getElementId()), true);
            }
            QuadeRoActivity.refreshPage(activity.getCurrentJpgView());
            // Only the first matching note is updated, and later duplicates for the same page stay
            // untouched.
            break;
        }
        // Reached when the list is empty or nothing matched, for example when the page's only note
        // has a different markType.
        if (!hasMark) {
            // The new note's page comes from pageNum, not from bookInfo.element.
            NoteItem note3 = new NoteItem(p1String, "1", 3, p2String, "" + this.pageNum, 0, new Date());
            notes.add(note3);
            this.noteStore.saveMarks(notes);
            if (!local) {
                UserDataSync repo2 = new UserDataSync(null);
                MainApp context2 = MainApp.instance;
                String userId2 = LoginManager.getInstance().userState.userId;
                repo2.syncPdfNote(context2, userId2, bookIdStr, note3);
            }
            BookSyncUtils bookSyncUtils = BookSyncUtils.getInstance();
            String elementId = activity.bookDetail.getElementId();
            int elementInt = Integer.parseInt(elementId);
            bookSyncUtils.getClass();
            BookSyncUtils.adjustFavoriteCount(elementInt, true);
            QuadeRoActivity.refreshPage(activity.getCurrentJpgView());
        }
        return Unit.INSTANCE;
    }
}
