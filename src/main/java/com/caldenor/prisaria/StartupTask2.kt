/*
 * Runs one of three startup jobs on whatever thread calls run(), chosen by id. Job 0 initialises
 * the login manager, sets the production and payment flags, removes the stored user IP, and
 * registers the app with the Weibo SDK. Job 1 reads the last permission from the API and caches
 * its day count in the "setting" preferences. Any other id blocks on a menu-list fetch and reports
 * a missing connection or empty response through DebugUtils.
 */
package com.caldenor.prisaria

import android.content.Context
import app.network.api.ApiService
import app.network.api.BaseApi
import app.network.api.NetConnector
import com.facebook.login.ProxySettings
import com.facebook.stetho.Stetho
import com.caldenor.network.beans.LastPermissionBean
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.openapi.WBAPIFactory
import app.sync.AppUtils
import app.prisaria.storage.AppConstants
import app.log.DebugUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.future
import app.account2.LoginManager
import app.download.BookDownloader
import prefs.ReaderPrefs
import app.support.fetchMenuList
import app.bookcase.model.SessionManager
import java.util.concurrent.ExecutionException

class StartupTask2(val context: Context, val id: Int) : Runnable {

    override fun run() {
        when (id) {
            0 -> { // App-wide initialisation.

                // Login is initialised first, before the flags below are set.
                LoginManager.getInstance().init(context, null)

                val baseUrl = BaseApi.baseHost
                // These flags are set unconditionally on every run of job 0.
                SessionManager.isProduction = true
                AppConstants.paymentEnvironment = "ProductionPayment"
                AppConstants.isProductionPayment = true
                AppUtils.appTag = "EXAMPLESHOP"

                // Forget the last known user IP address.
                ReaderPrefs(context)
                // The static ReaderPrefs.prefs is read right after a ReaderPrefs is constructed;
                // when it is null the user_ip removal is skipped.
                val prefs = ReaderPrefs.prefs
                if (prefs != null) {
                    prefs.edit().remove("user_ip").apply()
                }

                // Stetho is only initialised when isProduction is false.
                if (!SessionManager.isProduction) {
                    Stetho.initializeWithDefaults(context)
                }

                val wbAPI = WBAPIFactory.createWBAPI(context)
                // The Weibo SDK is registered with an app key, a redirect URL and the scope "all".
                wbAPI.registerApp(context, AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://www.exampleshop.example/", "all"))

            }
            1 -> {
                // Cache the permission days in the settings preferences.
                val sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                val r = ApiService.getInstanceOfType2().lastPermission

                // When resultBean is null, "0" is cached, so readers of "permission" always get a
                // numeric string.
                if (r.resultBean != null) {
                    val permission = r.resultBean as LastPermissionBean
                    // The day count is stored as a string, so readers must parse it back.
                    sp.edit()
                            .putString("permission", permission.days.toString())
                            .apply()
                } else {
                    sp.edit()
                            .putString("permission", "0")
                            .apply()
                }

            }
            else -> { // Download the slide menu lists.

                var response: Map<String, Any?>? = null

                try {
                    // get() blocks this thread until the fetch finishes. A null or empty result
                    // becomes null. After an ExecutionException or InterruptedException,
                    // response keeps its initial null.
                    response = GlobalScope.future { fetchMenuList() }.get() as Map<String, Any?>?
                    if (response == null || response.isEmpty()) {
                        response = null
                    }
                } catch (ex: ExecutionException) {
                    ex.printStackTrace()
                } catch (ex: InterruptedException) {
                    ex.printStackTrace()
                }

                // Connectivity is checked first, so an offline device reports "not connect." even
                // when a menu list arrived; the missing-list message appends
                // NetConnector.lastResponseCode.
                if (!BookDownloader.getInstance().isNetworkConnected(context)) {
                    DebugUtils.uploadInBackground(context, "user", "not connect.")
                } else if (response == null) {
                    DebugUtils.uploadInBackground(context, "user", "not receive any slide menu list!" + NetConnector.lastResponseCode)
                } else {
                    // Each cast throws ClassCastException if the map holds a value other than an
                    // ArrayList under that key; a missing key yields null.
                    val publisherList = response["publisher_list"] as ArrayList<*>?
                    val tagList = response["tag_list"] as ArrayList<*>?

                    ProxySettings.saveLauncherBroadcast(context)
                }

            }
        }
    }
}
