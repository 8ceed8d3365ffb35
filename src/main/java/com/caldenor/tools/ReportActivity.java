/*
 * Builds a support mail from device and account details, hands it to a mail app through a VIEW
 * intent on a mailto URI, then closes itself. onCreate assembles the body from string resources,
 * the package version, and network and device data. It picks the subject from reportType and the
 * recipient from ProxySettings and the default locale, then starts the intent. If building or
 * starting the intent throws, the activity stays open and shows a non-cancelable dialog that
 * points to a support site instead.
 */
package com.caldenor.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.facebook.login.ProxySettings;
import com.caldenor.base.BaseThemeActivity;
import com.caldenor.prisaria.DialogClickHandler;
import com.caldenor.library.R;

import java.net.URLEncoder;
import java.util.Locale;

import app.account2.LoginManager;
import app.support.BrandingReader;
import app.sync.AppUtils;
import app.download.BookDownloader;
import app.codec.Base64Util;
import app.bookcase.model.DeviceUtils;
import app.bookcase.model.SessionManager;

public class ReportActivity extends BaseThemeActivity {

	/**
	 * Empty unless the launching intent carries a "reportType" extra; only "bindingFault" and
	 * "permissionStatus" change the mail subject.
	 */
	public String	reportType	= "";

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bug_report_view);
		String deviceNamec = DeviceUtils.getDeviceId(this);
		// The device id goes into the mail body Base64-encoded rather than as read.
		String deviceName = Base64Util.encode(deviceNamec);
		if (getIntent().hasExtra("reportType")) {
			reportType = getIntent().getStringExtra("reportType");
		}
		String loginLabel = LoginManager.getInstance().getLoginLabel();
		// An empty login label is replaced by the not-logged-in string, so the account line in the
		// body is never blank.
		if (loginLabel.equals("")) {
			loginLabel = getResources().getString(R.string.notlogin);
		}
		// Stays empty if the package lookup below throws NameNotFoundException, and the mail then
		// carries an empty body.
		String request = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String networkOperatorName = telephonyManager.getNetworkOperatorName();
			String system1 = getResources().getString(R.string.system_info_1);
			String system2 = getResources().getString(R.string.system_info_2);
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			String system3 = getResources().getString(R.string.MailBodySecond);
			String system4 = getResources().getString(R.string.system_info_4);
			String system5 = getResources().getString(R.string.system_info_5);
			String sourceId = app.util3.AppUtils.sourceId;
			String brand = BrandingReader.readBranding();
			String system6 = getResources().getString(R.string.system_info_6);
			String system = android.os.Build.VERSION.RELEASE;
			String system7 = getResources().getString(R.string.system_info_7);
			BookDownloader bookdownloader = BookDownloader.getInstance();
			String nettype = bookdownloader.getNetworkType(this);
			String deviceMobileMccCode = String.valueOf(DeviceUtils.getMobileNetworkCode(this));
			// Each resource string labels the value after it, giving a block between two separator
			// lines: app version, login label, encoded device id, source id with branding in
			// parentheses, OS release, and network type with operator name and network code, each
			// line ending in a newline.
			request = "\n=========================\n" + system1 + system2 + version + "\n" + system3 + loginLabel + "\n" + system4
					+ deviceName + "\n" + system5 + sourceId + "(" + brand + ")" + "\n" + system6 + system + "\n" + system7 + nettype
					+ "(" + networkOperatorName + "-" + deviceMobileMccCode + ")" + "\n";
			request = request + "=========================\n\n";
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// The report text scrolls but takes no clicks or long clicks.
		TextView tv = (TextView) this.findViewById(R.id.report_text);
		tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv.setClickable(false);
		tv.setLongClickable(false);
		String appVersion = "";
		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (Exception e2) {
			e2.printStackTrace();
		}
		// Only this version header is appended to the text view; the mail body itself is never
		// shown in it.
		String versionLabel = "Readora " + SessionManager.versionName + ":\n\n";
		tv.append(versionLabel);
		try {
			// The base subject comes from one of two resources, depending on AppUtils.isGtLife().
			int mailTitleResId = AppUtils.isGtLife() ? R.string.gt_service_mail : R.string.MailTitle;
			String mailTitle = getResources().getString(mailTitleResId);
			// For example, reportType "bindingFault" gives the title followed by the
			// bindingresolve text in parentheses; any other value keeps the plain title.
			if (reportType.equals("bindingFault")) {
				mailTitle += "(" + getString(R.string.bindingresolve) + ")";
			}
			if (reportType.equals("permissionStatus")) {
				mailTitle += "(" + getString(R.string.report_permission) + ")";
			}
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			StringBuilder mailTo = new StringBuilder("mailto:");
			// ProxySettings.loadOptions runs for both address fields before their values are read
			// into mailAddr and mailAddrTW.
			ProxySettings.loadOptions(this, ProxySettings.chinaCsEmail);
			ProxySettings.loadOptions(this, ProxySettings.defaultCsEmail);
			String mailAddr = ProxySettings.defaultCsEmail;
			String mailAddrTW = ProxySettings.chinaCsEmail;
			try {
				// Uses ProxySettings.chinaCsEmail instead of ProxySettings.defaultCsEmail only when the default locale's display country name
				// equals "中国"; a failure here keeps ProxySettings.defaultCsEmail.
				String chr = Locale.getDefault().getDisplayCountry();
				if (chr.equals("中国")) {
						mailAddr = mailAddrTW;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// Only the body goes through Uri.encode, so its newlines become %0A; the subject is
			// appended as it is.
			mailTo.append(mailAddr).append("?subject=").append(mailTitle).append("&body=")
					.append(Uri.encode(request));
			intent.setData(Uri.parse(mailTo.toString()));
			// If no activity handles the mailto URI, startActivity throws, finish is skipped and
			// the catch below shows the dialog.
			ReportActivity.this.startActivity(intent);
			ReportActivity.this.finish();
		}
		catch (Exception e) {
			e.printStackTrace();
			// The error text is a format string whose placeholder receives the support domain.
			String exportBodyFromRes = getResources().getString(R.string.pubu_mail_error);
			String domain = "https://support.readora.example";
			String exportBody = String.format(exportBodyFromRes, domain);
			// Not cancelable, so the dialog closes only through its OK button, which
			// DialogClickHandler handles.
			new AlertDialog.Builder(ReportActivity.this).setTitle(getResources().getString(R.string.wow)).setMessage(exportBody)
					.setPositiveButton(getResources().getString(R.string.OK), new DialogClickHandler(this, 3))
					.setCancelable(false).show();
		}
	}

}
