/*
 * Runnable whose two constructors take the same values in a different order, and that order picks
 * the mode. With (Context, email, sourceName), mode 0 writes a local bug report whose text is
 * "<network type>(<operator>-<network code>) : <email>". With (email, sourceName, Context), mode 1
 * posts the email and source name to the logSwitchLocationInfo endpoint and uploads a log line
 * with the server result.
 */
package app.support;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;

import app.bookcase.model.DeviceUtils;
import app.download.BookDownloader;
import app.log.DebugUtils;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.text.StringFormatter;

public final class LocationLogTask implements Runnable {

  public final int mode;
  public final Context context;
  public final String email;
  public final String sourceName;

  public LocationLogTask(Context context, String email, String sourceName) {
    this.mode = 0;
    this.context = context;
    this.email = email;
    this.sourceName = sourceName;
  }

  public LocationLogTask(String email, String sourceName, Context context) {
    this.mode = 1;
    this.email = email;
    this.sourceName = sourceName;
    this.context = context;
  }

  @Override
  public void run() {
    switch (mode) {
      case 0:
        String networkType = "";
        // Without a context or telephony service the network prefix stays empty, so the report
        // text is just the email.
        if (context != null) {
          if (context.getSystemService(Context.TELEPHONY_SERVICE) != null) {
            // get carrier name
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String Detail = telephonyManager.getNetworkOperatorName();
            networkType = BookDownloader.getNetworkType(context) + "(" + Detail + "-" + DeviceUtils.getMobileNetworkCode(context) + ") : ";
          }
        }
        networkType = new StringBuilder().append(networkType)
            .append(email)
            .toString();
        DebugUtils.writeBugReport(context, sourceName, networkType);
        return;
      // Every mode other than 0 takes this path, which is the network path.
      default:
        ApiService.getInstanceOfType10();
        String url = new StringBuilder("https://").append(BaseApi.baseHost).append("/api/mobile/3.0/logSwitchLocationInfo").toString();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("email", email);
        hashMap.put("sourceName", sourceName);
        // Sends a form-encoded POST whose two fields are email and sourceName.
        String result = NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", hashMap);
        result = StringFormatter.appendAll("logSwitchLocationInfo result ", result, " email ", email, " sourceName ")
            .append(sourceName)
            .toString();
        DebugUtils.uploadInBackground(context, "user", result);
    }
  }

}
