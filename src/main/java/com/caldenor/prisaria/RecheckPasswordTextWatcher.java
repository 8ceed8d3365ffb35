/*
 * Keeps a row on the settings screen in step with two password fields. After each edit, the
 * activity's reChkPasswordRow is shown while the two texts are equal and hidden while they differ.
 */
package com.caldenor.prisaria;

import android.text.Editable;
import android.view.View;
import android.text.TextWatcher;
import android.widget.EditText;

public final class RecheckPasswordTextWatcher implements TextWatcher {

    public final SettingActivity activity;
    public final EditText passwordEdit;
    public final EditText confirmEdit;

    public RecheckPasswordTextWatcher(SettingActivity settingActivity, EditText passwordEdit, EditText confirmEdit) {
        this.activity = settingActivity;
        this.passwordEdit = passwordEdit;
        this.confirmEdit = confirmEdit;
    }

    @Override  // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // The comparison is exact string equality, so two empty fields count as equal and show the
        // row, while a difference in letter case or a trailing space hides it.
        if(!this.passwordEdit.getText().toString().equals(this.confirmEdit.getText().toString())) {
            this.activity.reChkPasswordRow.setVisibility(View.GONE);
            return;
        }
        this.activity.reChkPasswordRow.setVisibility(View.VISIBLE);
    }

    /**
     * Only afterTextChanged is needed; this callback and onTextChanged are left empty.
     */
    @Override  // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override  // android.text.TextWatcher
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
