package com.caldenor.prisaria;

import android.app.Activity;
import android.content.Intent;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

/**
 * Receives the generated share link and opens a chooser for a plain-text SEND intent: the title is
 * the subject, and the body is the title, the description and the link. Kind 4 shares a video.
 */
public final class BranchLinkCallback implements Branch.BranchLinkCreateListener {
    public final String title;
    public final String description;
    public final Activity activity;
    public final int kind;

    public BranchLinkCallback(String title, String description, Activity activity, int kind) {
        this.title = title;
        this.description = description;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onLinkCreate(String url, BranchError error) {
        if (url == null) {
            return;
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + description + "\n\n" + url);
        activity.startActivity(Intent.createChooser(sendIntent, "Select App to Share"));
    }
}
