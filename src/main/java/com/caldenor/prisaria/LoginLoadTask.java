/*
 * Background work for the login screen, chosen by mode. Mode 0 fetches the library list over HTTPS
 * from the base host and stores the parsed names on the activity, printing and swallowing any
 * exception. Any other mode hides the keyboard for the nickname, email and password fields.
 */
package com.caldenor.prisaria;

import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import com.caldenor.network.Result;

public final class LoginLoadTask implements Runnable {

  public final int mode;
  public final PubuLoginActivity activity;

  public LoginLoadTask(PubuLoginActivity activity, int mode) {
    super();
    this.activity = activity;
    this.mode = mode;
  }

  @Override
  public final void run() {
    switch (mode){
      case 0:
        try {
    BaseApi api = ApiService.getInstanceOfType8();
    api.getClass();
    Result result = new Result();
    String url = "https://" + BaseApi.baseHost + "/api/mobile/library/3.0/librarys";
    String response = NetConnector.getWithRedirect(url, false);
      // If the fetch or parse throws, this assignment is skipped and libraryDetails keeps its
      // earlier value.
      activity.libraryDetails = api.jsonParser.getLibraryNames(response);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break ;

      default:

        PubuLoginActivity.hideKeyboard(activity.appContext, activity.nicknameEdit);
        PubuLoginActivity.hideKeyboard(activity.appContext, activity.emailEdit);
        PubuLoginActivity.hideKeyboard(activity.appContext, activity.passwordEdit);

        break ;

    }

  }
}
