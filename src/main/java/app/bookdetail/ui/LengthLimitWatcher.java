/*
 * TextWatcher that caps the display width of edited text, as measured by
 * TextHelper.getDisplayWidth. onTextChanged records where the latest insertion ends, and
 * afterTextChanged then deletes one character at a time backwards from that point until the width
 * fits, so the newly typed text is cut rather than earlier text. Kinds 0 and 1 behave the same,
 * with a limit of 40, and also clear input whose first character is whitespace. Kind 2 takes its
 * limit from AddressEditFragment.requestCode and shows or hides fullAddressText.
 */
package app.bookdetail.ui;

import android.text.Editable;
import android.view.View;
import android.text.TextWatcher;
import android.widget.EditText;

import app.digest.AddressEditFragment;
import app.support.TextHelper;

public final class LengthLimitWatcher implements TextWatcher {
    public final int kind;
    public final Object target;
    /**
     * End index of the most recent insertion, moved down by one with each deletion in
     * afterTextChanged.
     */
    public int endPosition = 0;

    public LengthLimitWatcher(EditText editText, int i) {
        this.kind = i;
        this.target = editText;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.kind) {
            case 0:
                EditText editText = (EditText) this.target;
                // Clear input that starts with whitespace, otherwise trim characters before the cursor until it fits
                if (editText.getText().length() != 0
                        && Character.isWhitespace(editText.getText().toString().toCharArray()[0])) {
                    editText.setText("");
                } else {
                    // Example: pasting 5 characters at index 10 sets endPosition to 15, so the
                    // loop deletes index 14, then 13, and so on while the width stays above 40.
                    while (TextHelper.getDisplayWidth(s) > 40) {
                        int i = this.endPosition;
                        this.endPosition = i - 1;
                        s.delete(this.endPosition, i);
                    }
                }
                return;
            case 1:
                EditText editText3 = (EditText) this.target;
                if (editText3.getText().length() != 0
                        && Character.isWhitespace(editText3.getText().toString().toCharArray()[0])) {
                    editText3.setText("");
                } else {
                    while (TextHelper.getDisplayWidth(s) > 40) {
                        int i2 = this.endPosition;
                        this.endPosition = i2 - 1;
                        s.delete(this.endPosition, i2);
                    }
                }
                return;
            default:
                while (true) {
                    if (TextHelper.getDisplayWidth(s) > ((AddressEditFragment) this.target).requestCode) {
                        int i3 = this.endPosition;
                        this.endPosition = i3 - 1;
                        s.delete(this.endPosition, i3);
                    } else {
                        // fullAddressText is shown when the width is exactly at the limit and
                        // hidden when it is below it.
                        if (TextHelper.getDisplayWidth(s) == ((AddressEditFragment) this.target).requestCode) {
                            ((AddressEditFragment) this.target).fullAddressText.setVisibility(View.VISIBLE);
                        } else {
                            ((AddressEditFragment) this.target).fullAddressText.setVisibility(View.GONE);
                        }
                        return;
                    }
                }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
        switch (this.kind) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int i, int i2, int i3) {
        switch (this.kind) {
            case 0:
                // start plus count is the index just after the inserted characters; for a pure
                // deletion count is 0, so this is the deletion point.
                this.endPosition = i + i3;
                return;
            case 1:
                this.endPosition = i + i3;
                return;
            default:
                this.endPosition = i + i3;
                return;
        }
    }

    public LengthLimitWatcher(AddressEditFragment addressEditFragment) {
        this.kind = 2;
        this.target = addressEditFragment;
        this.endPosition = 0;
    }
}
