/*
 * Uncaught-exception handler shared by two kinds of target, chosen by mode. Mode 0 treats the
 * target as the application. It renders the stack trace to text and saves it through the crash
 * reporter, bug-report writer, an analytics sender thread and shared preferences. It then passes
 * the exception to the previously installed handler and exits the process. Any other mode treats
 * the target as a gRPC channel and, on the first exception only, moves it to TRANSIENT_FAILURE
 * with a picker built from the exception.
 */
package com.caldenor.prisaria;

import android.content.pm.PackageManager;
import android.content.Context;

import channel.ChannelImpl;
import channel.PanicPicker;
import io.grpc.ConnectivityState;
import app.crashreport.CrashReporter;
import app.log.DebugUtils;
import app.support.AnalyticsTracker;
import app.support.CrashReportSender;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    public final int mode;
    /**
     * Cast to MainApp in mode 0 and to ChannelImpl otherwise, so the object given to the
     * constructor must match the mode.
     */
    public final Object target;

    public CrashReportHandler(Object object, int i) {
        this.mode = i;
        this.target = object;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        switch (this.mode) {
            case 0:
                th.printStackTrace();
                String string = MainApp.pendingTag;
                StringWriter stringWriter = new StringWriter();
                // The trace is rendered once into stringWriter. That same text is reused for every
                // bug report, the sender thread and the stored preference.
                th.printStackTrace(new PrintWriter(stringWriter));
                MainApp mainApp = (MainApp) this.target;
                CrashReporter.saveCrashLog(mainApp.getApplicationContext(), th);
                try {
                    // The version name is looked up first. If the package is not found, the rest
                    // of this block, including the analytics send, is skipped, but the preference
                    // write and final bug report below still run.
                    DebugUtils.writeBugReport(mainApp.getApplicationContext(), "Caldenor", "Pubu" + mainApp.getPackageManager().getPackageInfo(mainApp.getPackageName(), 0).versionName + "Crash");
                    stringWriter.toString();
                    DebugUtils.applyDeviceWorkaround("Caldenor");
                    DebugUtils.writeBugReport(mainApp.getApplicationContext(), "Caldenor", stringWriter.toString());
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    // The stack trace is sent from a separate thread
                    try {
                        DebugUtils.ensureReady();
                        Thread senderThread = new Thread(new CrashReportSender(tracker, mainApp.selfApp, stringWriter.toString()));
                        senderThread.start();
                        // join blocks the crashing thread until the sender finishes, so
                        // System.exit below does not cut the send short.
                        senderThread.join();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // commit writes synchronously, which matters because the process exits a few lines
                // later. The trace is stored under "lastCrash" in the "setting" file.
                mainApp.selfApp.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("lastCrash", stringWriter.toString()).commit();
                DebugUtils.writeBugReport(mainApp.getApplicationContext(), "Crash", "\n*************[crash]*************\n" + stringWriter.toString());
                // Hand the exception on to the previously installed handler, then end the process
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = MainApp.defaultExceptionHandler;
                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(thread, th);
                }
                // Reached whether or not a previous handler exists, so every mode 0 path ends the
                // process unless that handler never returns.
                System.exit(0);
                return;
            default:
                Logger logger = ChannelImpl.logger;
                Level level = Level.SEVERE;
                ChannelImpl channelImpl = (ChannelImpl) this.target;
                logger.log(level, "[" + channelImpl.logId + "] Uncaught exception in the SynchronizationContext. Panic!", th);
                // The panicMode flag makes the shutdown sequence run only once. Later exceptions
                // are just logged.
                if (!channelImpl.panicMode) {
                    channelImpl.panicMode = true;
                    channelImpl.stopIdleTimer(true);
                    channelImpl.shutdownResolver(false);
                    PanicPicker panicPicker = new PanicPicker(th);
                    channelImpl.currentPicker = panicPicker;
                    channelImpl.transport.updatePicker(panicPicker);
                    channelImpl.channelLogger.log(4, "PANIC! Entering TRANSIENT_FAILURE");
                    channelImpl.stateManager.gotoState(ConnectivityState.TRANSIENT_FAILURE);
                }
                return;
        }
    }
}
