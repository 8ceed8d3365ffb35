/*
 * Holds billing state for the UI and stores purchase receipts in Firestore. The view model takes
 * its billing client from the MainApp application object and exposes LiveData channels for
 * loading, purchase and restore results, which other code posts into. The static saveReceipt
 * writes one receipt per call under the signed-in user's document, in a collection chosen by
 * whether the product is consumable.
 */
package app.billing;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.account2.LoginManager;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.firestore.FirebaseFirestore;
import com.caldenor.prisaria.MainApp;
import com.tool.BillingClientLifecycle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class BillingViewModel extends AndroidViewModel {
    public final Application application;
    public final BillingClientLifecycle billingLifecycle;
    public List purchaseList;
    public final MutableLiveData loadingStatus;
    public final MutableLiveData purchaseResult;
    public final MutableLiveData restoreResult;

    /**
     * The application must be a MainApp, or the cast throws ClassCastException. The billing client
     * is taken from it rather than built here, and purchaseList starts as Kotlin's empty list.
     */
    public BillingViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        MainApp mainApp = (MainApp) application;
        this.billingLifecycle = mainApp.billingClientLifecycle;
        this.purchaseList = EmptyList.INSTANCE;
        this.loadingStatus = new MutableLiveData();
        this.purchaseResult = new MutableLiveData();
        this.restoreResult = new MutableLiveData();
        this.application = mainApp;
    }

    /**
     * Returns without writing when no user id is available. Otherwise the receipt map goes into a
     * document named by the user id, under a field named by the current timestamp. z true picks
     * the consumable collection and false the subscription one.
     */
    public static void saveReceipt(String str, String str2, String str3, String str4, boolean z) {
        String str5;
        String str6;
        if (LoginManager.getInstance().userState == null || LoginManager.getInstance().userState.userId == null) {
            str5 = "";
        } else {
            str5 = LoginManager.getInstance().userState.userId;
            Intrinsics.checkNotNullExpressionValue(str5, "getInstance().userData.userId");
        }
        if (str5.equals("")) {
            return;
        }
        if (z) {
            str6 = "receipt_android_consumable";
        } else {
            str6 = "receipt_android_subscribe";
        }
        Date date = new Date();
        // Millisecond precision gives each save its own field key unless two saves fall in the
        // same millisecond.
        String format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.TAIWAN).format(date);
        HashMap hashMap = new HashMap();
        hashMap.put("userId", str5);
        hashMap.put("date", format);
        hashMap.put("packageName", str);
        hashMap.put("productId", str2);
        hashMap.put("iapId", str3);
        hashMap.put("iapToken", str4);
        HashMap hashMap2 = new HashMap();
        Intrinsics.checkNotNullExpressionValue(format, "today");
        hashMap2.put(format, hashMap);
        FirebaseFirestore.getInstance().collection(str6).document(str5).set(hashMap2);
    }
}
