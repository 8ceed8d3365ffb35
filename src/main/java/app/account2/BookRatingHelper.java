/*
 * Throttles the rating prompt per book through one process-wide map from document id to the time,
 * in milliseconds, that the prompt was last opened. showRatingDialog checks the map before showing
 * a RatingDialogFragment. launchRatingActivity does not check the map but records the id, so a
 * later showRatingDialog for that book returns early.
 */
package app.account2;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentManager;

import com.caldenor.base.BaseThemeActivity;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.view.FinishBookRatingDialogActivity;
import com.caldenor.view.RatingDialogFragment;

import java.util.LinkedHashMap;

public abstract class BookRatingHelper {
    /**
     * Raw map from document id to a Long from System.currentTimeMillis(). Nothing here removes
     * entries, so once an id is recorded it blocks the fragment dialog for the life of the
     * process.
     */
    public static final LinkedHashMap recentRatings;

    public static void showRatingDialog(ElementDetail book, FragmentManager manager, String imageUrl) {
        long minValue = 0;
        // Example: an id stored at 1700 gives minValue 1700, so the method returns. An unknown id
        // leaves minValue at 0 and the dialog is shown.
        if (recentRatings.containsKey(book.getDocumentId())) {
            Object object = recentRatings.get(book.getDocumentId());
            minValue = ((Number)object).longValue();
        }

        // The dialog is shown only once per book
        if (minValue > 0L) {
            return;
        }
        try {
            // The id is recorded only after show() returns without throwing, so a failed show
            // leaves the book eligible for another try.
            new RatingDialogFragment(book, imageUrl, false, null).show(manager, null);

            long now = System.currentTimeMillis();
            String id = book.getDocumentId();
            recentRatings.put(id, now);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launchRatingActivity(BaseThemeActivity ctx, ActivityResultLauncher launcher, ElementDetail book, String imageUrl) {
        Intent intent = new Intent(ctx, FinishBookRatingDialogActivity.class);
        intent.putExtra("extra_book", book);
        intent.putExtra("extra_image_url", imageUrl);
        intent.putExtra("extra_from_detail", false);
        // Recorded after launch(); if launch throws, the id is not stored.
        launcher.launch(intent);

        long now = System.currentTimeMillis();
        String id = book.getDocumentId();
        recentRatings.put(id, now);
    }

    static {
        recentRatings = new LinkedHashMap();
    }
}
