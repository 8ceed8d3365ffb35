/*
 * Handles a click in one of three roles, chosen by the action code fixed at construction, with
 * target cast to the matching type. Code 0 returns the tapped note from a NoteListFragment to the
 * caller and closes the activity. Code 1 clears every subtitle choice in a SubtitleAdapter and
 * closes its dialog. Any other code toggles one category in a CategoryAdapter. Position indexes
 * the target's list, so it is only valid for the list as it stood when the listener was built.
 */
package bookmark;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.bookcase2.ReaderTocManager;
import app.digest2.CategoryAdapter;
import app.digest2.CategoryListItem;
import app.epub.Annotation;
import app.subtitle.BottomSheetInfo;
import app.subtitle.SubtitleAdapter;
import kotlin.jvm.functions.Function0;

import java.util.Iterator;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; a target of the wrong type for that branch fails with
     * ClassCastException.
     */
    public final int action;
    public final Object target;
    public final int position;

    public ActionClickListener(Object target, int position, int action) {
          this.action = action;
          this.target = target;
          this.position=position;
    }


    @Override
    public void onClick( View view) {
        switch (action) {
            case 0:
                NoteListFragment fragment = (NoteListFragment) target;
                int position = this.position;
                // getActivity is null once the fragment is detached, and in that case the click
                // does nothing.
                if (fragment.getActivity() != null) {
                    Intent intent = new Intent();
                    Annotation currentNoteData = (Annotation) fragment.filteredNotes.get(position);
                    intent.putExtra("bookmark", currentNoteData);
                    ((ReaderTocManager) ReaderTocManager.instance.getValue()).sectionIndex = position;
                    Activity activity = fragment.getActivity();
                    // setResult must come before finish so that result code 2 and the extra reach
                    // the caller.
                    activity.setResult(2, intent);
                    Activity hostActivity = fragment.getActivity();
                    hostActivity.finish();
                }
                break;

            case 1:
                SubtitleAdapter subtitleAdapter = (SubtitleAdapter) target;
                int position2 =this.position;
                Iterator iterator = subtitleAdapter.items.iterator();

                while (iterator.hasNext()) {
                    BottomSheetInfo item = (BottomSheetInfo) iterator.next();
                    // Every item is unselected, and none is marked chosen afterwards.
                    item.chosen = false;
                }

                subtitleAdapter.selectionPending = true;
                subtitleAdapter.notifyDataSetChanged();
                // The callback, the adapter's action and the dismissal run in that order, after
                // the list has been redrawn.
                subtitleAdapter.clickCallback.invoke("close_subtitle",position2);
                ((Function0) subtitleAdapter.action).invoke();
                subtitleAdapter.dialog.dismiss();
                break;
            default:
                CategoryAdapter categoryAdapter = (CategoryAdapter) target;
                int position3 = this.position;
                ((CategoryListItem) categoryAdapter.categories.get(position3)).chosen = !((CategoryListItem) categoryAdapter.categories.get(position3)).chosen;
                categoryAdapter.notifyDataSetChanged();
                categoryAdapter.updateChosenCount();
        }

    }
}
