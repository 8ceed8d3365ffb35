/*
 * Copies the saved account name to the clipboard as plain text labeled partner_account, then
 * confirms with a short toast.
 */
package com.caldenor.prisaria;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

public final class CopyAccountClick implements View.OnClickListener {

    public final SettingActivity activity;

    public CopyAccountClick(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity activity = this.activity;
        // If the account key is missing, the empty default is used and empty text is copied. Both
        // replace calls remove every occurrence of the fixed prefix and of the domain suffix, so a
        // stored value made of prefix, name and suffix copies just the name.
        String str = activity.settingPrefs.getString("account", "")
                .replace("PARTNER_", "").replace("@partner.example", "");
        ((ClipboardManager) activity.getSystemService("clipboard"))
                .setPrimaryClip(ClipData.newPlainText("partner_account", str));
        Toast.makeText(activity.context, activity.getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();
    }
}
