package app.text;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.caldenor.network.Result;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.prisaria.localNotification.DailyNewProductListReceiver;

import app.network.api.ApiService;

/**
 * Helpers of the book screens: a product's detail from the store it is listed in, and the daily
 * recommendation notice.
 */
public final class PrisaRiaHelper {
    public static final PrisaRiaHelper instance = new PrisaRiaHelper();

    public static PrisaRiaHelper getInstance() {
        return instance;
    }

    /**
     * List type 2 reads the PrisaRia store; 1, 7 and 12 read the retail store. Any other type, or
     * a failed request, gives null.
     */
    public static BookDetailBean getBookDetail(int listType, String productId) {
        Result result;
        if (listType == 2) {
            result = ApiService.getInstanceOfType2().getBookDetail(productId);
        } else if (listType == 1 || listType == 7 || listType == 12) {
            result = ApiService.getInstanceOfType11().getBookDetail(productId);
        } else {
            return null;
        }
        return result.isSuccess() ? (BookDetailBean) result.getResultBean() : null;
    }

    /** The broadcast DailyNewProductListReceiver acts on; the same one cancels the alarm. */
    public static PendingIntent createDailyRecommendIntent(Context context) {
        Intent intent = new Intent(context, DailyNewProductListReceiver.class);
        intent.putExtra("daily_recommend_key", "daily_recommend_book");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets the next daily recommendation a day from now; the receiver sets the one after. */
    public static void scheduleDailyAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, createDailyRecommendIntent(context));
    }
}
