/*
 * Keeps the local permission table in step with server results and answers questions about a
 * channel's access. savePermissions inserts or extends rows; getEndTime and getEndDateText read a
 * channel's end value back; isChannelValid passes it to isFutureDate, which compares it with the
 * current minute. The offline check keeps its own start time in the "permission" preferences. The
 * blacklist check shows a dialog held in a static field, and checkBlackListAsync uses
 * blackListShown so the check runs once.
 */
package app.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.fragment.app.FragmentActivity;

import account.ui.DialogClickListener;
import database.LocalDatabase;
import app.account2.LoginManager;
import app.crashreport.CrashReporter;
import app.log.DebugUtils;
import com.caldenor.prisaria.DialogButtonListener;
import com.caldenor.library.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.PermissionListBean;
import com.caldenor.network.beans.sub.PermissionDetail;
import com.caldenor.view.CommonDialogBuilder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static helpers for the channel permission rows in table LocalDatabase.tableNames[1], the
 * seven-day offline window and the blacklist dialog. Stored dates use the "yyyy/MM/dd HH:mm" form.
 */
public abstract class PermissionChecker {


    /**
     * Returns true only when the given time is strictly later than the current minute; "0" or an
     * empty string gives false. Spaces become slashes, so a stored "2016/01/08 10:00" is read as
     * "2016/01/08/10:00" to match the pattern.
     */
    public static boolean isFutureDate(String dateStr) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd/HH:mm");
        String curDateStr = f.format(Calendar.getInstance().getTime());
        dateStr = dateStr.replace(" ", "/");
        if (dateStr.trim().equals("0"))
            return false;
        else if (dateStr.equals(""))
            return false;

        Integer answer = null;

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd/HH:mm");
        try {
            // DateFormat.parse reads from the start and ignores trailing text, so a value built
            // from several rows joined by newlines is judged by its first line only.
            Date d1 = dateFormat.parse(dateStr);
            Date d2 = dateFormat.parse(curDateStr);
            // Date.compareTo gives 1 only for a later instant, so a time equal to the current
            // minute is not in the future.
            answer = d1.compareTo(d2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        DebugUtils.ensureReady();
        if (answer == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With no matching row the lookup yields "0", which counts as invalid; any exception also
     * yields false.
     */
    public static boolean isChannelValid(String channelId) {
        try{
            System.gc();
            String endDateStr = getEndTime(channelId);
            return isFutureDate(endDateStr);

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Allows offline use for seven days from the first call. The first call, while
     * beginofflineFlag is unset, stores the current minute as beginoffline and returns true; later
     * calls add seven days to that start and test whether it is still ahead.
     */
    public static boolean isOfflineAllowed(Context context) {
//        ; 使用開始日が 2016/01/01 ならば 2016/01/08 までは離線判定
        String begin, end, refId;

        SharedPreferences sp = context.getSharedPreferences("permission", Context.MODE_PRIVATE);
        String areaType = sp.getString("areaType", "");
        begin = sp.getString("begin", "");
        end = sp.getString("end", "");
        refId = sp.getString("refId", "");
        DebugUtils.ensureReady();
        DebugUtils.ensureReady();
        DebugUtils.ensureReady();
        DebugUtils.ensureReady();


        isFutureDate(end);
        SharedPreferences settings = context.getSharedPreferences("permission", Context.MODE_PRIVATE);
        boolean beginofflineFlg = settings.getBoolean("beginofflineFlag", false);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd/HH:mm");
        String formattedDate = df.format(c.getTime());
        SharedPreferences.Editor editor = settings.edit();
        String beginofffline = settings.getString("beginoffline", formattedDate);
        if (beginofflineFlg == true) {
            DebugUtils.ensureReady();
            // The stored "yyyy/MM/dd/HH:mm" splits into year, month, day and "HH:mm", so index 2
            // is the day.
            String[] beginofflineArray = beginofffline.split("/");
//            7日離線を可能とする
            beginofflineArray[2] = String.valueOf(Integer.parseInt(beginofflineArray[2]) + 7);
            String tempOffline = "";
            for (int i = 0; i < beginofflineArray.length; i++) {
                tempOffline = tempOffline + beginofflineArray[i];
                if (i != beginofflineArray.length - 1)
                    tempOffline = tempOffline + "/";
            }
            DebugUtils.ensureReady();
            return isFutureDate(tempOffline);
        } else {
            DebugUtils.ensureReady();
            editor.putString("beginoffline", formattedDate);
            editor.putBoolean("beginofflineFlag", true);
            // commit writes synchronously, so the start time is stored before true is returned.
            editor.commit();
            return true;
        }
    }

    /**
     * Set by checkBlackList to the locked-account dialog it shows; null until then.
     */
    public static AlertDialog blackListDialog;
    /**
     * Set to true by checkBlackListAsync; nothing in this class sets it back.
     */
    public static boolean blackListShown = false;

    /**
     * Returns false after showing the locked-account dialog when the user state denies everything,
     * and true otherwise; any exception is caught and also yields true.
     */
    public static boolean checkBlackList(Context context) {
        try {
            if (LoginManager.getInstance().userState.isBlackListAllDeny()) {
                CommonDialogBuilder c = new CommonDialogBuilder(context);

                c.showTitle(context.getResources().getString(R.string.blackList_AlertTitle));
                c.showMessage(context.getResources().getString(R.string.YourAccountBeenLocked));
                c.showCancelButton(context.getResources().getString(R.string.Cancel), new DialogButtonListener(4));
                c.showOkButton(context.getResources().getString(R.string.SendCustomerEmailNow), new DialogClickListener(context,1));
                blackListDialog = c.show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 取得權限狀態
     *
     * @return (1:有權限, 2:沒權限, 3:沒登入)
     */
    public static int getPermissionState(Context context) {  //1=有權限 2=沒權限
        SharedPreferences settings;
        settings = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        LoginManager lgm = LoginManager.getInstance();

        // Login is tested first, so a logged-out user gets 3 whatever is stored; when logged in,
        // any value other than "0" counts as permitted, and a missing value defaults to "0".
        if (lgm.isLoggedIn(context)) {
            String perm = settings.getString("permission", "0");    //1-true 0-false
            if (perm.equals("0")) {
                return 2;
            } else {
                return 1;
            }
        } else // 尚未登入
            return 3;
    }

    /**
     * Deletes every permission row; does nothing while the database helper is unset.
     */
    public static void clearPermissions() {

        SQLiteOpenHelper helper = LocalDatabase.database;
        if (helper != null) {
            String sql = "delete from " + LocalDatabase.tableNames[1];
            helper.getWritableDatabase().execSQL(sql);
        }
    }


    /**
     * Returns the channel's end as a date only, so "2016/01/08 10:00\n" gives "2016/01/08"; an
     * unparsable value gives an empty string.
     */
    public static String getEndDateText(String channelId) {
        DebugUtils.ensureReady();
        SimpleDateFormat pFormatter = new SimpleDateFormat("yyyy/MM/dd hh:mm");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

        Cursor cs;
        String end = "0";
        String myId, endTime;

        myId = "0";
        endTime = "";
        String[] columns = new String[]{"channelId", "end"};
        String[] where = {channelId};
        AppDatabaseHelper helper = LocalDatabase.database;

        if (helper != null) {
            cs = helper.query2(LocalDatabase.tableNames[1], columns, "channelId=?", where, null);

        } else
            cs = null;

        while (cs.moveToNext()) {
            myId = myId + cs.getString(0) + "\n";
            endTime = endTime + cs.getString(1) + "\n";
        }

        // With no matching row myId is still the literal "0", so end stays "0", which fails to
        // parse and yields an empty string.
        if (myId != "0") {
            end = endTime;
            DebugUtils.ensureReady();
            DebugUtils.ensureReady();
        }
        cs.close();

        String parsedEndTime = "";

        try {
            parsedEndTime = formatter.format(pFormatter.parse(end));

        } catch (ParseException e) {

            e.printStackTrace();

        }


        return parsedEndTime;
    }

    /**
     * Returns "0" when the helper is unset or no row matches, otherwise every matching end value
     * followed by a newline, such as "2016/01/08 10:00\n".
     */
    public static String getEndTime(String channelId) {
        Cursor cs;
        String myId, endTime, end;
        end = "0";
        myId = "0";
        endTime = "";
        String[] columns = new String[]{"channelId", "end"};
        String[] where = {channelId};
        AppDatabaseHelper helper = LocalDatabase.database;

        if (helper != null) {
            cs = helper.query2(LocalDatabase.tableNames[1], columns, "channelId=?", where, null);
        } else
            return end;

        while (cs.moveToNext()) {
            myId = myId + cs.getString(0) + "\n";
            endTime = endTime + cs.getString(1) + "\n";
        }

        if (myId != "0") {
            end = endTime;
            DebugUtils.ensureReady();
            DebugUtils.ensureReady();
        }
        cs.close();

        return end;
    }

    /**
     * Reads the rows whose channelId is "1" and returns their areaType values joined with no
     * separator, or an empty string when the helper is unset or no row matches.
     */
    public static String getAreaType() {
        Cursor cs;

        String[] columns = new String[]{"channelId", "end", "areaType"};
        String[] where = {"1"};
        AppDatabaseHelper helper = LocalDatabase.database;

        if (helper != null) {
            cs = helper.query2(LocalDatabase.tableNames[1], columns, "channelId=?", where, null);
        } else
            return "";

        String myId = "0", end = "", areaType = "";
        while (cs.moveToNext()) {
            myId = myId + cs.getString(0) + "\n";
            end = end + cs.getString(1) + "\n";
            areaType = areaType + cs.getString(2);
        }
        if (myId != "0") {
            DebugUtils.ensureReady();
            DebugUtils.ensureReady();
        }
        DebugUtils.ensureReady();
        cs.close();

        return areaType;
    }

    /**
     * Matches "csl" anywhere in that area type, ignoring case; an empty type gives false.
     */
    public static boolean isCslAreaType() {

        String areaType = getAreaType();

        return areaType.toLowerCase(Locale.getDefault()).contains("csl");
    }

    /**
     * A null result, a null bean or an empty data array clears the table. Otherwise a channel with
     * no row is inserted with refId "0"; an existing row gets a new areaType when the type
     * contains "vibo", and a new end only when the sent end is strictly later. Rows for channels
     * missing from the result stay.
     */
    public static void savePermissions(Context context, Result mResult) {
        String columns[] = null;
        String where[] = null;
        if (mResult == null || mResult.getResultBean() == null) {
            clearPermissions();
            return;
        }

        PermissionListBean permissionListBean = ((PermissionListBean) mResult.getResultBean());
        if (permissionListBean.getData().length == 0) {
            clearPermissions();
            return;
        }

        for (PermissionDetail permissionDetail : permissionListBean.getData()) {

            DebugUtils.uploadInBackground(context, "user", "[BuffetPermission] setPermissionInDB permission getType = " + permissionDetail.getType());
            DebugUtils.uploadInBackground(context, "user", "[BuffetPermission] setPermissionInDB permission getChannelId = " + permissionDetail.getChannelId());
            DebugUtils.uploadInBackground(context, "user", "[BuffetPermission] setPermissionInDB permission getBegin = " + permissionDetail.getBegin());
            DebugUtils.uploadInBackground(context, "user", "[BuffetPermission] setPermissionInDB permission getEnd = " + permissionDetail.getEnd());
            String columns1[] = {"channelId", "areaType", "begin", "end", "refId"};
            String value[] = {String.valueOf(permissionDetail.getChannelId()), permissionDetail.getType(), permissionDetail.getBegin(), permissionDetail.getEnd(), "0"};
            String columns2[] = {"end"};
            String where2[] = {String.valueOf(permissionDetail.getChannelId())};
            String end = "";

            Cursor cs;
            AppDatabaseHelper helper = LocalDatabase.database;
            String[] nameList = LocalDatabase.tableNames;

            // An unset helper ends the whole method, so the remaining permissions are skipped.
            if (helper != null) {
                cs = helper.query2(nameList[1], columns2, "channelId=?", where2, null);
            } else
                return;
            while (cs.moveToNext()) {
                end = end + cs.getString(0) + "\n";
            }
            if (!cs.isClosed())
                cs.close();
            // end keeps the literal "" only when the query found no row, which selects the insert
            // path.
            if (end == "") {
                columns = columns1;
                where = value;
                if (helper != null)
                    helper.insert(nameList[1], columns, where);
            } else {
                if (helper != null) {

                    if (permissionDetail.getType().toLowerCase().contains("vibo")) {
                        // 此類型允許變更 areaType
                        String columns3[] = {"areaType"};
                        String value3[] = {permissionDetail.getType()};
                        helper.updateRow(nameList[1], columns3, value3, "channelId=?", where2);
                    }

                    try {
                        boolean updateFlg = false;
                        String mydate0 = permissionDetail.getEnd();
                        if (!mydate0.trim().equals("0")) {
                            if (!mydate0.equals("")) {
                                SimpleDateFormat sf0 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                int answer;
                                try {
                                    // The stored end carries a trailing newline, which parse
                                    // ignores. A sent "2016/02/08 10:00" against a stored
                                    // "2016/01/08 10:00" gives 1 and updates the row; an earlier
                                    // or equal end leaves it.
                                    answer = sf0.parse(mydate0).compareTo(sf0.parse(end));
                                    DebugUtils.ensureReady();
                                } catch (ParseException e) {
                                    // An unparsable date counts as equal, so the stored end is
                                    // kept.
                                    answer = 0;
                                    e.printStackTrace();
                                }
                                if (answer == 1)
                                    updateFlg = true;
                                DebugUtils.ensureReady();
                            }
                        }
                        if (updateFlg) {
                            DebugUtils.ensureReady();
                            columns = columns2;
                            columns[0] = "end";
                            where = new String[]{permissionDetail.getEnd()};
                            helper.updateRow(nameList[1], columns, where, "channelId=?", where2);
                        }
                    } catch (Exception e) {
                        CrashReporter.logMessage("catch exception!! setPermissionInDB 577");
                        CrashReporter.saveCrashLog(null, e);
                        DebugUtils.uploadInBackground(context, "user", "catch exception!! setPermissionInDB 577 " + e.toString());
                        e.printStackTrace();
                    }


                }


            }


        }


    }

    /**
     * Sets the flag before the background check finishes, so later calls return at once. The check
     * is posted from its own thread to the UI thread, where the dialog is built and shown.
     */
    public static void checkBlackListAsync(Context context, FragmentActivity fragmentActivity, boolean mActivity) {
        android.util.Log.v("PermissionChecker", "testBlackList");
        if (blackListShown)
            return;

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            android.util.Log.v("PermissionChecker", "testBlackList");
            // checkBlackList runs on the UI thread because it builds and shows a dialog.
            fragmentActivity.runOnUiThread(() -> {
                if (!checkBlackList(context))
                {
                    blackListDialog.show();
                }
            });
        });
        // shutdown lets the submitted task finish and then ends the worker thread.
        executor.shutdown();
        blackListShown = true;
    }
}
