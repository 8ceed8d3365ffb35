package app.crash;

import com.facebook.internal.instrument.InstrumentUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.crash.shield.CrashFileFilter;
import app.crash.shield.CrashLog;

import com.facebook.internal.Utility;

import app.util2.AppUtils;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;

public final class CrashReportUploader {
	/**
	 * Does nothing when reporting is restricted. A null or unreadable directory is treated as
	 * having no files.
	 */
	public static void uploadCrashReports() {
		if (Utility.isDataProcessingRestricted()) {
			return;
		}
		File dir = InstrumentUtility.getInstrumentReportDir();
		File[] files;
		if (dir != null) {
			files = dir.listFiles(CrashFileFilter.INSTANCE);
			if (files == null) {
				files = new File[0];
			}
		} else {
			files = new File[0];
		}
		ArrayList reports = new ArrayList<>(files.length);
		for (File file : files) {
			reports.add(AppUtils.loadCrashLog(file));
		}
		ArrayList valid = new ArrayList<>();
		for (Object item : reports) {
			Object report = item;
			if (((CrashLog) report).isValid()) {
				valid.add(report);
			}
		}
		// Invalid reports are dropped before sorting, so the order and the limit of five apply to
		// valid reports only.
		List sorted = CollectionsKt.sortedWith(valid, CrashReportComparator.INSTANCE);
		// At most the first five sorted reports are sent.
		JSONArray array = new JSONArray();
		IntIterator iterator = RangesKt.until(0, Math.min(sorted.size(), 5)).iterator();
		while (iterator.hasNext()) {
			array.put(sorted.get(iterator.nextInt()));
		}
		// The callback gets the whole sorted list, not only the entries sent. With 8 valid
		// reports, 5 are uploaded but all 8 file names reach InstrumentUtility.deleteFile on success.
		InstrumentUtility.sendReports("crash_reports", array, new CrashUploadCallback(sorted));
	}
}
