/*
 * Receives the result of creating a share link with the Branch library. When a link exists, it
 * opens the system share chooser with a plain-text message built from the subject, a shortened
 * description and the link.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.os.Bundle;

import app.support.TextHelper;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;

public final class ShareLinkCallback implements Branch.BranchLinkCreateListener {
  @Override
  public final void onLinkCreate(String url, BranchError error) {
    // A null url means no link was made, so nothing is shared; the error is not read.
    if (url == null) {
      return;
    }
    Intent sendIntent = new Intent();
    sendIntent.setType("text/plain");
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
    // The intent gets NEW_TASK so it can start outside an existing task.
    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The message is the subject, a blank line, the description passed through
    // truncateWithEllipsis with limit 300, another blank line, and the link.
    sendIntent.putExtra(Intent.EXTRA_TEXT, subject + "\n" + "\n" + TextHelper.truncateWithEllipsis(300, description) + "\n" + "\n" + url);
    activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_type)), new Bundle());
  }

  public final BookDetailActivity activity;
  public final String subject;
  public final String description;

  public ShareLinkCallback(BookDetailActivity activity, String subject, String description) {
    super();
    this.activity = activity;
    this.subject = subject;
    this.description = description;
  }

}
