/*
 * Keeps one Play Billing client tied to an Android lifecycle and publishes its results through
 * LiveData fields. create(), run on ON_CREATE, builds the client and binds it to the Play Store
 * billing service; destroy(), run on ON_DESTROY, releases the client's connection and stops its
 * executor. acknowledgePurchase, launchBillingFlow, queryProductDetails, queryPurchases and
 * destroy all read billingClient, so they must run only after create() has assigned it. Those
 * methods check their input, the client state and feature flags, then either queue work on the
 * client or report the failure at once through cli.f and a callback. The callbacks post to
 * purchases, skuDetails, productDetails or billingResult.
 */
package com.tool;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.LifecycleObserver;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.m_2;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o_2;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.q_2;
import com.android.billingclient.api.s_2;
import com.android.billingclient.api.t_2;
import com.android.billingclient.api.v_2;
import com.android.billingclient.api.w_2;
import com.android.billingclient.api.x_2;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzfz;
import com.google.android.gms.internal.play_billing.zzga;
import com.google.android.gms.internal.play_billing.zzgd;
import com.google.android.gms.internal.play_billing.zzge;
import com.google.android.gms.internal.play_billing.zzgg;
import com.google.android.gms.internal.play_billing.zzgk;
import com.google.android.gms.internal.play_billing.zzgz;
import com.google.android.gms.internal.play_billing.zzhb;
import com.caldenor.prisaria.MainApp;

import app.analytics2.AnalyticsTracker;
import app.analytics2.OneTimeValue;
import app.bookdetail.ui.HomeContentUtils;
import app.licenses.CompositeHandler;
import app.reader.ReaderCallbackAdapter;
import app.util.MultiRoleHolder;
import app.util.SearchHistoryHolder;
import kotlin.collections.EmptyList;
import app.worker.BackgroundTask;
import kotlin.collections.CollectionsKt;
import aj.LogTag;
import app.support.TypedCallback;
import fcmtoken.RefreshListener;
import ta.MutexHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;


import org.json.JSONObject;

/**
 * This is a simplified BillingClientLifecycle implementation that manages the connection to the
 * BillingClient and provides in-app product and product details data back to the app.
 */
public final class BillingClientLifecycle implements LifecycleObserver {


  public static volatile BillingClientLifecycle instance;
  public static final AnalyticsTracker lock = new AnalyticsTracker();
    /**
     * Supplies the Context that create() hands to the billing client; create() throws
     * IllegalArgumentException if getApplicationContext() returns null.
     */
    public final MainApp application;
  /**
   * Null until create() runs; each create() call replaces it with a newly built client, and
   * destroy() leaves the closed object in place.
   */
  public a_2 billingClient;
  /**
   * Holds the latest purchase list; create() and a destroy() that passes its check post EmptyList,
   * and onPurchasesUpdated posts only successful, non-null lists.
   */
  public final MutableLiveData purchases;
    /**
     * Each post wraps the list in a new OneTimeValue, including the null lists that failed SKU
     * queries deliver.
     */
    public final MutableLiveData skuDetails;
  /**
   * Filled like skuDetails, but failures on the product-details path arrive as an empty ArrayList
   * rather than null.
   */
  public final MutableLiveData productDetails;
  /**
   * Carries only the response code of each result passed to postBillingResult, wrapped in
   * OneTimeValue; the debug message is not kept.
   */
  public final MutableLiveData billingResult;
  /**
   * Read by queryPurchases on every call; being public and non-final, a caller can change it, for
   * example to "subs", before querying.
   */
  public String productType = "inapp";
    /**
     * Only creates the four LiveData holders; no billing work starts until the lifecycle delivers
     * ON_CREATE.
     */
    public BillingClientLifecycle(MainApp app) {
        purchases = new MutableLiveData();
        this.skuDetails = new MutableLiveData();
        this.productDetails = new MutableLiveData();
        billingResult = new MutableLiveData();
       application = app;
    }

  /**
   * Acknowledges a purchase by its token, and a null token throws. Every outcome reaches
   * TypedCallback: directly when disconnected or when queuing fails, otherwise from the
   * queued task.
   */
  public final void acknowledgePurchase(Purchase purchase) {
      String purchaseToken = purchase.getPurchaseToken();
      if (purchaseToken == null) {
          throw new IllegalArgumentException("Purchase token must be set");
      }
      // The token is copied into the params object that the queued tasks and the direct failure
      // reports both read.
      e_2 acknowledgeParams = new e_2();
      acknowledgeParams.a = purchaseToken;
      a_2 cli = this.billingClient;
      // The same listener goes to both o_2 and BackgroundTask, the two tasks passed to cli.e
      // together with 30000L and cli.b().
      TypedCallback listener = new TypedCallback(24);
      if (!cli.a()) {
          d_2 disconnected = v_2.i;
          // The middle argument of t_2.a is 4 throughout this method; the other methods use their
          // own constant, such as 2 for launches and 9 for purchase queries.
          cli.f(t_2.a(2, 4, disconnected));
          // The a and b fields of the d_2 result become the response code and debug message of a
          // library BillingResult, which is passed along with the purchase token.
          TypedCallback.checkBillingResult(com.android.billingclient.api.BillingResult.newBuilder()
                  .setResponseCode(disconnected.a).setDebugMessage(disconnected.b).build(), acknowledgeParams.a);
      } else if (cli.e(new o_2(cli, acknowledgeParams, listener), 30000L,
              new BackgroundTask(cli, acknowledgeParams, listener), cli.b()) == null) {
          // A null return from cli.e is recorded under code 25 with cli.d()'s result, the same
          // code the query methods use for this case.
          d_2 failure = cli.d();
          cli.f(t_2.a(25, 4, failure));
          TypedCallback.checkBillingResult(com.android.billingclient.api.BillingResult.newBuilder()
                  .setResponseCode(failure.a).setDebugMessage(failure.b).build(), acknowledgeParams.a);
      }
  }

  @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_CREATE)
  public final void create() {
    // Posting first means observers see an empty list, not a previous session's purchases, while
    // the connection is being set up.
    purchases.postValue(EmptyList.INSTANCE);
    Context applicationContext = application.getApplicationContext();
    // MutexHolder(3) is the first argument of the client's constructor; this instance is passed as
    // the third.
    MutexHolder pendingPurchasesParams = new MutexHolder(3);
      if (applicationContext == null) {
          throw new IllegalArgumentException("Please provide a valid Context.");
      }

      // A new client is built on every ON_CREATE, replacing any earlier one held in billingClient.
      billingClient = new a_2(pendingPurchasesParams, applicationContext, this);
      // The setup below runs only when cli.a() is false for the newly built client.
      if (!billingClient.a()) {
          a_2 cli = billingClient;
          if (cli.a()) {
              zzb.zzn("BillingClient", "Service connection is valid. No need to re-initialize.");
              cli.g(t_2.c(6));
              postBillingResult(v_2.h);
          } else if (cli.a == 1) {
              zzb.zzo("BillingClient", "Client is already in the process of connecting to billing service.");
              d_2 connecting = v_2.c;
              cli.f(t_2.a(37, 6, connecting));
              postBillingResult(connecting);
          } else if (cli.a == 3) {
              zzb.zzo("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
              d_2 closed = v_2.i;
              cli.f(t_2.a(38, 6, closed));
              postBillingResult(closed);
          } else {
              // errorCode records why binding failed: it stays 1 when a service matched but
              // carried no ServiceInfo, and becomes 39 when bindService refuses, 40 when the match
              // is not the Play Store, 41 when nothing matched.
              int errorCode = 1;
              cli.a = 1;
              zzb.zzn("BillingClient", "Starting in-app billing setup.");
              // The connection object is stored before bindService so that destroy() can find and
              // unbind it later.
              cli.h = new s_2(cli, this);
              Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
              // Restricting the intent to the Play Store package means only a service in that
              // package can resolve.
              intent.setPackage("com.android.vending");
              List<ResolveInfo> services = cli.e.getPackageManager().queryIntentServices(intent, 0);
              if (services != null && !services.isEmpty()) {
                  // Only the first resolved service is considered, and it is accepted only if its
                  // package is com.android.vending and its class name is non-null.
                  ServiceInfo serviceInfo = services.get(0).serviceInfo;
                  if (serviceInfo != null) {
                      String packageName = serviceInfo.packageName;
                      String className = serviceInfo.name;
                      if ("com.android.vending".equals(packageName) && className != null) {
                          ComponentName component = new ComponentName(packageName, className);
                          Intent bindIntent = new Intent(intent);
                          bindIntent.setComponent(component);
                          // The library version string held in cli.b travels with the bind request
                          // as an extra.
                          bindIntent.putExtra("playBillingLibraryVersion", cli.b);
                          if (cli.e.bindService(bindIntent, cli.h, 1)) {
                              zzb.zzn("BillingClient", "Service was bonded successfully.");
                              // A successful bind posts nothing here; this method publishes a
                              // result only when binding cannot start.
                              return;
                          }
                          zzb.zzo("BillingClient", "Connection to Billing service is blocked.");
                          errorCode = 39;
                      } else {
                          zzb.zzo("BillingClient", "The device doesn't have valid Play Store.");
                          errorCode = 40;
                      }
                  }
              } else {
                  errorCode = 41;
              }
              // Binding did not start, so the state goes back to 0; for example, a device where no
              // service matched ends here with errorCode 41 recorded alongside v_2.b, and v_2.b's
              // code is posted.
              cli.a = 0;
              zzb.zzn("BillingClient", "Billing service unavailable on device.");
              d_2 unavailable = v_2.b;
              cli.f(t_2.a(errorCode, 6, unavailable));
              postBillingResult(unavailable);
          }
      }
  }

  @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
  public final void destroy() {
      a_2 cli = this.billingClient;
      // Teardown runs only when cli.a() is true; otherwise nothing is released and purchases keeps
      // its current value.
      if (cli.a()) {
          this.purchases.postValue(EmptyList.INSTANCE);
          a_2 c = this.billingClient;
          c.g(t_2.c(12));
          try {
              // When cli.d is set, b(context) is called on both w_2 objects it holds, using the
              // Context stored in it, before the service is unbound.
              if (c.d != null) {
                  x_2 broadcastManager = c.d;
                  w_2 receiver = (w_2) broadcastManager.f;
                  Context context = (Context) broadcastManager.c;
                  receiver.b(context);
                  ((w_2) broadcastManager.g).b(context);
              }
              if (c.h != null) {
                  s_2 connection = c.h;
                  // Clearing c and setting b under the monitor of connection.a makes the change
                  // atomic for any code that synchronizes on that same object.
                  synchronized (connection.a) {
                      connection.c = null;
                      connection.b = true;
                  }
              }
              // unbindService runs only when both the connection and c.g are set; dropping the
              // connection reference afterwards means a later destroy() will not unbind it again.
              if (c.h != null && c.g != null) {
                  zzb.zzn("BillingClient", "Unbinding from service.");
                  c.e.unbindService(c.h);
                  c.h = null;
              }
              c.g = null;
              ExecutorService executor = c.w;
              if (executor != null) {
                  // shutdownNow discards tasks that have not started and interrupts running ones;
                  // the field is nulled so the stopped executor is not reused.
                  executor.shutdownNow();
                  c.w = null;
              }
          } catch (Exception e) {
              // An exception in any step is only logged; the remaining steps in the try block are
              // skipped, but the state still changes in finally.
              zzb.zzp("BillingClient", "There was an exception while ending connection!", e);
          } finally {
              // State 3 is the value create() checks to report a closed client.
              c.a = 3;
          }
      }

  }

  /**
   * Builds a one-entry parameter list from productDetails, validates it, asks the client for a buy
   * intent and starts ProxyBillingActivity with it. Invalid input throws IllegalArgumentException
   * or NullPointerException; failures after validation are recorded through cli.f and, on most
   * paths, handed to cli.c.
   */
  public final void launchBillingFlow(Activity activity, ProductDetails productDetails) {
          List builtParams;
          // One-time products take their offer token from zza() of the one-time offer details when
          // present; a missing token passes the check below unless the product also has
          // subscription offers.
          if ("inapp".equals(productDetails.getProductType())) {
              MultiRoleHolder r_0 = new MultiRoleHolder(4, false);
              r_0.primary = productDetails;
              if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                  String token = productDetails.getOneTimePurchaseOfferDetails().zza();
                  if (token != null) {
                      r_0.secondary = token;
                  }
              }

              Objects.requireNonNull((ProductDetails) r_0.primary, "ProductDetails is required for constructing ProductDetailsParams.");
              if (((ProductDetails) r_0.primary).getSubscriptionOfferDetails() != null) {
                  Objects.requireNonNull((String) r_0.secondary, "offerToken is required for constructing ProductDetailsParams for subscriptions.");
              }

              builtParams = CollectionsKt.listOf(new b_2(r_0));
          } else {
              // Any other type uses the token of the first subscription offer; with no offer list,
              // str is null and Objects.requireNonNull throws NullPointerException, and an empty
              // token throws IllegalArgumentException.
              List offerDetails = productDetails.getSubscriptionOfferDetails();
              ProductDetails.SubscriptionOfferDetails firstOffer;
              String str;
              if (offerDetails != null && (firstOffer = (ProductDetails.SubscriptionOfferDetails) offerDetails.get(0)) != null) {
                  str = firstOffer.getOfferToken();
              } else {
                  str = null;
              }

              MultiRoleHolder r_0 = new MultiRoleHolder(4, false);
           r_0.primary = productDetails;
              if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                  String token = productDetails.getOneTimePurchaseOfferDetails().zza();
                  if (token != null) {
                      r_0.secondary = token;
                  }
              }

              Objects.requireNonNull(str);
              if (TextUtils.isEmpty(str)) {
                  throw new IllegalArgumentException("offerToken can not be empty");
              }

              // The subscription token replaces any one-time token set just above, so the entry
              // always carries the subscription offer.
              r_0.secondary = str;
              Objects.requireNonNull((ProductDetails) r_0.primary, "ProductDetails is required for constructing ProductDetailsParams.");
              if (((ProductDetails) r_0.primary).getSubscriptionOfferDetails() != null) {
                  Objects.requireNonNull((String) r_0.secondary, "offerToken is required for constructing ProductDetailsParams for subscriptions.");
              }

              builtParams = CollectionsKt.listOf(new b_2(r_0));
          }

          // Copying into an ArrayList gives the checks and the later zzu.zzk call a mutable list
          // holding the single entry.
          ArrayList paramList = new ArrayList<>(builtParams);
          boolean isEmpty = paramList.isEmpty();
          if (isEmpty) {
              throw new IllegalArgumentException("Details of the products must be provided.");
          }
              b_2 paramsForFirstProduct = (b_2) paramList.get(0);

              // Each later entry must share the first entry's product type unless it is
              // "play_pass_subs"; listOf with one element gives a one-entry list, so these checks
              // have nothing to reject here.
              for (int index = 0; index < paramList.size(); index++) {
                  b_2 productDetailsParams = (b_2) paramList.get(index);
                  if (productDetailsParams == null) {
                      throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                  }

                  if (index != 0) {
                       ProductDetails details = productDetailsParams.a;
                      if (!details.getProductType().equals(paramsForFirstProduct.a.getProductType()) && !details.getProductType().equals("play_pass_subs")) {
                          throw new IllegalArgumentException("All products should have same ProductType.");
                      }
                  }
              }

              // The same rule applies to zza(): every entry must match the first unless either
              // side is "play_pass_subs".
              String firstPackageName = paramsForFirstProduct.a.zza();
              for (b_2 productDetailsParams : (ArrayList<b_2>) paramList) {
                  if (!paramsForFirstProduct.a.getProductType().equals("play_pass_subs") && !productDetailsParams.a.getProductType().equals("play_pass_subs")
                          && !firstPackageName.equals(productDetailsParams.a.zza())) {
                      throw new IllegalArgumentException("All products must have the same package name.");
                  }
              }

              LogTag billingFlowParams = new LogTag((byte) 0, 1);
              // hasPackageName is true when the first product's zza() is non-empty; the client
              // check below rejects the flow when this holds and cli.k is false.
              billingFlowParams.hasPackageName = !isEmpty && !((b_2) paramList.get(0)).a.zza().isEmpty();
              boolean hasOldPurchaseInfo = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
              boolean noExternalTransactionId = TextUtils.isEmpty(null);
              if (hasOldPurchaseInfo && !noExternalTransactionId) {
                  throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
              }
                  // skuDetailsList starts empty, so only productDetailsParamsList carries products
                  // into the request below.
                  billingFlowParams.updateParams = new HomeContentUtils(3);
                  billingFlowParams.skuDetailsList = new ArrayList<>();
                  billingFlowParams.productDetailsParamsList = zzu.zzk(paramList);
                  a_2 cli = this.billingClient;
                  d_2 r_5;
                  launch:
                  {
                  // Each failure inside the labelled block records its result with cli.f, passes
                  // it to cli.c and leaves with break launch; when cli.d or cli.d.d is null, only
                  // cli.f is called.
                  if (cli.d != null && cli.d.d != null) {
                      if (!cli.a()) {
                          r_5 = v_2.i;
                          cli.f(t_2.a(2, 2, r_5));
                          cli.c(r_5);
                      } else {
                          ArrayList skuDetailsList = new ArrayList<>();
                          skuDetailsList.addAll((ArrayList) billingFlowParams.skuDetailsList);
                          List productDetailsParamsList = (zzu) billingFlowParams.productDetailsParamsList;
                          SkuDetails firstSkuDetails = (SkuDetails) zzan.zza(skuDetailsList, null);
                          b_2 firstProductParams = (b_2) zzan.zza(productDetailsParamsList, null);
                          String productId;
                          String type;
                          // productId and type come from the first SKU when there is one,
                          // otherwise from the first product entry, and name the item in the
                          // request task.
                          if (firstSkuDetails != null) {
                              productId = firstSkuDetails.getSku();
                              type = firstSkuDetails.getType();
                          } else {
                              ProductDetails data = firstProductParams.a;
                              productId = data.getProductId();
                              type = data.getProductType();
                          }

                          // The capability checks run in this order and the first failing one
                          // decides the result: subscriptions need cli.i, package-name extras need
                          // cli.k, more than one SKU needs cli.p, and product entries need cli.q.
                          if (type.equals("subs") && !cli.i) {
                              zzb.zzo("BillingClient", "Current client doesn't support subscriptions.");
                              r_5 = v_2.k;
                              cli.f(t_2.a(9, 2, r_5));
                              cli.c(r_5);
                          } else if (billingFlowParams.hasPackageName && !cli.k) {
                              zzb.zzo("BillingClient", "Current client doesn't support extra params for buy intent.");
                              r_5 = v_2.f;
                              cli.f(t_2.a(18, 2, r_5));
                              cli.c(r_5);
                          } else if (skuDetailsList.size() > 1 && !cli.p) {
                                  zzb.zzo("BillingClient", "Current client doesn't support multi-item purchases.");
                                  r_5 = v_2.l;
                                  cli.f(t_2.a(19, 2, r_5));
                                  cli.c(r_5);
                          } else if (!productDetailsParamsList.isEmpty() && !cli.q) {
                                  zzb.zzo("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                  r_5 = v_2.n;
                                  cli.f(t_2.a(20, 2, r_5));
                                  cli.c(r_5);
                          } else {
                              Future futureValue;
                              int failureCode;
                              // With cli.k the request carries an extras bundle and an API version
                              // through task q_2; without it the plain p_2 task is queued, and
                              // failureCode becomes 78 or 80 for the error path below.
                              if (cli.k) {
                                  boolean pendingPurchasesEnabled = cli.l;
                                  boolean alternativeBillingEnabled = cli.v;
                                  // The bundle always carries the library version; the
                                  // pending-purchase and alternative-billing flags are added only
                                  // when cli.l and cli.v are set.
                                  Bundle bundle = androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("playBillingLibraryVersion", cli.b));
                                  if (!TextUtils.isEmpty(null)) {
                                      bundle.putString("accountId", null);
                                  }

                                  if (!TextUtils.isEmpty(null)) {
                                      bundle.putString("obfuscatedProfileId", null);
                                  }

                                  if (!TextUtils.isEmpty(null)) {
                                      bundle.putStringArrayList("skusToReplace",
                                              new ArrayList<>(Arrays.asList(new String[]{null})));
                                  }

                                  if (!TextUtils.isEmpty(null)) {
                                      bundle.putString("oldSkuPurchaseToken", null);
                                  }

                                  if (!TextUtils.isEmpty(null)) {
                                      bundle.putString("oldSkuPurchaseId", null);
                                  }

                                  if (!TextUtils.isEmpty(null)) {
                                      bundle.putString("originalExternalTransactionId", null);
                                  }

                                  if (!TextUtils.isEmpty(null)) {
                                      bundle.putString("paymentsPurchaseParams", null);
                                  }

                                  if (pendingPurchasesEnabled) {
                                      bundle.putBoolean("enablePendingPurchases", true);
                                  }

                                  if (alternativeBillingEnabled) {
                                      bundle.putBoolean("enableAlternativeBilling", true);
                                  }

                                  List purchasedParamsList;
                                  if (!skuDetailsList.isEmpty()) {
                                      ArrayList<String> skuDetailsTokensList = new ArrayList<>();
                                      ArrayList<String> offerIdTokensList = new ArrayList<>();
                                      ArrayList<String> offerIdsList = new ArrayList<>();
                                      ArrayList<Integer> offerTypesList = new ArrayList<>();
                                      ArrayList<String> serializedDocIdList = new ArrayList<>();
                                      boolean hasOfferIdTokens = false;
                                      boolean hasOfferIds = false;
                                      boolean hasOfferTypes = false;
                                      boolean hasSerializedDocIds = false;

                                      for (Object item : skuDetailsList) {
                                          SkuDetails sku = (SkuDetails) item;
                                          if (!skuJson(sku).optString("skuDetailsToken").isEmpty()) {
                                              skuDetailsTokensList.add(skuJson(sku).optString("skuDetailsToken"));
                                          }

                                          JSONObject json = skuJson(sku);
                                          String offerIdToken = json.optString("offerIdToken");
                                          if (offerIdToken.isEmpty()) {
                                              offerIdToken = json.optString("offer_id_token");
                                          }

                                          String offerId = skuJson(sku).optString("offer_id");
                                          int offerType = skuJson(sku).optInt("offer_type");
                                          String serializedDocId = skuJson(sku).optString("serializedDocid");
                                          offerIdTokensList.add(offerIdToken);
                                          hasOfferIdTokens |= !TextUtils.isEmpty(offerIdToken);
                                          offerIdsList.add(offerId);
                                          hasOfferIds |= !TextUtils.isEmpty(offerId);
                                          offerTypesList.add(Integer.valueOf(offerType));
                                          hasOfferTypes |= offerType != 0;
                                          hasSerializedDocIds |= !TextUtils.isEmpty(serializedDocId);
                                          serializedDocIdList.add(serializedDocId);
                                      }

                                      if (!skuDetailsTokensList.isEmpty()) {
                                          bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokensList);
                                      }

                                      if (hasOfferIdTokens) {
                                          bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokensList);
                                      }

                                      if (hasOfferIds) {
                                          bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIdsList);
                                      }

                                      if (hasOfferTypes) {
                                          bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypesList);
                                      }

                                      if (hasSerializedDocIds) {
                                          bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIdList);
                                      }

                                      if (skuDetailsList.size() > 1) {
                                          ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                          ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);

                                          for (int index = 1; index < skuDetailsList.size(); index++) {
                                              additionalSkus.add(((SkuDetails) skuDetailsList.get(index)).getSku());
                                              additionalSkuTypes.add(((SkuDetails) skuDetailsList.get(index)).getType());
                                          }

                                          bundle.putStringArrayList("additionalSkus", additionalSkus);
                                          bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                      }

                                      purchasedParamsList = productDetailsParamsList;
                                  } else {
                                      // The lists are filled per product in order; additionalSkus
                                      // and additionalSkuTypes take only entries after the first,
                                      // because the first travels as productId and type. For
                                      // example, products A then B give SKU_OFFER_ID_TOKEN_LIST
                                      // [tokenA, tokenB] and additionalSkus [B's id].
                                      ArrayList<String> additionalSkus = new ArrayList<>(productDetailsParamsList.size() - 1);
                                      ArrayList<String> additionalSkuTypes = new ArrayList<>(productDetailsParamsList.size() - 1);
                                      ArrayList<String> skuDetailsTokensList = new ArrayList<>();
                                      ArrayList<String> offerTokensList = new ArrayList<>();
                                      ArrayList<String> serializedDocIdList = new ArrayList<>();

                                      for (int index = 0; index < productDetailsParamsList.size(); index++) {
                                          b_2 productDetailsParams = (b_2) productDetailsParamsList.get(index);
                                          ProductDetails details = productDetailsParams.a;
                                          // The details token is only reachable through the
                                          // library's package-private zzb().
                                          String detailsToken;
                                          try {
                                              java.lang.reflect.Method tokenGetter = ProductDetails.class.getDeclaredMethod("zzb");
                                              tokenGetter.setAccessible(true);
                                              detailsToken = (String) tokenGetter.invoke(details);
                                          } catch (ReflectiveOperationException e) {
                                              // A reflection failure surfaces as
                                              // IllegalStateException, which launchBillingFlow
                                              // does not catch.
                                              throw new IllegalStateException(e);
                                          }
                                          // Empty tokens are left out, so skuDetailsTokens may be
                                          // shorter than the product list or not put at all.
                                          if (!detailsToken.isEmpty()) {
                                              skuDetailsTokensList.add(detailsToken);
                                          }

                                          // The offer token is added even when null, keeping this
                                          // list index-aligned with the products.
                                          offerTokensList.add(productDetailsParams.b);
                                          // Only non-empty zzc() values are added, so this list
                                          // need not line up with the products.
                                          if (!TextUtils.isEmpty(details.zzc())) {
                                              serializedDocIdList.add(details.zzc());
                                          }

                                          if (index > 0) {
                                              additionalSkus.add(((b_2) productDetailsParamsList.get(index)).a.getProductId());
                                              additionalSkuTypes.add(((b_2) productDetailsParamsList.get(index)).a.getProductType());
                                          }
                                      }

                                      purchasedParamsList = productDetailsParamsList;
                                      bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokensList);
                                      if (!skuDetailsTokensList.isEmpty()) {
                                          bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokensList);
                                      }

                                      if (!serializedDocIdList.isEmpty()) {
                                          bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIdList);
                                      }

                                      if (!additionalSkus.isEmpty()) {
                                          bundle.putStringArrayList("additionalSkus", additionalSkus);
                                          bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                      }
                                  }

                                  // The product branch always puts SKU_OFFER_ID_TOKEN_LIST, so
                                  // every product-based launch on a client without cli.n stops
                                  // here with v_2.m under code 21.
                                  if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !cli.n) {
                                      r_5 = v_2.m;
                                      cli.f(t_2.a(21, 2, r_5));
                                      cli.c(r_5);
                                      break launch;
                                  }

                                  boolean hasSkuPackageName;
                                  // skuPackageName comes from the first SKU's JSON "packageName",
                                  // otherwise from the first product's zza(); hasSkuPackageName
                                  // records whether either was found and feeds the version choice
                                  // below.
                                  if (firstSkuDetails == null
                                          || TextUtils.isEmpty(skuJson(firstSkuDetails).optString("packageName"))) {
                                      if (firstProductParams != null
                                              && !TextUtils.isEmpty(firstProductParams.a.zza())) {
                                          bundle.putString("skuPackageName", firstProductParams.a.zza());
                                          hasSkuPackageName = true;
                                      } else {
                                          hasSkuPackageName = false;
                                      }
                                  } else {
                                      bundle.putString("skuPackageName", skuJson(firstSkuDetails).optString("packageName"));
                                      hasSkuPackageName = true;
                                  }

                                  if (!TextUtils.isEmpty(null)) {
                                      bundle.putString("accountName", null);
                                  }

                                  Intent activityIntent = activity.getIntent();
                                  // A missing activity intent is only logged, and the launch
                                  // continues without proxy extras.
                                  if (activityIntent == null) {
                                      zzb.zzo("BillingClient", "Activity's intent is null.");
                                  } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                                      String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                                      bundle.putString("proxyPackage", proxyPackage);
                                      try {
                                          bundle.putString("proxyPackageVersion",
                                                  cli.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                      } catch (PackageManager.NameNotFoundException e) {
                                          bundle.putString("proxyPackageVersion", "package not found");
                                      }
                                  }

                                  // Billing API version to request, by the features the client supports
                                  int apiVersion;
                                  // The first matching rule wins: for example, cli.q with a
                                  // non-empty product list gives 17 even if cli.o and
                                  // hasSkuPackageName would allow 15, and a client with only cli.l
                                  // set gives 9.
                                  if (cli.q && !purchasedParamsList.isEmpty()) {
                                      apiVersion = 17;
                                  } else if (cli.o && hasSkuPackageName) {
                                      apiVersion = 15;
                                  } else if (cli.l) {
                                      apiVersion = 9;
                                  } else {
                                      apiVersion = 6;
                                  }

                                  // Both task kinds are queued with 5000L and cli.c as arguments,
                                  // and the same 5000 ms bounds the wait in get() below.
                                  futureValue = cli.e(new q_2(cli, apiVersion, productId, type, billingFlowParams, bundle), 5000L, null, cli.c);
                                  failureCode = 78;
                              } else {
                                  futureValue = cli.e(new p_2(cli, productId, type, 2), 5000L, null, cli.c);
                                  failureCode = 80;
                              }

                                  try {
                                      // A null future means the task could not be queued; it is
                                      // recorded with code 25 and the v_2.i result.
                                      if (futureValue == null) {
                                          r_5 = v_2.i;
                                          cli.f(t_2.a(25, 2, r_5));
                                          cli.c(r_5);
                                          break launch;
                                      }

                                      // get() blocks the calling thread for up to 5000 ms; a
                                      // timeout or cancellation is reported as v_2.j under code 4,
                                      // and any other exception as v_2.i under code 5.
                                      Bundle buyIntentBundle = (Bundle) futureValue.get(5000L, TimeUnit.MILLISECONDS);
                                      int responseCode = zzb.zzb(buyIntentBundle, "BillingClient");
                                      String debugMessage = zzb.zzk(buyIntentBundle, "BillingClient");
                                      // A non-zero code becomes a result through v_2.a(code,
                                      // message); it is recorded under 23 when a bundle came back
                                      // and under failureCode (78 or 80) when get() returned null.
                                      if (responseCode != 0) {
                                          zzb.zzo("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                          r_5 = v_2.a(responseCode, debugMessage);
                                          cli.f(t_2.a(buyIntentBundle != null ? 23 : failureCode, 2, r_5));
                                          cli.c(r_5);
                                          break launch;
                                      }

                                          // On success the returned BUY_INTENT PendingIntent is
                                          // handed to ProxyBillingActivity, started from the
                                          // caller's activity, and this method returns right after
                                          // starting it.
                                          Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                          intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                                          activity.startActivity(intent);
                                  } catch (TimeoutException | CancellationException e) {
                                      zzb.zzp("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                      r_5 = v_2.j;
                                      cli.f(t_2.a(4, 2, r_5));
                                      cli.c(r_5);
                                      break launch;
                                  } catch (Exception e) {
                                      zzb.zzp("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                      r_5 = v_2.i;
                                      cli.f(t_2.a(5, 2, r_5));
                                      cli.c(r_5);
                                      break launch;
                                  }
                                  r_5 = v_2.h;
                          }
                      }
                  } else {
                      r_5 = v_2.p;
                      cli.f(t_2.a(12, 2, r_5));
                  }
                  }
  }

  public final void postBillingResult(d_2 billingResult) {
      int code = billingResult.a;
      // postValue delivers on the main thread, and when several results are posted before
      // delivery, observers see only the last one.
      this.billingResult.postValue(new OneTimeValue(code));
  }
  public final void onPurchasesUpdated(d_2 billingResult, List purchases) {
      // Failed or null updates are ignored, so observers keep the previous purchase list.
      if (billingResult.a == 0 && purchases != null) {
          this.purchases.postValue(purchases);
      }

  }
    public final void onSkuDetailsResponse(d_2 billingResult, ArrayList skuDetailsList) {
        int responseCode = billingResult.a;
        String debugMessage = billingResult.b;

        // These four codes are only logged through Log.wtf; every response, success or failure, is
        // still posted below.
        if (responseCode == -2 || responseCode == 1 || responseCode == 7 || responseCode == 8) {
            Log.wtf("BillingLifecycle" ,"onSkuDetailsResponse: " + responseCode + ' ' + debugMessage);
        }
        (skuDetails).postValue (new OneTimeValue(skuDetailsList));

    }
  public final void onProductDetailsResponse(d_2 billingResult, ArrayList productDetailsList) {
      int responseCode = billingResult.a;
      String debugMessage = billingResult.b;
      if (responseCode == -2 || responseCode == 1 || responseCode == 7 || responseCode == 8) {
          Log.wtf("BillingLifecycle" , "onProductDetailsResponse: " + responseCode + " " + debugMessage);
      }
      // Failures from queryProductDetails arrive here with an empty list, never null, so observers
      // see an empty result instead.
      this.productDetails.postValue(new OneTimeValue(productDetailsList));
  }

  /**
   * Requests details for each id in skuList with the given type. The code of supportLevel picks
   * the path: non-zero falls back to a SKU details query reported through onSkuDetailsResponse,
   * zero builds a product list and reports through onProductDetailsResponse. Only the chosen
   * path's callback receives a result.
   */
  public final void queryProductDetails(String productType, ArrayList skuList) {
      a_2 cli = this.billingClient;
      d_2 supportLevel;
         // When cli.a() is false, supportLevel is v_2.i, and its code also steers the path choice
         // at the fallback check below.
         if (!cli.a()) {
      supportLevel = v_2.i;
      if (supportLevel.a != 0) {
          cli.f(t_2.a(2, 5, supportLevel));
      } else {
          cli.g(t_2.c(5));
      }
  } else {
     d_2 result = v_2.a;
     // When cli.a() is true, cli.q selects v_2.h or v_2.n; the code of the chosen result, not the
     // flag itself, decides which logging payload is sent and which query path follows.
     supportLevel = cli.q ? v_2.h : v_2.n;

      if (supportLevel.a != 0) {
          zzga payload;
          try {
              zzfz payloadBuilder = zzga.zzy();
              zzgg resultBuilder = zzgk.zzy();
              resultBuilder.zzn(supportLevel.a);
              resultBuilder.zzm(supportLevel.b);
              resultBuilder.zzo(20);
              payloadBuilder.zzl(resultBuilder);
              payloadBuilder.zzn(5);
              zzgz featureBuilder = zzhb.zzy();
              featureBuilder.zzl(10);
              payloadBuilder.zzm((zzhb) featureBuilder.zzf());
              payload = (zzga) payloadBuilder.zzf();
          } catch (Exception e) {
              zzb.zzp("BillingLogger", "Unable to create logging payload", e);
              payload = null;
          }
          cli.f(payload);
      } else {
          zzge payload;
          try {
              zzgd payloadBuilder = zzge.zzy();
              payloadBuilder.zzm(5);
              zzgz featureBuilder = zzhb.zzy();
              featureBuilder.zzl(10);
              payloadBuilder.zzl((zzhb) featureBuilder.zzf());
              payload = (zzge) payloadBuilder.zzf();
          } catch (Exception e) {
              zzb.zzp("BillingLogger", "Unable to create logging payload", e);
              payload = null;
          }
          cli.g(payload);
      }
  }

  // Product details are unsupported here, so fall back to SKU details
  if (supportLevel.a != 0) {
      // The ids are copied into a new list before being handed to the queued m_2 task.
      ArrayList listCopy = new ArrayList<>(skuList);
      a_2 cli2 = this.billingClient;
      // Every failure on this path calls onSkuDetailsResponse with a null list, so skuDetails
      // observers receive a OneTimeValue holding null.
      if (!cli2.a()) {
          supportLevel = v_2.i;
          cli2.f(t_2.a(2, 8, supportLevel));
          onSkuDetailsResponse(supportLevel, (ArrayList) null);
      } else if (TextUtils.isEmpty(productType)) {
          zzb.zzo("BillingClient", "Please fix the input params. SKU type can't be empty.");
          supportLevel = v_2.d;
          cli2.f(t_2.a(49, 8, supportLevel));
          onSkuDetailsResponse(supportLevel, (ArrayList) null);
      } else if (cli2.e(new m_2(cli2, productType, listCopy, this), 30000L, new n(cli2, this, 0), cli2.b())
                  == null) {
              supportLevel = cli2.d();
              cli2.f(t_2.a(25, 8, supportLevel));
              onSkuDetailsResponse(supportLevel, (ArrayList) null);
      }
      return;
  }

      // The initial capacity matches skuList's size, since skuList is a collection.
      ArrayList productList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(skuList, 10));
      // The type checks sit inside the loop, so an empty skuList throws nothing and, because
      // productList stays empty, posts no result at all.
      for (String productId : (ArrayList<String>) skuList) {
          SearchHistoryHolder productBuilder = new SearchHistoryHolder(0);
          productBuilder.second = productType;
          productBuilder.first = productId;
          // A "first_party" type throws on the first id, because these entries are built without a
          // serialized doc id.
          if ("first_party".equals(productType)) {
              throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
          }
          // A null id in skuList throws here; a null productType throws on the next check.
          if ((String) productBuilder.first == null) {
              throw new IllegalArgumentException("Product id must be provided.");
          }
          if ((String) productBuilder.second == null) {
              throw new IllegalArgumentException("Product type must be provided.");
          }
          productList.add(new com.android.billingclient.api.l_2(productBuilder));
      }

      if (!productList.isEmpty()) {
        ReaderCallbackAdapter productDetailsParams = new ReaderCallbackAdapter();
          if (productList.isEmpty()) {
              throw new IllegalArgumentException("Product list cannot be empty.");
          }
              // Types other than "play_pass_subs" are collected; more than one distinct type
              // throws.
              HashSet distinctProductTypes = new HashSet<>();
              for (com.android.billingclient.api.l_2 product : (ArrayList<com.android.billingclient.api.l_2>) productList) {
                  if (!"play_pass_subs".equals(product.b)) {
                      distinctProductTypes.add(product.b);
                  }
              }

              if (distinctProductTypes.size() > 1) {
                  throw new IllegalArgumentException("All products should be of the same product type.");
              }
                  productDetailsParams.target = zzu.zzk(productList);
            // The query params object receives the same product list that was just set on
            // productDetailsParams.
            CompositeHandler queryParams = new CompositeHandler();
                  queryParams.target = (zzu) productDetailsParams.target;


                  a_2 cli3 = this.billingClient;
                  // Each failure here posts an empty ArrayList through onProductDetailsResponse; a
                  // client without cli.q is rejected with v_2.n under code 20.
                  if (!cli3.a()) {
                      supportLevel = v_2.i;
                      cli3.f(t_2.a(2, 7, supportLevel));
                      onProductDetailsResponse(supportLevel, new ArrayList<>());
                  } else if (!cli3.q) {
                      zzb.zzo("BillingClient", "Querying product details is not supported.");
                      supportLevel = v_2.n;
                      cli3.f(t_2.a(20, 7, supportLevel));
                      onProductDetailsResponse(supportLevel, new ArrayList<>());
                  } else if (cli3.e(new p_2(cli3, queryParams, this, 0), 30000L, new n(cli3, this, 1), cli3.b())
                          == null) {
                      supportLevel = cli3.d();
                      cli3.f(t_2.a(25, 7, supportLevel));
                      onProductDetailsResponse(supportLevel, new ArrayList<>());
                  }
      }

  }
  /**
   * Queries purchases of the type held in productType and reports through a RefreshListener bound
   * to this instance; the listener's d method receives every immediate failure together with
   * zzu.zzl().
   */
  public final void queryPurchases() {
String productType = this.productType;
a_2 billingClient = this.billingClient;
    // A null type throws, while an empty one is reported as v_2.e under code 50 without queuing
    // anything.
    if (productType == null) {
        throw new IllegalArgumentException("Product type must be set");
    }

    // The same listener goes both to the queued p_2 task and to BackgroundTask.
    RefreshListener listener = new RefreshListener(this, 19);
    if (!billingClient.a()) {
        d_2 disconnected = v_2.i;
        billingClient.f(t_2.a(2, 9, disconnected));
        listener.d(disconnected, zzu.zzl());
    } else if (TextUtils.isEmpty(productType)) {
        zzb.zzo("BillingClient", "Please provide a valid product type.");
        d_2 invalidType = v_2.e;
        billingClient.f(t_2.a(50, 9, invalidType));
        listener.d(invalidType, zzu.zzl());
    } else if (billingClient.e(new p_2(billingClient, productType, listener, 1), 30000L,
            new BackgroundTask(11, billingClient, listener, false), billingClient.b()) == null) {
            // A null return from cli.e is recorded under code 25 with cli.d()'s result, as in the
            // other query methods.
            d_2 result = billingClient.d();
            billingClient.f(t_2.a(25, 9, result));
            listener.d(result, zzu.zzl());
    }

  }


  /** The details' JSON as Play returned it; unreadable JSON gives an empty object. */
  private static JSONObject skuJson(SkuDetails sku) {
    // The JSON is parsed anew on every call, and callers above call this several times for the
    // same SKU.
    try {
      return new JSONObject(sku.getOriginalJson());
    } catch (org.json.JSONException e) {
      return new JSONObject();
    }
  }

}
