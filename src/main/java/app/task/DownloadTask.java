package app.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.marks.ThumbAdapter;
import app.util.MultiRoleHolder;

/**
 * Downloads one page thumbnail of ThumbAdapter's grid and shows it in the item's image view
 * (holder.primary). A failed download leaves the view as it is.
 */
public final class DownloadTask extends AsyncTask<Void, Void, Bitmap> {
    public final ThumbAdapter adapter;
    public final String url;
    public final MultiRoleHolder holder;

    public DownloadTask(ThumbAdapter adapter, String url, MultiRoleHolder holder) {
        this.adapter = adapter;
        this.url = url;
        this.holder = holder;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            ((ImageView) holder.primary).setImageBitmap(bitmap);
        }
    }
}
