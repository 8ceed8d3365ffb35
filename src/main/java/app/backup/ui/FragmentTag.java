/*
 * Pairs the fragment with an integer index; both fields are final and set only by the constructor.
 */
package app.backup.ui;

public final class FragmentTag {

    public final int index;
    public final BackupNoteAndHighlightFragment fragment;

    public FragmentTag(BackupNoteAndHighlightFragment backupNoteAndHighlightFragment, int caseIndex) {
        this.index = caseIndex;
        this.fragment = backupNoteAndHighlightFragment;
    }
}
