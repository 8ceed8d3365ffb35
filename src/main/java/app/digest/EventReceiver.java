/*
 * Receiver that ReferralFragment creates; for every broadcast it only calls DebugUtils.ensureReady
 * and keeps no state of its own.
 */
package app.digest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.DebugUtils;

public final class EventReceiver extends BroadcastReceiver {

  public EventReceiver() {
    super();
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    intent.getAction();
    DebugUtils.ensureReady();
  }
}
