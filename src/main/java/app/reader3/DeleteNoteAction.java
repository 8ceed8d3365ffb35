/*
 * Soft-deletes the reader's note for the current page when invoked as a no-argument Kotlin
 * function. invoke closes the note dialog and, unless noteState is set, marks the first matching
 * NoteItem with status 1 and saves the whole list through noteStore. It then syncs that note
 * through UserDataSync for non-local books, sets the page's isNoted flag to false in preferences
 * and calls adjustFavoriteCount with false. The page view is refreshed on every call, whether or
 * not anything was deleted.
 */
package app.reader3;

import android.content.Context;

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
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class DeleteNoteAction extends Lambda implements Function0 {

  public final QuadeRoActivity activity;

  /**
   * Read when invoke runs, not when the action is built; when its element is true, invoke skips
   * the deletion and only dismisses the dialog and refreshes.
   */
  public final Ref.BooleanRef noteState;

  public final ArrayList notes;

  /**
   * Its element, turned into a decimal string, is compared with NoteItem.page; for example element
   * 12 matches page "12" but not "012".
   */
  public final kotlin.jvm.internal.Ref.IntRef bookInfo;

  public final MarkStore noteStore;

  /**
   * When true, the deletion is only saved locally and is not sent through UserDataSync.
   */
  public final boolean local;

  public final String bookId;

  /**
   * Its element, cast to String, names the SharedPreferences file that holds the per-page isNoted
   * flags.
   */
  public final Ref.ObjectRef prefsKey;

  public final int pageNum;

  public DeleteNoteAction(QuadeRoActivity activity, Ref.BooleanRef noteState, ArrayList notes, kotlin.jvm.internal.Ref.IntRef bookInfo, MarkStore noteStore, boolean local, String bookId, Ref.ObjectRef prefsKey, int pageNum) {
    super(0);
    this.activity = activity;
    this.noteState = noteState;
    this.notes = notes;
    this.bookInfo = bookInfo;
    this.noteStore = noteStore;
    this.local = local;
    this.bookId = bookId;
    this.prefsKey = prefsKey;
    this.pageNum = pageNum;
  }

  @Override
  public final Object invoke() {
    QuadeRoActivity activity = this.activity;
    if (activity.noteDialog != null) {
      activity.noteDialog.dismiss();
    }
    if (!noteState.element) {
      ArrayList notes = this.notes;
      int size = notes.size();
      for (int i = 0; i < size; i++) {
        // Uses the same match as SaveNoteAction: page equals bookInfo.element and markType is 3. Only
        // the first match is deleted.
        if (Intrinsics.areEqual(((NoteItem) notes.get(i)).page, String.valueOf(bookInfo.element))
            && ((NoteItem) notes.get(i)).markType == 3) {
          ((NoteItem) notes.get(i)).status = 1;
          ((NoteItem) notes.get(i)).lastModifyTime = new Date();
          // The note stays in the list with status 1 rather than being removed. That way the
          // saved list and the upload both carry the deletion.
          noteStore.saveMarks(notes);
          if (!local) {
            UserDataSync repo = new UserDataSync(null);
            MainApp context = MainApp.instance;
            String userId = LoginManager.getInstance().userState.userId;
            Object object = notes.get(i);
            NoteItem note = (NoteItem) object;
            repo.syncPdfNote(context, userId, bookId, note);
          }
          activity
              .getSharedPreferences((String) prefsKey.element, Context.MODE_PRIVATE)
              .edit()
              .putBoolean("isNoted_" + pageNum, false)
              .apply();
          BookSyncUtils bookSyncUtils = BookSyncUtils.getInstance();
          String elementId = activity.bookDetail.getElementId();
          // parseInt throws NumberFormatException if the element id is not a decimal integer, and
          // by then the note is already saved and synced.
          int elementInt = Integer.parseInt(elementId);
          bookSyncUtils.getClass();
          BookSyncUtils.adjustFavoriteCount(elementInt, false);
          break;
        }
      }
    }
    QuadeRoActivity.refreshPage(activity.getCurrentJpgView());
    return Unit.INSTANCE;
  }
}
