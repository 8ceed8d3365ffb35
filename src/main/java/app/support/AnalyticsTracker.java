/*
 * Sends Google Analytics hits for screen views, ecommerce purchase and checkout steps,
 * reader-setting changes, ad display, recommendation notices and payment status. All of these go
 * through one lazily created singleton that holds a single Tracker. sendEvent builds that Tracker
 * on first use from a Context and getTrackingId. trackPurchase, trackCheckout and
 * trackCheckoutOptions use the field directly, so it must already be set when they run.
 * buildScreenName and getNetworkType are static helpers that build label strings. logPaymentStatus
 * collects user, device and network details into a JSON label and sends it through the singleton's
 * sendEvent.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.caldenor.prisaria.MainApp;
import com.caldenor.epubreader.epubReaderMVP.ChineseTransferMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import app.account2.LoginManager;
import app.bookcase.model.DeviceUtils;
import app.bookcase.model.SessionManager;
import app.log.DebugUtils;
import app.network.api.NetConnector;
import prefs.ReaderPrefs;
import app.work.AppConfig;

/**
 * Class to handle Google Analytics tracking.
 */
public final class AnalyticsTracker {
	/**
	 * Shared Tracker for every hit; sendEvent creates it when null, while the ecommerce methods
	 * and trackScreen call it without a null check.
	 */
	public Tracker tracker;
	/**
	 * trackScreen sends nothing while this is null.
	 */
	public static MainApp app;
	public static AnalyticsTracker instance;

	/**
	 * Returns the shared instance, creating it on the first call; there is no locking around the
	 * check.
	 */
	public static AnalyticsTracker getInstance() {
		if(instance == null) {
			instance = new AnalyticsTracker();
		}
		return instance;
	}

	/**
	 * Track view of screen (Activity).
	 *
	 * @param screenName Name of view port.
	 */
	public final void trackScreen(String screenName) {
		DebugUtils.ensureStarted();

		if (app != null) {
			tracker.setScreenName(screenName);
			// Send a screen view.
			tracker.send(new HitBuilders.AppViewBuilder().build());
		}
	}

	public final void trackPurchase(String user_id, String chname, String mediaId, String mediaType, Double price, String currency, String itemName, String category, String couponCode) {
		DebugUtils.ensureStarted();
		// A null coupon becomes an empty string so the Product always receives a non-null coupon
		// code.
		if (couponCode == null) couponCode = "";

		// A product to purchase.
		Product product = new Product().setId(mediaId).setName(chname).setCategory(mediaType).setBrand(itemName)
				.setVariant(category).setPrice(price).setCouponCode(couponCode).setQuantity(1);

		// Define the transaction.
		ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE).setTransactionId(mediaId)
				.setTransactionAffiliation(mediaId).setTransactionRevenue(price).setTransactionTax(0.0).setTransactionShipping(0.0)
				.setTransactionCouponCode("").setCheckoutOptions(mediaId);

		// Add the transaction data to the event.
		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

		// The purchase is attached to a screen-view hit rather than an event, so it is reported
		// together with the screen name set below.
		builder.addProduct(product).setProductAction(productAction);

		tracker.setScreenName("Buy:" + chname);
		// Tracker.set keeps the currency on the tracker, so it is also sent with later hits until
		// another call changes it.
		tracker.set("&cu", currency);
		tracker.send(builder.build());
	}

	/**
	 * Sends one checkout step as a screen-view hit. step "1" tags the impression list "kGAIPAAdd",
	 * step "2" tags it "kGAIPARemove", and any other value leaves it empty. A null or non-numeric
	 * step throws in equals or parseInt; the catch prints it and nothing is sent. setBrand and
	 * setCheckoutOptions are each called twice, so itemName and account are the values that end up
	 * in the hit.
	 */
	public final void trackCheckout(String user_id, String chname, String mediaId, String category, Double price, String itemName, String variant, String step, String account) {
		try {
			DebugUtils.ensureStarted();
			String actionList = "";
			if (step.equals("1")) {
				actionList = "kGAIPAAdd";
			} else if (step.equals("2")) {
				actionList = "kGAIPARemove";
			}

			// A product to purchase.
			Product product = new Product().setId(mediaId).setName(chname).setCategory(category).setBrand("")
					.setPrice(price).setCouponCode("").setQuantity(1)
					.setBrand(itemName).setVariant(variant);

			// Define the transaction.
			ProductAction productAction = new ProductAction(ProductAction.ACTION_CHECKOUT).setTransactionId(mediaId)
					.setTransactionAffiliation(mediaId).setTransactionRevenue(price).setTransactionTax(0.0).setTransactionShipping(0.0)
					.setTransactionCouponCode("").setCheckoutOptions(mediaId).setCheckoutStep(Integer.parseInt(step)).setCheckoutOptions(account);

			HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

			// Add product and action to the screen view
			builder.addProduct(product)
					.addImpression(product, actionList)
					.setProductAction(productAction);

			tracker.setScreenName("checkout:" + chname);
			// The currency is fixed to TWD here, whatever currency the purchase path used.
			tracker.set("&cu", "TWD");
			tracker.send(builder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a checkout_options action inside an event hit with the given category and action. step
	 * must parse as an int; otherwise the exception is printed and no hit goes out.
	 */
	public final void trackCheckoutOptions(String step, String option, String category, String action) {
		try {
			DebugUtils.ensureReady();

			// Define the transaction.
			ProductAction productAction = new ProductAction("checkout_options").setCheckoutStep(Integer.parseInt(step)).setCheckoutOptions(option);

			HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setProductAction(
					productAction
			).setCategory(category).setAction(action);

			tracker.send(builder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The color argument is sent as the event category and itemName as the label. The action is
	 * the reader-prefixed screen name: for example, mediaType 1 with lineSpacing "1.5" gives "EPUB
	 * Reader - 行距/1.5".
	 */
	public final void trackLineSpacing(Context context, int mediaType, String color, String itemName, String lineSpacing) {

		sendEvent(context, color, buildScreenName(mediaType, "行距/".concat(lineSpacing)), itemName);
	}

	public final void trackFontColor(Context context, int mediaType, String color, String itemName, String fontColor) {

		sendEvent(context, color, buildScreenName(mediaType, "字型/頁面配色/".concat(fontColor)), itemName);
	}

	public final void trackFontSetting(Context context, int mediaType, String color, String itemName) {

		// Unlike the other setting trackers, this sends a fixed path with nothing appended.
		sendEvent(context, color, buildScreenName(mediaType, "設定/字型設定/".concat("")), itemName);
	}

	public final void trackFontSize(Context context, int mediaType, String color, String itemName, String fontSize) {

		sendEvent(context, color, buildScreenName(mediaType, "字型/字型大小/".concat(fontSize)), itemName);
	}

	public final void trackTransfer(Context context, int mediaType, String color, String itemName, ChineseTransferMode chineseTransferMode) {
		String temp = "";
		// A null mode or any mode not listed leaves temp empty, so the action ends with a bare
		// "/".
		if (chineseTransferMode == ChineseTransferMode.DONT_TRANSFER) {
			temp = "不轉換";
		} else if (chineseTransferMode == ChineseTransferMode.TRANSFER_ZHS) {
			temp = "簡體";
		} else if (chineseTransferMode == ChineseTransferMode.TRANSFER_ZHT) {
			temp = "繁體";
		}
		sendEvent(context, color, buildScreenName(mediaType, "設定/繁簡轉換/".concat(temp)), itemName);
	}

	/**
	 * Uses its own numbering, 1 to 6, which differs from buildScreenName's. An unknown mediaType
	 * gives an empty prefix, so the action is just "/顯示廣告". The label is "true" or "false". For
	 * example, (ctx, 3, true) sends action "EPUB/顯示廣告" with label "true".
	 */
	public final void trackAdDisplay(Context context, int mediaType, boolean isAd) {

		String buyLabel = "";
		switch (mediaType) {
			case 1:
				buyLabel = "會員中心";
				break;
			case 2:
				buyLabel = "PDF";
				break;
			case 3:
				buyLabel = "EPUB";
				break;
			case 4:
				buyLabel = "設定";
				break;
			case 5:
				buyLabel = "LaunchAdDialog";
				break;
			case 6:
				buyLabel = "Digest";
				break;
			default:
				break;
		}
		sendEvent(context, "P點", buyLabel.concat("/顯示廣告"), String.valueOf(isAd));
	}

	/**
	 * 1, 2 and 3 add a reader prefix; any other type adds nothing. For example, (2, "字型/字型大小/20")
	 * gives "PDF Reader - 字型/字型大小/20", and (9, "x") gives "x".
	 */
	public static String buildScreenName(int mediaType, String parentViewName) {
		StringBuilder screenName = new StringBuilder();
		switch (mediaType) {
			case 1:
				screenName.append("EPUB Reader - ");
				break;
			case 2:
				screenName.append("PDF Reader - ");
				break;
			case 3:
				screenName.append("文章內頁 - ");
				break;
			default:
				break;
		}
		screenName.append(parentViewName);
		return screenName.toString();
	}

	public static String getNetworkType(MainApp mainApp) {
		try {
			ConnectivityManager connManager = (ConnectivityManager) mainApp.getSystemService(mainApp.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connManager.getActiveNetworkInfo();
			// With no active network, or one that is not connected, this returns the no-network
			// text before the type is checked.
			if (netInfo == null || !netInfo.isConnected()) {
				return "目前無網路";
			} else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return "WIFI";
			} else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// Mobile subtypes map to readable radio names; subtypes not listed give "UNKNOWN".
				switch (netInfo.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						return "CDMA - 1xRTT";
					case TelephonyManager.NETWORK_TYPE_CDMA:
						return "CDMA";
					case TelephonyManager.NETWORK_TYPE_EDGE:
						return "EDGE";
					case TelephonyManager.NETWORK_TYPE_GPRS:
						return "GPRS";
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						return "CDMA - EvDo rev. 0";
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						return "CDMA - EvDo rev. A";
					case TelephonyManager.NETWORK_TYPE_HSDPA:
						return "HSDPA";
					case TelephonyManager.NETWORK_TYPE_HSPA:
						return "HSPA";
					case TelephonyManager.NETWORK_TYPE_HSUPA:
						return "HSUPA";
					case TelephonyManager.NETWORK_TYPE_UMTS:
						return "UMTS";
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						return "CDMA - eHRPD";
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						return "CDMA - EvDo rev. B";
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						return "HSPA+";
					case TelephonyManager.NETWORK_TYPE_IDEN:
						return "iDEN";
					case TelephonyManager.NETWORK_TYPE_LTE:
						return "LTE";
					default:
						return "UNKNOWN";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached for connected networks that are neither Wi-Fi nor mobile, and after any
		// exception.
		return "UNKNOWN";
	}

	/**
	 * Each call starts a new thread running ScreenViewRunnable with this instance. synchronized
	 * only covers starting the thread, not the work the thread does.
	 */
	public final synchronized void sendAsync(int amount, String rateShort, String userId) {

		try {

			new Thread(new ScreenViewRunnable(this, rateShort, amount, userId)).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void trackRecommendedNotice(Context context, String amount, String rateShort, String userId, ArrayList bookList){
		JSONObject trackRecommendedNoticeLogUtils = new JSONObject();
		try {
			// Keys are filled exactly as written: amount goes under "userId" and rateShort under
			// "step". traceId joins userId and the comma-joined book list with "_". The whole JSON
			// string becomes the event label.
			trackRecommendedNoticeLogUtils.put("userId", amount);
			trackRecommendedNoticeLogUtils.put("step", rateShort);
			trackRecommendedNoticeLogUtils.put("traceId", userId + "_" + TextHelper.joinCommaList(bookList));
			sendEvent(context, "SystemStatusTracker", "LocalRecommendedNotice", trackRecommendedNoticeLogUtils.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void logPaymentStatus(Context context, String traceId, int step, int httpStatusCode, String paymentMethod, String pubuCallback, boolean timeout, String responseTime) {
		// The new instance is discarded; only the static ReaderPrefs.sharedPreferences is read
		// after it, and a null value gives an empty IP.
		new ReaderPrefs(context);
		SharedPreferences preferences = ReaderPrefs.sharedPreferences;
		String message = "";
		String ipAddress = preferences == null ? "" : preferences.getString("user_ip", "");
		// 0 means connected and 1 means not connected.
		int networkType = DeviceUtils.isNetworkConnected(context) ? 0 : 1;
		String userAgent = NetConnector.userAgent(NetConnector.deviceName());
		String locale = DeviceUtils.getCountryCode();
		if (locale.isEmpty()) {
			locale = Locale.getDefault().getCountry();
		}
		JSONObject trackPaymentLogMessage = new JSONObject();
		// A JSON label is built only when a user state exists and traceId is non-null; otherwise
		// the Payment event is still sent, with an empty label.
		if (LoginManager.getInstance().userState != null) {
			if (traceId != null) {
				String userId = LoginManager.getInstance().userState.userId;
				// The Calendar zone does not change the instant; only sdf's time zone decides the
				// printed Taipei time.
				Date now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei")).getTime();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				sdf.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
				String date = sdf.format(now);
				try {
					trackPaymentLogMessage.put("userId", userId);
					trackPaymentLogMessage.put("traceId", traceId);
					trackPaymentLogMessage.put("timestamp", date);
					trackPaymentLogMessage.put("step", step);
					trackPaymentLogMessage.put("httpStatusCode", httpStatusCode);
					trackPaymentLogMessage.put("timeout", timeout);
					// responseTime, paymentMethod and pubuCallback are added only when non-empty.
					// A null one throws inside this try, which falls to the catch below.
					if (!responseTime.isEmpty())
						trackPaymentLogMessage.put("responseTime", responseTime);
					trackPaymentLogMessage.put("ip", ipAddress);
					trackPaymentLogMessage.put("userAgent", userAgent);
					trackPaymentLogMessage.put("networkType", networkType);
					trackPaymentLogMessage.put("locale", locale);
					if (!paymentMethod.isEmpty())
						trackPaymentLogMessage.put("paymentMethod", paymentMethod);
					if (!pubuCallback.isEmpty())
						trackPaymentLogMessage.put("pubuCallback", pubuCallback);
				} catch (Exception e) {
					e.printStackTrace();
					// On failure an empty-label Payment event is sent and the method returns, so
					// the event is never sent twice.
					getInstance().sendEvent(context,
							"SystemStatusTracker",
							"Payment",
							"");
					return;
				}
				message = trackPaymentLogMessage.toString();
			}
		}
		getInstance().sendEvent(context,
				"SystemStatusTracker",
				"Payment",
				message);
	}

	/**
	 * A null context sends nothing. The first call with a context creates the tracker from
	 * getTrackingId, and send errors are printed rather than thrown.
	 */
	public final void sendEvent(Context context, String category, String action, String label) {
		DebugUtils.ensureStarted();
		if (context != null) {
			try {
				if (tracker == null) {
					tracker = GoogleAnalytics.getInstance(context).newTracker(getTrackingId());
				}

				tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The tracking ID is chosen by build type: test builds get one ID and dev builds another.
	 * Release builds return the same ID whether or not SessionManager.debugMode is set.
	 */
	public static String getTrackingId() {
		if (AppConfig.isTestBuild()) {
			return "UA-XXXXXXXX-1";
		} else if (AppConfig.isDevBuild()) {
			return "";
		} else {
			if (SessionManager.debugMode) {
				return "UA-XXXXXXXX-2";
			} else {
				return "UA-XXXXXXXX-2";
			}
		}
	}
}
