/*
 * Kotlin function that takes an optional bitmap and posts a new-product notification using a
 * builder and styles prepared by its caller. With exactly one product, the notification shows that
 * product's title and, if a bitmap came, the bitmap as the expanded picture. With any other count,
 * it shows a title plus a formatted count, and the expanded view lists every product title. The
 * notification is posted under a fixed id, and onComplete runs afterwards.
 */
package app.home;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import util.LifecycleHelper;

import com.caldenor.epubreader.epubReaderMVP.ProductSyncLambda;
import com.caldenor.library.R;
import com.caldenor.network.beans.Product;

import java.util.ArrayList;
import java.util.Arrays;


public final class NewProductNotifier extends Lambda implements Function1 {
    public final NotificationCompat.Builder builder;
    public final Context context;
    public final NotificationCompat.BigPictureStyle iconHolder;
    public final PendingIntent intent;
    public final LifecycleHelper helper;
    public final ProductSyncLambda onComplete;
    public final Product product;
    public final ArrayList products;

    public NewProductNotifier(NotificationCompat.BigPictureStyle pictureStyle, ArrayList arrayList, NotificationCompat.Builder notificationBuilder, Context context, Product product, LifecycleHelper readerActionHandler, PendingIntent pendingIntent, ProductSyncLambda productSyncLambda) {
        // Lambda arity 1 matches Function1: invoke takes one argument, the bitmap or null.
        super(1);
        this.iconHolder = pictureStyle;
        this.products = arrayList;
        this.builder = notificationBuilder;
        this.context = context;
        this.product = product;
        this.helper = readerActionHandler;
        this.intent = pendingIntent;
        this.onComplete = productSyncLambda;
    }

    @Override
    public final Object invoke(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        NotificationCompat.BigPictureStyle pictureStyle = this.iconHolder;
        if (bitmap != null) {
            pictureStyle.bigPicture(bitmap);
            // Passing null as the big large icon hides the large icon in the expanded view, so the
            // picture is not shown twice there.
            pictureStyle.bigLargeIcon((Bitmap) null);
        }
        ArrayList arrayList = this.products;
        int size = arrayList.size();
        Product product = this.product;
        NotificationCompat.Builder notificationBuilder = this.builder;
        LifecycleHelper readerActionHandler = this.helper;
        Context context = this.context;
        // Only a size of exactly 1 takes the picture layout; an empty list falls into the else
        // branch and gets a count of 0 and an empty text list.
        if (size == 1) {
            notificationBuilder.setContentTitle(context.getString(R.string.NewProductNoticeTitle));
            notificationBuilder.setContentText(product.getTitle());
            notificationBuilder.setStyle(pictureStyle);
        } else {
            notificationBuilder.setContentTitle(context.getString(R.string.NewProductNoticeTitle));
            String title = product.getTitle();
            String string = context.getString(R.string.NewProductNoticeContent1);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…NewProductNoticeContent1)");
            // The title comes from this.product, followed by the format string filled with the
            // list size; for three products, the number 3 is substituted into the resource text.
            notificationBuilder.setContentText(title + String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(arrayList.size())}, 1)));
            NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
            readerActionHandler.getClass();
            StringBuilder stringBuilder = new StringBuilder();
            int size2 = arrayList.size();
            for (int i = 0; i < size2; i++) {
                String lineBreak = "\n";
                // The first line repeats the count suffix, but it uses the first list item's
                // title, which can differ from this.product; every line, including the last, ends
                // with a newline.
                if (i == 0) {
                    title = ((Product) arrayList.get(i)).getTitle();
                    String string2 = context.getString(R.string.NewProductNoticeContent1);
                    Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.stri…NewProductNoticeContent1)");
                    stringBuilder.append(title + String.format(string2, Arrays.copyOf(new Object[]{Integer.valueOf(arrayList.size())}, 1)) + lineBreak);
                } else {
                    stringBuilder.append(((Product) arrayList.get(i)).getTitle() + lineBreak);
                }
            }
            textStyle.bigText(String.valueOf(stringBuilder));
            // This replaces any style set earlier, so in the multi-product case the big picture
            // style is not used even when a bitmap arrived.
            notificationBuilder.setStyle(textStyle);
        }
        if (bitmap != null) {
            // The large icon is set for both layouts whenever a bitmap exists.
            notificationBuilder.setLargeIcon(bitmap);
        }
        readerActionHandler.getClass();
        Intrinsics.checkNotNullParameter(context, "context");
        PendingIntent pendingIntent = this.intent;
        int statusBarIcon = LifecycleHelper.getStatusBarIcon();
        notificationBuilder.setSmallIcon(statusBarIcon);
        notificationBuilder.setPriority(0);
        notificationBuilder.setContentIntent(pendingIntent);
        // Auto-cancel removes the notification when the user taps it and the content intent fires.
        notificationBuilder.setAutoCancel(true);
        // The fixed id 1001 means each new notification replaces the previous one instead of
        // stacking.
        NotificationManagerCompat.from(context).notify(1001, notificationBuilder.build());
        NotificationManagerCompat.from(context).notify(1001, notificationBuilder.build());
        // onComplete runs only after notify has been called, so the follow-up work happens after
        // the notification is posted.
        this.onComplete.invoke();
        return Unit.INSTANCE;
    }
}
