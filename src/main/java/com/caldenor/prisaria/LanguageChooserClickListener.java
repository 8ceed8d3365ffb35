/*
 * Opens the language chooser on click. It inflates the choose_language layout and hands it to
 * SettingActivity.showLanguageDialog. On large screens the view goes in a centred AlertDialog, and
 * otherwise in a full-width bottom sheet. The dialog is kept on the activity's languageDialog
 * field.
 */
package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.example.pubushow.FullWidthBottomSheetDialog;

public final class LanguageChooserClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public LanguageChooserClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        boolean isTablet = MainApp.instance.isLargeScreen;
        SettingActivity activity = this.activity;
        // Both branches inflate and prepare the view the same way and differ only in the dialog
        // that hosts it.
        if (isTablet) {
            View languageView = View.inflate(activity.context, R.layout.choose_language, null);
            languageView.setBackgroundResource(R.drawable.comment_ans_bg);
            SettingActivity.showLanguageDialog(activity, languageView);
            AlertDialog dialog = new AlertDialog.Builder(activity.context).create();
            dialog.setView(languageView);
            dialog.setCancelable(true);
            // Colour 0 is fully transparent, so the view's own comment_ans_bg background is what
            // shows around the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();
            // This stores an AlertDialog and the else branch stores a bottom sheet, so the same
            // field can hold either dialog type depending on the device.
            activity.languageDialog = dialog;
        } else {
            View languageView = View.inflate(activity.context, R.layout.choose_language, null);
            languageView.setBackgroundResource(R.drawable.comment_ans_bg);
            SettingActivity.showLanguageDialog(activity, languageView);
            FullWidthBottomSheetDialog dialog = new FullWidthBottomSheetDialog(activity.context);
            dialog.setContentView(languageView);
            dialog.setCancelable(true);
            dialog.show();
            activity.languageDialog = dialog;
        }
    }
}
