/*
 * Mirrors the two checkboxes of an EmailInputDialog into its privacyAccepted and subscribeNews
 * flags, so the continue click reads plain booleans instead of querying the views.
 */
package app.dialog;

import android.widget.CompoundButton;

import com.caldenor.prisaria.R;

public final class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final EmailInputDialog dialog;

    public CheckBoxChangeListener(EmailInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EmailInputDialog emailDialog = dialog;

        // Any other view id matches no case and changes nothing.
        switch (buttonView.getId()) {
            case R.id.checkBox_privacy_policy:
                emailDialog.privacyAccepted = isChecked;
                break;

            case R.id.checkBox_subscribe_news:
                emailDialog.subscribeNews = isChecked;
                break;
        }
    }
}
