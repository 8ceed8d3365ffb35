/*
 * Holds a static helper that shows a book cover: a non-empty URL is loaded with a placeholder
 * drawable, and otherwise the placeholder is set directly.
 */
package app.bookshop;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util5.AppUtils;
import com.example.pubushow.R;

public abstract class CoverImageBinder extends RecyclerView.Adapter {
    public static void loadCover(Context context, ImageView imageView, String str, String str2) {
        int i;
        // Types "6" and "7" take default_pubushow_cover and any other type takes default_book;
        // str2 must be non-null.
        if (str2.equals("6") || str2.equals("7")) {
            i = com.caldenor.prisaria.R.drawable.default_pubushow_cover;
        } else {
            i = R.drawable.default_book;
        }
        if (str != null && str.length() > 0) {
            if (imageView != null) {
                try {
                    AppUtils.loadImageWithStoragePermission(i, context, imageView, str);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } else {
            // With a null or empty URL the image view is used without a null check, so it must be
            // non-null on this path.
            imageView.setImageResource(i);
        }
    }
}
