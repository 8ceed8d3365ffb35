package app.quadero.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.caldenor.library.R;
import com.caldenor.prisaria.view.MultiClickListener;
import com.caldenor.quadero.QuadeRoActivity;
import com.caldenor.quadero.view.JPGView;
import com.caldenor.view.CommonDialogBuilder;

import java.util.ArrayList;
import java.util.Date;

import app.bookcase.model.AppState;
import app.book.PageInkState;
import app.marks.MarkStore;
import app.marks.NoteItem;
import app.reader3.DeleteNoteAction;
import app.reader3.SaveNoteAction;
import kotlin.jvm.internal.Ref;

/**
 * The picture reader's page menu (JPGView's click menu and its page icons) for the touched page:
 * bookmark on or off, the page note, a shared crop of the page, and painting. The menu closes
 * first, as the back key closes it.
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final JPGView jpgView;
    public final Context context;
    public final PageInkState page;
    public final int pageIndex;

    public ToolbarClickListener(JPGView jpgView, Context context, PageInkState page, int pageIndex) {
        this.jpgView = jpgView;
        this.context = context;
        this.page = page;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onClick(View v) {
        if (jpgView.jpgMenu != null && jpgView.jpgMenu.getParent() != null) {
            jpgView.windowManager.removeView(jpgView.jpgMenu);
        }
        jpgView.lockScreen = false;
        QuadeRoActivity activity = (QuadeRoActivity) context;
        int id = v.getId();
        if (id == R.id.mark || id == R.id.iv_page_mark) {
            toggleBookmark(activity);
        } else if (id == R.id.note || id == R.id.iv_page_note) {
            showNoteDialog(activity);
        } else if (id == R.id.share || id == R.id.iv_page_share) {
            // The crop handles come up over the page; the share sheet takes the cropped part.
            activity.navigateToPage.enabled = true;
            jpgView.initCropHandles();
            jpgView.strokeActive = true;
            jpgView.invalidate();
        } else if (id == R.id.paint || id == R.id.iv_page_paint) {
            // The page takes strokes until the paint bar's cancel or save.
            activity.paintToolBar.setMCurrentView(jpgView);
            activity.paintToolBar.setVisibility(View.VISIBLE);
            activity.paintToolBar.findViewById(R.id.paint_layout).setVisibility(View.VISIBLE);
            jpgView.setPaintFoucs(true);
            jpgView.setLockScreen(true);
        }
    }

    /** The marks of this book, as JPGView.loadNoteList names their store. */
    private MarkStore markStore() {
        return new MarkStore(context, (AppState.loggedIn ? "preView_" : "") + JPGView.productId);
    }

    /** A bookmark (mark type 0) on the page is soft-deleted, so a sync carries it; else one is added. */
    private void toggleBookmark(QuadeRoActivity activity) {
        MarkStore store = markStore();
        ArrayList marks = store.loadMarks(Boolean.FALSE);
        String pageKey = String.valueOf(page.pageIndex);
        NoteItem bookmark = null;
        for (Object each : marks) {
            NoteItem item = (NoteItem) each;
            if (item.markType == 0 && item.status != 1 && pageKey.equals(item.page)) {
                bookmark = item;
                break;
            }
        }
        if (bookmark != null) {
            bookmark.status = 1;
            bookmark.lastModifyTime = new Date();
        } else {
            marks.add(new NoteItem("", "1", 0, "", pageKey, 0, new Date()));
        }
        store.saveMarks(marks);
        jpgView.loadNoteList();
        QuadeRoActivity.refreshPage(jpgView);
    }

    /** The page's note (mark type 3) to write or change; the dialog's cancel deletes it. */
    private void showNoteDialog(QuadeRoActivity activity) {
        MarkStore store = markStore();
        ArrayList notes = store.loadMarks(Boolean.FALSE);
        Ref.IntRef pageRef = new Ref.IntRef();
        pageRef.element = page.pageIndex;
        boolean local = !AppState.loggedIn;
        String bookId = String.valueOf(JPGView.productId);
        String title = "";
        String content = "";
        Ref.BooleanRef isNew = new Ref.BooleanRef();
        isNew.element = true;
        for (Object each : notes) {
            NoteItem item = (NoteItem) each;
            if (item.markType == 3 && item.status != 1 && String.valueOf(page.pageIndex).equals(item.page)) {
                title = item.text;
                content = item.handwriting;
                isNew.element = false;
                break;
            }
        }
        Ref.ObjectRef prefsKey = new Ref.ObjectRef();
        prefsKey.element = store.prefsName;
        SaveNoteAction save = new SaveNoteAction(activity, notes, pageRef, store, local, bookId, page.pageIndex);
        // A new note has nothing to delete, so its cancel only closes the dialog.
        DeleteNoteAction delete = new DeleteNoteAction(activity, isNew, notes, pageRef, store, local, bookId, prefsKey, page.pageIndex);

        View view = View.inflate(activity, R.layout.epub_note_dialog, null);
        EditText titleEdit = view.findViewById(R.id.et_title);
        EditText contentEdit = view.findViewById(R.id.et_content);
        titleEdit.setText(title);
        contentEdit.setText(content);
        CommonDialogBuilder builder = new CommonDialogBuilder(activity);
        builder.showTitle(activity.getString(R.string.Note));
        builder.addContent(view);
        builder.showOkButton(activity.getString(R.string.Complete), new MultiClickListener(titleEdit, contentEdit, activity, save));
        builder.showCancelButton(activity.getString(isNew.element ? R.string.Cancel : R.string.Delete), v -> delete.invoke());
        builder.setCancelable(true);
        activity.noteDialog = builder.create();
        activity.noteDialog.show();
    }
}
