/*
 * Handles several MainActivity taps selected by a type code. Type 0 opens the member center when
 * online and logged in, or the login screen when online and logged out. When offline it switches
 * the main view to a local content page and closes the sliding menu. Types 1 and 2 dismiss the
 * activity's dialog and open an external web page or store listing, and type 1 also ends the app.
 * Any other type only dismisses the dialog.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;
import com.caldenor.view.slidingmenu.SlidingMenu;

import app.account2.LoginManager;
import app.download.BookDownloader;
import app.log.DebugUtils;
import menu.MenuItemView;

public final class MainMenuClickListener10 implements View.OnClickListener {

    public final int type;

    public final MainActivity activity;

    public MainMenuClickListener10(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        switch(this.type) {
            case 0: {
                if(BookDownloader.getInstance().isNetworkConnected(mainActivity.context)) {
                    if(LoginManager.getInstance().isLoggedIn(mainActivity.context)) {
                        // The two request codes, 100 here and 200 for login, identify which screen
                        // is returning a result to MainActivity.
                        mainActivity.launchActivityForResult(100, PubuMemberCenterActivity.class);
                    }
                    else {
                        int loginDefault = LoginActivity.loginDefaultZero;
                        mainActivity.launchActivityForResult(200, LoginActivity.class);
                    }
                }
                else {
                    // While offline, a report containing the proxy domain is uploaded before the
                    // page switch.
                    DebugUtils.uploadInBackground(mainActivity, "user", "testBookcase mainActivityGotoBookcase " + com.facebook.login.ProxySettings.domain);
                    // If the menu includes "MyContent" the shared menu state gets fragment code
                    // 23, otherwise code 10. The state object lives on the app instance, so the
                    // new code stays in it after this click.
                    if(com.facebook.login.ProxySettings.hasMenu(mainActivity.context, "MyContent")) {
                        MenuItemView menuState = MainApp.instance.state;
                        menuState.fragmentCode = 23;
                        mainActivity.showMenuPage(menuState, false, false);
                        SlidingMenu slidingMenu = mainActivity.slidingMenu;
                        // The sliding menu is null-checked, and content is shown only when the
                        // menu exists.
                        if(slidingMenu != null) {
                            slidingMenu.showContent(true);
                        }
                    }
                    else {
                        MenuItemView menuState = MainApp.instance.state;
                        menuState.fragmentCode = 10;
                        mainActivity.showMenuPage(menuState, false, false);
                        SlidingMenu slidingMenu = mainActivity.slidingMenu;
                        if(slidingMenu != null) {
                            slidingMenu.showContent(true);
                        }
                    }
                }
                return;
            }
            case 1: {
                mainActivity.dialog.dismiss();
                Uri campaignUri = Uri.parse("https://www.bookstore.example/campaign/App/app.html");
                Intent viewIntent = new Intent("android.intent.action.VIEW", campaignUri);
                // resolveActivity returns null when no installed app can handle the intent, so the
                // start is skipped rather than throwing ActivityNotFoundException.
                if(viewIntent.resolveActivity(mainActivity.getPackageManager()) != null) {
                    mainActivity.startActivity(viewIntent);
                }
                // Type 1 finishes the activity and ends the process with System.exit(0) whether or
                // not a browser was found.
                mainActivity.finish();
                System.exit(0);
                return;
            }
            case 2: {
                mainActivity.dialog.dismiss();
                // Type 2 opens the store listing through a market URI and leaves the app running.
                Uri marketUri = Uri.parse("market://details?id=YOUR_APP_ID");
                Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);
                if(marketIntent.resolveActivity(mainActivity.getPackageManager()) != null) {
                    mainActivity.startActivity(marketIntent);
                }
                return;
            }
            default: {
                mainActivity.dialog.dismiss();
                return;
            }
        }
    }
}
