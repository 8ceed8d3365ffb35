/*
 * Shows subscription offers for either the general service (channel id "1") or one channel,
 * building one row per product into a scrolling list. onCreate wires the shared billing lifecycle
 * and four LiveData observers and reads the channel from the intent. It then either calls
 * initViews at once or hands off to a background task when the channel name or icon must be looked
 * up. initViews binds every view field from a freshly set layout and fills the hint texts.
 * populateProducts, which dereferences productList, productDetailsList and layoutInflater, then
 * adds telecom rows through addTelecomRow or store rows priced by buildPriceInfo. Dialogs are kept
 * in fields so onDestroy can dismiss them, and the executor is shut down there.
 */
package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.prisaria.view.DigestUnconnectView;
import com.caldenor.network.beans.ChannelContentBean;
import com.caldenor.network.beans.sub.ChannelListDetail;
import com.caldenor.network.beans.sub.ProductDetail;
import com.tool.BillingClientLifecycle;
import com.facebook.login.ProxySettings;
import com.caldenor.view.CommonDialogBuilder;

import account.ui.LoginDialogHelper;
import account.ui.SubscribeManager;
import app.billing.BillingViewModel;
import app.billing.StoreItem;
import app.bookcase.model.DeviceUtils;
import app.account2.LoginManager;
import app.account2.RegionConfig;
import app.crashreport.CrashReporter;
import app.dialog.DialogManager;
import app.dialog.PurchaseClickListener;
import app.dialog2.SubscribeDialogManager;
import app.log.DebugUtils;
import app.support.TextHelper;
import app.text.StringFormatter;
import androidx.lifecycle.ViewModelProvider;
import app.util.MultiRoleHolder;
import app.dialog.PurchaseAction;
import app.util5.AppUtils;
import billing.celcom.CelcomApi;
import onboard.LoginActionListener;
import onboard.OnboardHelper;
import sort.SwitchComparator;
import kotlin.Pair;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SubscribeChannelActivity extends BasePubuActivity implements LoginActionListener {

	public View tempTopView;

	public NestedScrollView scrollView;

	public TextView titleText;
	public TextView channelBookCountText;
	public TextView updateTimeText;
	public TextView hint2Text;
	public TextView hint5Text;

	public RelativeLayout loadingLayout;
	public RelativeLayout menuButton;
	public RelativeLayout backButton;
	public RelativeLayout bookCaseButton;
	public RelativeLayout searchButton;
	public RelativeLayout shareButton;
	public DigestUnconnectView unconnectView;

	public LinearLayout contentLayout;
	public RelativeLayout subscribeInfoLayout;
	public RelativeLayout twStarLayout;
	public RelativeLayout twStarBottomLayout;
	public View fakeBackgroundView;

	public LayoutInflater layoutInflater;

	public static final int NO_FLAG = 0;

	/**
	 * Single-thread executor for background work; onCreate creates it and ensureExecutor recreates
	 * it if it was shut down.
	 */
	public ExecutorService executor = null;
	public boolean loadingDataFlag = true;

	public SubscribeChannelActivity selfActivity;

	public ChannelContentBean channelContent;
	/**
	 * "1" marks the general subscription screen: the default title and the highlighted store rows;
	 * any other id shows the per-channel title, icon rows and a no-product dialog.
	 */
	public String channelId = "1";
	public String channelName = "";
	public String channelIconUrl = "";

	/**
	 * Telecom products read by populateProducts when a carrier is supported; it must be set before
	 * that call, since the loop dereferences it.
	 */
	public List<ProductDetail> productList;

	/**
	 * Store items with billing details; product rows carry their index in this list as the view
	 * tag.
	 */
	public final ArrayList<StoreItem> productDetailsList = new ArrayList<>();

	public MultiRoleHolder loadingDialog;

	/**
	 * Holds the phone dialog that onDestroy checks before dismissing this helper's and
	 * resourceReleaser's dialogs.
	 */
	public final LoginDialogHelper dialogHolder = new LoginDialogHelper();
	public final SubscribeDialogManager resourceReleaser = new SubscribeDialogManager();
	/**
	 * The dialog fields let onDestroy dismiss whatever is still showing, so no window outlives the
	 * activity.
	 */
	public AlertDialog loginDialog;
	public AlertDialog noProductDialog;
	public AlertDialog errorDialog;

	public BillingClientLifecycle billingLifecycle;
	public BillingViewModel subscribeViewModel;

	/**
	 * One listener instance serves both star layouts, so the top and bottom areas behave the same.
	 */
	public final SubscribeClickListener twStarClickListener = new SubscribeClickListener(this, 6);
	public final SubscribeClickListener mSubscribeClickListener = new SubscribeClickListener(this, 0);
	/**
	 * Passed into each PurchaseAction built by showSubscribeConfirm, so purchase results come back
	 * to this activity.
	 */
	public final WebPurchaseCallback purchaseCallback = new BillingCallback(this);

	/**
	 * Static, so the activity is passed in only to reach its purchaseCallback. Both buttons get a
	 * PurchaseClickListener sharing one DialogManager and PurchaseAction, with code 0 for cancel
	 * and 1 for OK.
	 */
	public static void showSubscribeConfirm(SubscribeChannelActivity activity, Context context, CelcomApi celcom,
			ProductDetail productDetail) {
		final DialogManager dialogManager = new DialogManager();
		final String carrierName = celcom.getOperatorName();
		final PurchaseAction purchaseAction = new PurchaseAction(celcom, context, productDetail,
				activity.purchaseCallback);

		CommonDialogBuilder builder = new CommonDialogBuilder(context);
		builder.showTitle(context.getString(R.string.NABuffetSubscriptionViewTitle));
		// A duration unit of exactly 7 selects the weekly message text; every other value uses the
		// general one. Both are formatted with the price and the carrier name.
		if(productDetail.getDurationUnit() == 7){
			builder.showMessage(String.format(context
					.getString(R.string.txt_my_subscribe_message_week), productDetail
					.getPrice(), carrierName));
		}else{
			builder.showMessage(String.format(context
					.getString(R.string.txt_my_subscribe_message), productDetail
					.getPrice(), carrierName));
		}

		builder.showCancelButton(context.getString(R.string.Cancel),
				new PurchaseClickListener(dialogManager, purchaseAction, 0));
		builder.showOkButton(context.getString(R.string.OK),
				new PurchaseClickListener(dialogManager, purchaseAction, 1));

		// The shown dialog is stored on the same DialogManager that both listeners hold.
		dialogManager.trialDialog = builder.show();
	}

	public static void showLoginRequired(SubscribeChannelActivity activity, String phoneNumber) {
		final CommonDialogBuilder builder = new CommonDialogBuilder(activity);
		builder.showTitle(activity.getResources().getString(
				R.string.LoginToSubscribe));
		final String messageHint = String.format(
				activity.getResources()
						.getString(R.string.txt_my_login_dialog),
				phoneNumber);
		// The replacements are case-sensitive: "celcom" becomes "Celcom", but "CELCOM" in the
		// formatted text is left unchanged.
		final String messageHint2 = messageHint.replace("u-mobile",
				"U Mobile");
		final String messageHint3 = messageHint2.replace("celcom",
				"Celcom");
		builder.showMessage(messageHint3);
		builder.showCancelButton(activity.getResources().getString(R.string.Cancel),
				new SubscribeClickListener(activity, 2));
		builder.showOkButton(activity.getResources().getString(R.string.LoginRegister),
				new SubscribeClickListener(activity, 3));

		// Not cancelable, so the user must pick a button (codes 2 and 3). The dialog is kept in
		// loginDialog for onDestroy.
		builder.setCancelable(false);
		activity.loginDialog = builder.show();
	}

	/**
	 * Adds one operator product row to contentLayout. The icon is chosen by a case-insensitive
	 * match on the referral type; any other type keeps the layout's default image.
	 */
	public final void addTelecomRow(ProductDetail productDetail, String channel) {
		ViewGroup row = (ViewGroup) layoutInflater.inflate(
				R.layout.subscribe_telecom_row, null);
		ImageView imageView = (ImageView) row
				.findViewById(R.id.imgProduct);
		TextView content = (TextView) row
				.findViewById(R.id.txtProductContent);
		if(productDetail.getReferralType().toLowerCase().equals("umobile"))
		{
			imageView.setBackgroundResource(R.drawable.umobile_icon);
		}
		else if(productDetail.getReferralType().toLowerCase().equals("celcom"))
		{
			imageView.setBackgroundResource(R.drawable.celcom_icon);
		}
		else if(productDetail.getReferralType().toLowerCase().equals("digi"))
		{
			// Only digi has a separate large-screen icon, picked by the app-wide isXLargeScreen
			// flag.
			if(MainApp.instance.isXLargeScreen)
				imageView.setBackgroundResource(R.drawable.digi_icon);
			else
				imageView.setBackgroundResource(R.drawable.digi_icon_small);
		}

		String contentStr ;
		if(productDetail.getDurationUnit() == 7){
			contentStr = String.format(
					getString(R.string.txt_subscriber_price_telecom_week),
					productDetail.getPrice());
		}else{
			contentStr = String.format(
					getString(R.string.txt_subscriber_price_telecom),
					productDetail.getPrice());
		}

		// The price strings are HTML, so they go through Html.fromHtml for styled text.
		content.setText(Html.fromHtml(contentStr));
		// Telecom rows carry the channel string as tag, while store rows carry an integer index
		// into productDetailsList.
		row.setTag(channel);

		Button btnAddToCart = (Button) row.findViewById(R.id.btnSubscribe);
		btnAddToCart.setOnClickListener(new ClickForwarder(row, 0));

		row.setOnClickListener(new ChapterListener(10, this, productDetail));

		contentLayout.addView(row);
	}

	/**
	 * Returns a Pair of the button label and the subscription length in months as a Float, which
	 * callers divide the price by. A durationType that is not an integer is handled as type 5, a
	 * day count.
	 */
	public final Pair buildPriceInfo(StoreItem item) {
		ProductDetail product = item.getProductDetail();

		float timeValue = 0;
		int type = TextHelper.isInteger(product.getDurationType())?Integer.parseInt(product.getDurationType()):5;
		String durationLabel = "";
		// Types: 0 weeks, 1 months, 2 a quarter, 3 half a year, 4 years, 5 days. Types 0, and any
		// unlisted value, leave timeValue at 0; unlisted types also leave the label empty.
		switch (type) {
		case 0:
			durationLabel = String.format(getString(R.string.numberOfweek),
					String.valueOf(product.getDurationUnit()));
			break;
		case 1:
			durationLabel = String.format(getString(R.string.numberOfMonth),
					String.valueOf(product.getDurationUnit()));
			timeValue = product.getDurationUnit();
			// A whole number of years is shown as years. For example, unit 24 gives the label for
			// "2" years while timeValue stays 24 months.
			if(timeValue%12F == 0)
			{
				int year = (int) (timeValue/12F);
				durationLabel = String.format(getString(R.string.numberOfYear),
						String.valueOf(year));
			}
			break;
		case 4:
			durationLabel = String.format(getString(R.string.numberOfYear),
					String.valueOf(product.getDurationUnit()));
			// Years are stored as months: unit 2 gives timeValue 24.
			timeValue = product.getDurationUnit() * 12;
			break;
		case 5:
			if (product.getDurationUnit() == 31) {
				durationLabel = getString(R.string.txt_vibo_a_month);
				timeValue = 1F;
			} else {
				if (product.getDurationUnit() == 365) {
					durationLabel = getString(R.string.txt_subscriber_price_1);
					timeValue = 12F;
				} else if (product.getDurationUnit() == 183) {
					durationLabel = getString(R.string.txt_subscriber_price_4);
					timeValue = 6F;
				} else if (product.getDurationUnit() == 92) {
					durationLabel = getString(R.string.txt_subscriber_price_3);
					timeValue = 3F;
				}else {
					// Integer division of days by 30 before widening to float. For example, 60
					// days gives 2 and 45 days gives 1.
					timeValue = (product.getDurationUnit() / 30);
					durationLabel = String.format(Locale.getDefault(),"%d%s", product.getDurationUnit(),
							getString(R.string.days));
				}
			}
			break;
		case 2:
			durationLabel = getString(R.string.txt_subscriber_price_3);
			timeValue = 3F;
			break;
		case 3:
			durationLabel = getString(R.string.txt_subscriber_price_4);
			timeValue = 6F;
			break;
		}

		com.android.billingclient.api.ProductDetails billingDetails = item.billingDetails;
		// Uses the first pricing phase of the first offer only; it assumes both lists are
		// non-empty.
		String priceStr = billingDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();

		// drop a ".00" fraction from the formatted price
		String[] priceStrArray = priceStr.split("\\.");
		// Example: "NT$150.00" splits on "." into "NT$150" and "00", so the fraction is dropped,
		// while "$4.99" keeps its fraction.
		if(priceStrArray.length >= 2 && priceStrArray[1].equals("00")){
			priceStr = priceStrArray[0];
		}
		// strip the currency sign
		String[] priceArray = priceStr.split("\\$");
		// Keeps only the text after the first "$". For example, "NT$150" becomes "150" and "$4.99"
		// becomes "4.99"; a price without "$" is unchanged.
		if(priceArray.length >= 2){
			priceStr  = priceArray[1];
		}

		// The result looks like label, a space, the currency code, a space, then the bare amount.
		// Callers search it for the currency code to start the orange span.
		String buttonText = StringFormatter.format(durationLabel, " ",
				billingDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode(), " ", priceStr);

		return new Pair(buttonText, timeValue);
	}

	public final void ensureExecutor() {
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newSingleThreadExecutor();
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int responseCode,
			Intent data) {
		super.onActivityResult(requestCode, responseCode, data);

		// A RESULT_OK from request 100 carrying "setroot" is passed up to the caller and closes
		// this screen. A response code of 200 rebuilds the views instead.
		if (responseCode == RESULT_OK && requestCode == 100 && data.hasExtra("setroot")) {
			setResult(RESULT_OK, data);
			finish();
		} else if (responseCode == 200) {
			initViews();
		}
	}

	@Override
	public final void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		MainApp.instance.computeGridSize();
		// setContentView in initViews inflates a new hierarchy. Every view field is rebound, and
		// rows added to the old contentLayout are not part of the new one.
		initViews();
	}

	public final void initViews() {
		setContentView(R.layout.subscribe_channel_activity);

		menuButton = (RelativeLayout) findViewById(R.id.btnMenu);
		backButton = (RelativeLayout) findViewById(R.id.btnBack);
		bookCaseButton = (RelativeLayout) findViewById(R.id.btnBookCase);
		searchButton = (RelativeLayout) findViewById(R.id.btnSearch);
		shareButton = (RelativeLayout) findViewById(R.id.btnShare);

		// View
		scrollView = (NestedScrollView) findViewById(R.id.scrollView);

		// TextView
		titleText = (TextView) findViewById(R.id.txtTitle);
		channelBookCountText = (TextView) findViewById(R.id.txtChannelBookCount);
		updateTimeText = (TextView) findViewById(R.id.txtUpdateTime);
		hint2Text = (TextView) findViewById(R.id.txtHint2);

		hint5Text = (TextView) findViewById(R.id.txtHint5);

		// Layout
		contentLayout = (LinearLayout) findViewById(R.id.linearContent);
		subscribeInfoLayout = (RelativeLayout) findViewById(R.id.rlSubscribeInfo1);
		tempTopView = (View) findViewById(R.id.tempViewTop);
		twStarLayout = (RelativeLayout)findViewById(R.id.rlTWStar);
		twStarBottomLayout = (RelativeLayout)findViewById(R.id.rlTWStar_bottom);
		fakeBackgroundView = (View)findViewById(R.id.fakeBackground);
		unconnectView = (DigestUnconnectView) findViewById(R.id.unconnect_view);
		ProgressBar progressBar = (ProgressBar)findViewById(R.id.loadingProgressBar);
		loadingLayout = (RelativeLayout)findViewById(R.id.rlloadingProgressBar);
		// The reload listener on the offline view uses code 1.
		unconnectView.setReloadListener(new SubscribeClickListener(this, 1));

		// Not used items
		menuButton.setOnTouchListener(activityHelper);
		menuButton.setVisibility(View.INVISIBLE);
		menuButton.setEnabled(false);
		backButton.setOnTouchListener(activityHelper);
		backButton.setVisibility(View.VISIBLE);
		// Only the back button stays usable, with code 4; menu, bookcase, search and share are
		// hidden or disabled.
		backButton.setOnClickListener(new SubscribeClickListener(this, 4));
		bookCaseButton.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);

		if (channelId.equals("1")) {
			titleText.setText(R.string.NABuffetSubscriptionViewTitle);
		} else {
			titleText.setText(getString(R.string.subscribe) + channelName);
		}

		// LinkMovementMethod makes the clickable spans set below respond to taps. The transparent
		// highlight hides the tap color.
		hint2Text.setMovementMethod(LinkMovementMethod.getInstance());
		hint2Text.setHighlightColor(android.graphics.Color.TRANSPARENT);

		hint5Text.setMovementMethod(LinkMovementMethod.getInstance());
		hint5Text.setHighlightColor(android.graphics.Color.TRANSPARENT);

		twStarLayout.setOnClickListener(twStarClickListener);
		twStarBottomLayout.setOnClickListener(twStarClickListener);

		TextView productTitle = (TextView)twStarLayout.findViewById(R.id.txtProductTitle);
		String htmlStr = getString(R.string.tstar_first_month);
		productTitle.setText(Html.fromHtml(htmlStr));

		SpannableString ss = new SpannableString(hint2Text.getText());
        // Finds the cancel-subscription keyword in the layout's hint text. The check below also
        // skips the spans when the keyword is missing (-1) or empty.
        int firstPos = hint2Text.getText().toString().indexOf(getResources().getString(R.string.NABuffetSubscriptionCancelSubscriptionHighLightKeyword));
        int lastPos = firstPos+getResources().getString(R.string.NABuffetSubscriptionCancelSubscriptionHighLightKeyword).length();

        if(firstPos != -1 && firstPos != lastPos){
        	// 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the span does not grow when text is
        	// inserted at its edges.
        	ss.setSpan(new SubscriptionClickSpan(this),firstPos, lastPos, 33);
        	ss.setSpan(new ForegroundColorSpan(selfActivity.getResources().getColor(R.color.btn_orange)),firstPos, lastPos, 33);
         }
        hint2Text.setText(ss);

        ProxySettings.loadOptions(selfActivity, ProxySettings.defaultCsEmail);
		// Falls back to a fixed placeholder address when defaultCsEmail is null.
		String serviceEmailStr = ProxySettings.defaultCsEmail != null ? ProxySettings.defaultCsEmail : "service@mail.example";
		if( ProxySettings.defaultCsEmail != null ){
			ProxySettings.loadOptions(selfActivity, ProxySettings.defaultCsEmail);
			serviceEmailStr = ProxySettings.defaultCsEmail;
		}

		try {
			// The email sentence is built only while hint5Text is visible. Any failure is logged
			// through CrashReporter, and the view keeps its layout text.
			if (hint5Text.getVisibility() == View.VISIBLE) {
				SpannableString ss2 = new SpannableString(String.format(
						getString(R.string.NABuffetSubscriptionCustomerServiceEmailMessage),
						serviceEmailStr));
				firstPos = ss2.toString().indexOf(serviceEmailStr);
				lastPos = firstPos + serviceEmailStr.length();
				if (firstPos != lastPos) {
					ss2.setSpan(new MailLinkSpan(this, serviceEmailStr),
							firstPos, lastPos, 33);
					ss2.setSpan(new ForegroundColorSpan(
							selfActivity.getResources().getColor(
									R.color.txt_hint_blue)), firstPos, lastPos, 33);
				}
				hint5Text.setText(ss2);
			}
		} catch (Exception ex) {
			CrashReporter.logMessage("catch exception!! 318");
			CrashReporter.saveCrashLog(selfActivity, ex);
			ex.printStackTrace();
		}

    	// With a supported carrier, the restore hint gets different text and txtHint4 is hidden
    	// here. The library check below runs afterwards and sets txtHint4's visibility again.
    	if(SubscribeManager.isCarrierSupported(selfActivity)){
    		TextView hoverLabel = (TextView) findViewById(R.id.txtHint3);
    		hoverLabel.setText(getResources().getString(R.string.NABuffetSubscriptionRestoreHalfMessage));

    		TextView hoverLabel2 =(TextView) findViewById(R.id.txtHint4);
    		hoverLabel2.setVisibility(View.GONE);
    	}

		// show the hint when a "PubuLibrary" package is installed
		SubscribeChannelActivity activity = selfActivity;
		boolean hasLibrary = false;
		try{
			// Looks for any entry containing "PubuLibrary" in the list from
			// ProxySettings.getMenus. If reading the list throws, it is treated as found, so the
			// hint is shown.
			Iterator iter = ProxySettings.getMenus(activity).iterator();
			while(iter.hasNext()){
				String pkgStr = (String)iter.next();
				if(pkgStr.contains("PubuLibrary"))
				{
					hasLibrary = true;
					break;
				}
			}
		}catch(Exception ex){
			CrashReporter.logMessage("catch exception!!");
			CrashReporter.saveCrashLog(activity, ex);
			ex.printStackTrace();
			hasLibrary = true;
		}
		TextView hoverLabel3 = (TextView)findViewById(R.id.txtHint4);
		if (hasLibrary) {
			hoverLabel3.setVisibility(View.VISIBLE);
		} else {
			hoverLabel3.setVisibility(View.GONE);
		}
	}

	/**
	 * Requires channelContent to be set. The total is shown in red from its first occurrence in
	 * the formatted sentence.
	 */
	public final void updateChannelInfo() {
		String sTemp = String.format(
				getString(R.string.NAChannelTotalAvailableBooksLabelTextFormat),
				channelName, channelContent.getPrisariaTotal());
		int redStart = sTemp.indexOf(channelContent.getPrisariaTotal());
		int redEnd = redStart + channelContent.getPrisariaTotal().length();
		SpannableString spannableTemp = new SpannableString(sTemp);
		if (redStart != redEnd)
			spannableTemp.setSpan(new ForegroundColorSpan(selfActivity.getResources().getColor(R.color.txt_red)), redStart, redEnd, 33);
		channelBookCountText.setText(spannableTemp);

		Date date = new Date();
		// modifyTime is parsed as epoch milliseconds and printed as "yyyy/MM/dd HH:mm" in the
		// device's default time zone. A non-numeric value throws NumberFormatException.
		date.setTime(Long.parseLong(channelContent.getModifyTime()));
		DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		updateTimeText.setText(getString(R.string.txt_subscriber_update_time)
				+ formatter.format(date));
	}

	/**
	 * Builds the product rows in two passes. With a supported carrier it first adds matching
	 * telecom rows. Store rows are then built only when temFlag is set, either because no carrier
	 * is supported or because the method list contains "pubu".
	 */
	public final void populateProducts(SubscribeChannelActivity activity) {
		boolean temFlag;
		if (SubscribeManager.isCarrierSupported(activity)) {
			// Filter the products
			ArrayList<ProductDetail> tempProducts = new ArrayList<>();
			for (ProductDetail product : productList) {
				String refer = product.getReferralType();
				// Only the three operator referral types pass; every other product is dropped from
				// the telecom list.
				if (refer.equals("UMOBILE") || refer.equals("CELCOM") || refer.equals("DIGI")) {
					LoginManager loginManager = LoginManager.getInstance();
					if (!loginManager.isLoggedIn(activity)) {
						tempProducts.add(product);
						continue;
					}
					int type = loginManager.userState.bindingStatusCode;
					// A logged-in user with binding code 12, 13 or 14 sees only the operator tied
					// to that code (12 CELCOM, 13 UMOBILE, 14 DIGI). Any other binding code, or
					// being logged out, keeps all three.
					if (type == 12 || type == 13 || type == 14) {
						if (type == 13 && refer.equals("UMOBILE")) {
							tempProducts.add(product);
						} else if (type == 12 && refer.equals("CELCOM")) {
							tempProducts.add(product);
						} else if (type == 14 && refer.equals("DIGI")) {
							tempProducts.add(product);
						}
					} else {
						tempProducts.add(product);
					}
				}
			}
			// Sort
			ArrayList<ProductDetail> sortProducts = new ArrayList<>();
			// Regroups the products as DIGI, then CELCOM, then UMOBILE. Collections.sort is
			// stable, so products the comparator ranks equal keep this grouping order.
			for (ProductDetail product : tempProducts) {
				if (product.getReferralType().equals("DIGI")) {
					sortProducts.add(product);
				}
			}
			for (ProductDetail product : tempProducts) {
				if (product.getReferralType().equals("CELCOM")) {
					sortProducts.add(product);
				}
			}
			for (ProductDetail product : tempProducts) {
				if (product.getReferralType().equals("UMOBILE")) {
					sortProducts.add(product);
				}
			}
			Collections.sort(sortProducts, new SwitchComparator(4));

			// temFlag turns true only if at least one product reaches this loop and the method
			// list contains "pubu". With no telecom products, the store rows below are skipped.
			temFlag = false;
			for (ProductDetail product : sortProducts) {
				// The method list is reloaded and split for every product. Each product is
				// compared against every listed channel, so a duplicated channel name adds a
				// duplicate row.
				ProxySettings.loadOptions(activity, ProxySettings.buffetSubscriptionMethods);
				ArrayList<String> channels = RegionConfig.splitCsv(ProxySettings.buffetSubscriptionMethods);

				for (String channel : channels) {
					if(channel.equalsIgnoreCase("pubu")){
						temFlag = true;
						continue;
					}
					// Compares with hyphens and spaces removed and in lowercase. For example,
					// channel "U-Mobile" and referral "UMOBILE" both become "umobile".
					if (product.getReferralType().replace("-", "").replace(" ", "").toLowerCase().equals(channel.replace("-", "").replace(" ", "").toLowerCase())) {
						// a logged-in account skips the network operator check
						if(LoginManager.getInstance().isLoggedIn(activity)){
							addTelecomRow(product, channel);
						}else{
							String normalKey = TextHelper.normalizeKey(channel);

							// show a telecom product only on its own operator, or when no known operator is present
							if(DeviceUtils.getNetworkOperatorCode().equals("")
									|| !DeviceUtils.isOperatorMatch(activity, "50219")
									&& !DeviceUtils.isOperatorMatch(activity, "50218")
									&& !DeviceUtils.isOperatorMatch(activity, "50216")
									|| TextHelper.normalizeKey(normalKey).equals("celcom") && DeviceUtils.isOperatorMatch(activity, "50219")
									|| TextHelper.normalizeKey(normalKey).equals("umobile") && DeviceUtils.isOperatorMatch(activity, "50218")
									|| TextHelper.normalizeKey(normalKey).equals("digi") && DeviceUtils.isOperatorMatch(activity, "50216")){
								addTelecomRow(product, channel);
							}
						}
					}

					// Runs for every listed channel, whether or not a row was added.
					scrollView.setVisibility(View.VISIBLE);
				}

			}
		} else {
			temFlag = true;
		}

		if (temFlag) {
			// Clears every row in contentLayout, including telecom rows added earlier in this
			// call, so the store list replaces them.
			if (contentLayout.getChildCount() != 0) {
				contentLayout.removeAllViews();
			}

			if (channelId.equals("1")) {
				for (final StoreItem item : productDetailsList) {
					ProductDetail product = item.getProductDetail();
					// Keeps products with no referral type when no carrier is supported, or any
					// "FORMAL" product. With a null type and a supported carrier, the equals call
					// is reached on null.
					boolean condition = product.getReferralType() == null && !SubscribeManager.isCarrierSupported(activity)
							|| product.getReferralType().equals("FORMAL");
					if (!condition) {
						continue;
					}
					Pair labels = buildPriceInfo(item);
					String buttonText = (String) labels.getFirst();
					float timeValue = (Float) labels.getSecond();

					com.android.billingclient.api.ProductDetails.PricingPhase priceDetail = item.billingDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);

					// Micros are divided by 1,000,000. For example, 1,200,000,000 micros is
					// 1200.0, and with timeValue 12 the per-month price is 100, shown as
					// "$100.00".
					float currentPrice = Long.valueOf(priceDetail.getPriceAmountMicros()).floatValue() / 1_000_000F;
					float pricePerMonth = currentPrice / timeValue;

					String currencyCode = priceDetail.getPriceCurrencyCode();

					// Highlighted products use the main row layout, with the per-month price
					// appended in parentheses to the label.
					if (product.getHighlight()) {
						ViewGroup row = (ViewGroup) layoutInflater.inflate(R.layout.subscribe_prisaria_main_row, null);
						TextView title = (TextView) row.findViewById(R.id.txtProductTitle);

						String engPMAStr = " ("
								+ String.format(
										getString(R.string.txt_subscriber_price_6),
										String.format("$%.2f", pricePerMonth))
								+ ")";
						String mainStr = (buttonText + engPMAStr);

						// The orange span runs from the first occurrence of the currency code to
						// the end of the text. The parenthetical then gets a 16dp size
						// (AbsoluteSizeSpan with dip true) and a gray color span.
						int start = mainStr.indexOf(currencyCode);
						int end = mainStr.length();
						SpannableString ss = new SpannableString(mainStr);
						if(start> -1){
								ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.txt_orange_channel)), start, end, 33);
						}
						int ssSizeStart = mainStr.indexOf(engPMAStr);
						int ssSizeEnd = mainStr.length();
						if(ssSizeStart> -1){
								ss.setSpan(new AbsoluteSizeSpan(16, true), ssSizeStart, ssSizeEnd, 33);
								ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.txt_newspaper_gray)), ssSizeStart, ssSizeEnd, 33);
						}
						title.setText(ss);

						Button btnSubscribe = (Button) row.findViewById(R.id.btnSubscribe);
						btnSubscribe.setOnClickListener(new ClickForwarder(row, 1));
						// The tag is the item's index in productDetailsList, and the row's click
						// listener is shared by all store rows. The button forwards its clicks
						// through ClickForwarder with code 1 here, 2 for plain rows and 3 for
						// channel rows.
						row.setTag(productDetailsList.indexOf(item));

						row.setOnClickListener(mSubscribeClickListener);

						contentLayout.addView(row);

						scrollView.setVisibility(View.VISIBLE);
					} else {
                        // Non-highlighted rows put the per-month price in the title and the label
                        // in the content line.
                        ViewGroup row = (ViewGroup) layoutInflater.inflate(R.layout.subscribe_prisaria_row, null);
                        TextView title = (TextView) row.findViewById(R.id.txtProductTitle);
                        TextView content = (TextView) row.findViewById(R.id.txtProductContent);

                        title.setText(String.format(
	        					getString(R.string.txt_subscriber_price_6),
	        					String.format("$%.2f", pricePerMonth)));

						int start = buttonText.indexOf(currencyCode);
						int end = buttonText.length();
						SpannableString ss = new SpannableString(buttonText);

						if(start> -1){
							ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.txt_orange_channel)), start, end, 33);
						}
						content.setText(ss);

                        Button btnSubscribe = (Button) row.findViewById(R.id.btnSubscribe);
                        btnSubscribe.setOnClickListener(new ClickForwarder(row, 2));
                        row.setTag(productDetailsList.indexOf(item));

                        row.setOnClickListener(mSubscribeClickListener);

                        contentLayout.addView(row);

                        scrollView.setVisibility(View.VISIBLE);
					}
				}

				DeviceUtils.INSTANCE.getSubscriptionOperators(activity);
			} else {
				for (final StoreItem item : productDetailsList) {
					com.android.billingclient.api.ProductDetails.PricingPhase priceDetail = item.billingDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
					ProductDetail product = item.getProductDetail();
					boolean condition = product.getReferralType() == null && !SubscribeManager.isCarrierSupported(activity)
							|| product.getReferralType().equals("FORMAL");
					if (!condition) {
						continue;
					}

					ViewGroup row = (ViewGroup) layoutInflater.inflate(R.layout.subscribe_channel_row, null);
					final ImageView imageView = (ImageView) row.findViewById(R.id.imgIcon);
					// The channel icon is loaded only when a URL is present and the activity is
					// not finishing.
					boolean condition2 = channelIconUrl != null && channelIconUrl.length() > 0;
					if (condition2 && !this.isFinishing()) {
						AppUtils.loadImageUrl(this, channelIconUrl, imageView);
					}
					TextView title = (TextView) row.findViewById(R.id.txtProductTitle);
					title.setText(product.getTitle());
					TextView content = (TextView) row.findViewById(R.id.txtProductContent);
					String mainStr = (String) buildPriceInfo(item).getFirst();

					String currencyCode = priceDetail.getPriceCurrencyCode();
					int start = mainStr.indexOf(currencyCode);
					int end = mainStr.length();
					SpannableString ss = new SpannableString(mainStr);

					if(start> -1){
						ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.txt_orange_channel)), start, end, 33);
					}
					content.setText(ss);

					Button btnSubscribe = (Button) row.findViewById(R.id.btnSubscribe);
					btnSubscribe.setOnClickListener(new ClickForwarder(row, 3));
					row.setTag(productDetailsList.indexOf(item));

					row.setOnClickListener(mSubscribeClickListener);

					contentLayout.addView(row);

					scrollView.setVisibility(View.VISIBLE);
				}

				// If no product passed the filter, a non-cancelable notice names the channel. It
				// is kept in noProductDialog for onDestroy.
				if (contentLayout.getChildCount() == 0) {
					CommonDialogBuilder builder = new CommonDialogBuilder(activity);
					builder.showMessage(String.format(getString(R.string.txt_subscriber_no_product), channelName));
					builder.setCancelable(false);
					builder.showOkButton(activity.getResources().getString(R.string.OK),
							new ViewClickListener(SubscribeChannelActivity.this, 2));

					noProductDialog = builder.show();
				}
			}
		}
		subscribeInfoLayout.setVisibility(View.VISIBLE);

		// Posted so the scroll to the top runs after the newly added rows are laid out.
		scrollView.post(new Runnable() {
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		});
	}

	public final void onStatusChanged(int status) {
	}

	@Override
	public final void onLoginAction() {
		// Both login handlers call showStep with 5 first and then their own step (1 here, 4 for
		// registration), then close this screen.
		OnboardHelper helper = OnboardHelper.INSTANCE;
		helper.showStep(selfActivity, 5);
		helper.showStep(SubscribeChannelActivity.this, 1);
		finish();
	}

	public final void onRegisterRequested() {
		OnboardHelper helper = OnboardHelper.INSTANCE;
		helper.showStep(selfActivity, 5);
		helper.showStep(SubscribeChannelActivity.this, 4);
		finish();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		executor = Executors.newSingleThreadExecutor();

		billingLifecycle = ((MainApp) getApplication()).billingClientLifecycle;

		// "subs" is the Play Billing product type for subscriptions, set on the app-wide billing
		// lifecycle before it is observed.
		billingLifecycle.productType = "subs";

		// Use the ViewModel to perform query and purchase actions
		subscribeViewModel = (BillingViewModel) new ViewModelProvider(this).get(BillingViewModel.class);

		// Registering the shared lifecycle as an observer ties its callbacks to this activity's
		// lifecycle.
		getLifecycle().addObserver(billingLifecycle);

		loadingDialog = new MultiRoleHolder(26, false);
    	loadingDialog.initProgressDialog(this, getString(R.string.loading));
    	loadingDialog.setDialogCancelable(false);

        // Observers 0 to 3 cover the billing result, product details, purchases and the view
        // model's purchase result. LiveData delivers to them only once the activity is started,
        // after selfActivity is assigned below.
        billingLifecycle.billingResult.observe(this, new SubscribeObserver(this, 0));
        billingLifecycle.productDetails.observe(this, new SubscribeObserver(this, 1));
        billingLifecycle.purchases.observe(this, new SubscribeObserver(this, 2));
        subscribeViewModel.purchaseResult.observe(this, new SubscribeObserver(this, 3));

		selfActivity = this;
		DebugUtils.uploadInBackground(this, "user", "open SubscribeChannelActivity  ");
		if (this.getIntent().hasExtra("channelId")) {
			// An extra of "1" keeps the default id and leaves name and icon empty. Any other id
			// also reads name and icon from the intent.
			if (!getIntent().getStringExtra("channelId").equals("1")) {
				channelId = getIntent().getStringExtra("channelId");
				channelName = getIntent().getStringExtra("channelName");
				channelIconUrl = getIntent().getStringExtra("channelIconUrl");
			}
			if (channelName == null || channelName.equals("")
					|| channelIconUrl == null || channelIconUrl.equals("")) {
				MainApp.instance.getCartItems();
				ArrayList<ChannelListDetail> channels = MainApp.instance
						.getCartItems();
				// Fills a missing name or icon from the app's channel list. If several entries
				// share the id, the last one wins.
				for (ChannelListDetail c : channels) {
					if (channelId.equals(c.getId())) {
						channelName = c.getChineseName();
						channelIconUrl = c.getIconUrl();
					}
				}
			}
		}

		// Create LayoutInflater instance
		layoutInflater = LayoutInflater.from(selfActivity);

		showSettingsMenu(selfActivity);

		if (!channelId.equals("1")) {
			if (channelName == null || channelName.equals("")
					|| channelIconUrl == null || channelIconUrl.equals("")) {
				// A missing name or icon triggers a background load, which then calls initViews.
				ensureExecutor();
				executor.submit(new SubscribeChannelTask(this, 2));
			} else {
				initViews();
			}
		} else {
			initViews();
		}

		// Run an onboarding step that was queued before this screen opened
		if (LoginManager.getInstance().isLoggedIn(selfActivity)) {
			OnboardHelper helper = OnboardHelper.INSTANCE;
			helper.activity = this;
			int step = helper.pendingStep;
			// Runs a queued onboarding step once and clears it to 0 so it is not repeated.
			if (step != 0) {
				helper.showStep(this, step);
				helper.pendingStep = 0;
			}
		}
	}

	@Override
	public final void onDestroy(){
		super.onDestroy();

		// dismiss dialogs to avoid window leaks
		Dialog dialog = dialogHolder.phoneDialog;
		// The helper's dialogs and resourceReleaser's dialogs are dismissed only when a phone
		// dialog exists.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialogHolder.dismissAll();

			resourceReleaser.dismissDialogs();
		}

		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
		if (noProductDialog != null && noProductDialog.isShowing()) {
			noProductDialog.dismiss();
		}

		if (executor != null && !executor.isShutdown()) {
			// shutdownNow interrupts a running task and drops queued ones. A task that ignores
			// interruption can still run to its end.
			executor.shutdownNow();
		}
	}
}
