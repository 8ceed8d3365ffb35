package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The file-type chooser of a purchased item: position 0 is EPUB and 1 is PDF, the order
 * ItemVisibilityCallback maps back to "epub" and "pdf".
 */
public final class FileTypeAdapter extends ArrayAdapter<String> {
    public FileTypeAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_dropdown_item, new String[]{"EPUB", "PDF"});
    }
}
