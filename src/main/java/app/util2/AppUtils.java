/*
 * Static helpers for an Android app: they parse in-app action links into ActionData, build and
 * reload crash-log records, pack Facebook share content into Bundles, and query screen, memory,
 * CPU, network and carrier details. Most methods stand alone. The one piece of shared state is the
 * static cpuArchitecture field, which getCpuArchitecture overwrites when it recognises the libc
 * header. createCrashLog and createAnrLog write file names whose prefixes loadCrashLog maps back
 * to a CrashType, so the three must change together. buildShareParams builds on buildCommonBundle,
 * getBranchDeepMainMenuLinkPage hands its lowercased path to getMenuPageId, and checkLowMemory
 * relies on getMemoryInfo.
 */
package app.util2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.widget.TooltipCompat;

import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.ProxySettings;
import com.facebook.share.internal.ShareInternalUtility;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.network.Result;
import com.caldenor.network.beans.DigestArticleBean;
import com.caldenor.network.beans.sub.ActionData;

import app.bookshop.CouponAdapter;
import app.bookcase.model.DeviceUtils;
import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import app.crashreport.CrashReporter;
import app.crash.shield.CrashLog;
import app.crash.shield.CrashType;
import app.log.DebugUtils;
import app.network.api.ApiService;
import com.facebook.internal.Utility;
import kotlin.reflect.KClass;
import kotlin.text.StringsKt;
import app.text.TextTarget;
import util.LifecycleHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppUtils {

    /**
     * Last CPU architecture code found by getCpuArchitecture. It starts at 1 and keeps its old
     * value when the libc header can't be read or holds an unrecognised machine value, so a result
     * from an earlier call persists.
     */
    public static int cpuArchitecture = 1;

    /**
     * True only when getOrientation reports 1, the Configuration portrait value; landscape (2) and
     * undefined (0) give false.
     */
    public static boolean isPortrait(Context context) {
        return getOrientation(context) == 1;
    }

    /** True once the app's start-up set-up has run in this process. */
    public static boolean isReady(Context context) {
        return storage.StorageHolder.instance != null;
    }

    /** Runs the app's start-up set-up (core library, book storage paths). */
    public static void prepare(Context context) {
        app.init.AppStartup.setup(context);
    }

    /**
     * The low four bits of screenLayout hold the Configuration size class, and 4 is extra-large,
     * so this is true only for extra-large screens; isLargeScreen also accepts class 3.
     */
    public static boolean isXLarge(Context context) {
        return (context.getResources().getConfiguration().screenLayout & 15) >= 4;
    }

    /**
     * Rebuilds a CrashLog from a saved file. The type comes from the file name's prefix, tested in
     * order, and the other fields come from the JSON read back under that name. For example,
     * analysis_log_1234.json gives CrashType.Analysis, and a name with none of the five prefixes,
     * such as the Unknown-prefixed names createCrashLog can write, gives CrashType.Unknown.
     */
    public static final CrashLog loadCrashLog(File file) {
        CrashLog crashLog = new CrashLog();
        String name = file.getName();
        crashLog.fileName = name;
        crashLog.type = StringsKt.startsWith(name, "crash_log_", false) ? CrashType.CrashReport
                : StringsKt.startsWith(name, "shield_log_", false) ? CrashType.CrashShield
                : StringsKt.startsWith(name, "thread_check_log_", false) ? CrashType.ThreadCheck
                : StringsKt.startsWith(name, "analysis_log_", false) ? CrashType.Analysis
                : StringsKt.startsWith(name, "anr_log_", false) ? CrashType.AnrReport : CrashType.Unknown;
        // Only the bare file name is passed here, not the file's path.
        JSONObject object = com.facebook.internal.instrument.InstrumentUtility.readFile(name, true);
        // If readFile returns null, only fileName and type are set. A missing "timestamp" reads as 0.
        if (object != null) {
            crashLog.timestamp = object.optLong("timestamp", 0L);
            // Passing a null fallback to optString leaves appVersion, cause and stackTrace null
            // when their keys are absent, rather than empty strings.
            crashLog.appVersion = object.optString("app_version", null);
            crashLog.cause = object.optString("reason", null);
            crashLog.stackTrace = object.optString("callstack", null);
            crashLog.featureNames = object.optJSONArray("feature_names");
        }
        return crashLog;
    }

    /**
     * Treats a single element as a whole context: removing its own key leaves the empty context,
     * and removing any other key leaves the element unchanged.
     */
    public static CoroutineContext minusKey(CoroutineContext.Element element, CoroutineContext.Key key) {
        return Intrinsics.areEqual(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
    }

    public static ActionData buildActionData(String link, String hashUserId) {
        ActionData actionData = new ActionData();
        String scheme;
        String host;
        String lastSegment;
        if (link.contains("://")) {
            Uri uri = Uri.parse(link);
            scheme = uri.getScheme();
            host = uri.getHost();
            lastSegment = link.substring(link.lastIndexOf("/") + 1);
        } else {
            scheme = link;
            host = "";
            lastSegment = "";
        }
        // Slash-form values replace those set above, and missing parts keep their empty defaults.
        // For example, media/55 gives scheme media, host 55 and an empty last segment.
        if (link.contains("/") && !link.contains("://")) {
            String[] parts = link.split("/");
            scheme = parts[0];
            if (parts.length >= 2) {
                host = parts[1];
            }
            if (parts.length >= 3) {
                lastSegment = parts[2];
            }
        }
        if (scheme == null) {
            return null;
        }
        // This exact match must come before the contains("book") test, which menu-bookShelf would
        // also pass.
        if (scheme.equals("menu-bookShelf")) {
            actionData.setAction(scheme);
            actionData.setProductType(host);
        } else if (scheme.contains("book")) {
            actionData.setAction("book");
            actionData.setProductId(host);
            if (scheme.equals("retail-book")) {
                actionData.setChannelId("");
            } else if (scheme.equals("buffet-book")) {
                actionData.setChannelId("1");
            } else if (scheme.equals("pubuLibrary-book")) {
                actionData.setChannelId("library");
            }
        } else if (scheme.contains("media")) {
            actionData.setAction("media");
            actionData.setProductId(host);
            if (scheme.equals("retail-media")) {
                actionData.setChannelId("");
            } else if (scheme.equals("buffet-media")) {
                actionData.setChannelId("1");
            }
        } else if (scheme.contains("list")) {
            actionData.setAction("list");
            actionData.setCategoryId(host);
            if (scheme.equals("retail-list")) {
                actionData.setChannelId("0");
                // A non-empty last segment replaces the category that was taken from the host.
                if (!lastSegment.isEmpty()) {
                    actionData.setCategoryId(lastSegment);
                }
            } else if (scheme.equals("buffet-list")) {
                actionData.setChannelId("1");
                if (!lastSegment.isEmpty()) {
                    actionData.setCategoryId(lastSegment);
                }
            } else if (scheme.equals("pubuLibrary-list")) {
                actionData.setChannelId("library");
                if (!lastSegment.isEmpty()) {
                    actionData.setCategoryId(lastSegment);
                }
            } else if (scheme.equals("channel-list")) {
                actionData.setChannelId(host);
                actionData.setAction("gotoChannel");
            }
        } else if (scheme.equals("store")) {
            actionData.setAction("store");
            // Splits the host into &-separated parameters, so store/ownerId=5&publisher=ab sets
            // ownerId 5 and publisher ab. The -1 limit keeps a trailing empty value, so ownerId=
            // gives an empty id instead of failing on index 1. Parameters matching neither key are
            // ignored.
            String[] params = host.contains("&") ? host.split("&") : new String[]{host};
            if (params != null) {
                int length = params.length;
                for (int index = 0; index < length; index++) {
                    String param = params[index];
                    if (param.contains("ownerId=")) {
                        actionData.setOwnerId(param.split("=", -1)[1]);
                    } else if (param.contains("publisher=")) {
                        actionData.setPublisher(param.split("=", -1)[1]);
                    }
                }
            }
            actionData.getOwnerId();
            DebugUtils.ensureReady();
            actionData.getPublisher();
            DebugUtils.ensureReady();
        } else if (scheme.equals("channel-subscribe")) {
            actionData.setAction("channel_sub");
            actionData.setChannelId(host);
        } else if (scheme.equals("buffet-coupon") || scheme.equals("buffet-promoCode")) {
            actionData.setAction("voucher");
            actionData.setKeywords(host);
        } else if (scheme.toLowerCase().equals("pconsole") || scheme.toLowerCase().equals("membercenter")) {
            actionData.setAction(scheme);
            actionData.setPtSubPage(host);
        } else if (scheme.equals("buffet-digest") || scheme.equals("buffet-digest:")) {
            actionData.setAction("digest");
            actionData.setPushType("14");
            actionData.setDigestId(host);
            actionData.setHashUserId(hashUserId);
            Result result;
            // A cached Result for this digest id is reused. Otherwise the article is fetched
            // through ApiService, and only a result that carries a bean is cached, so lookups
            // without a bean are retried on the next call. The product id is set only when a bean
            // is present.
            if (LifecycleHelper.getInstance().getCachedResult(host) != null) {
                result = LifecycleHelper.getInstance().getCachedResult(host);
            } else {
                result = ApiService.getInstanceOfType5().getDigestArticle(host);
                if (result.getResultBean() != null) {
                    LifecycleHelper.getInstance().cacheResult(host, result);
                }
            }
            if (result.getResultBean() != null) {
                actionData.setProductId(String.valueOf(((DigestArticleBean) result.getResultBean()).getProductId()));
            }
        } else if (scheme.equals("video-show")) {
            actionData.setAction("video-show");
            actionData.setProductId(host);
        } else if (scheme.equals("lp_succeed")) {
            actionData.setAction(scheme);
        } else if (scheme.equals("lp_failed")) {
            actionData.setAction(scheme);
        } else if (scheme.equals("viewCart")) {
            actionData.setAction(scheme);
        }
        return actionData;
    }

    public static void setTooltip(View view, CharSequence charSequence) {
        // View.setTooltipText exists from API 26, so the framework call is used directly there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setTooltipText(charSequence);
            return;
        }
        // On API levels below 26 AndroidX's TooltipCompat does the work: empty or null text
        // removes the tooltip and its long-press and hover hooks from the view.
        TooltipCompat.setTooltipText(view, charSequence);
    }

    /**
     * Compares the given ABI name, ignoring case, first with Build.CPU_ABI and then with the
     * secondary CPU_ABI2, which is read by reflection. If that field can't be read, only the
     * primary ABI counts.
     */
    public static boolean isCpuAbi(String abi) {
        String cpuAbi = Build.CPU_ABI;
        if (!TextUtils.isEmpty(cpuAbi) && cpuAbi.equalsIgnoreCase(abi)) {
            return true;
        }
        String cpuAbi2 = null;
        try {
            Field field = Build.class.getDeclaredField("CPU_ABI2");
            if (field != null) {
                Object value = field.get(null);
                if (value instanceof String) {
                    cpuAbi2 = (String) value;
                }
            }
        } catch (Exception ignored) {
        }
        return !TextUtils.isEmpty(cpuAbi2) && cpuAbi2.equalsIgnoreCase(abi);
    }

    /**
     * Builds an ANR record for the current moment. appVersion is the app's versionName when the
     * SDK has an application context and the package lookup succeeds; otherwise it is null. The
     * timestamp is in seconds, and the anr_log_ prefix is the one loadCrashLog maps back to
     * AnrReport, e.g. anr_log_1234.json for timestamp 1234.
     */
    public static final CrashLog createAnrLog(String cause, String stackTrace) {
        CrashLog crashLog = new CrashLog();
        crashLog.type = CrashType.AnrReport;
        Context applicationContext = FacebookSdk.getApplicationContext();
        String versionName = null;
        if (applicationContext != null) {
            String packageName = applicationContext.getPackageName();
            try {
                PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        crashLog.appVersion = versionName;
        crashLog.cause = cause;
        crashLog.stackTrace = stackTrace;
        Long timestamp = crashLog.timestamp = System.currentTimeMillis() / 1000;
        crashLog.fileName = new StringBuffer("anr_log_").append(String.valueOf(timestamp)).append(".json").toString();
        return crashLog;
    }

    /**
     * Builds a crash record from a throwable. type must not be null, since its ordinal picks the
     * file-name prefix. cause holds the direct cause's text when there is one, else the
     * throwable's own text, and stackTrace is a JSON array string of the frames in the cause
     * chain. A null throwable leaves both fields null.
     */
    public static final CrashLog createCrashLog(Throwable throwable, CrashType type) {
        CrashLog crashLog = new CrashLog();
        crashLog.type = type;
        Context applicationContext = FacebookSdk.getApplicationContext();
        String versionName = null;
        if (applicationContext != null) {
            String packageName = applicationContext.getPackageName();
            try {
                PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        crashLog.appVersion = versionName;
        crashLog.cause = throwable == null ? null
                : throwable.getCause() == null ? throwable.toString() : String.valueOf(throwable.getCause());
        String stackTrace = null;
        if (throwable != null) {
            // Collects the frames of the whole cause chain, stopping on a self-referencing cause
            JSONArray frames = new JSONArray();
            Throwable previous = null;
            Throwable current = throwable;
            while (current != null && current != previous) {
                for (StackTraceElement element : current.getStackTrace()) {
                    frames.put(element.toString());
                }
                previous = current;
                current = current.getCause();
            }
            stackTrace = frames.toString();
        }
        crashLog.stackTrace = stackTrace;
        Long timestamp = crashLog.timestamp = System.currentTimeMillis() / 1000;
        String prefix;
        // The prefix depends on CrashType's declaration order: reordering or inserting enum
        // constants changes which prefix each type gets, and loadCrashLog would then read those
        // files back as a different type.
        switch (type.ordinal()) {
            case 1:
                prefix = "analysis_log_";
                break;
            case 2:
                prefix = "anr_log_";
                break;
            case 3:
                prefix = "crash_log_";
                break;
            case 4:
                prefix = "shield_log_";
                break;
            case 5:
                prefix = "thread_check_log_";
                break;
            default:
                // Unlike the other prefixes, this one has no trailing underscore; loadCrashLog
                // reads such names as CrashType.Unknown.
                prefix = "Unknown";
                break;
        }
        crashLog.fileName = new StringBuffer().append(prefix).append(String.valueOf(timestamp)).append(".json").toString();
        return crashLog;
    }

    /**
     * True only when the system reports low memory, and in that case the total and available
     * memory figures are first passed to DebugUtils.uploadInBackground. A null activity or a
     * failed query gives false.
     */
    public static boolean checkLowMemory(Activity activity) {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(activity);
        if (memoryInfo == null || !memoryInfo.lowMemory) {
            return false;
        }
        DebugUtils.uploadInBackground(activity, "user", "totalMemoryMem=" + memoryInfo.totalMem + ",availMemoryMem=" + memoryInfo.availMem);
        return true;
    }

    /**
     * Uses the system-wide display metrics, not a context's. dpi/160 is the scale, so at 480 dpi,
     * 10 dp gives 30 px. The value is rounded to a whole number before it is returned as a float.
     */
    public static float dpToPxBySystemDensity(float f) {
        return Math.round(Resources.getSystem().getDisplayMetrics().densityDpi / 160.0F * f);
    }

    /**
     * Packs share content into a Bundle of platform extras. Link and Open Graph content add their
     * own fields to the common ones from buildCommonBundle, photo content adds its photo URLs, and
     * video or any other type yields null. Validate rejects null content or a null call id before
     * any branch runs.
     */
    public static Bundle buildShareParams(UUID uuid, ShareContent shareContent) {
        com.facebook.internal.Validate.notNull(shareContent, "shareContent");
        com.facebook.internal.Validate.notNull(uuid, "callId");
        Bundle bundle;
        if (shareContent instanceof ShareLinkContent) {
            ShareLinkContent shareLinkContent = (ShareLinkContent) shareContent;
            bundle = buildCommonBundle(shareLinkContent);
            Utility.putNonEmptyString(bundle, "com.facebook.platform.extra.TITLE", shareLinkContent.getContentTitle());
            Utility.putNonEmptyString(bundle, "com.facebook.platform.extra.DESCRIPTION", shareLinkContent.getContentDescription());
            Uri imageUri = shareLinkContent.getImageUrl();
            if (imageUri != null) {
                Utility.putNonEmptyString(bundle, "com.facebook.platform.extra.IMAGE", imageUri.toString());
            }
        } else if (shareContent instanceof SharePhotoContent) {
            SharePhotoContent sharePhotoContent = (SharePhotoContent) shareContent;
            // Photo URLs are resolved against the call id before the bundle is built.
            List photoUrls = ShareInternalUtility.getPhotoUrls(sharePhotoContent, uuid);
            bundle = buildCommonBundle(sharePhotoContent);
            bundle.putStringArrayList("com.facebook.platform.extra.PHOTOS", new ArrayList<>(photoUrls));
        } else if (shareContent instanceof ShareVideoContent) {
            // Video content gets no bundle here
            bundle = null;
        } else if (shareContent instanceof ShareOpenGraphContent) {
            ShareOpenGraphContent shareOpenGraphContent = (ShareOpenGraphContent) shareContent;
            try {
                // Keeps the JSONException handler below valid for the compiler
                if (false) {
                    throw (JSONException) null;
                }
                // The Open Graph action is serialised to JSON and stored as a string extra next to
                // the preview property name and the action type.
                JSONObject actionJson = ShareInternalUtility.toJSONObjectForCall(uuid, shareOpenGraphContent);
                bundle = buildCommonBundle(shareOpenGraphContent);
                Utility.putNonEmptyString(bundle, "com.facebook.platform.extra.PREVIEW_PROPERTY_NAME", shareOpenGraphContent.getPreviewPropertyName());
                Utility.putNonEmptyString(bundle, "com.facebook.platform.extra.ACTION_TYPE", shareOpenGraphContent.getAction().getActionType());
                Utility.putNonEmptyString(bundle, "com.facebook.platform.extra.ACTION", actionJson.toString());
                return bundle;
            } catch (JSONException e) {
                throw new FacebookException("Unable to create a JSON Object from the provided ShareOpenGraphContent: "
                        + e.getMessage());
            }
        } else {
            bundle = null;
        }
        return bundle;
    }

    /**
     * Adds the extras every share type carries. Link, place and ref are added only when non-empty,
     * DATA_FAILURES_FATAL is always false, and the people ids go in as a FRIENDS list only when
     * there is at least one.
     */
    public static Bundle buildCommonBundle(ShareContent content) {
        ArrayList arrayList;
        Bundle bundle = new Bundle();
        Uri contentUri = content.getContentUrl();
        if (contentUri != null) {
            Utility.putNonEmptyString(bundle, "com.facebook.platform.extra.LINK", contentUri.toString());
        }
        Utility.putNonEmptyString(bundle, "com.facebook.platform.extra.PLACE", content.getPlaceId());
        Utility.putNonEmptyString(bundle, "com.facebook.platform.extra.REF", content.getRef());
        bundle.putBoolean("com.facebook.platform.extra.DATA_FAILURES_FATAL", false);
        List<String> list = content.getPeopleIds();
        if (!Utility.isNullOrEmpty(list)) {
            arrayList = new ArrayList<>(list);
        } else {
            arrayList = null;
        }
        if (arrayList != null) {
            bundle.putStringArrayList("com.facebook.platform.extra.FRIENDS", arrayList);
        }
        return bundle;
    }

    /**
     * Scales by the context's density and adds 0.5, so a caller that truncates to int rounds to
     * nearest: density 1.5 and 3 dp give 5.0, which truncates to 5 instead of 4.
     */
    public static float dpToPx(Context context, float f) {
        return (context.getResources().getDisplayMetrics().density * f) + 0.5f;
    }

    // Largest distance from the point (x, y) to a corner of the rectangle (0, 0)-(width, height)
    public static float maxCornerDistance(float x, float y, float width, float height) {
        double leftDx = 0.0F - x;
        double topDy = 0.0F - y;
        float topLeft = (float) Math.hypot(leftDx, topDy);
        double rightDx = width - x;
        float topRight = (float) Math.hypot(rightDx, topDy);
        double bottomDy = height - y;
        float bottomRight = (float) Math.hypot(rightDx, bottomDy);
        float bottomLeft = (float) Math.hypot(leftDx, bottomDy);
        // Strict comparisons send ties to later corners, but tied corners have equal distances, so
        // the value returned is the same. For example, x=0, y=0, width 3 and height 4 give corner
        // distances 0, 3, 5 and 4, and 5 is returned.
        if (topLeft > topRight && topLeft > bottomRight && topLeft > bottomLeft) {
            return topLeft;
        }
        if (topRight > bottomRight && topRight > bottomLeft) {
            return topRight;
        }
        if (bottomRight > bottomLeft) {
            return bottomRight;
        }
        return bottomLeft;
    }

    /**
     * Removes at most one leading plus: +60123 becomes 60123 and ++1 becomes +1.
     */
    public static String stripLeadingPlus(String phone) {
        if (!phone.startsWith("+")) {
            return phone;
        }
        return phone.substring(1);
    }

    /**
     * Lookup on a single element: the element itself when its key matches, otherwise null.
     */
    public static CoroutineContext.Element get(CoroutineContext.Element element, CoroutineContext.Key key) {
        return !Intrinsics.areEqual(element.getKey(), key) ? null : element;
    }

    /**
     * Fills a new MemoryInfo from the ActivityManager. It returns null for a null activity or when
     * any step throws, so callers must handle null.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            ActivityManager activityManager = (ActivityManager) activity.getSystemService("activity");
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads $deeplink_path from the link data, lowercases it and maps it through getMenuPageId.
     * The result is -1 when the key is absent or anything throws, and in that case the error is
     * also logged and saved through CrashReporter. Because of the lowercasing, a path written
     * menu-bookShelf still matches the menu-bookshelf prefix.
     */
    public static int getBranchDeepMainMenuLinkPage(MainActivity mainActivity, JSONObject linkData) {
        try {
            return linkData.has("$deeplink_path") ? getMenuPageId(mainActivity, linkData.getString("$deeplink_path").toLowerCase()) : -1;
        } catch (Exception e) {
            CrashReporter.logMessage("catch exception getBranchDeepMainMenuLinkPage!! 119");
            CrashReporter.saveCrashLog(mainActivity, e);
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Maps a menu path to a page number by prefix and case-sensitively, so menu-retail/x also
     * gives 1. The bookshelf path gives 23 when the MyContent menu is configured and 10 otherwise.
     * Unknown paths give -1.
     */
    public static int getMenuPageId(Context context, String path) {
        if (path.startsWith("menu-bookshelf")) {
            if (ProxySettings.hasMenu(context, "MyContent")) {
                return 23;
            }
            return 10;
        } else if (path.startsWith("menu-mainpage")) {
            return 0;
        } else {
            if (path.startsWith("menu-retail")) {
                return 1;
            }
            if (path.startsWith("menu-buffet")) {
                return 2;
            }
            if (path.startsWith("menu-digest")) {
                return 17;
            }
            return path.startsWith("menu-mapreader") ? 16 : -1;
        }
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order. It returns an
     * empty string when there is none or any lookup throws. Upper-casing leaves IPv4 text
     * unchanged.
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress()) {
                        String upperCase = inetAddress.getHostAddress().toUpperCase();
                        if (InetAddressUtils.isIPv4Address(upperCase)) {
                            return upperCase;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static final Class getBoxedClass(KClass kotlinClass) {
        // This assumes the argument is a ClassReference. Any other KClass fails the cast.
        Class javaClass = ((ClassReference) kotlinClass).getJClass();
        if (!javaClass.isPrimitive()) {
            return javaClass;
        }
        String name = javaClass.getName();
        // Switches on the String hash of the primitive's name, and each case re-checks with equals
        // so a hash collision can't pick the wrong wrapper. Each primitive, void included, maps to
        // its wrapper, e.g. int to Integer.
        switch (name.hashCode()) {
            case -1325958191:
                if (name.equals("double")) {
                    return Double.class;
                }
                break;
            case 104431:
                if (name.equals("int")) {
                    return Integer.class;
                }
                break;
            case 3039496:
                if (name.equals("byte")) {
                    return Byte.class;
                }
                break;
            case 3052374:
                if (name.equals("char")) {
                    return Character.class;
                }
                break;
            case 3327612:
                if (name.equals("long")) {
                    return Long.class;
                }
                break;
            case 3625364:
                if (name.equals("void")) {
                    return Void.class;
                }
                break;
            case 64711720:
                if (name.equals("boolean")) {
                    return Boolean.class;
                }
                break;
            case 97526364:
                if (name.equals("float")) {
                    return Float.class;
                }
                break;
            case 109413500:
                if (name.equals("short")) {
                    return Short.class;
                }
                break;
        }
        return javaClass;
    }

    /**
     * Sums each row's measured height plus one divider per row, so the total includes a divider
     * after the last row as well: three 50 px rows with 2 px dividers give 156. Each row comes
     * from getView with no recycled view and is measured with unspecified width and height (spec
     * 0).
     */
    public static int measureListViewHeight(CouponAdapter couponAdapter, ListView listView) {
        int totalHeight = 0;
        for (int position = 0; position < couponAdapter.coupons.size(); position++) {
            View view = couponAdapter.getView(position, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight() + listView.getDividerHeight();
        }
        return totalHeight;
    }

    /**
     * Maps the network operator code to a store code: three specific codes give 12, 13 or 14, and
     * any other code gives 0. The operator code is fetched again for each comparison.
     */
    public static int getStoreCode() {
        if (DeviceUtils.getNetworkOperatorCode().equals("50219")) {
            return 12;
        }
        if (DeviceUtils.getNetworkOperatorCode().equals("50218")) {
            return 13;
        }
        return DeviceUtils.getNetworkOperatorCode().equals("50216") ? 14 : 0;
    }

    // Reads the ELF machine field of the system libc to detect the CPU architecture
    public static synchronized int getCpuArchitecture() {
        // The first 20 bytes cover the ELF header up to and including the two-byte machine field
        // at offsets 18 and 19. A file shorter than that makes readFully throw, and that exception
        // is caught below.
        byte[] header = new byte[20];
        File file = new File(Environment.getRootDirectory(), "lib/libc.so");
        // When libc can't be read, the stored value is returned unchanged.
        if (file.canRead()) {
            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = new RandomAccessFile(file, "r");
                randomAccessFile.readFully(header);
                // The two bytes are combined little-endian, so bytes 0x28 and 0x00 give 40. Four
                // known values update cpuArchitecture, and any other value leaves it as it was.
                int machine = (header[18] & 0xFF) | ((header[19] & 0xFF) << 8);
                if (machine == 3) {
                    cpuArchitecture = 3;
                } else if (machine == 8) {
                    cpuArchitecture = 4;
                } else if (machine == 40) {
                    cpuArchitecture = 2;
                } else if (machine == 183) {
                    cpuArchitecture = 5;
                } else {
                    Integer.toHexString(machine);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return cpuArchitecture;
    }

    /**
     * Collapses Configuration.orientation to 2 for landscape, 1 for portrait and 0 for anything
     * else.
     */
    public static int getOrientation(Context context) {
        if (context.getResources().getConfiguration().orientation == 2) {
            return 2;
        }
        return context.getResources().getConfiguration().orientation == 1 ? 1 : 0;
    }

    /**
     * Height in pixels from the default display's metrics, or 0 when no window service is
     * available; getScreenWidth works the same way for width.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        }
        return 0;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
        return 0;
    }

    /**
     * True when the default display refreshes below 40 Hz, e.g. 30 Hz; 60 Hz gives false.
     */
    public static boolean isLowRefreshRate(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRefreshRate() < 40.0f;
    }

    /**
     * True for size class 3 or above, that is, large and extra-large screens.
     */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    /**
     * True if any login option exactly equals one of three fixed operator names. getLoginOptions
     * must return an ArrayList for this cast to succeed.
     */
    public static boolean isLocalCarrier(Context context) {
        for (String operator : (ArrayList<String>) ProxySettings.getLoginOptions(context)) {
            if (operator.equals("celcom") || operator.equals("u-mobile") || operator.equals("digi")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs a +60 prefix and only digits after the plus: +60123456 passes, while +60 12 fails on
     * the space.
     */
    public static boolean isMalaysiaPhone(String phone) {
        if (phone.startsWith("+60")) {
            String digits = phone.substring(1);
            return Pattern.compile("^[0-9]*$").matcher(digits).matches();
        }
        return false;
    }

    /**
     * The only abstract member and the only instance member; the helpers above are all static and
     * need no instance.
     */
    public abstract void dispatchMove(TextTarget target, float x, float y);
}
