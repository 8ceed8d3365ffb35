/*
 * Completes a photo selection for BookRatingFragment on this Handler's thread. Each message closes
 * the compressor's loading indicator, then shows the fragment's bitmap in the add-photo area, or a
 * short toast when there is none.
 */
package com.caldenor.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.caldenor.library.R;

public final class FragmentPhotoHandler extends Handler
{
  public final BookRatingFragment fragment;
  
  public FragmentPhotoHandler(BookRatingFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    BookRatingFragment fragment = this.fragment;
    fragment.imageCompressor.dismissLoading();
    // The message itself is not read, so the bitmap must be stored on the fragment before the
    // message is sent. requireContext throws if the fragment is no longer attached.
    Bitmap bitmap = fragment.bitmap;
    if (bitmap != null)
    {
      ImageView addPhotoView = fragment.addPhotoView;
      addPhotoView.setImageBitmap(bitmap);
      View addPhotoLayout = fragment.addPhotoLayout;
      addPhotoLayout.setVisibility(View.VISIBLE);
      return;
    }
    Toast toast = Toast.makeText(fragment.requireContext(),
            fragment.requireContext().getString(R.string.comment_cantChoose), Toast.LENGTH_SHORT);
    toast.show();
  }
}
