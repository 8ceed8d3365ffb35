/*
 * Shares an article once a Branch link is ready. It builds a plain-text SEND intent with str1 as
 * the subject. The text joins str1, str2 truncated with an ellipsis at 120, the link, and a
 * formatted line with the signed-in user's email. It then opens a chooser.
 */
package app.digest;

import android.content.Intent;
import android.os.Bundle;

import com.caldenor.library.R;

import app.support.TextHelper;
import app.account2.LoginManager;

public final class ShareLinkListener implements io.branch.referral.Branch.BranchLinkCreateListener {
  public final DigestContentFragment fragment;
  public final String str1;
  public final String str2;

  public ShareLinkListener(DigestContentFragment fragment,  String str1, String str2) {
    this.fragment = fragment;
    this.str1 = str1;
    this.str2 = str2;
  }


    @Override
    public final void onLinkCreate(String url, io.branch.referral.BranchError error) {
        // A null url ends the callback without sharing; the error argument is not examined.
        if (url == null) {
            return;
        }
        Intent sendIntent = new Intent();
        sendIntent.setType("text/plain");
        sendIntent.setAction("android.intent.action.SEND");
       sendIntent.putExtra("android.intent.extra.SUBJECT", str1);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String trunStr = TextHelper.truncateWithEllipsis(120, str2);
       sendIntent.putExtra("android.intent.extra.TEXT", str1 + "\n\n" + trunStr + "\n\n" + url + "\n"
                + String.format(fragment.getString(R.string.ShareFromPubu), LoginManager.getInstance().userState.userEmail));
       fragment.startActivity(Intent.createChooser(sendIntent, "Select App to Share"), new Bundle());

    }

}
