/*
 * Loads one cached image for a paragraph of DigestContentFragment off the UI thread. It reads the
 * bytes through BookFileManager using the fragment's apiKey and decodes them into a
 * BitmapDrawable. It stores the drawable in paragraphMap under the paragraph position, then posts
 * a BackgroundTask holding this runnable and the raw bytes to the UI thread.
 */
package app.digest;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import app.log.DebugUtils;
import app.support.BitmapDecoder;
import app.support.BookFileManager;
import app.task2.BackgroundTask;

import java.util.AbstractMap;

public final class ImageLoadRunnable implements Runnable {
    public final String imageKey;
    public final String fileName;
    public final DigestContentFragment fragment;
    public final String bookId;
    public final int position;
    public final ImageView imageView;

    public ImageLoadRunnable(final DigestContentFragment fragment, final String bookId, final String fileName, final String imageKey, final int position, final ImageView imageView) {
        this.fragment = fragment;
        this.bookId = bookId;
        this.fileName = fileName;
        this.imageKey = imageKey;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        final byte[] cachedBytes = BookFileManager.loadCachedBookBytes(bookId, fileName, fragment.apiKey, imageKey);
        final DigestContentFragment owner = fragment;
        if (owner.popupHelper == null) { owner.popupHelper = new BitmapDecoder(); }
        final Resources resources = owner.context.getResources();
        final Bitmap decodedBitmap = BitmapFactory.decodeByteArray(cachedBytes, 0, cachedBytes.length);
        DebugUtils.ensureSetup();
        final BitmapDrawable drawable = new BitmapDrawable(resources, decodedBitmap);
        final AbstractMap map = fragment.paragraphMap;
        // An existing entry for the position is kept, so the first drawable decoded for a
        // paragraph wins; a null map skips the caching.
        if (map != null && !map.containsKey(position)) { map.put(position, drawable); }
        // Once the activity is gone or finishing, nothing is posted, so no UI work is queued after
        // the screen closes.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.getActivity().runOnUiThread(new BackgroundTask(4, this, cachedBytes));
        }
    }
}
