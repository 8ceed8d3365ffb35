/*
 * Finishes a photo pick on the thread this Handler is bound to: each message closes the activity's
 * progress dialog, then shows the chosen photo or, if none was produced, a short toast.
 */
package com.caldenor.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.caldenor.library.R;

public final class ActivityPhotoHandler extends Handler
{
  public final FinishBookRatingDialogActivity activity;
  
  public ActivityPhotoHandler(FinishBookRatingDialogActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    FinishBookRatingDialogActivity activity = this.activity;
    activity.dataHelper.dismissDialog();
    // The message carries nothing used here. The result comes through the activity's photoBitmap
    // field, which must be set before the message is sent.
    Bitmap bitmap = activity.photoBitmap;
    if (bitmap != null) {
      ImageView imageView = activity.addPhotoView;
      imageView.setImageBitmap(bitmap);
      View addPhotoLayout = activity.addPhotoLayout;
      addPhotoLayout.setVisibility(View.VISIBLE);
    } else {
      Toast.makeText(activity, activity.getString(R.string.comment_cantChoose), Toast.LENGTH_SHORT).show();
    }
  }
}
