package app.backup.ui;

/**
 * Holds a fragment and an index, both fixed at construction.
 */
public final class FragmentTag {

    public final int _cursorID;
    public final BackupNoteAndHighlightFragment fragment;

    public FragmentTag(BackupNoteAndHighlightFragment backupNoteAndHighlightFragment, int caseIndex) {
        this._cursorID = caseIndex;
        this.fragment = backupNoteAndHighlightFragment;
    }
}
