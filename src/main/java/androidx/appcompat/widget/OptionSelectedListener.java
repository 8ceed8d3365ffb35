package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;

import app.library.ContentType;

import com.caldenor.prisaria.SearchActivity;

/**
 * Spinner selection listener chosen by kind. Kind 2 is the search screen's result option: row 0
 * (results) searches books and row 1 (media results) searches media; choosing the other one runs
 * the search again with that content type.
 */
public final class OptionSelectedListener implements AdapterView.OnItemSelectedListener {
    public final Object target;
    public final int kind;

    public OptionSelectedListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (kind == 2) {
            SearchActivity activity = (SearchActivity) target;
            ContentType type = position == 0 ? ContentType.BOOK : ContentType.MEDIA;
            if (activity.searchContentType != type) {
                activity.searchContentType = type;
                activity.performSearch(false);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
