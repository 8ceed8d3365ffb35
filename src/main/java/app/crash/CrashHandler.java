/*
 * Handles uncaught exceptions by saving a crash log when any throwable in the cause chain has a
 * stack frame whose class name starts with com.facebook. It then passes the exception on to the
 * handler given at construction, if one was given.
 */
package app.crash;

import kotlin.jvm.internal.Intrinsics;

import app.crash.shield.CrashType;

import app.util.ActionHandlerKt;

import app.util2.AppUtils;

import kotlin.text.StringsKt;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static CrashHandler instance;
	public static final CrashReportUploader uploader = new CrashReportUploader();
	public final Thread.UncaughtExceptionHandler defaultHandler;

	public CrashHandler(Thread.UncaughtExceptionHandler handler) {
		this.defaultHandler = handler;
	}

	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		Intrinsics.checkNotNullParameter(t, "t");
		Intrinsics.checkNotNullParameter(e, "e");
		Throwable previous = null;
		// The scan stops at the first matching frame and logs and saves once, using the original
		// throwable e rather than the cause where the match was found; the current != previous
		// test ends the walk when getCause returns the same throwable.
		Throwable current = e;
		// Walks the cause chain and records the crash once a com.facebook frame is found.
		l1:
		while (true) {
			while (current != null && current != previous) {
				StackTraceElement[] stackTrace = current.getStackTrace();
				int length = stackTrace.length;
				int i = 0;
				while (true) {
					if (i >= length) {
						break;
					}
					StackTraceElement stackTraceElement = stackTrace[i];
					Intrinsics.checkNotNullExpressionValue(stackTraceElement, "element");
					String className = stackTraceElement.getClassName();
					Intrinsics.checkNotNullExpressionValue(className, "element.className");
					if (StringsKt.startsWith(className, "com.facebook", false)) {
						ActionHandlerKt.logFeatureFromStackTrace(e);
						AppUtils.createCrashLog(e, CrashType.CrashReport).save();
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
		Thread.UncaughtExceptionHandler handler = this.defaultHandler;
		if (handler != null) {
			handler.uncaughtException(t, e);
		}
	}
}
