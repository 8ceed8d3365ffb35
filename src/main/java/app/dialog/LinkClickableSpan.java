/*
 * Clickable span for EmailInputDialog's terms line: mode 0 opens the terms-of-use page and any
 * other mode the privacy page. Both cases pick the address by app flavor: a secondary-flavor
 * resource, a fixed partner-flavor address, or else the default resource. They open it in
 * WebviewActivity through an ActionData extra.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.caldenor.prisaria.WebviewActivity;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ActionData;

import app.work.AppConfig;

public final class LinkClickableSpan extends ClickableSpan {

    public final int mode;
    public final EmailInputDialog dialog;

    public LinkClickableSpan(EmailInputDialog dialog, int mode) {
        super();
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String url;

        switch (mode) {
            case 0:
                EmailInputDialog termsDialog = dialog;
                url = termsDialog.getResources().getString(R.string.termsUrl);
                // The secondary flavor is checked first, so if both flavor checks were true the
                // secondary resource would win.
                if (AppConfig.isSecondaryFlavor()) {
                    url = termsDialog.getResources().getString(R.string.termsUrlZizi);
                } else {
                    if (AppConfig.isPartnerFlavor()) {
                        url = "https://www.partner.example/docs/service-rules";
                    }
                }

                Intent intent = new Intent();
                Context context = termsDialog.getContext();
                intent.setClass(context, WebviewActivity.class);
                // WebviewActivity receives the address wrapped in ActionData under the key
                // "actionData".
                ActionData actionData = new ActionData();
                actionData.setUrl(url);
                intent.putExtra("actionData", actionData);
                // The activity is started from the fragment, so the fragment must still be
                // attached to its host.
                termsDialog.startActivity(intent);
                break;

            default:
                EmailInputDialog privacyDialog = dialog;
                url = privacyDialog.getResources().getString(R.string.privacyUrl);
                // This uses the same flavor order as the terms case: secondary resource, then
                // partner address, else the default privacy resource.
                if (AppConfig.isSecondaryFlavor()) {
                    url = privacyDialog.getResources().getString(R.string.privacyUrlZizi);
                } else {
                    if (AppConfig.isPartnerFlavor()) {
                        url = "https://www.partner.example/docs/privacy-policy";
                    }
                }

                Intent privacyIntent = new Intent();
                Context privacyContext = privacyDialog.getContext();
                privacyIntent.setClass(privacyContext, WebviewActivity.class);
                ActionData privacyData = new ActionData();
                privacyData.setUrl(url);
                privacyIntent.putExtra("actionData", privacyData);
                privacyDialog.startActivity(privacyIntent);
                break;
        }
    }
}
