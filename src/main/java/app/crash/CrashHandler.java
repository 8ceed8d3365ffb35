package app.crash;

import app.collections.k_2;

import app.crash.shield.ReportType;

import app.util.ActionHandlerKt;

import app.util2.AppUtils;

import hk.r_2;

/**
 * Wraps the previously installed uncaught-exception handler and runs before it.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static CrashHandler instance;
	public static final CrashReportUploader uploader = new CrashReportUploader();
	public final Thread.UncaughtExceptionHandler defaultHandler;

	public CrashHandler(Thread.UncaughtExceptionHandler handler) {
		this.defaultHandler = handler;
	}

	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		k_2.e(t, "t");
		k_2.e(e, "e");
		Throwable previous = null;
		Throwable current = e;
		// Walks the cause chain and records the crash once a com.facebook frame is found.
		l1:
		while (true) {
			// Stops at a null cause or at a throwable that is its own cause.
			while (current != null && current != previous) {
				StackTraceElement[] stackTrace = current.getStackTrace();
				int length = stackTrace.length;
				int i = 0;
				while (true) {
					if (i >= length) {
						break;
					}
					StackTraceElement stackTraceElement = stackTrace[i];
					k_2.d(stackTraceElement, "element");
					String className = stackTraceElement.getClassName();
					k_2.d(className, "element.className");
					if (r_2.N(className, "com.facebook")) {
						// At most one report is saved per crash, and it records the top-level e,
						// not the cause whose frame matched.
						ActionHandlerKt.logFeatureFromStackTrace(e);
						AppUtils.createThrowableLog(e, ReportType.CrashReport).save();
						break l1;
					}
					i++;
				}
				Throwable cause = current.getCause();
				previous = current;
				current = cause;
			}
			break;
		}
		// The previous handler always runs afterwards, whether or not a report was saved, so the
		// normal crash handling is kept.
		Thread.UncaughtExceptionHandler handler = this.defaultHandler;
		if (handler != null) {
			handler.uncaughtException(t, e);
		}
	}
}
