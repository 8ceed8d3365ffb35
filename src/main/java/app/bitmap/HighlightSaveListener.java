/*
 * Handles the save button of a highlight note form: it rejects the save when both title and note
 * text are empty, otherwise picks a color from whichever icon is selected, remembers that choice
 * in shared preferences and hands title, text and color to the save callback.
 */
package app.bitmap;

import android.text.TextUtils;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.support.ToastHelper;

import com.caldenor.epubreader.epubReaderMVP.AnimEndListener;
import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity;
import com.caldenor.epubreader.epubReaderMVP.HighlightColor;
import com.caldenor.library.R;

public final class HighlightSaveListener implements View.OnClickListener {

    public final AnimEndListener onSave;
    public final EditText titleInput;
    public final EditText contentInput;
    public final EPubReaderActivity activity;
    public final ImageView yellowIcon;
    public final ImageView redIcon;
    public final ImageView greenIcon;

    public HighlightSaveListener(EditText titleInput, EditText contentInput, EPubReaderActivity activity, ImageView yellowIcon, ImageView redIcon, ImageView greenIcon, AnimEndListener onSave) {
        super();
        this.titleInput = titleInput;
        this.contentInput = contentInput;
        this.activity = activity;
        this.yellowIcon = yellowIcon;
        this.redIcon = redIcon;
        this.greenIcon = greenIcon;
        this.onSave = onSave;
    }

    @Override
    public final void onClick(final View v) {
        final EditText title = titleInput;
        boolean titleEmpty = TextUtils.isEmpty(title.getText().toString());
        final EditText content = contentInput;
        // Only an all-empty form is rejected, so a title alone or text alone is enough; on
        // rejection a toast is shown and the callback is not called.
        if (titleEmpty && TextUtils.isEmpty(content.getText().toString())) {
            ToastHelper.showToast(activity, 1, activity.getString(R.string.PleaseEnterYourNote));
        }
        else {
            // Icons are checked yellow, red, then green, so if several are selected the first in
            // that order wins; with none selected the color stays DEFAULT.
            HighlightColor selectedColor = HighlightColor.DEFAULT;
            if (yellowIcon.isSelected()) {
                selectedColor = HighlightColor.YELLOW;
            }
            else if (redIcon.isSelected()) {
                selectedColor = HighlightColor.RED;
            }
            else if (greenIcon.isSelected()) {
                selectedColor = HighlightColor.GREEN;
            }
            final EPubReaderActivity activity = this.activity;
            // Written before the callback runs, as the color's index in string form under
            // HighlightColor in the LastHighlightColor preferences.
            activity.getSharedPreferences("LastHighlightColor", Context.MODE_PRIVATE).edit().putString("HighlightColor", String.valueOf(selectedColor.index)).apply();
            onSave.invoke(title.getText().toString(), content.getText().toString(), selectedColor);
        }
    }
}
