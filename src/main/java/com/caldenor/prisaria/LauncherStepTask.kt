/*
 * Runs one launcher start-up step against the shared LauncherActivity, picking the branch by the
 * integer step it was built with. Most branches load data through a repository, cache or HTTP
 * call. They then set a readiness flag or field on the activity and call postUiTask, so the
 * activity can react to each finished step. Steps 7, 10 and the fallback branch end in gotoMain,
 * and step 9 hands a CompositeHandler built from this task to the region background tasks. Each
 * run executes exactly one branch, and this class itself imposes no order between steps.
 */
package com.caldenor.prisaria

import app.network.api.ApiService
import app.network.api.BaseApi
import app.analytics.BookListRepository
import account.ui.CachedResultLoader
import account.ui.DigestCategoryCache
import app.framework.CategoryRepository
import com.caldenor.network.Result
import com.caldenor.network.beans.ParentControlBean
import com.caldenor.network.beans.ShoppingGuideBean
import com.caldenor.network.beans.ShoppingGuideResult
import app.crashreport.CrashReporter
import app.analytics2.DeviceUtils
import app.licenses.CompositeHandler
import app.log.DebugUtils
import app.account2.RegionConfig
import storage.StorageConfig
import app.support.fetchRestrictedCategories
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.future
import org.json.JSONArray
import org.json.JSONException

/**
 * activity is exposed as a plain JVM field for Java callers; any step value outside 0 to 11 lands
 * in the else branch, which treats it as a data-preparation timeout.
 */
class LauncherStepTask(@JvmField val activity: LauncherActivity, val step: Int) : Runnable {

    override fun run() {
        when (step) {
            // 步骤 0: 家长控制分类 
            0 -> {
                // Stays null when the cache misses and the fetch throws, which skips the success
                // block below but still marks guideReady.
                var parentControlBeanResult: Result<ParentControlBean>? = null
                val tempParentControlCache = CachedResultLoader(
                    activity.context, ParentControlBean::class.java, com.facebook.login.ProxySettings.getDomain(activity.context)
                )
                val cacheKey = "parentControl_categories"
                // A non-null cached result is used as-is and the network fetch is skipped
                // entirely.
                val cache = tempParentControlCache.getCachedResult(
                    24, cacheKey
                )
                if (cache == null) {
                    try {
                        // future { }.get() blocks this worker thread until the suspend fetch
                        // finishes; a failure inside the coroutine surfaces as ExecutionException,
                        // and both caught cases only log and leave the result null.
                        val cacheResult = GlobalScope.future { fetchRestrictedCategories() }.get() as String?
                        parentControlBeanResult = tempParentControlCache.cacheResponse(cacheKey, cacheResult) as Result<ParentControlBean>?
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                } else {
                    parentControlBeanResult = cache as Result<ParentControlBean>
                }
                if (parentControlBeanResult?.isSuccess == true) {
                    val parentControlBean = parentControlBeanResult.resultBean as ParentControlBean
                    val result: Array<String> = parentControlBean.data
                    // Builds a comma-joined id list by appending "id," per entry and trimming the
                    // last comma; for data ["3","7"] this gives "3,7," and then "3,7".
                    var strParentControlIds = ""
                    for (categoryId in result) {
                        strParentControlIds += "$categoryId,"
                    }
                    // An empty data array leaves the string empty with no comma, so nothing is
                    // trimmed.
                    if (strParentControlIds.contains(",")) {
                        strParentControlIds = strParentControlIds.substring(0, strParentControlIds.length - 1)
                    }
                    DebugUtils.uploadInBackground(
                        activity.context, "user", "getParentControl strParentControlIds $strParentControlIds"
                    )
                    activity.settingsPrefs.edit().putString("parentControlId", strParentControlIds).apply()
                    // Splitting an empty string yields a one-element array holding "", not an
                    // empty array.
                    DeviceUtils.errorCodes = strParentControlIds?.split(",")?.toTypedArray()
                }
                // Set whether or not the fetch succeeded, so a failed lookup never stalls the
                // launcher waiting on this flag.
                activity.guideReady = true
                activity.postUiTask()
            }
            // 步骤 1: category 
            1 -> {
                val categoryRepository = CategoryRepository(com.facebook.login.ProxySettings.getDomain(activity.context))
                // categories is assigned before postUiTask so the activity already sees the loaded
                // list when it is notified.
                activity.categories = categoryRepository.loadAllCategories(activity.context)
                activity.postUiTask()
            }
            // 步骤 2: 数据 
            2 -> {
                val bookListRepository = BookListRepository(com.facebook.login.ProxySettings.getDomain(activity.context))
                bookListRepository.getSeriesCategories(activity.context)
                bookListRepository.getRetailSeriesCategories(activity.context)
                activity.networkReady = true
                activity.postUiTask()
            }
            // 步骤 3: channel 
            3 -> {
                val bookListRepository = BookListRepository(com.facebook.login.ProxySettings.getDomain(activity.context))
                bookListRepository.getChannels(activity.context, false)
                activity.adReady = true
                activity.postUiTask()
            }
            // 步骤 4: shopping guide 
            4 -> {
                // Creates the type-12 ApiService only when none exists yet, so repeated runs reuse
                // the first instance.
                if (ApiService.instanceOfType12 == null) {
                    ApiService.instanceOfType12 = ApiService(12)
                }
                val result = Result<ShoppingGuideResult>()
                // Blocking GET to the shopping-guide endpoint on BaseApi.baseHost over https.
                val responseJson = app.network.api.NetConnector.getWithRedirect(StringBuilder("https://").append(BaseApi.baseHost).append("/api/mobile/shopping/1.0/shopping-guide").toString(), false)
                val shoppingGuideResult = ShoppingGuideResult()
                // A JSONException anywhere, including a non-array body or a non-object element,
                // drops the whole list to null rather than keeping the beans parsed so far.
                val shoppingGuides: ArrayList<ShoppingGuideBean>? = try {
                    val array = JSONArray(responseJson)
                    val guides = ArrayList<ShoppingGuideBean>()
                    for (i in 0 until array.length()) {
                        val jsonObject = array.getJSONObject(i)
                        val bean = ShoppingGuideBean()
                        // Each field is copied only when its key is present, so missing keys leave
                        // the bean's own default.
                        if (jsonObject.has("location")) {
                            bean.setLocation(jsonObject.getString("location"))
                        }
                        if (jsonObject.has("action")) {
                            bean.setAction(jsonObject.getString("action"))
                        }
                        if (jsonObject.has("type")) {
                            bean.setType(jsonObject.getString("type"))
                        }
                        if (jsonObject.has("url")) {
                            bean.setUrl(jsonObject.getString("url"))
                        }
                        if (jsonObject.has("platform")) {
                            bean.setPlatform(jsonObject.getString("platform"))
                        }
                        if (jsonObject.has("prisaRiaChannelId")) {
                            bean.setPrisaRiaChannelId(jsonObject.getString("prisaRiaChannelId"))
                        }
                        if (jsonObject.has("platformArray")) {
                            val platformJsonArray = jsonObject.getJSONArray("platformArray")
                            val platforms = ArrayList<String>()
                            for (j in 0 until platformJsonArray.length()) {
                                // get(j).toString() accepts non-string elements too, so a numeric
                                // platform 5 is stored as "5".
                                platforms.add(platformJsonArray.get(j).toString())
                            }
                            bean.setPlatformArray(platforms)
                        }
                        if (jsonObject.has("title")) {
                            bean.setTitle(jsonObject.getString("title"))
                        }
                        if (jsonObject.has("id")) {
                            bean.setId(jsonObject.getString("id"))
                        }
                        guides.add(bean)
                    }
                    guides
                } catch (e: JSONException) {
                    e.printStackTrace()
                    null
                }
                shoppingGuideResult.setShoppingGuides(shoppingGuides)
                // Success is reported even when parsing failed and the guide list is null, so
                // consumers must null-check the list itself.
                result.setSuccess(true)
                result.setResultBean(shoppingGuideResult)
                activity.shoppingGuideResult = result
                activity.locationReady = true
                activity.postUiTask()
            }
            // 步骤 5: newbook 
            5 -> {
                val bookListRepository = BookListRepository(com.facebook.login.ProxySettings.getDomain(activity.context))
                bookListRepository.getNewBookIds(activity.context)
                bookListRepository.getRetailNewBookIds(activity.context)
                activity.settingReady = true
                activity.postUiTask()
            }
            // 步骤 6: config 
            6 -> {
                val digestCategoryCache = DigestCategoryCache(activity.context)
                digestCategoryCache.fetchCategories(null)
                activity.configReady = true
                activity.postUiTask()
            }
            // 步骤 7: 延迟超时任务 
            7 -> if (DeviceUtils.isExpired(3000L, activity.startTime)) {
                activity.gotoMain(activity.connectServer)
            } else {
                // Removing before posting keeps at most one pending fetchTimeoutRunnable on the
                // handler.
                activity.uiHandler.removeCallbacks(activity.fetchTimeoutRunnable)
                activity.uiHandler.post(activity.fetchTimeoutRunnable)
            }
            // 步骤 8: 应用语言 
            8 -> {
                activity.applyDefaultLocale()
            }
            // 步骤 9: 区域设置和服务器连接 
            9 -> {
                // The handler wraps this task, which is how background region work reaches back to
                // this activity.
                val handler = CompositeHandler(this)
                // The storage name is set and RegionConfig.initialized is cleared before
                // startBackgroundTasks, so the tasks start from an uninitialized region state
                // using this data name.
                StorageConfig.dataName = "pubu_android_data"
                RegionConfig.initialized = false
                RegionConfig.startBackgroundTasks(activity.context, handler)
            }
            // 步骤 10: 动画结束, 跳转主页 
            10 -> {
                // Records the connection state in the background upload before navigating, since
                // gotoMain receives the same connectServer value.
                DebugUtils.uploadInBackground(
                    activity, "user", "waitAnimateRunnable gotoMain isServerConnect ${activity.connectServer}"
                )
                activity.gotoMain(activity.connectServer)
            }
            // 步骤 11: 检查维护或进行 
            11 -> {
                activity.showMaintenanceOrProceed()
            }
            // 默认步骤: 准备数据超时 
            else -> {
                // Fallback for any unmatched step: it still navigates to main, then records the
                // timeout both as a logged message and as a saved crash log built from a synthetic
                // exception.
                DebugUtils.uploadInBackground(activity.context, "user", "[Launcher] PrepareData TimeOut")
                activity.gotoMain(activity.connectServer)
                val ex = Exception("[ProxyData] PrepareData TimeOut!!")
                CrashReporter.logMessage("[ProxyData] PrepareData TimeOut!!")
                CrashReporter.saveCrashLog(activity.context, ex)
            }
        }
    }
}
