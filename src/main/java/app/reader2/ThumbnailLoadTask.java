/*
 * Decodes the first thumbnail on a background thread only to learn its pixel size. Then, on the
 * main thread, it builds a ThumbGridAdapter with that size, lays the grid out in 4 columns on
 * extra-large screens or 3 otherwise, and scrolls near the current page.
 */
package app.reader2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.recyclerview.widget.GridLayoutManager;

import app.bookcase2.ReaderTocManager;
import paging.PageType;
import app.support.BitmapDecoder;
import app.util2.AppUtils;

import java.util.ArrayList;

public final class ThumbnailLoadTask extends AsyncTask {

  public final ThumbGridFragment owner;
  public final BitmapDecoder bitmapLoader = new BitmapDecoder();
  public final String path;
  public final int currentPage;
  public final Context context;
  public final ArrayList pages;
  public final int tocType;

  public ThumbnailLoadTask(
      ThumbGridFragment picGridFragment,
      Context context,
      ArrayList arrayList,
      String str,
      int i,
      int i2) {
    this.owner = picGridFragment;
    this.path = str;
    this.currentPage = i;
    this.context = context;
    this.pages = arrayList;
    this.tocType = i2;
  }

  @Override
  public final Object doInBackground(Object[] objArr) {
    Void[] voidArr = (Void[]) objArr;
    ThumbGridFragment picGridFragment = this.owner;
    Bitmap bitmap;
    // A fragment that is already detached yields null, and onPostExecute then leaves the grid
    // unset.
    if (picGridFragment.getContext() != null) {
      Resources resources = picGridFragment.getResources();
      PageType pageType = PageType.SINGLE;
      BitmapDecoder a = this.bitmapLoader;
      String str = this.path;
      a.getClass();
      // Decoded as a single page from the image path; only its width and height are used
      // afterwards.
      bitmap = BitmapDecoder.decodeScaled(resources, str, pageType);
    } else {
      bitmap = null;
    }
    return bitmap;
  }

  @Override
  public final void onPostExecute(Object obj) {
    Bitmap bitmap = (Bitmap) obj;
    super.onPostExecute(bitmap);
    if (bitmap != null) {
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      ThumbGridAdapter thumbGridAdapter =
          new ThumbGridAdapter(
              this.owner, this.context, this.pages, width, height, this.currentPage);
      this.owner.recyclerView.setAdapter(thumbGridAdapter);
      boolean isXLarge = AppUtils.isXLarge(this.context);
      GridLayoutManager gridLayoutManager =
          AppUtils.isXLarge(this.context) ? new GridLayoutManager(this.context, 4) : new GridLayoutManager(this.context, 3);
      this.owner.recyclerView.setLayoutManager(gridLayoutManager);
      // Every-page mode scrolls near currentPage: on phones 10 gives 7, on extra-large screens 10
      // gives 6, and values up to 2 or 4 give 0.
      if (this.tocType == 2222) {
        int i = this.currentPage;
        int i2 = isXLarge && i > 4 ? i - 4 : !isXLarge && i > 2 ? i - 3 : 0;
        this.owner.recyclerView.scrollToPosition(i2);
      } else if (((ReaderTocManager) ReaderTocManager.instance.getValue()).lineIndex != -1
          && this.owner.recyclerView.getLayoutManager() != null) {
        // Bookmark mode instead scrolls near the last tapped position stored in ReaderTocManager,
        // and skips this while it is -1.
        int a = ((ReaderTocManager) ReaderTocManager.instance.getValue()).lineIndex;
        int i3 = isXLarge && a > 4 ? a - 4 : !isXLarge && a > 2 ? a - 3 : 0;
        this.owner.recyclerView.scrollToPosition(i3);
      }
    }
  }
}
