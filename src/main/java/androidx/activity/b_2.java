package androidx.activity;

import android.content.Intent;
import android.view.View;

import app.support.BookFileManager;
import app.worker.BackgroundTask;

import com.caldenor.base.BaseReaderActivity;
import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.prisaria.BackgroundTaskRunner;
import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.BookDetailClickListener;
import com.caldenor.prisaria.JPGReader;

import com.caldenor.network.beans.sub.HighLightList;

/**
 * A job whose action is chosen by kind. c is the owner, d the object it carries and b the number
 * (list type, position or code) its caller passed.
 */
public final class b_2 implements Runnable {
    public final Object c;
    public final Object d;
    public final int b;
    public final int kind;
    public final boolean e;

    public b_2(Object c, int b, Object d, int kind) {
        this.c = c;
        this.b = b;
        this.d = d;
        this.kind = kind;
        this.e = false;
    }

    public b_2(Object c, Object d, int b, int kind, boolean e) {
        this.c = c;
        this.d = d;
        this.b = b;
        this.kind = kind;
        this.e = e;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                // Opens the downloaded book: 69905 (pictures) in JPGReader on its "_pic" folder,
                // 139810 (EPUB) in the EPUB reader, as the download's open handler does.
                BookDetailActivity activity = (BookDetailActivity) c;
                ElementDetail detail = (ElementDetail) d;
                BaseReaderActivity.readerFlag = activity.bookListType;
                Intent intent;
                if (b == 69905) {
                    intent = new Intent(activity, JPGReader.class);
                    intent.putExtra("dirName", BookFileManager.getBookPath(activity, detail));
                } else {
                    intent = new Intent(activity, EPubReaderActivity.class);
                }
                intent.putExtra("BookCaseModel", detail);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(intent);
                return;
            }
            case 5: {
                // Shows the highlight's new like count on the row that was tapped.
                BackgroundTask task = (BackgroundTask) c;
                BookDetailActivity activity = ((BookDetailClickListener) task.target).activity;
                activity.bindHighLightLike((View) task.payload, (HighLightList) d);
                return;
            }
            case 6:
                // The player's error report: code and message go to the cart request runner.
                new BackgroundTaskRunner(this, 5).run();
                return;
            default:
                return;
        }
    }
}
