/*
 * Writes reading records and rating comments to Firestore. A static initializer picks proxyDataKey
 * from the build mode. logPageView turns one reading session into a map and stores it under a
 * random 20-character document ID in a fixed collection, then attaches success, failure and cancel
 * listeners. saveRatingComment builds an array-union update for a per-user, per-product document,
 * reads that document first, and hands the reference and the update map to a TaskResultListener.
 */
package app.support;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.caldenor.network.beans.ProxyDataBean;

import app.bookcase.TaggedDispatcher;
import kotlin.Pair;
import app.util3.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class FirebaseLogger {

    public static ProxyDataBean proxyData;
    public static final FirebaseLogger INSTANCE;
    public static String proxyDataKey;

    static {
        proxyDataKey = "";
        INSTANCE = new FirebaseLogger();
        // 依執行環境選擇 proxy 資料
        String environment = com.facebook.login.ProxySettings.buildMode;
        // Defaults to the production key. The three Omed build modes share one key and Uat has its
        // own; a null or any other mode keeps the default.
        String key = "proxy_data_production";
        if (environment != null) {
            switch (environment) {
                case "Zizi_Omed":
                case "Eslite_Omed":
                case "Omed":
                    key = "proxy_data_omed";
                    break;
                case "Uat":
                    key = "proxy_data_uat";
                    break;
                default:
                    break;
            }
        }
        proxyDataKey = key;
    }

    /**
     * 記錄一筆閱讀紀錄到 Firestore
     * @param startTime 阅读起始 Epoch
     * @param endTime 阅读结束 Epoch
     * @param appVersion App 版本
     * @param userId 用户 UUID
     * @param channelId 用户平台来源
     * @param productType 商品類型
     * @param productId 商品 id
     * @param subProductId 子商品 id，空的時候不記錄
     * @param mediaType 媒體類型
     * @param epubFilename epub 檔名，空的時候不記錄
     */
    public void logPageView(long startTime, long endTime, String appVersion, String userId, String channelId, String productType, String productId, String subProductId, String mediaType, String epubFilename) {
        // convert ReadRecord to HashMap
        HashMap<String, Object> readRecordMap = new HashMap();
        // One Date supplies both the formatted string (default locale and time zone) and the
        // epoch-millisecond timestamp, so the two fields describe the same instant.
        Date readRecordDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.getDefault());
        String readRecordDateStr = dateFormat.format(readRecordDate);
        readRecordMap.put("userId", userId);
        readRecordMap.put("date", readRecordDateStr);
        readRecordMap.put("timestamp", readRecordDate.getTime());
        readRecordMap.put("productType", productType);
        readRecordMap.put("productId", productId);
        readRecordMap.put("channelId", channelId);
        readRecordMap.put("appVersion", appVersion);
        // A null or empty subProductId, and likewise epubFilename, is left out of the map rather
        // than stored as an empty string.
        if (subProductId != null && subProductId.length() != 0)
            readRecordMap.put("subProductId", subProductId);
        readRecordMap.put("mediaType", mediaType);
        readRecordMap.put("startTime", startTime);
        readRecordMap.put("endTime", endTime);
        // progress is the absolute session length in the same unit as the inputs. For example,
        // start 1000 and end 4500 give 3500, and the result stays positive if the two are swapped.
        long progress = Math.abs(endTime - startTime);
        readRecordMap.put("progress", progress);
        if (epubFilename != null && epubFilename.length() != 0)
            readRecordMap.put("epubFilename", epubFilename);

        // Every page view goes to this one collection, whatever proxyDataKey holds.
        CollectionReference collection = FirebaseFirestore.getInstance().collection("pv_android_production");
        // 20 個英數字元的隨機文件 ID
        StringBuilder builder = new StringBuilder();
        java.util.Random random = new java.security.SecureRandom();
        // Each of the 20 positions draws uniformly from the 62 letters and digits, using
        // SecureRandom.
        for (int i = 0; i < 20; i++) {
            builder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(62)));
        }
        final DocumentReference docRef = collection.document(builder.toString());
        // continueWith runs the TaggedDispatcher continuation on the completing thread through
        // Runnable::run. The listeners below attach to that continuation's task, so they see its
        // outcome, not the raw set() result.
        final Task t = docRef.set(readRecordMap)
                .continueWith(Runnable::run, new TaggedDispatcher(docRef, 15));
        t
                .addOnSuccessListener(new TypedCallback(new ChineseNumeralConverter(1, 1)))
                .addOnFailureListener(new TaskListenerAdapter(this, readRecordMap))
                .addOnCanceledListener(new TaskListenerAdapter(this, readRecordMap));
    }

    /**
     * 储存评分及评论数据
     * @param productId e雜誌或書籍id
     * @param rating 评分
     * @param userId 户UUID
     * @param comment 使用者对此商品的评论
     */
    public static void saveRatingComment(int productId, int rating, String userId, String comment) {
        FirebaseFirestore collectionRef = FirebaseFirestore.getInstance();
        final String listKey = "ratingComment_list";
        HashMap<String, Object> commentData = new HashMap<>();
        // createAt is stamped from the device clock when this method is called.
        Pair[] pairs
                = new Pair[] {
                        new Pair("productId", productId),
                        new Pair("comment", comment),
                        new Pair("rating", rating),
                        new Pair("createAt", new Timestamp(new Date()))
                };
        Object[] data = {AppUtils.createHashMap(pairs)};
        // arrayUnion adds the entry to ratingComment_list only if an equal element is not already
        // present. Because createAt differs from call to call, repeated ratings normally add new
        // entries.
        commentData.put(
                listKey
                , FieldValue.arrayUnion(data));
        CollectionReference collection = collectionRef.collection("user_data_app");
        // Path is user_data_app/{userId}/book_rating_comment/{productId}, so there is one document
        // per user and product.
        final DocumentReference docRef = collection
                .document(userId)
                .collection("book_rating_comment")
                .document(String.valueOf(productId));
        // Only a read is issued here. The update map is passed, unsent, to TaskResultListener
        // along with the reference once the read completes.
        final Task t = docRef.get();
        t
                .addOnCompleteListener(new TaskResultListener(docRef, commentData, 2));
    }
}
