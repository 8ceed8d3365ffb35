/*
 * An unbound service: onBind returns null, so it is only started. On create and on each start it
 * calls DebugUtils.applyDeviceWorkaround("service"), and onStart also reads the "ClosePDFList"
 * extra.
 */
package com.caldenor.segpdf;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.log.DebugUtils;

import java.util.ArrayList;
import java.util.Objects;

public class PDFService extends Service {
   @Override
   public final void onCreate() { super.onCreate();
                             DebugUtils.applyDeviceWorkaround("service"); }

   @Override
   public final IBinder onBind(Intent intent) { return null; }

   @Override
   public final void onStart(Intent intent, int startId) {
      super.onStart(intent, startId);
      Objects.toString((ArrayList)intent.getSerializableExtra("ClosePDFList"));
     DebugUtils.applyDeviceWorkaround("service");
   }
}
