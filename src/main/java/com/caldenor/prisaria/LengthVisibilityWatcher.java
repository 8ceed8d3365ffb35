/*
 * Shows or hides a view while text is typed, based on whether the EditText holds exactly four
 * characters. The first constructor targets a RelativeLayout and is used with mode 0 or 1. The
 * second sets mode 2 and targets the SettingActivity's chkPasswordRow. Only afterTextChanged acts;
 * the other two callbacks return without doing anything in every mode.
 */
package com.caldenor.prisaria;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

public final class LengthVisibilityWatcher implements TextWatcher {
    public final int mode;
    public final EditText input;
    /**
     * Typed as KeyEvent.Callback because both View and Activity implement it, which lets one field
     * hold either target. afterTextChanged casts it back according to mode.
     */
    public final KeyEvent.Callback target;

    /**
     * Mode must be 0 or 1 here, since any other value falls to the default branch and casts the
     * RelativeLayout to SettingActivity, which throws ClassCastException.
     */
    public LengthVisibilityWatcher(EditText editText, RelativeLayout relativeLayout, int i) {
        this.mode = i;
        this.input = editText;
        this.target = relativeLayout;
    }

    public LengthVisibilityWatcher(SettingActivity settingActivity, EditText editText) {
        this.mode = 2;
        this.target = settingActivity;
        this.input = editText;
    }

    private void onEditEndEvent(int i, int i2, int i3, CharSequence charSequence) {
    }

    private void onEditStartEvent(int i, int i2, int i3, CharSequence charSequence) {
    }

    private void onEditUpdateEvent(int i, int i2, int i3, CharSequence charSequence) {
    }

    private void onPostTextChangeEvent(int i, int i2, int i3, CharSequence charSequence) {
    }

    private void onPreTextChangeEvent(int i, int i2, int i3, CharSequence charSequence) {
    }

    private void onTextChangeEvent(int i, int i2, int i3, CharSequence charSequence) {
    }

    // Shows the target only while exactly four characters are entered
    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                // Length comes from input.getText(), not the editable argument. For example, "123"
                // hides the target, "1234" shows it, and "12345" hides it again.
                int length = this.input.getText().length();
                View view = (RelativeLayout) this.target;
                if (length != 4) {
                    view.setVisibility(View.GONE);
                    return;
                } else {
                    view.setVisibility(View.VISIBLE);
                    return;
                }
            // Mode 1 behaves exactly like mode 0.
            case 1:
                int length2 = this.input.getText().length();
                View view2 = (RelativeLayout) this.target;
                if (length2 != 4) {
                    view2.setVisibility(View.GONE);
                    return;
                } else {
                    view2.setVisibility(View.VISIBLE);
                    return;
                }
            // Reached by mode 2 from the second constructor. The row toggled here is the
            // activity's chkPasswordRow, not the target object itself.
            default:
                int length3 = this.input.getText().length();
                SettingActivity settingActivity = (SettingActivity) this.target;
                if (length3 != 4) {
                    settingActivity.chkPasswordRow.setVisibility(View.GONE);
                    return;
                } else {
                    settingActivity.chkPasswordRow.setVisibility(View.VISIBLE);
                    return;
                }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }
}
