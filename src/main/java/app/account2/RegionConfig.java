/*
 * Supplies per-build configuration: fixed option maps whose "domain" entry depends on a build flag
 * or tag, a locale index chosen from the saved locale, the chosen locale and the host, a
 * comma-list splitter with a lookup over split options, and a launcher for two startup tasks.
 * Every method is static and reads shared state from ProxySettings, AppConstants and AppUtils.
 * Results therefore follow whatever those fields hold at call time. resolveLocaleIndex calls
 * ProxySettings.loadOptions before each read of ProxySettings.customizeLocation.
 */
package app.account2;

import android.content.Context;

import com.facebook.login.ProxySettings;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.StartupTask2;

import app.prisaria.storage.AppConstants;
import app.sync.AppUtils;
import app.task2.BackgroundTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RegionConfig {
  public static String variant = "";
  public static boolean initialized = false;


  /**
   * Null or empty input gives a new empty list. Otherwise each comma-separated piece is added in
   * order without trimming, so "FB, Weibo" gives "FB" and " Weibo". String.split drops trailing
   * empty pieces, so "a,b," yields two items while "a,,b" yields three.
   */
  public static ArrayList splitCsv(String csv) {
    //e.g. "FB,Weibo,Google"
    if (csv != null && !csv.equals("")) {
      ArrayList list = new ArrayList();
      for (String str : csv.split(",")) {
        list.add(str);
      }
      return list;
    } else {
      return new ArrayList();
    }
  }

  /**
   * Scans for an exact, case-sensitive match of the flag and returns at the first hit. An empty
   * list returns false.
   */
  public static boolean hasBannerInBuffetStore(ArrayList<String> options) {
    for (String option : options) {
      if (option.equals("banner-in-buffet-store")) {
        return true;
      }
    }
    return false;
  }

  /**
   * Always returns 0 or 1. Checks run in a fixed order and the first match wins: the locale read
   * after ProxySettings.loadOptions, then ProxySettings.getChosenLocale(), then the host from ProxySettings.domain compared with per-account hosts.
   */
  public static int resolveLocaleIndex(Context _ctx) {
    MainApp mainApp = ProxySettings.app;
    String locale;
    // The stored locale is read only when ProxySettings.app is set. Otherwise the empty string
    // matches neither locale check.
    if (mainApp != null) {
      ProxySettings.loadOptions(mainApp, ProxySettings.customizeLocation);
      locale = ProxySettings.customizeLocation;
    } else {
      locale = "";
    }
    if (locale.equals("zh-TW")) {
      return 0;
    }
    // The locale is loaded again for the en-MY test. Together with the zh-TW test above, a stored
    // zh-TW gives 0 and a stored en-MY gives 1 before the chosen locale is looked at.
    mainApp = ProxySettings.app;
    locale = "";
    if (mainApp != null) {
      ProxySettings.loadOptions(mainApp, ProxySettings.customizeLocation);
      locale = ProxySettings.customizeLocation;
    }
    if (locale.equals("en-MY")) {
      return 1;
    }
    if (ProxySettings.getChosenLocale().equals("zh-TW")) {
      return 0;
    }
    if (ProxySettings.getChosenLocale().equals("en-MY")) {
      return 1;
    }
    // Any other non-empty ProxySettings.getChosenLocale() value maps to 0 without consulting the host.
    if (!ProxySettings.getChosenLocale().isEmpty()) {
      return 0;
    }

    // The host pair depends on AppConstants.accountName: "Omed" and "Uat" each get their own pair,
    // and any other name gets the production pair. For example, accountName "Uat", no chosen
    // locale and domain "uat.partner-my.example" gives 1.
    String my_domain = AppConstants.accountName.equals("Omed") ? "omed.partner-my.example" : (AppConstants.accountName.equals("Uat") ? "uat.partner-my.example" : "app.store-my.example");
    String tw_domain = AppConstants.accountName.equals("Omed") ? "omed.vendor.example" : (AppConstants.accountName.equals("Uat") ? "uat.vendor.example" : "www.store-tw.example");

    // Fall back to the host name when no locale has been chosen
    if (ProxySettings.getDomain(_ctx).equals(my_domain)) {
      return 1;
    }
    if (ProxySettings.getDomain(_ctx).equals(tw_domain)) {
      return 0;
    }
    // A host matching neither pair still gives 0.
    return 0;
  }

  /**
   * Unlike the other builders, "domain" is set only for the three listed AppUtils.cachedTag
   * values. Any other tag leaves the key absent, so get("domain") returns null.
   */
  static public HashMap getDefaultConfig() {
    HashMap options = new HashMap();
    if (AppUtils.cachedTag.equals("GtLife_Omed")) {
      options.put("domain", "omed.vendor.example");
    } else if (AppUtils.cachedTag.equals("GtLife_Uat")) {
      options.put("domain", "uat.vendor.example");
    } else if (AppUtils.cachedTag.equals("GtLife")) {
      options.put("domain", "www.store-tw.example");
    }

    // List-valued entries are stored as comma-separated strings, the form splitCsv turns into
    // lists.
    options.put("menus", "Sub-Digest,Settings,CustomerService," +
                         "LetsRead,Bookshelf,GtCoupon");
    options.put("default-CS-email", "service@store-tw.example");
    options.put("china-CS-email", "customer-cn@mail.example");
    options.put("login-options", "FB,Weibo,Google");
    options.put("options", "push-notification,hijack,bookshelf-folders,store-tracking,rating-booster,huakang-font,onboard-experience,branch-deep-linking,parent-control-option,readingSpeakingSettings,bookSettings");
    options.put("buffet-subscription-methods", "pubu");
    options.put("customizeLocation", "TW");
    options.put("customizeLocation", "TW");
    return options;
  }

  /**
   * The domain follows ProxySettings.buildMode: "Omed" and "Uat" get their own hosts, and any
   * other mode, including an empty one, gets the production host.
   */
  static public HashMap getStoreConfig() {
    HashMap options = new HashMap();
    if (ProxySettings.buildMode.equals("Omed")) {
      options.put("domain", "omed.vendor.example");
    } else if (ProxySettings.buildMode.equals("Uat")){
      options.put("domain", "203.0.113.10");
    } else {
      options.put("domain", "www.store-tw.example");
    }

    options.put("buffet-subscription-methods", "pubu,Tstar");
    options.put("china-CS-email", "customer-cn@mail.example");
    options.put("customizeLocation", "zh-TW");
    options.put("default-CS-email", "service@store-tw.example");
    options.put("login-options", "FB,Weibo,Tstar,Library,Google");
    options.put("memberCenter", "storedValue,orders,coupons,QnA,infoCenter,manageDevices,vouchers");
    options.put("menus", "MainPage,Sub-Retail,Sub-PrisaRia,Sub-PubuLibrary,Sub-Digest,Sub-Channel,Library,Topics,Bookshelf,RecentReading,Referal,Settings,CustomerService,LetsRead,ChangeLocation,PubuShow,MyContent,MyFavorite,AdSection");
    options.put("options", "push-notification,hijack,bookshelf-folders,store-tracking,rating-booster,huakang-font,onboard-experience,branch-deep-linking,parent-control-option,android-block-emulator,readingSpeakingSettings,bookSettings,userPermission");
    options.put("shangShou", "false");
    options.put("myConentPage", "book,media");
    options.put("myFavoritePage", "digestBook,storeTrack,bookStoreWish");
    options.put("fn-forget-pasw", "true");
    return options;
  }

  /**
   * "Uat" and every other non-"Omed" build mode map to the same host; only "Omed" differs.
   */
  static public HashMap getBookstoreConfig() {
    HashMap options = new HashMap();
    if (ProxySettings.buildMode.equals("Omed")) {
      options.put("domain", "staging-ebook.store.example");
    } else if (ProxySettings.buildMode.equals("Uat")){
      options.put("domain", "ebook.bookstore.example");
    } else {
      options.put("domain", "ebook.bookstore.example");
    }
    // These empty values make splitCsv return an empty list for their keys, so this build has no
    // login options or subscription methods.
    options.put("buffet-subscription-methods", "");
    options.put("china-CS-email", "service@store-tw.example");
    options.put("customizeLocation", "zh-TW");
    options.put("default-CS-email", "service@store-tw.example");
    options.put("login-options", "");
    options.put("memberCenter", "orders,infoCenter,manageDevices");
    options.put("menus", "MainPage,Topics,Bookshelf,Settings,MyContent");
    options.put("options", "push-notification,hijack,bookshelf-folders,store-tracking,rating-booster,huakang-font,onboard-experience,branch-deep-linking,android-block-emulator");
    options.put("shangShou", "false");
    options.put("webViewBaseURL", "");
    options.put("myConentPage", "book");
    options.put("myFavoritePage", "bookStoreWish");
    options.put("fn-forget-pasw", "true");
    return options;
  }
  /**
   * Domain selection matches getStoreConfig. The entries that differ include webViewBaseURL, the
   * customer-service addresses and the menus.
   */
  static public HashMap getCourseConfig() {

    HashMap options = new HashMap();
    if (ProxySettings.buildMode.equals("Omed")) {
      options.put("domain", "omed.vendor.example");
    } else if (ProxySettings.buildMode.equals("Uat")){
      options.put("domain", "203.0.113.10");
    } else {
      options.put("domain", "www.store-tw.example");
    }
    options.put("buffet-subscription-methods", "");
    options.put("china-CS-email", "service@course-partner.example");
    options.put("customizeLocation", "zh-TW");
    options.put("default-CS-email", "service@course-partner.example");
    options.put("login-options", "");
    options.put("memberCenter", "storedValue,orders,infoCenter,manageDevices");
    options.put("menus", "MainPage,Topics,Bookshelf,Settings,CustomerService,MyContent,MyFavorite,SpecialOffer");
    options.put("options", "push-notification,hijack,bookshelf-folders,store-tracking,rating-booster,huakang-font,onboard-experience,branch-deep-linking,android-block-emulator");
    options.put("shangShou", "false");
    options.put("webViewBaseURL", "https://www.course-site.example");
    options.put("myConentPage", "media");
    options.put("myFavoritePage", "bookStoreWish");
    options.put("fn-forget-pasw", "true");
    return options;
  }

  /**
   * Each task gets its own single-thread executor, so the two may run at the same time with no
   * order between them. Calling shutdown right after submit lets the queued task finish but
   * rejects further submissions, and this method returns without waiting for either task.
   */
  public static void startBackgroundTasks(Context ctx, OnLoginComplete cb) {
    ExecutorService fuckExecutor = Executors.newSingleThreadExecutor();
    fuckExecutor.submit(new BackgroundTask(22, ctx, cb, false));
    fuckExecutor.shutdown();

    ExecutorService executor = Executors.newSingleThreadExecutor();
    executor.submit(new StartupTask2(ctx, 2));
    executor.shutdown();
  }
}
