/*
 * Runs one step of loading or refiltering a NoteListFragment's notes, chosen by mode. Modes 0 and
 * 1 update the fragment's fields and preferences and call filterNotes. They then post a new task
 * with mode 2 or 3 to the UI thread, so updateFilterUi runs there after filterNotes.
 */
package bookmark;

import android.content.Context;
import android.content.SharedPreferences;

import app.epub.html.AnnotationManager;
import util.BitUtils;

public final class NoteLoaderTask implements Runnable {
    public final int mode;
    public final NoteListFragment owner;

    public NoteLoaderTask(NoteListFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }


    // mode 0: restore the saved filter and load the notes, 1: save the filter and refilter, otherwise refresh the UI
    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                NoteListFragment fragment = this.owner;
                Context context = fragment.requireContext();
                // Stays 0 when no candidate matches the stored value.
                int filter = 0;
                SharedPreferences prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
                int storedFilter = prefs.getInt("SP_NOTE_LIST_LAST_FILTER", 0);
                // Takes the first candidate whose stored form equals the saved int.
                for (int value : BitUtils.filterValues(5)) {
                    if (BitUtils.storedValueOf(value) == storedFilter) {
                        filter = value;
                        break;
                    }
                }
                // A missing match, or a match whose value is 0, falls back to colorFilter 1.
                fragment.colorFilter = filter == 0 ? 1 : filter;
                // Annotations are keyed by documentId and productId joined with an underscore.
                fragment.allNotes = AnnotationManager.loadBookAnnotations(fragment.documentId + "_" + fragment.productId);
                fragment.filterNotes();
                fragment.requireActivity().runOnUiThread(new NoteLoaderTask(fragment, 2));
                return;
            }
            case 1: {
                NoteListFragment fragment = this.owner;
                SharedPreferences prefs = fragment.requireContext().getSharedPreferences("setting", Context.MODE_PRIVATE);
                // The filter is stored in the same form that mode 0 compares against; apply writes
                // it asynchronously.
                prefs.edit().putInt("SP_NOTE_LIST_LAST_FILTER", BitUtils.storedValueOf(fragment.colorFilter)).apply();
                fragment.filterNotes();
                fragment.requireActivity().runOnUiThread(new NoteLoaderTask(fragment, 3));
                return;
            }
            case 2: {
                NoteListFragment fragment = this.owner;
                fragment.updateFilterUi();
                return;
            }
            default: {
                NoteListFragment fragment = this.owner;
                fragment.updateFilterUi();
                return;
            }
        }
    }
}
