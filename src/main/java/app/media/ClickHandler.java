/*
 * One click listener whose tag selects both the action and the type the target is cast to. The
 * position is the index of the clicked row or page. Tag 0 scrolls the EPUB reader to the position.
 * Tag 1 returns a page number from a PDF page grid to the calling screen and sets a preference
 * flag so notes and bookmarks are reloaded. Tags 2 and 3 delete a PDF bookmark or note from both
 * the fragment's list and the host activity's list, then save the marks. Tag 4 deletes an EPUB
 * annotation. Any other tag returns the page of a search result to the caller.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import database.LocalDatabase;
import app.adapter.PageAdapter;
import app.base.contracts.PagePreviewController;
import app.epub.Annotation;
import app.epub.html.AnnotationManager;
import kotlin.jvm.internal.Intrinsics;
import app.marks.BookmarkFragment;
import app.marks.BookmarkLongClickListener;
import app.marks.NoteFragment;
import app.marks.NoteItem;
import app.marks.NoteLongClickListener;
import app.reader3.SearchResultAdapter;
import paging.PageType;

import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.network.beans.ReaderSearchListDataBean;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.segpdf.NewPDFMarkActivity;

import java.util.ArrayList;
import java.util.List;

import bookmark.NoteTabFragment;

public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final int position;
    /**
     * Chooses the branch in onClick. Each branch casts target to a different type, so the tag and
     * the target must be chosen together.
     */
    public final int tag;

    public ClickHandler(Object type, int position, int tag) {
        this.position = position;
        target = type;
        this.tag = tag;
    }


    @Override
    public final void onClick(View v) {
        int position = this.position;
        switch (tag) {
            case 0: {
                EpubReaderPreviewActivity reader = (EpubReaderPreviewActivity) target;
                reader.scrollToPage(reader.layoutManager, position);
                break;
            }
            case 1: {
                Intent intent = new Intent();
                PageAdapter adapter = (PageAdapter) target;
                PageType type = adapter.type;
                PagePreviewController controller = adapter.controller;
                int size = adapter.pages.size();
                // The page count for the adapter's page type is worked out first, because
                // percentToPosition needs it to turn the clicked position into the page number
                // handed back to the caller.
                int displayPages = controller.countDisplayPages(size, type);
                int nowPage = controller.percentToPosition(type, position, displayPages);
                intent.putExtra("nowpage", nowPage);
                intent.putExtra("type", adapter.type);
                intent.putExtra("pages_size", adapter.pages.size());
                Context context = adapter.activity;
                Intrinsics.checkNotNull(context);
                // The flag is written to the "pdf_sp" preferences so the calling screen can tell
                // that notes and bookmarks should be reloaded. apply() writes in the background.
                SharedPreferences sp = context.getSharedPreferences("pdf_sp", Context.MODE_PRIVATE);
                if (sp != null) {
                    SharedPreferences.Editor editor = sp.edit();
                    if (editor != null) {
                        SharedPreferences.Editor booleanEditor = editor.putBoolean("is_refresh_note_bookmark", true);
                        if (booleanEditor != null) {
                            booleanEditor.apply();
                        }
                    }
                }
                Activity act = adapter.activity;
                if (act != null) {
                    // setResult has to come before finish, or the page number does not reach the
                    // caller.
                    act.setResult(8000, intent);
                    act.finish();
                }
                break;
            }
            case 2: {
                BookmarkLongClickListener listener = (BookmarkLongClickListener) target;
                // The dialog is dismissed before the list changes.
                listener.owner.activeDialog.dismiss();
                BookmarkFragment frag = listener.owner;
                // The item is looked up by position in the adapter owner's list and then removed
                // by value from both the fragment's list and the activity's marks. The position
                // must therefore still index the list the user saw.
                NoteItem item = (NoteItem) frag.adapter.owner.items.get(position);
                frag.items.remove(item);
                ((NewPDFMarkActivity) frag.getActivity()).marks.remove(item);
                NewPDFMarkActivity activity = (NewPDFMarkActivity) frag.getActivity();
                // The whole marks list is saved after the removal, so the stored marks match what
                // remains on screen.
                activity.markRepository.saveMarks(activity.marks);
                frag.adapter.notifyDataSetChanged();
                break;
            }
            case 3: {
                NoteLongClickListener listener = (NoteLongClickListener) target;
                listener.owner.activeDialog.dismiss();
                NoteFragment frag = listener.owner;
                // Same removal as for bookmarks, driven by the note fragment's adapter owner.
                NoteItem item = (NoteItem) frag.adapter.owner.items.get(position);
                frag.items.remove(item);
                ((NewPDFMarkActivity) frag.getActivity()).marks.remove(item);
                NewPDFMarkActivity activity = (NewPDFMarkActivity) frag.getActivity();
                activity.markRepository.saveMarks(activity.marks);
                frag.adapter.notifyDataSetChanged();
                break;
            }
            case 4: {
                bookmark.NoteLongClickListener listener = (bookmark.NoteLongClickListener) target;
                listener.mDialog.dismiss();
                NoteTabFragment frag = listener.fragment;
                ArrayList<Annotation> notes = frag.adapter.fragment.notes;
                Annotation note = (Annotation) notes.get(position);
                // The first underscore-separated part of the key is used as the document id for
                // the book lookup. If no book matches, elementId stays 0. A non-numeric element id
                // makes parseInt throw NumberFormatException.
                String[] keyParts = note.key.split("_");
                int elementId = 0;
                if (keyParts.length > 0) {
                    ElementDetail el = LocalDatabase.findByDocumentId(keyParts[0]);
                    if (el != null) {
                        elementId = Integer.parseInt(el.getElementId());
                    }
                }
                // The removal is recorded for the element id before the note is dropped by index
                // from the fragment's list, and the adapter is refreshed after that.
                AnnotationManager.markRemoved(frag.getContext(), elementId, note);
                frag.notes.remove(position);
                frag.adapter.notifyDataSetChanged();
                break;
            }
            default: {
                SearchResultAdapter adp = (SearchResultAdapter) target;
                List<ReaderSearchListDataBean> items = adp.data;
                // A null list or a null entry ends the click quietly. A position beyond the list
                // size still throws IndexOutOfBoundsException from get.
                if (items == null || items.get(position) == null) {
                    return;
                }
                Intent intent = new Intent();
                int pos = position;
                // The stored page number is 1-based and is converted to 0-based. For example, 1
                // becomes 0, and 0 would become -1, which the check below clamps back to 0.
                int pageNum = ((ReaderSearchListDataBean) adp.data.get(pos)).getPageNum() - 1;
                if (pageNum <= 0) {
                    pageNum = 0;
                }
                intent.putExtra("nowpage", pageNum);
                adp.activity.setResult(13107, intent);
                adp.activity.finish();
                return;
            }
        }
    }
}
