/*
 * Dialog button listener that cancels the comment upload in progress. Both type codes abort the
 * HttpRequestBase held in CommentApi's currentPost; nothing happens when no request is held or the
 * code is any other value.
 */
package com.caldenor.view;

import android.content.DialogInterface;

import app.network.api.CommentApi;

import org.apache.http.client.methods.HttpRequestBase;

public final class CancelDownloadClickListener
  implements DialogInterface.OnClickListener
{
  public final int type;
  
  public CancelDownloadClickListener(int type)
  {
    this.type = type;
  }
  
  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    switch (this.type)
    {
      case 0:
      {
        HttpRequestBase request = CommentApi.getInstance().currentPost;
        if (request != null) {
          request.abort();
        }
        return;
      }
      case 1:
      {
        HttpRequestBase request = CommentApi.getInstance().currentPost;
        if (request != null) {
          request.abort();
        }
        return;
      }
      default:
        return;
    }
  }
}
