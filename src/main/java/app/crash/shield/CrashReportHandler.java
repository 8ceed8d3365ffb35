/*
 * Runs one of three start-up routines when a feature-manager check completes, chosen by the mode
 * given at construction. Mode 0 uploads pending crash reports and installs a CrashHandler once,
 * passing it the previous default handler. When crash shield is enabled, mode 0 also batches
 * stored crash-shield report files into Graph API POSTs. Mode 1 reads stored error report files,
 * keeps those with a message and a timestamp, sorts them and sends at most 1000. Mode 2 starts ANR
 * reporting once and schedules a watchdog every 500 ms, passing failures to CrashShieldHandler.
 */
package app.crash.shield;

import app.util.ActionHandlerKt;

import app.anr.AnrReporter;
import app.anr.AnrWatchdog;

import app.crash.CrashHandler;

import app.crash.CrashReportUploader;

import app.crash.errors.ErrorReport;
import app.crash.errors.ErrorReportComparator;
import app.crash.errors.ErrorReportFilter;

import app.crash.shield.CrashShieldHandler;

import com.facebook.internal.FeatureManager.Feature;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.Utility;

import app.util2.AppUtils;

import kotlin.collections.CollectionsKt;

import com.facebook.FacebookSdk;
import com.facebook.internal.instrument.InstrumentUtility;

import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrashReportHandler implements FeatureManager.Callback {
   public static final CrashReportHandler fensaTix = new CrashReportHandler(0);
   public static final CrashReportHandler errorReports = new CrashReportHandler(1);
   public static final CrashReportHandler threadCheck = new CrashReportHandler(2);
   /**
    * Chooses the routine in onCompleted: 0 is crash shield, 1 is error reports, and any other
    * value is thread check.
    */
   public final int mode;

   public CrashReportHandler(int mode) {
	   this.mode = mode;
   }

   @Override
   public final void onCompleted(boolean enabled) {
	   switch (mode) {
		   case 0:
			   // Mode 0 passes the flag on, and enableCrashShield does nothing when it is false;
			   // the other modes check the flag here.
			   this.enableCrashShield(enabled);
			   break;
		   case 1:
			   if (enabled) {
				   enableErrorReports();
			   }
			   break;
		   default:
			   if (enabled) {
				   enableThreadCheck();
			   }
			   break;
	   }
   }

   private void enableCrashShield(boolean enabled) {
	   if (enabled) {
		   // Locking on the shared uploader keeps the null check and the install together, so
		   // concurrent calls here install at most one handler.
		   synchronized(CrashHandler.uploader) {
			   if (FacebookSdk.getAutoLogAppEventsEnabled()) {
				   CrashReportUploader.uploadCrashReports();
			   }

			   // Only the first call installs a handler; the old default handler is read before it
			   // is replaced, so the new one receives it.
			   if (CrashHandler.instance == null) {
				   Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
				   Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance = new CrashHandler(previousHandler));
			   }
		   }

		   if (FeatureManager.isEnabled(Feature.CrashShield)) {
			   ActionHandlerKt.loggingEnabled = true;
			   // Reports go out only when auto-logging is on and data processing is not
			   // restricted, but the shield flag below is set either way.
			   if (FacebookSdk.getAutoLogAppEventsEnabled() && !Utility.isDataProcessingRestricted()) {

				   File reportDir = InstrumentUtility.getInstrumentReportDir();
				   File[] files;
				   // A missing directory and a failed listing (null) both become an empty array,
				   // so the loop then sends nothing.
				   if (reportDir != null) {
					   files = reportDir.listFiles(ReportFileFilter.CRASH_SHIELD);
					   if (files == null) {
						   files = new File[0];
					   }
				   } else {
					   files = new File[0];
				   }

				   Collection requests = new ArrayList();
				   int count = files.length;
				   int index = 0;

				   // After the last file, a batch is sent only if at least one request was built.
				   while(true) {
					   if (index >= count) {
						   if (!requests.isEmpty()) {
							   new GraphRequestBatch(requests).executeAsync();
						   }
						   break;
					   }

					   File file = files[index];
					   CrashLog data = AppUtils.loadCrashLog(file);
					   // An invalid log is skipped and gets no request.
					   if (data.isValid()) {
						   JSONObject body = new JSONObject();

						   try {
							   body.put("crash_shield", data.toString());
							   // Posts to the application id followed by /instruments, with a null
							   // access token; if building the JSON fails, only that file is
							   // dropped.
							   requests.add(GraphRequest.newPostRequest(null, String.format("%s/instruments", Arrays.copyOf(new Object[]{FacebookSdk.getApplicationId()}, 1)), body, new ReportCallback(data, 1)));
						   } catch (JSONException ignored) {
						   }
					   }

					   ++index;
				   }
			   }

			   CrashShieldHandler.enabled = true;
		   }

		   FeatureManager.isEnabled(Feature.ThreadCheck);
	   }
   }

   private void enableErrorReports() {
	   if (FacebookSdk.getAutoLogAppEventsEnabled() && !Utility.isDataProcessingRestricted()) {
		   File reportDir = InstrumentUtility.getInstrumentReportDir();
		   File[] files;
		   if (reportDir != null) {
			   files = reportDir.listFiles(ErrorReportFilter.INSTANCE);
			   if (files == null) {
				   files = new File[0];
			   }
		   } else {
			   files = new File[0];
		   }

		   ArrayList<ErrorReport> reports = new ArrayList<>();
		   int count = files.length;

		   int index;
		   for (index = 0; index < count; ++index) {
			   File file = files[index];
			   ErrorReport report = new ErrorReport();
			   String fileName = file.getName();
			   report.fileName = fileName;
			   // A null result leaves the message and timestamp unset, so the check below drops
			   // that file.
			   JSONObject content = InstrumentUtility.readFile(fileName, true);
			   if (content != null) {
				   report.timestamp = content.optLong("timestamp", 0L);
				   report.errorMessage = content.optString("error_message", null);
			   }

			   if (report.errorMessage != null && report.timestamp != null) {
				   reports.add(report);
			   }
		   }

		   // Sorting comes before the cut, so the comparator's order decides which 1000 reports
		   // are kept.
		   CollectionsKt.sortWith(reports, ErrorReportComparator.INSTANCE);
		   JSONArray reportArray = new JSONArray();

		   // For example, 1500 valid reports send the first 1000 after sorting, and zero reports
		   // still send an empty array. The callback receives the full list.
		   for(index = 0; index < reports.size() && index < 1000; ++index) {
			   reportArray.put(reports.get(index));
		   }

		   InstrumentUtility.sendReports("error_reports", reportArray, new ReportCallback(reports, 3));
	   }
   }

   private static void enableThreadCheck() {
	   // The class lock together with getAndSet on the started flag means only the first call does
	   // the work; later calls return at once.
	   synchronized(AnrReporter.class) {
		   if (!CrashShieldHandler.isShielded(AnrReporter.class)) {
			   try {
				   if (AnrReporter.started.getAndSet(true)) {
					   return;
				   }

				   if (FacebookSdk.getAutoLogAppEventsEnabled()) {
					   AnrReporter.uploadAnrReports();
				   }

				   if (!CrashShieldHandler.isShielded(AnrWatchdog.class)) {
					   try {
						   // Runs the detection task at once and then every 500 ms. A scheduling
						   // failure is shielded under AnrWatchdog only, and the reports already
						   // uploaded stand.
						   AnrWatchdog.scheduler.scheduleAtFixedRate(AnrWatchdog.detectionTask, 0L, 500L, TimeUnit.MILLISECONDS);
					   } catch (Throwable scheduleError) {
						   CrashShieldHandler.shieldCrash(AnrWatchdog.class, scheduleError);
					   }
				   }
			   } catch (Throwable error) {
				   // Any other failure is recorded against AnrReporter through shieldCrash, so it
				   // does not propagate to the feature callback.
				   CrashShieldHandler.shieldCrash(AnrReporter.class, error);
			   }
		   }
	   }
   }
}
