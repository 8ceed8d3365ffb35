/*
 * Clickable text span that opens a chooser to send mail to the stored address, with the subject
 * taken from the MailTitle string.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

public final class MailLinkSpan extends ClickableSpan {
    public final SubscribeChannelActivity activity;
    public final String address;

    public MailLinkSpan(SubscribeChannelActivity fragment, String arg) {
        this.activity = fragment;
        this.address = arg;
    }

    @Override
    public final void onClick(View v) {
        // Uri.fromParts builds a mailto URI with the address as its body, and ACTION_SENDTO limits
        // the choices to apps that handle it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));

        Context context = activity;
        intent.putExtra(Intent.EXTRA_SUBJECT, "" + context.getString(R.string.MailTitle));
        // The chooser title is empty.
        context.startActivity(Intent.createChooser(intent, ""));
    }
}
