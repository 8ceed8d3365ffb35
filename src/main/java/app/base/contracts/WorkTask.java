/*
 * Runs one of five background jobs chosen by taskKind; three untyped slots and a long carry
 * whatever each constructor puts in them. Kind 0 runs a keyword search in a document and posts a
 * Result to PagePreviewController's handler. Kind 1 submits a checkout order and passes the reply
 * to a UserDataSubmitter. Kind 2 deletes the files of old local books and then posts a UI-thread
 * callback. Kind 3 writes a non-fatal event through Crashlytics' controller, and any other kind
 * runs a FirebaseMessaging token sync under a wake lock.
 */
package app.base.contracts;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import androidx.appcompat.app.MultiActionReceiver;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.concurrent.NamedThreadFactory;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caldenor.network.Result;
import com.caldenor.network.beans.ReaderSearchListBean;
import com.caldenor.network.beans.ReaderSearchListDataBean;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.network.beans.sub.LoanDetail;
import com.caldenor.shopping.CheckoutData;
import com.caldenor.shopping.CouponBean;
import com.caldenor.shopping.ShoppingBean;

import app.payment.CheckoutManager;
import app.payment.CheckoutType;
import app.payment.UserDataSubmitter;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.reader.ClickRunnable;
import app.support.AnalyticsTracker;
import app.support.BookFileManager;
import app.util.MultiRoleHolder;
import app.worker.BackgroundTask;
import compat.CheckoutSender;
import fcmtoken.MultiTaskHelper;
import reader.shared.ReaderUtils;
import database.LocalDatabase;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class WorkTask implements Runnable {
    public final int taskKind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    /**
     * Not final, because kind 1 overwrites it with the start time of the payment request; the
     * other kinds read it as a document id, a time in milliseconds or a retry delay in seconds.
     */
    public long value;

    /**
     * Reads every row of the table at LocalDatabase.tableNames[2] and keeps the rows whose mTime
     * is more than 180 days old, one per element id. It then deletes the files of those whose
     * download status is 3, and finally runs a ClickRunnable on the activity's UI thread.
     */
    private final void loadRecentElements() {
        ArrayList<ElementDetail> elementList;
        List<ElementDetail> bookList;
        // Only the query and the row mapping run under the LocalDatabase class lock, so they never
        // overlap other code that locks the same class.
        synchronized (LocalDatabase.class) {
            Hashtable value = new Hashtable();
            // The cursor indexes below follow this array's order, so a new column must go at the
            // end, or every later getString index shifts.
            String[] columns = {"appReadingProgress", "author", "bookId", "catalog", "flag", "infoMTime", "isPDF", "mTime", "name", "pageNum", "productID", "totalPages", "type", "webFileVersion", "elementID", "position", "direction", "channelID", "charge", "loanId", "loanDate", "dueDate", "decodeDocId", "publicationId", "porn", "publisher", "largeCoverImageUrl", "publisherId", "localSaveFileVersion", "playTime", "mediaId", "haveRead", "keywords", "book_series","publishDate","size"};
            {
                // Ordering by mTime and then id, both descending, puts the newest row for each
                // element first, and that is the row the duplicate check below keeps.
                Cursor cursor = LocalDatabase.database.query(LocalDatabase.tableNames[2], columns, null, null, "mTime desc , id desc ");
                bookList = new ArrayList<ElementDetail>();
                Map<String, String> elementIds = new HashMap<String, String>();
                try {
                while (cursor.moveToNext()) {
                    // A null mTime becomes the empty string, which fails to parse, so such a row
                    // never counts as old.
                    String lastDate = cursor.getString(7) == null ? "" : cursor.getString(7);
                    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date = null;
                    boolean isMore180 = false;
                    try {
                        date = dateFormat.parse(lastDate);
                        long nowDate = new Date().getTime();
                        long off = date.getTime();
                        // Age in whole seconds. 180 days is 180 * 24 * 60 * 60 = 15,552,000
                        // seconds, so a row 181 days old (15,638,400 s) passes, and a row exactly
                        // 180 days old does not.
                        long day = (nowDate - off) / 1000;
                        if (day > 180 * 24 * 60 * 60) {
                            isMore180 = true;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    ElementDetail elementDetail = new ElementDetail();
                    elementDetail.setDocumentId(cursor.getString(2));
                    elementDetail.setCategoryId(cursor.getString(3));
                    elementDetail.setProductId(cursor.getString(10));
                    elementDetail.setTitle(cursor.getString(8));
                    elementDetail.setKeywords(cursor.getString(31).split(","));
                    elementDetail.setAuthor(cursor.getString(1));
                    elementDetail.setCoverImageUrl(cursor.getString(4));
                    elementDetail.setDirection(cursor.getString(16));
                    elementDetail.setFileType(cursor.getString(6));
                    elementDetail.setChannelId(cursor.getString(17));
                    elementDetail.setFileVersion(cursor.getString(13));
                    elementDetail.setType(cursor.getString(12));
                    elementDetail.setElementId(cursor.getString(14));
                    elementDetail.setModified(cursor.getString(7));
                    elementDetail.setPageNumber(cursor.getString(9));
                    elementDetail.setTotalPage(cursor.getString(11));
                    elementDetail.setPosition(cursor.getString(15));
                    elementDetail.setCharge(cursor.getString(18) == null ? "" : cursor.getString(18));
                    elementDetail.setHaveRead(cursor.getString(31).equals("true"));
                    elementDetail.setKeywords(cursor.getString(32));
                    elementDetail.setBook_series(cursor.getString(33));
                    elementDetail.setPublishDate(cursor.getString(34));
                    try{
                        // A null or non-numeric size is logged and leaves the size unset; the row
                        // is still kept.
                        elementDetail.setSize(Integer.parseInt(cursor.getString(35)));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        // A loan is attached only when the loan id column is non-null.
                        if (cursor.getString(19) != null) {
                            LoanDetail loan = new LoanDetail();
                            loan.setId(cursor.getString(19));
                            loan.setLoanDate(cursor.getString(20));
                            loan.setDueDate(cursor.getString(21));
                            elementDetail.setLoan(loan);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        elementDetail.setDecodeDocId(cursor.getString(22));
                        elementDetail.setPublicationId(cursor.getString(23));
                        elementDetail.setPorn(cursor.getString(24));
                        elementDetail.setPublisher(cursor.getString(25));
                        elementDetail.setLargeCoverImageUrl(cursor.getString(26));
                        elementDetail.setPublisherId(cursor.getString(27));
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    try {
                        elementDetail.setLocalSaveFileVersion(cursor.getString(28));
                        elementDetail.setPlayTime(cursor.getString(29));
                        elementDetail.setMediaId(cursor.getString(30));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        elementDetail.setLocalSaveFileVersion("0");
                    }

                    // Both tests must hold. An element id already in the map is skipped, and a
                    // null id is tracked like any other, since HashMap accepts a null key.
                    if (elementIds.get(elementDetail.getElementId()) == null && isMore180) {
                        bookList.add(elementDetail);
                        elementIds.put(elementDetail.getElementId(), elementDetail.getElementId());
                    }
                }
                } finally {
                    // Closing in finally releases the cursor even when a row throws before the
                    // method ends.
                    cursor.close();
                }
            }
        }
        // The filtering and deletion run after the lock is released, and only elements whose
        // download status is 3 lose their files.
        elementList = new ArrayList<>();
        for (ElementDetail element : bookList) {
            if (ReaderUtils.getDownloadStatus(element) == 3) {
                elementList.add(element);
            }
        }
        for (ElementDetail element : elementList) {
            BookFileManager.deleteBookFiles(element);
        }

        ((Activity) this.secondary).runOnUiThread(new ClickRunnable(this, 8));
    }

    /**
     * Connectivity is checked through the context held inside FirebaseMessaging; a missing
     * ConnectivityManager or no active network counts as offline.
     */
    public boolean isConnected() {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.tertiary;
        NetworkInfo activeNetwork;
        ConnectivityManager cm =
                (ConnectivityManager) messagingContext(firebaseMessaging).getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        } else {
            activeNetwork = null;
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Returns true only when a non-null token comes back. The IOException messages
     * SERVICE_NOT_AVAILABLE, INTERNAL_SERVER_ERROR and InternalServerError, an IOException with no
     * message, and any SecurityException all give false, so the caller schedules a retry. Any
     * other IOException is rethrown, and the sync then ends with its flag cleared.
     */
    public boolean tryGetToken() throws IOException {
        String token = null;
        try {
            token = blockingGetToken((FirebaseMessaging) this.tertiary);
        } catch (IOException e) {
            String message = e.getMessage();
            if (!"SERVICE_NOT_AVAILABLE".equals(message)) {
                if (!"INTERNAL_SERVER_ERROR".equals(message)) {
                    if (!"InternalServerError".equals(message)) {
                        if (e.getMessage() != null) {
                            throw e;
                        }
                        return false;
                    }
                }
            }
            String valueOf = String.valueOf(e.getMessage());
            return false;
        } catch (SecurityException e2) {
            return false;
        }
        return token != null;
    }

    @Override
    public final void run() {
        switch(taskKind){
            case 0:
                ApiService.getInstanceOfType2().getClass();
                // The document id from value and the keyword from secondary are joined into the
                // search URL on BaseApi.baseHost, and the keyword is appended as given.
                String URL = "https://" + BaseApi.baseHost + "/api/mobile/3.0/searchPdf?"
                        + "documentId=" + this.value
                        + "&" + "keyword=";
                String str = app.network.api.NetConnector.getWithRedirect(new StringBuilder(URL).append((String) this.secondary).toString(), false);
                Type type = TypeToken.getParameterized(List.class, ReaderSearchListDataBean.class).getType();
                // Gson returns null for an empty or null body, which becomes an unsuccessful
                // Result; a malformed body throws out of run, and nothing is posted.
                List<ReaderSearchListDataBean> bean = new Gson().fromJson(str, type);
                ReaderSearchListBean bean2 = new ReaderSearchListBean();
                bean2.setData(bean);
                Result result = new Result();
                if (bean != null) {
                    result.setSuccess(true);
                    result.setResultBean(bean2);
                } else {
                    result.setSuccess(false);
                    result.setResultBean(null);
                }
                ((PagePreviewController) this.primary).mainHandler.post(new BackgroundTask(1, this, result));
                break;
            case 1:
                CheckoutSender manager = (CheckoutSender) this.primary;
                CheckoutType checkoutType;
                try {
                    // The checkout type comes from the activity behind manager.connection; if that
                    // lookup throws, the job ends without submitting anything.
                    checkoutType = ((CheckoutManager) manager.connection).activity.checkoutType;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                UserDataSubmitter listener = (UserDataSubmitter) tertiary;
                CheckoutData data = (CheckoutData) this.secondary;
                try {
                    String postData;
                    if (checkoutType == CheckoutType.RETAIL) {
                        // value records the start time, so timeDiff below is the request's
                        // duration in milliseconds; a post that takes 850 ms logs "850".
                        value = System.currentTimeMillis();
                        ApiService instance = ApiService.getInstanceOfType11();
                        instance.getClass();
                        CouponBean coupon = (CouponBean) manager.heartbeatProvider;
                        postData = ApiService.postPaymentOrder(data, (ArrayList) manager.installations, coupon);
                        String timeDiff = String.valueOf(System.currentTimeMillis() - value);
                        Context context = (Context) manager.rpcClient;
                        // These static fields hold what NetConnector recorded for its last
                        // request, and they are read right after the post.
                        int resultCode = NetConnector.lastResponseCode;
                        boolean isTimeOut = NetConnector.networkError;
                        String payMethod = data.getMethod();
                        AnalyticsTracker instance1 = AnalyticsTracker.getInstance();
                        instance1.getClass();
                        AnalyticsTracker.logPaymentStatus(context, (String) manager.appConfig, 1, resultCode, payMethod, "", isTimeOut, timeDiff);
                        // The checkout data is stored on the sender before the null check, so it
                        // is kept even when the post brings back no reply.
                        manager.appInfo = data;
                        if(postData == null){
                            return;
                        }
                        listener.submitUserData(postData);
                    } else {
                        String productId;
                        // The buffet path needs at least one item and uses only the first item's
                        // product id; any other checkout type, or an empty list, submits nothing.
                        if (checkoutType == CheckoutType.BUFFET && ((ArrayList) manager.installations).size() > 0) {
                            productId = ((ShoppingBean) ((ArrayList) manager.installations).get(0)).getProductId();
                            ApiService instance2 = ApiService.getInstanceOfType2();
                            instance2.getClass();
                            postData = ApiService.postBuffetPayment(data, productId);
                            manager.appInfo = data;
                            if (postData == null) {
                                return;
                            }
                            listener.submitUserData(postData);
                        }
                    }
                } catch (Exception e2) {
                    // Exceptions from either payment path are logged and swallowed, so the
                    // listener is simply not called.
                    e2.printStackTrace();
                }
                break;
            case 2:
                loadRecentElements();
                break;
            case 3:
                // primary is Crashlytics' controller; its handler state, session id and event
                // writer are private to the library, so they are reached by reflection.
                try {
                    Object bundleSink = this.primary;
                    Class<?> controllerClass = bundleSink.getClass();
                    java.lang.reflect.Field handlerField = controllerClass.getDeclaredField("crashHandler");
                    handlerField.setAccessible(true);
                    Object handlerState = handlerField.get(bundleSink);
                    // Returning while the crash handler reports that it is handling an exception
                    // keeps this event from being written during crash handling.
                    if (handlerState != null) {
                        java.lang.reflect.Method isHandling = handlerState.getClass().getDeclaredMethod("isHandlingException");
                        isHandling.setAccessible(true);
                        if ((Boolean) isHandling.invoke(handlerState)) {
                            return;
                        }
                    }
                    // Integer division truncates, so 12,345 ms becomes 12 s.
                    long seconds = this.value / 1000;
                    java.lang.reflect.Method sessionId = controllerClass.getDeclaredMethod("getCurrentSessionId");
                    sessionId.setAccessible(true);
                    String str2 = (String) sessionId.invoke(bundleSink);
                    // Nothing is persisted when there is no current session id.
                    if (str2 != null) {
                        Throwable th = (Throwable) this.secondary;
                        Thread thread = (Thread) this.tertiary;
                        java.lang.reflect.Field writerField = controllerClass.getDeclaredField("reportingCoordinator");
                        writerField.setAccessible(true);
                        Object eventWriter = writerField.get(bundleSink);
                        java.lang.reflect.Method persistEvent = eventWriter.getClass().getDeclaredMethod("persistEvent",
                                Throwable.class, Thread.class, String.class, String.class, long.class, boolean.class);
                        persistEvent.setAccessible(true);
                        persistEvent.invoke(eventWriter, th, thread, str2, "error", seconds, false);
                    }
                } catch (ReflectiveOperationException e) {
                    // A missing field or method, or an exception thrown inside an invoked method,
                    // leaves run as IllegalStateException.
                    throw new IllegalStateException(e);
                }
                return;
            default:
                MultiTaskHelper instance = MultiTaskHelper.getInstance();
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) tertiary;
                PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) this.secondary;
                // The lock is acquired only with the wake-lock permission, and every release below
                // repeats the same check, so each release matches the acquire.
                if (instance.hasWakeLockPermission(messagingContext(firebaseMessaging))) {
                    wakeLock.acquire();
                }
                try {
                    try {
                        // The flag is set while holding the FirebaseMessaging object's monitor.
                        synchronized (firebaseMessaging) {
                            setMessagingField(firebaseMessaging, "syncScheduledOrRunning", true);
                        }
                        // When GMS core is absent, the flag is cleared at once, and the job ends
                        // without fetching a token.
                        if (!(Boolean) callMessaging(firebaseMessaging, "isGmsCorePresent", new Class<?>[0])) {
                            callMessaging(firebaseMessaging, "setSyncScheduledOrRunning", new Class<?>[]{boolean.class}, false);
                            if (MultiTaskHelper.getInstance().hasWakeLockPermission(messagingContext(firebaseMessaging))) {
                                wakeLock.release();
                                return;
                            }
                            return;
                        }
                        // When offline with network permission, the job registers a connectivity
                        // receiver that holds this task and returns with the sync flag still set,
                        // so the sync stays marked as pending while it waits.
                        if (MultiTaskHelper.getInstance().hasNetworkPermission(messagingContext(firebaseMessaging)) && !isConnected()) {
                            // Retry once connectivity comes back
                            MultiActionReceiver receiver = new MultiActionReceiver();
                            receiver.b = WorkTask.this;
                            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                            messagingContext((FirebaseMessaging) ((WorkTask) receiver.b).tertiary).registerReceiver(receiver, intentFilter);
                            if (MultiTaskHelper.getInstance().hasWakeLockPermission(messagingContext(firebaseMessaging))) {
                                wakeLock.release();
                                return;
                            }
                            return;
                        }
                        if (tryGetToken()) {
                            callMessaging(firebaseMessaging, "setSyncScheduledOrRunning", new Class<?>[]{boolean.class}, false);
                        } else {
                            // On failure, the sync is rescheduled after value seconds, the delay
                            // given to the constructor.
                            callMessaging(firebaseMessaging, "syncWithDelaySecondsInternal", new Class<?>[]{long.class}, this.value);
                        }
                        if (MultiTaskHelper.getInstance().hasWakeLockPermission(messagingContext(firebaseMessaging))) {
                            wakeLock.release();
                        }
                    } catch (IOException e) {
                        // An IOException rethrown by tryGetToken ends this sync with the flag
                        // cleared and no reschedule.
                        e.getMessage();
                        callMessaging(firebaseMessaging, "setSyncScheduledOrRunning", new Class<?>[]{boolean.class}, false);
                        if (MultiTaskHelper.getInstance().hasWakeLockPermission(messagingContext(firebaseMessaging))) {
                            wakeLock.release();
                        }
                    }
                    return;
                } catch (Throwable th2) {
                    // Any other throwable releases the wake lock and is then rethrown.
                    if (MultiTaskHelper.getInstance().hasWakeLockPermission(messagingContext(firebaseMessaging))) {
                        wakeLock.release();
                    }
                    throw th2;
                }
        }
    }

    /**
     * The parameter names do not match the fields: value goes to primary, i to value, payload to
     * secondary, bundleSink to tertiary and type to taskKind. For kind 0, primary is the
     * PagePreviewController, secondary the keyword and value the document id. For kind 3, they are
     * Crashlytics' controller, a Throwable and a Thread, with value as milliseconds.
     */
    public WorkTask(Object value, long i, Serializable payload, Object bundleSink, int type) {
        this.taskKind = type;
        this.primary = value;
        this.value = i;
        this.secondary = payload;
        this.tertiary = bundleSink;
    }

    /**
     * Kind-4 constructor: value is the retry delay in seconds, used when the token fetch fails.
     */
    public WorkTask(FirebaseMessaging v, long start_delay) {
        this.taskKind = 4;
        // Kept in primary: a pool with no core threads and at most one worker, which exits after
        // 30 idle seconds; the queue is unbounded, so submissions wait instead of being rejected.
        this.primary = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory("firebase-iid-executor"));
        this.tertiary = v;
        this.value = start_delay;
        // Level 1 is PowerManager.PARTIAL_WAKE_LOCK; the lock is not reference counted, so a
        // single release frees it however many times it was acquired.
        PowerManager.WakeLock newWakeLock = ((PowerManager) messagingContext(v).getSystemService("power")).newWakeLock(1, "fiid-sync");
        this.secondary = newWakeLock;
        newWakeLock.setReferenceCounted(false);
    }

    public WorkTask(CheckoutSender manager, CheckoutData data, UserDataSubmitter listener) {
        this.taskKind = 1;
        this.primary = manager;
        this.secondary = data;
        this.tertiary = listener;
        // value starts at 0 and is overwritten with the request start time on the retail path.
        this.value = 0;
    }

    /**
     * The context must be an Activity, since loadRecentElements casts it to post its final
     * callback; the ClickRunnable receives this task and so can reach the adapter in primary and
     * the holder in tertiary.
     */
    public WorkTask(Context context, MultiRoleHolder manager, long mine, RecyclerView.Adapter listener) {
        this.taskKind = 2;
        this.secondary = context;
        this.tertiary = manager;
        this.value = mine;
        this.primary = listener;
    }

    // FirebaseMessaging keeps these members to its own package, where its sync task reaches them
    // directly; here they are reached by reflection.
    private static Context messagingContext(FirebaseMessaging messaging) {
        try {
            java.lang.reflect.Field field = FirebaseMessaging.class.getDeclaredField("context");
            field.setAccessible(true);
            return (Context) field.get(messaging);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setMessagingField(FirebaseMessaging messaging, String name, Object value) {
        try {
            java.lang.reflect.Field field = FirebaseMessaging.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(messaging, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reflective failures, including an exception thrown by the invoked method itself, come back
     * wrapped in IllegalStateException; blockingGetToken unwraps the IOException case.
     */
    private static Object callMessaging(FirebaseMessaging messaging, String name, Class<?>[] types, Object... args) {
        try {
            java.lang.reflect.Method method = FirebaseMessaging.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(messaging, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String blockingGetToken(FirebaseMessaging messaging) throws IOException {
        try {
            return (String) callMessaging(messaging, "blockingGetToken", new Class<?>[0]);
        } catch (IllegalStateException e) {
            // The token fetch's own IOException is passed on as is.
            if (e.getCause() instanceof java.lang.reflect.InvocationTargetException
                    && e.getCause().getCause() instanceof IOException) {
                throw (IOException) e.getCause().getCause();
            }
            throw e;
        }
    }
}
