/*
 * Builds request URLs for the mobile REST routes on baseHost and sends them through NetConnector.
 * The routes cover book detail, library loans and reservations, digests, device binding, tracking,
 * payments and logins. Most instance methods parse the JSON body with jsonParser into a bean and
 * wrap it in a Result, with success true only when that bean is non-null; most static methods
 * return the raw response string instead. Instances differ only in their type value and are cached
 * one per number in static fields by the getters. Authenticated calls read SessionManager's static
 * validTime and token at call time, so these must be set before such calls run.
 */
package app.network.api;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.kosalgeek.android.caching.FileCacher;
import com.caldenor.network.Result;
import com.caldenor.network.beans.AccessTokenBean;
import com.caldenor.network.beans.BindingAmountBean;
import com.caldenor.network.beans.BindingDeviceListBean;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.BookHighLightListResultBean;
import com.caldenor.network.beans.BookcaseListBean;
import com.caldenor.network.beans.CategoryListBean;
import com.caldenor.network.beans.ChatGPTTalkResultBean;
import com.caldenor.network.beans.ChatGPTTicketResultBean;
import com.caldenor.network.beans.DigestArticleBean;
import com.caldenor.network.beans.DigestBookCardProductBean;
import com.caldenor.network.beans.DigestTrendsBean;
import com.caldenor.network.beans.DownloadUrlBean;
import com.caldenor.network.beans.IsBindingBean;
import com.caldenor.network.beans.LastPermissionBean;
import com.caldenor.network.beans.LibraryCategoryListBean;
import com.caldenor.network.beans.LibraryInfoListBean;
import com.caldenor.network.beans.LibraryReadingProgressBean;
import com.caldenor.network.beans.LoanResultBean;
import com.caldenor.network.beans.PermissionListBean;
import com.caldenor.network.beans.ProductListBean;
import com.caldenor.network.beans.ProfileBean;
import com.caldenor.network.beans.PublisherTemplateBean;
import com.caldenor.network.beans.QueryResultBean;
import com.caldenor.network.beans.ReservationListBean;
import com.caldenor.network.beans.ReservationResultBean;
import com.caldenor.network.beans.RetailCategoryListBean;
import com.caldenor.network.beans.TrackListBean;
import com.caldenor.network.beans.ZiZiLoginBean;
import com.caldenor.network.beans.sub.APTGServiceIdAmountBean;
import com.caldenor.network.beans.sub.CollectionItemDetail;
import com.caldenor.network.beans.sub.ComboProductDetail;
import com.caldenor.network.beans.sub.DigestPageViewDetail;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.network.beans.sub.FolderListBean;
import com.caldenor.network.beans.sub.LibraryDetail;
import com.caldenor.shopping.CheckoutData;
import com.caldenor.shopping.CouponBean;

import app.payment.CheckoutManager;
import app.bridge.MultiTypeDelegate;
import app.prisaria.storage.AppConstants;
import app.crashreport.CrashReporter;
import app.log.DebugUtils;
import app.account2.LoginManager;
import app.bookcase.model.SessionManager;
import app.bookcase.model.AppState;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object per numeric type. Methods that switch on type use 2 for the prisaria endpoints and
 * any other value for retail; getCategoryNewBooks is the exception, using the library endpoint by
 * default. Static methods ignore type. Most requests carry SessionManager's validTime and token,
 * either in the query string or as form fields.
 */
public final class ApiService extends BaseApi {
	/**
	 * Final and set only by the constructor, so a cached instance never changes its route family.
	 * The methods that switch on it treat every value except 2 the same way.
	 */
	public final int type;
	/**
	 * Each of these fields is null until its getter first runs; the getter then stores a new
	 * instance and returns that same object on every later call. Because the fields are public, a
	 * value assigned from outside is what the matching getter returns from then on.
	 */
	public static ApiService instanceOfType0;
	public static ApiService instanceOfType1;

	public static ApiService instanceOfType2;
	public static ApiService instanceOfType3;
	public static ApiService instanceOfType4;

	public static ApiService instanceOfType5;
	public static ApiService instanceOfType6;

	public static ApiService instanceOfType7;
	public static ApiService instanceOfType8;
	public static ApiService instanceOfType9;

	public static ApiService instanceOfType10;
	public static ApiService instanceOfType11;
	public static ApiService instanceOfType12;

	public static ApiService instanceOfType13;

	public static ApiService instanceOfType14;
	public static ApiService instanceOfType15;
	public static ApiService instanceOfType16;


	/**
	 * Public, so callers can also create uncached instances with any int. Only the value 2 changes
	 * routing in the switches below.
	 */
	public ApiService(int type) {
		this.type = type;
	}

	/**
	 * Returns the type 0 instance, which takes the non-2 branch of every switch: retail in most
	 * methods, library in getCategoryNewBooks.
	 */
	public static ApiService getInstance() {
		return getInstanceOfType0();
	}

	public static ApiService getInstanceOfType0() {
		if (instanceOfType0 == null) {
			instanceOfType0 = new ApiService(0);
		}
		return instanceOfType0;
	}

	public static ApiService getInstanceOfType1() {
		if (instanceOfType1 == null) {
			instanceOfType1 = new ApiService(1);
		}
		return instanceOfType1;
	}

	public static ApiService getInstanceOfType2() {
		if (instanceOfType2 == null) {
			instanceOfType2 = new ApiService(2);
		}
		return instanceOfType2;
	}

	public static ApiService getInstanceOfType3() {
		if (instanceOfType3 == null) {
			instanceOfType3 = new ApiService(3);
		}
		return instanceOfType3;
	}

	public static ApiService getInstanceOfType5() {
		if (instanceOfType5 == null) {
			instanceOfType5 = new ApiService(5);
		}
		return instanceOfType5;
	}

	public static ApiService getInstanceOfType6() {
		if (instanceOfType6 == null) {
			instanceOfType6 = new ApiService(6);
		}
		return instanceOfType6;
	}

	public static ApiService getInstanceOfType7() {
		if (instanceOfType7 == null) {
			instanceOfType7 = new ApiService(7);
		}
		return instanceOfType7;
	}

	public static ApiService getInstanceOfType8() {
		if (instanceOfType8 == null) {
			instanceOfType8 = new ApiService(8);
		}
		return instanceOfType8;
	}

	public static ApiService getInstanceOfType10() {
		if (instanceOfType10 == null) {
			instanceOfType10 = new ApiService(10);
		}
		return instanceOfType10;
	}

	public static ApiService getInstanceOfType11() {
		if (instanceOfType11 == null) {
			instanceOfType11 = new ApiService(11);
		}
		return instanceOfType11;
	}

	public static ApiService getInstanceOfType13() {
		if (instanceOfType13 == null) {
			instanceOfType13 = new ApiService(13);
		}
		return instanceOfType13;
	}

	public static ApiService getInstanceOfType14() {
		if (instanceOfType14 == null) {
			instanceOfType14 = new ApiService(14);
		}
		return instanceOfType14;
	}

	public static ApiService getInstanceOfType15() {
		if (instanceOfType15 == null) {
			instanceOfType15 = new ApiService(15);
		}
		return instanceOfType15;
	}

	public static ApiService getInstanceOfType16() {
		if (instanceOfType16 == null) {
			instanceOfType16 = new ApiService(16);
		}
		return instanceOfType16;
	}

	/**
	 * Caches a type 9 instance in instanceOfType9. Inside the switches it behaves exactly like any
	 * other non-2 type.
	 */
	public static ApiService getDigiInstance() {
		if (instanceOfType9 == null) {
			instanceOfType9 = new ApiService(9);
		}
		return instanceOfType9;
	}

	/**
	 * Caches a type 12 instance in instanceOfType12; for routing it is one more non-2 type.
	 */
	public static ApiService getUmobileInstance() {
		if (instanceOfType12 == null) {
			instanceOfType12 = new ApiService(12);
		}
		return instanceOfType12;
	}

	/**
	 * 取得書籍詳細資料
	 */
	public Result getBookDetail(String productId) {
		Result result;
		String response;
		// Type 2 reads the prisaria 3.0 route. Every other value reads retail 4.0 and also fills
		// in abstracts for combo products.
		switch (type) {
			case 2:
				result = new Result();
				String bookDetail = "/api/mobile/prisaria/3.0/book/{productId}";
				bookDetail = bookDetail.replace("{productId}", productId);
				StringBuilder builder = new StringBuilder();
				builder.append("https://");
				builder.append(baseHost);
				builder.append(bookDetail);
				builder.append("?validTime=");
				builder.append(SessionManager.validTime);
				builder.append("&token=");
				builder.append(SessionManager.token);
				bookDetail = builder.toString();
				response = NetConnector.getWithRedirect(bookDetail, false);
				BookDetailBean bookDetailBean = jsonParser.parser(response, BookDetailBean.class);
				if (bookDetailBean != null) {
					// The abstract is taken by a second pass over the raw response string, not
					// from the bean's own parsed fields.
					bookDetailBean.setmAbstract(jsonParser.getAbstract(response));
					result.setSuccess(true);
					result.setResultBean(bookDetailBean);
					return result;
				} else {
					result.setSuccess(false);
					result.setResultBean(null);
					return result;
				}
			default:
				result = new Result();
				bookDetail = "/api/mobile/retail/4.0/book/{productId}";
				bookDetail = bookDetail.replace("{productId}", productId);
				builder = new StringBuilder();
				builder.append("https://");
				builder.append(baseHost);
				builder.append(bookDetail);
				builder.append("?validTime=");
				builder.append(SessionManager.validTime);
				builder.append("&token=");
				builder.append(SessionManager.token);
				bookDetail = builder.toString();
				response = NetConnector.getWithRedirect(bookDetail, false);
				bookDetailBean = jsonParser.parser(response, BookDetailBean.class);
				if (bookDetailBean != null) {
					bookDetailBean.setmAbstract(jsonParser.getAbstract(response));
					// The combo array is read from the raw response so that each combo's abstract
					// can be taken from its own JSON element, in the same way as the book's
					// abstract above.
					JsonArray jsonArray = jsonParser.getComboProducts(response);
					if (bookDetailBean.getComboProducts() != null && bookDetailBean.getComboProducts().size() > 0) {
						if (jsonArray != null && jsonArray.size() > 0) {
							// Pairs bean combos with raw array entries by position: combo 0 takes
							// the abstract of element 0, combo 1 that of element 1, and so on. The
							// raw array must therefore have at least as many entries as the bean's
							// list. If either list is empty, the combos keep whatever parsing gave
							// them.
							for (int i = 0; i < bookDetailBean.getComboProducts().size(); i++) {
								((ComboProductDetail) bookDetailBean.getComboProducts().get(i)).setmAbstract(jsonParser.getAbstract(jsonArray.get(i).toString()));
							}
						}
					}
					result.setSuccess(true);
					result.setResultBean(bookDetailBean);
					return result;
				} else {
					result.setSuccess(false);
					result.setResultBean(null);
					return result;
				}
		}
	}

	/**
	 * 取得圖書館書籍詳細資料
	 */
	public Result getLibraryBookDetail(String productId, String appId) {
		// Uses the retrying GET with its own argument set instead of getWithRedirect. Empty bodies
		// and the literal {} are rejected before parsing, so an empty JSON object never becomes a
		// bean with blank fields.
		Result result = new Result();
		String bookDetail = "/api/mobile/library/3.0/book/{productId}";
		bookDetail = bookDetail.replace("{productId}", productId);
		StringBuilder builder = new StringBuilder();
		builder.append("https://");
		builder.append(baseHost);
		builder.append(bookDetail);
		if (appId != null && appId.length() > 0) {
			builder.append("?appId=");
			builder.append(appId);
		}

		// appId, when present, opens the query string, so validTime must join with & instead of ?.
		// With appId "A1" the URL is …/book/42?appId=A1&validTime=…&token=…; with a null or empty
		// appId it is …/book/42?validTime=…&token=….
		builder.append(appId != null && appId.length() > 0 ? "&validTime=" : "?validTime=");
		builder.append(SessionManager.validTime);
		builder.append("&token=");
		builder.append(SessionManager.token);
		bookDetail = builder.toString();
		String response = NetConnector.doGetWithRetry(bookDetail, false, 1, false, 20000);

		if (TextUtils.isEmpty(response)) {
			result.setSuccess(false);
			result.setResultBean(null);
			return result;
		} else if ("{}".equals(response)) {
			result.setSuccess(false);
			result.setResultBean(null);
			return result;
		}
		BookDetailBean bookDetailBean = jsonParser.parser(response, BookDetailBean.class);
		if (bookDetailBean != null) {
			bookDetailBean.setmAbstract(jsonParser.getAbstract(response));
			result.setSuccess(true);
			result.setResultBean(bookDetailBean);
			return result;
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
			return result;
		}
	}

	/**
	 * 取得吃到飽的所有權限
	 */
	public Result getAllPermissions() {
		// The URL is built first, but an empty token returns failure before any request is sent. A
		// parse failure also uploads a debug log in the background using LoginManager's context,
		// so permission failures are reported even though the caller only sees success false.
		Result result = new Result();
		StringBuilder builder = new StringBuilder();
		builder.append("https://");
		builder.append(baseHost);
		builder.append("/api/mobile/prisaria/3.0/allPermissions");
		builder.append("?validTime=");
		builder.append(SessionManager.validTime);

		builder.append("&token=");
		builder.append(SessionManager.token);
		String url = builder.toString();

		if (SessionManager.token.equals("")) {
			result.setSuccess(false);
			result.setResultBean(null);
			return result;
		}
		String response = NetConnector.getWithRedirect(url, false);
		PermissionListBean permissionListBean = jsonParser.parser(response, PermissionListBean.class);
		if (permissionListBean != null) {
			result.setSuccess(true);
			result.setResultBean(permissionListBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
			DebugUtils.uploadInBackground(LoginManager.getInstance().context, "user", "[BuffetPermission] checkPermission fail");
		}
		return result;
	}



	/**
	 * 取得吃到飽熱門書籍
	 */
	public String getPopularBooks(int offset, int popularType) {
		// The Result is never used; the raw body is returned. start is fixed at 0 and channelId at
		// 1, so only offset and popularType change between calls, and no session values are sent.
		Result result = new Result();
		String url =
			"https://" + baseHost + "/api/mobile/prisaria/3.0/book/popular" + "?type=" + popularType + "&start=0" + "&offset=" + offset + "&channelId=1";
		return NetConnector.getWithRedirect(url, false);

	}



	/**
	 * 搜尋圖書館書籍
	 */
	public Result searchLibraryBooks(int start, int offset, String appId, String keyword) {
		// Only keyword is URL-encoded; appId goes in as given and is added only when non-empty. If
		// UTF-8 encoding throws, the Result is returned as constructed, with neither setter
		// called. The retrying GET here passes different arguments from getLibraryBookDetail's
		// call.
		Result result = new Result();

		try {
			String url = "https://" + baseHost + "/api/mobile/library/3.0/book/search" + "?start=" + start + "&offset=" + offset;

			if (appId != null && appId.length() > 0) {
				url += "&appId=" + appId;
			}

			url += "&keyword=" + URLEncoder.encode(keyword, "UTF-8");
			url += "&validTime=" + SessionManager.validTime;
			url += "&token=" + SessionManager.token;
			String response = NetConnector.doGetWithRetry(url, false, 3, true, 20000);
			QueryResultBean resultBean = jsonParser.parser(response, QueryResultBean.class);
			if (resultBean != null) {
				result.setSuccess(true);
				result.setResultBean(resultBean);
			} else {
				result.setSuccess(false);
				result.setResultBean(null);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 取得吃到飽商品列表
	 */
	public Result getProductList() {
		// Needs no session: the query carries only the fixed type=ANDROID_V3, so the list can be
		// fetched before login.
		Result result = new Result();
		String url = "https://" + baseHost + "/api/mobile/prisaria/3.0/product?type=ANDROID_V3";

		String response = NetConnector.getWithRedirect(url, false);
		ProductListBean productList = jsonParser.parser(response, ProductListBean.class);
		if (productList != null) {
			result.setSuccess(true);
			result.setResultBean(productList);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}

		return result;
	}


	/**
	 * 取得 Folder 列表
	 */
	public Result getFolderList() {
		// Uses getWithTimeout instead of getWithRedirect. Any exception from the request or the
		// parse is caught, and the Result is then returned as constructed, with neither setter
		// called.
		Result result = new Result();

		try {
			String url = "https://" + baseHost + "/api/mobile/folder/1.0/list";
			url += "?validTime=" + SessionManager.validTime;
			url += "&token=" + SessionManager.token;
			String response = NetConnector.getWithTimeout(20000, url);
			FolderListBean folderList = jsonParser.parser(response, FolderListBean.class);
			if (folderList != null) {
				result.setSuccess(true);
				result.setResultBean(folderList);
			} else {
				result.setSuccess(false);
				result.setResultBean(null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 更新閱讀位置
	 */
	public static void updateReadingPosition(String elementId, String pageNumber) {

		// A null elementId returns before any request, which also keeps replace below from
		// receiving null. The page number, token and validTime travel twice: as PUT form pairs and
		// again in the query string, where the page number is named position.
		if (elementId == null) return;
		ArrayList nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("elementId", elementId));
		nameValuePairs.add(new BasicNameValuePair("pageNumber", pageNumber));
		nameValuePairs.add(new BasicNameValuePair("token", SessionManager.token));
		nameValuePairs.add(new BasicNameValuePair("validTime", String.valueOf(SessionManager.validTime)));

		String post = "/api/mobile/3.0/element/{elementId}/position";
		post = post.replace("{elementId}", elementId);
		StringBuilder builder = new StringBuilder();
		builder.append("https://");
		builder.append(baseHost);
		builder.append(post);
		builder.append("?position=");
		builder.append(pageNumber);
		builder.append("&elementId=");
		builder.append(elementId);
		builder.append("&token=");
		builder.append(SessionManager.token);
		builder.append("&validTime=");
		builder.append(SessionManager.validTime);
		post = builder.toString();
		try {
			// A failed PUT is swallowed here: it is printed and logged to CrashReporter, so
			// callers never see the exception.
			NetConnector.doPut(post, nameValuePairs);
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.logMessage("updateEpubProgress!!");
		}
	}

	/**
	 * 更新 Element 的 page number
	 */
	public static void updatePageNumber(String elementId, String pageNumber) {
		// Same shape as updateReadingPosition, but it has neither a null guard nor a catch.
		// elementId must be non-null, because String.replace throws on a null replacement. Any
		// unchecked exception from doPut reaches the caller.
		ArrayList nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("pageNumber", pageNumber));
		nameValuePairs.add(new BasicNameValuePair("token", SessionManager.token));
		nameValuePairs.add(new BasicNameValuePair("validTime", String.valueOf(SessionManager.validTime)));

		String post = "/api/mobile/3.0/element/{elementId}/page";
		post = post.replace("{elementId}", elementId);

		StringBuilder builder = new StringBuilder();
		builder.append("https://");
		builder.append(baseHost);
		builder.append(post);
		builder.append("?pageNumber=");
		builder.append(pageNumber);
		builder.append("&token=");
		builder.append(SessionManager.token);
		builder.append("&validTime=");
		builder.append(SessionManager.validTime);
		post = builder.toString();
		NetConnector.doPut(post, nameValuePairs);
	}

	/**
	 * 新增高亮筆記
	 */
	public static void postHighlight(String productId, HashMap item) {
		// Builds the JSON body from the highlight map. Some JSON names differ from the map keys
		// they read; for example, selectText comes from selectContentText. org.json's put drops a
		// key whose value is null, so any entry absent from item is simply left out of the body.
		HashMap params = new HashMap();
		JSONObject paramsJson = new JSONObject();

		try {
			paramsJson.put("publicationId", productId);
			paramsJson.put("chapterIndex", item.get("chapterIndex"));
			paramsJson.put("contentPost", item.get("contentPost"));
			paramsJson.put("contentPre", item.get("contentPre"));
			paramsJson.put("endParentXPath", item.get("endParentText"));
			paramsJson.put("startParentXPath", item.get("startParentXPath"));
			paramsJson.put("selectText", item.get("selectContentText"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The session goes only in the query string. The params map passed to postForm stays
		// empty, and the response is discarded.
		StringBuilder builder = new StringBuilder();
		builder.append("https://");
		builder.append(baseHost);
		builder.append("/api/mobile/highlight/user/book");
		builder.append("?validTime=");
		builder.append(SessionManager.validTime);

		builder.append("&token=");
		builder.append(SessionManager.token);
		String url = builder.toString();

		NetConnector.postForm(url, paramsJson.toString(), null, "application/json;charset=UTF-8", params);
	}

	/**
	 * 新增資料夾
	 */
	public static String addFolder(String name) {

		// Everything travels in the query string and the POST body is empty. Only name is
		// URL-encoded; validTime and token are appended after it.
		String url = "https://" + baseHost + "/api/mobile/folder/1.0/add";
		try {
			url += "?name=" + URLEncoder.encode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url += "&validTime=" + SessionManager.validTime;
		url += "&token=" + SessionManager.token;
		HashMap params = new HashMap();


		return NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);
	}

	/**
	 * 將書加入資料夾
	 */
	public static String addPublicationToFolder(String productId, String folderId) {

		// folderId is substituted into the path and productId appended as productIds, both
		// unencoded. The returned string is the raw server reply.
		String url = "https://" + baseHost + "/api/mobile/folder/1.0/addPublication/{folderId}";
		url = url.replace("{folderId}", folderId);

		url += "?productIds=" + productId;
		url += "&validTime=" + SessionManager.validTime;
		url += "&token=" + SessionManager.token;
		HashMap params = new HashMap();


		return NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);
	}

	/**
	 * 登入
	 */
	public static String login(String name, String token) {
		// The second argument is posted as the form field pass, and no validTime or token is sent.
		// name must be non-null because contains is called on it. A name containing either fixed
		// digit string gets the matching flag appended to the URL.
		String url = "https://" + baseHost + "/api/mobile/login";
		HashMap params = new HashMap();
		params.put("name", name);


		params.put("pass", token);

		if (name.contains("8010100043")) {
			url += "?aptg4G=true";
		}

		if (name.contains("8010100081")) {
			url += "?gtLib=true";
		}

		return NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);
	}

	/**
	 * Facebook 登入
	 */
	public static String loginWithFacebook(String accessToken) {
		// The access token is the only form field; no session values are sent.
		String url = "https://" + baseHost + "/api/mobile/fb/login";
		HashMap params = new HashMap();
		params.put("accessToken", accessToken);



		return NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);
	}

	/**
	 * Google 登入
	 */
	public static String loginWithGoogle(String id, String email, String name, String appId) {
		// accessToken is put as null, and verified_email is always the string true. name and appId
		// are added only when non-null, so the server sees only id and email as required fields.
		String url = "https://" + baseHost + "/api/mobile/google/login";
		HashMap params = new HashMap();
		params.put("accessToken", null);
		params.put("id", id);
		params.put("email", email);
		params.put("verified_email", "true");
		if (name != null) params.put("name", name);
		if (appId != null) params.put("appId", appId);

		return NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);
	}

	/**
	 * Weibo 登入
	 */
	public static String loginWithWeibo(String accessToken, String openid) {
		// The openid argument is posted under the camel-cased key openId.
		String url = "https://" + baseHost + "/api/mobile/weibo/login";
		HashMap params = new HashMap();
		params.put("accessToken", accessToken);
		params.put("openId", openid);


		return NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);
	}

	/**
	 * 對高亮筆記按 Like
	 */
	public static String likeHighlight(String highlightId) {

		// The highlight id goes into the path unencoded. Session values are sent both in the query
		// and as form fields.
		String url = "https://" + baseHost + "/api/mobile/highlight/user/highlight/{highlightId}/like";
		url = url.replace("{highlightId}", highlightId);
		url += "?validTime=" + SessionManager.validTime;
		url += "&token=" + SessionManager.token;

		HashMap params = new HashMap();

		params.put("token", SessionManager.token);
		params.put("validTime", String.valueOf(SessionManager.validTime));

		return NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);
	}

	/**
	 * 使用者註冊推播Token
	 */
	public static String registerNotifyToken(String token) {
		// Carries no session values. type and os are fixed to the same IPUBU and ANDROID values
		// that checkNotifyToken sends.
		String url = "https://" + baseHost + "/api/mobile/device/3.0/notifyToken";
		HashMap params = new HashMap();
		params.put("deviceToken", token);
		params.put("type", "IPUBU");
		params.put("os", "ANDROID");



		return NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);
	}

	/**
	 * 兌換序號
	 */
	public static String redeemVoucher(String key) {
		// Unlike the query-string routes, the session travels only as form fields beside key.
		String url = "https://" + baseHost + "/api/mobile/prisaria/3.0/voucher";
		HashMap params = new HashMap();
		params.put("key", key);
		params.put("token", SessionManager.token);
		params.put("validTime", String.valueOf(SessionManager.validTime));

		return NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);
	}


	/**
	 * 註冊帳號
	 */
	public static String registerAccount(String account, String password, String nickname) {
		// Account characters in the listed set are percent-encoded one by one through Uri.encode,
		// and every other character is kept. For example, "a&b c" becomes "a%26b%20c". password
		// and nickname are instead fully encoded by URLEncoder, which turns a space into +. If
		// encoding throws, the empty string set at the start is returned.
		String bbToken = "";
		try {
			String registerUrl = "https://" + baseHost + "/api/mobile/3.0/register";
			HashMap params = new HashMap();
			StringBuilder stringBuilder = new StringBuilder();

			for (char c : account.toCharArray()) {
				if ("% '\\\"?=&<>;:-".indexOf(c) != -1) {
					stringBuilder.append(Uri.encode(String.valueOf(c)));
				} else {
					stringBuilder.append(c);
				}
			}

			params.put("account", stringBuilder.toString());

			params.put("password", URLEncoder.encode(password, "UTF-8"));


			params.put("nickname", URLEncoder.encode(nickname, "UTF-8"));

			bbToken = NetConnector.postForm(registerUrl, "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bbToken;
	}

	/**
	 * 吃到飽方案付款
	 */
	public static String postBuffetPayment(CheckoutData data, String productId) throws UnsupportedEncodingException, JSONException {
		// productId is sent as a JSON number when it parses as an int, and as a string otherwise:
		// "123" gives 123, while "A12" stays "A12". Parse and encoding errors other than the
		// product id are declared to the caller, not caught.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("method", data.getMethod());
		try {
			jsonObject.put("productId", Integer.parseInt(productId));
		} catch (Exception e) {
			jsonObject.put("productId", productId);
		}

		// At most one invoice target is sent: the decoded carrier id wins whenever it is
		// non-empty, and npoban is used only when the carrier id is empty.
		if (!data.getCarrierId1().equals("")) {
			jsonObject.put("carrierId1", URLDecoder.decode(data.getCarrierId1(), "UTF-8"));
		} else if (!data.getNpoban().equals("")) {
			jsonObject.put("npoban", data.getNpoban());
		}
		String url = "https://" + baseHost + "/api/mobile/prisaria/3.0/androidPayment";

		return NetConnector.postForm(url, jsonObject.toString(), null, "application/json;charset=UTF-8", null);
	}

	/**
	 * 零售購物車付款
	 */
	public static String postPaymentOrder(CheckoutData data, ArrayList shoppingCart, CouponBean coupon) throws UnsupportedEncodingException, JSONException {
		// Optional fields are added only when their value is a non-empty string. useBalance is
		// always sent, and couponCode only when a coupon is given. Unlike postBuffetPayment, the
		// session is added to the URL through buildUrl with buildAuthValues.
		JSONObject jsonObject = new JSONObject();
		JSONArray cartItems = CheckoutManager.buildOrderItems(shoppingCart);

		jsonObject.put("method", data.getMethod());
		jsonObject.put("cartItems", cartItems);

		if (!data.getCarrierId1().equals("")) {
			jsonObject.put("carrierId1", URLDecoder.decode(data.getCarrierId1(), "UTF-8"));
		} else if (!data.getNpoban().equals("")) {
			jsonObject.put("npoban", data.getNpoban());
		}

		if (coupon != null) {
			jsonObject.put("couponCode", coupon.getCode());
		}

		if (!data.getAddress().equals("")) {
			jsonObject.put("address", data.getAddress());
		}

		if (!data.getTelephone().equals("")) {
			jsonObject.put("telephone", data.getTelephone());
		}

		if (!data.getPostCode().equals("")) {
			jsonObject.put("postCode", data.getPostCode());
		}

		if (!data.getRecipient().equals("")) {
			jsonObject.put("recipient", data.getRecipient());
		}

		jsonObject.put("useBalance", data.isUseBalance());
		if (!data.getEzship().equals("")) {
			jsonObject.put("ezship", data.getEzship());
		}

		if (!data.getEzshipCode().equals("")) {
			jsonObject.put("ezshipCode", data.getEzshipCode());
		}

		if (!data.getEzshipCate().equals("")) {
			jsonObject.put("ezshipCate", data.getEzshipCate());
		}
		String url = "https://" + baseHost + "/api/mobile/retail/4.0/paymentv2";

		url = buildUrl(url, buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token));

		return NetConnector.postForm(url, jsonObject.toString(), null, "application/json;charset=UTF-8", null);
	}

	/**
	 * 搜尋零售書籍
	 */
	public Result searchRetailBooks(int start, int offset, boolean porn, String keyword, String productType) {
		// Only keyword is URL-encoded; porn is appended as true or false and productType exactly
		// as given. No session values are sent.
		Result result = new Result();

		try {
			String url = "https://" + baseHost + "/api/mobile/retail/4.0/book/search" + "?start=" + start + "&offset=" + offset + "&porn=" + porn + "&keyword=" + URLEncoder
				.encode(keyword, "UTF-8") + "&producttype=" + productType;

			String response = NetConnector.getWithRedirect(url, false);


			QueryResultBean resultBean = jsonParser.parser(response, QueryResultBean.class);
			if (resultBean != null) {
				result.setSuccess(true);
				result.setResultBean(resultBean);
			} else {
				result.setSuccess(false);
				result.setResultBean(null);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 搜尋零售電子書 (producttype=B)，porn 依家長控制設定
	 */
	public Result searchRetailEbooks(int start, int offset, String keyword) {
		// producttype is fixed to B, so this is searchRetailBooks with the porn flag and product
		// type decided inside the method.
		Result result = new Result();

		try {
			// porn is the negation of isAvailable(), so with parental control on, the request asks
			// for porn=false.
			String url = "https://" + baseHost + "/api/mobile/retail/4.0/book/search?start=" + start + "&offset=" + offset + "&porn=" + !isAvailable()
				+ "&keyword=" + URLEncoder.encode(keyword, "UTF-8") + "&producttype=B";

			String response = NetConnector.getWithRedirect(url, false);
			QueryResultBean resultBean = jsonParser.parser(response, QueryResultBean.class);
			if (resultBean != null) {
				result.setSuccess(true);
				result.setResultBean(resultBean);
			} else {
				result.setSuccess(false);
				result.setResultBean(null);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 搜尋吃到飽書籍
	 */
	public Result searchBuffetBooks(int start, int offset, String channelId, boolean porn, String keyword) {
		// channelId is omitted when null or empty; for "1" the fragment is &channelId=1. porn and
		// the encoded keyword follow in fixed order.
		Result result = new Result();

		try {
			String channel = channelId != null && channelId.length() > 0 ? "&channelId=".concat(channelId) : "";
			String url = "https://" + baseHost + "/api/mobile/prisaria/3.0/book/search?start=" + start + "&offset=" + offset
				+ channel + "&porn=" + porn + "&keyword=" + URLEncoder.encode(keyword, "UTF-8");

			String response = NetConnector.getWithRedirect(url, false);
			QueryResultBean resultBean = jsonParser.parser(response, QueryResultBean.class);
			if (resultBean != null) {
				result.setSuccess(true);
				result.setResultBean(resultBean);
			} else {
				result.setSuccess(false);
				result.setResultBean(null);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 借閱圖書館書籍；回應為 -7 或 -12 時將其放入結果
	 */
	public Result borrowBook(String productId, String appId) {
		// Posts the product, an optional appId and the session as form fields. A body that parses
		// gives success true; the other cases are handled below.
		Result result = new Result();
		String url = "https://" + baseHost + "/api/mobile/library/3.0/loan";
		HashMap params = new HashMap();
		params.put("productId", productId);
		if (appId != null && appId.length() > 0) {
			params.put("appId", appId);
		}

		params.put("token", SessionManager.token);
		params.put("validTime", String.valueOf(SessionManager.validTime));
		String response = NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);

		LoanResultBean loanResultBean = jsonParser.parser(response, LoanResultBean.class);
		if (loanResultBean != null) {
			result.setSuccess(true);
			result.setResultBean(loanResultBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
			// A bare -7 or -12 body does not parse as a LoanResultBean. For these two values only,
			// success stays false but a bean holding the raw code is attached, so callers can tell
			// them apart from other failures, which leave the bean null.
			if (response.equals("-7") || response.equals("-12")) {
				loanResultBean = new LoanResultBean();
				loanResultBean.setResult(response);
				result.setResultBean(loanResultBean);
			}
		}
		return result;

	}

	/**
	 * 不經宣告直接拋出受檢例外
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Casting to the inferred type parameter lets a checked exception leave a method that does
		// not declare it. The RuntimeException return type exists only so callers can write throw
		// sneakyThrow(e), which tells the compiler the path ends; the method never returns
		// normally.
		throw (T) thrown;
	}

	/**
	 * 預約圖書館書籍；回應為 -7 或 -12 時將其放入結果
	 */
	public Result reserveBook(String productId, String appId) {
		// Same flow as borrowBook, but against the reservation route and with
		// ReservationResultBean. The same two raw codes are kept in a bean on failure.
		Result result = new Result();

		String url = "https://" + baseHost + "/api/mobile/library/3.0/reservation";
		HashMap params = new HashMap();
		params.put("productId", productId);

		if (appId != null && appId.length() > 0) {
			params.put("appId", appId);
		}

		params.put("token", SessionManager.token);
		params.put("validTime", String.valueOf(SessionManager.validTime));
		String response = NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);

		ReservationResultBean reservationResultBean = jsonParser.parser(response, ReservationResultBean.class);
		if (reservationResultBean != null) {
			result.setSuccess(true);
			result.setResultBean(reservationResultBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
			if (response.equals("-7") || response.equals("-12")) {
				reservationResultBean = new ReservationResultBean();
				reservationResultBean.setResult(response);
				result.setResultBean(reservationResultBean);
			}
		}
		return result;
	}

	/**
	 * 取得預約列表
	 */
	public Result getReservationList(String appId) {
		// appId is appended after the token on every call, whereas the other library calls skip an
		// empty appId.
		Result result = new Result();
		StringBuilder builder = new StringBuilder();
		builder.append("https://");
		builder.append(baseHost);
		builder.append("/api/mobile/library/3.0/reservation");
		builder.append("?validTime=");
		builder.append(SessionManager.validTime);
		builder.append("&token=");
		builder.append(SessionManager.token);
		String url = builder.toString() + "&appId=" + appId;

		String response = NetConnector.getWithRedirect(url, false);
		ReservationListBean reservationListBean = jsonParser.parser(response, ReservationListBean.class);
		if (reservationListBean != null) {
			result.setSuccess(true);
			result.setResultBean(reservationListBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 取得綁定裝置列表
	 */
	public Result getBindingDeviceList() {
		// The list covers only bindings of the fixed PRISARIA type appended below, matching
		// getBindingAmount and checkBinding.
		Result result = new Result();

		StringBuilder builder = new StringBuilder();

		builder.append("https://");
		builder.append(baseHost);
		builder.append("/api/mobile/device/3.0/list");

		builder.append("?validTime=");
		builder.append(SessionManager.validTime);

		builder.append("&token=");
		builder.append(SessionManager.token);
		// type=PRISARIA is fixed, so only bindings of that type are listed.
		builder.append("&type=PRISARIA");


		String url = builder.toString();
		String response = NetConnector.getWithRedirect(url, false);


		BindingDeviceListBean bindingDeviceListBean = jsonParser.parser(response, BindingDeviceListBean.class);
		if (bindingDeviceListBean != null) {
			result.setSuccess(true);
			result.setResultBean(bindingDeviceListBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 查詢裝置是否已綁定
	 */
	public Result checkBinding(String code) {
		// The device code is URL-encoded before it goes into the path. Encoding failures and
		// JsonSyntaxException are caught, and in both cases the Result is returned as constructed,
		// with neither setter called.
		Result result = new Result();
		try {

			String serialCodeEnc = URLEncoder.encode(code, "UTF-8");
			String url = "https://" + baseHost + "/api/mobile/device/3.0/binding/{deviceId}";
			url = url.replace("{deviceId}", serialCodeEnc);
			url += "?";
			url += "&validTime=" + SessionManager.validTime;
			url += "&token=" + SessionManager.token;
			url += "&type=PRISARIA";


			String response = NetConnector.getWithRedirect(url, false);
			IsBindingBean accountBean = jsonParser.parser(response, IsBindingBean.class);
			if (accountBean != null) {
				result.setSuccess(true);
				result.setResultBean(accountBean);
			} else {
				result.setSuccess(false);
				result.setResultBean(null);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		return result;
	}


	/**
	 * 取書的摘要
	 */
	public Result getDigestByProduct(int start, int offset, String publicationId) {
		// Auth values come from buildAuthValues, and buildUrl joins them with start and offset
		// into the query. publicationId is pasted into the path unencoded.
		Result result = new Result();
		String bookCase = "/api/mobile/digest/1.0/product/{productId}";
		bookCase = bookCase.replace("{productId}", publicationId);
		String url = "https://" + baseHost + bookCase;
		ContentValues values = buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token);
		values.put("start", start);
		values.put("offset", offset);
		String response = NetConnector.getWithRedirect(buildUrl(url, values), false);
		DigestTrendsBean digestTrendsBean = jsonParser.parser(response, DigestTrendsBean.class);
		if (digestTrendsBean != null) {
			result.setSuccess(true);
			result.setResultBean(digestTrendsBean);
			return result;
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
			return result;
		}

	}

	/**
	 * 取得零售 Element 下載網址
	 */
	public Result getElementDownloadUrl(String elementId, String fileType) {
		// split and encrypted are always true. fileType must be non-null, since length() is called
		// on it; an empty fileType leaves the type parameter out.
		Result result = new Result();
		String elementDownloadUrl = "/api/mobile/retail/4.0/element/{elementId}/url";
		elementDownloadUrl = elementDownloadUrl.replace("{elementId}", elementId);
		StringBuilder sb = new StringBuilder();
		sb.append("https://");
		sb.append(baseHost);
		sb.append(elementDownloadUrl);
		sb.append("?validTime=");
		sb.append(SessionManager.validTime);

		sb.append("&token=");
		sb.append(SessionManager.token);

		sb.append("&split=true");
		sb.append("&encrypted=true");
		if (fileType.length() > 0) {
			sb.append("&type=");
			sb.append(fileType);
		}
		String url = sb.toString();


		String response = NetConnector.getWithRedirect(url, false);
		DownloadUrlBean downloadUrlBean = jsonParser.parser(response, DownloadUrlBean.class);
		if (downloadUrlBean != null) {
			result.setSuccess(true);
			result.setResultBean(downloadUrlBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 取得圖書館書籍檔案網址
	 */
	public Result getLibraryBookUrl(String documentId, String productId, String fileType, String appId) {
		// The two replace calls bind to the path literal before concatenation, so baseHost itself
		// is never searched for placeholders. type is always sent, appId only when non-empty, and
		// the session last.
		Result result = new Result();
		String url = "https://" + baseHost + "/api/mobile/library/3.0/book/{documentId}/{productId}/url".replace("{documentId}", documentId)
			.replace("{productId}", productId) + "?type=" + fileType;
		if (appId != null && appId.length() > 0) {
			url += "&appId=" + appId;
		}
		url += "&validTime=" + SessionManager.validTime;
		url += "&token=" + SessionManager.token;

		String response = NetConnector.getWithRedirect(url, false);
		DownloadUrlBean downloadUrlBean = jsonParser.parser(response, DownloadUrlBean.class);
		if (downloadUrlBean != null) {
			result.setSuccess(true);
			result.setResultBean(downloadUrlBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 上傳大頭貼
	 */
	public static String uploadProfileImage(String path) {
		// Sends a multipart POST through the DefaultHttpClient held by the delegate, with the
		// session taken from getTokenQuery. The log line prints only the base URL, without the
		// token. If the path is null or the file does not exist, the entity is sent with no file
		// part.
		String baseUrl = "https://" + baseHost + "/api/mobile/3.0/uploadProfileImage";
		String url = baseUrl + SessionManager.getTokenQuery();
		String result = null;
		System.out.println("update userPic url: " + baseUrl);
		File file = null;
		HttpPost httpPost = new HttpPost(url);
		if (path != null) {
			file = new File(path);
		}
		try {
			ProgressMultipartEntity reqEntity = new ProgressMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			if (file != null && file.exists()) {
				reqEntity.addPart("file", new FileBody(file));
			}
			httpPost.setEntity(reqEntity);
			BasicResponseHandler responseHandler = new BasicResponseHandler();
			MultiTypeDelegate clientDelegate = new MultiTypeDelegate(12);
			result = new String(((DefaultHttpClient) clientDelegate.target).execute(httpPost, responseHandler).getBytes(), "UTF-8");
			System.out.println("result: ".concat(result));
			// The local file is deleted only when the server answers exactly "0" and the path lies
			// under AppConstants.tempDir. A path under tempDir with a "0" reply removes the file;
			// any other reply keeps it.
			if (result.equals("0") && file != null) {
				if (path.indexOf(AppConstants.tempDir) != -1) {
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugUtils.logException(e);
			// Every exception, including network and encoding errors, collapses into the fixed
			// reply "1", so callers see either the server body or "1".
			result = "1";
		}
		return result;
	}

	/**
	 * 會員資料
	 */
	public Result getProfile() {
		// An empty token returns failure before the URL is built or sent. Otherwise this is a
		// plain authenticated GET parsed into ProfileBean.
		Result result = new Result();
		String url = "https://" + baseHost + "/api/mobile/3.0/profile";
		if (SessionManager.token.equals("")) {
			result.setSuccess(false);
			result.setResultBean(null);
			return result;
		}
		StringBuilder builder = new StringBuilder();
		builder.append(url);
		builder.append("?validTime=");
		builder.append(SessionManager.validTime);

		builder.append("&token=");
		builder.append(SessionManager.token);
		url = builder.toString();

		String response = NetConnector.getWithRedirect(url, false);
		ProfileBean profile = jsonParser.parser(response, ProfileBean.class);
		if (profile != null) {
			result.setSuccess(true);
			result.setResultBean(profile);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 取得使用者的摘要
	 */
	public Result getUserDigest(int start, int offset) {
		// Paging is sent as groupStart and groupOffset, not the start and offset names the other
		// digest routes use.
		Result result = new Result();
		String query = "/api/mobile/digest/1.0/user/digest";
		query = "https://" + baseHost + query;
		ContentValues values = buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token);
		values.put("groupStart", start);
		values.put("groupOffset", offset);
		String response = NetConnector.getWithRedirect(buildUrl(query, values), false);
		if (response == null || response.isEmpty()) {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		DigestTrendsBean digestTrendsBean = jsonParser.parser(response, DigestTrendsBean.class);
		if (digestTrendsBean != null) {
			result.setSuccess(true);
			result.setResultBean(digestTrendsBean);
			return result;
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
			return result;
		}
	}

	/**
	 * 取得圖書館分類列表
	 */
	public Result getLibraryCategories(String appId) {
		// android4=true is always sent. appId is appended after the token only when non-empty.
		Result result = new Result();
		String libraryCategory = "/api/mobile/library/3.0/category";
		StringBuilder builder = new StringBuilder();
		builder.append("https://");
		builder.append(baseHost);
		builder.append(libraryCategory);
		builder.append("?validTime=");
		builder.append(SessionManager.validTime);

		builder.append("&token=");
		builder.append(SessionManager.token);
		builder.append("&android4=true");

		if (appId != null && appId.length() > 0) {
			builder.append("&appId=");
			builder.append(appId);
		}

		String url = builder.toString();

		String response = NetConnector.getWithRedirect(url, false);
		LibraryCategoryListBean bookCaseListBean = jsonParser.parser(response, LibraryCategoryListBean.class);
		if (bookCaseListBean != null)

		{
			result.setSuccess(true);
			result.setResultBean(bookCaseListBean);
		} else

		{
			result.setSuccess(false);
			result.setResultBean(null);
		}

		return result;
	}

	/**
	 * 依分類取得摘要
	 */
	public Result getDigestByCategory(int start, int offset, String categoryId) {
		// categoryId goes both into the path (unencoded there) and into the query values. On
		// failure the bean set is the parse result, which is null at that point.
		Result result = new Result();
		String query = "/api/mobile/digest/1.0/category/{categoryId}";
		query = query.replace("{categoryId}", categoryId);
		query = "https://" + baseHost + query;
		ContentValues values = buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token);
		values.put("start", start);
		values.put("offset", offset);
		values.put("categoryId", categoryId);


		String response = NetConnector.getWithRedirect(buildUrl(query, values), false);
		DigestTrendsBean digestTrendsBean = jsonParser.parser(response, DigestTrendsBean.class);
		if (digestTrendsBean != null) {
			result.setSuccess(true);
			result.setResultBean(digestTrendsBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(digestTrendsBean);
		}

		return result;
	}

	/**
	 * 依關鍵字取得摘要
	 */
	public Result getDigestKeywords(int start, int offset, String keyword) {
		// Same query shape as searchDigest (start, offset, keyword plus auth); only the route
		// differs. Any encoding of keyword is left to buildUrl.
		Result result = new Result();
		String query = "https://" + baseHost + "/api/mobile/digest/1.0/keywords";
		ContentValues values = buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token);
		values.put("start", start);
		values.put("offset", offset);
		values.put("keyword", keyword);

		String response = NetConnector.getWithRedirect(buildUrl(query, values), false);
		DigestTrendsBean digestTrendsBean = jsonParser.parser(response, DigestTrendsBean.class);
		if (digestTrendsBean != null) {
			result.setSuccess(true);
			result.setResultBean(digestTrendsBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 搜尋摘要
	 */
	public Result searchDigest(int start, int offset, String keyword) {
		// Mirrors getDigestKeywords against the search route.
		Result result = new Result();
		String query = "https://" + baseHost + "/api/mobile/digest/1.0/search";
		ContentValues values = buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token);
		values.put("start", start);
		values.put("offset", offset);
		values.put("keyword", keyword);

		String response = NetConnector.getWithRedirect(buildUrl(query, values), false);
		DigestTrendsBean digestTrendsBean = jsonParser.parser(response, DigestTrendsBean.class);
		if (digestTrendsBean != null) {
			result.setSuccess(true);
			result.setResultBean(digestTrendsBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 取得摘要預覽列表
	 */
	public Result getDigestPreviewList(int status, int start, int offset) {
		// status is passed through unchecked alongside the paging values.
		Result result = new Result();
		String query = "https://" + baseHost + "/api/mobile/digest/1.0/listDigestPreview";
		ContentValues values = buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token);
		values.put("status", status);
		values.put("start", start);
		values.put("offset", offset);

		String response = NetConnector.getWithRedirect(buildUrl(query, values), false);
		DigestTrendsBean digestTrendsBean = jsonParser.parser(response, DigestTrendsBean.class);
		if (digestTrendsBean != null) {
			result.setSuccess(true);
			result.setResultBean(digestTrendsBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 取得近 30 天的熱門摘要；未登入時不帶驗證參數
	 */
	public Result getDigestTrends(int start, int offset) {
		// values starts as an empty set and is replaced by the auth set only when a token exists,
		// so start, offset and days are added in both cases.
		Result result = new Result();
		String query = "https://" + baseHost + "/api/mobile/digest/1.0/trends";
		ContentValues values = new ContentValues();
		if (!TextUtils.isEmpty(SessionManager.token)) {
			values = buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token);
		}
		values.put("start", start);
		values.put("offset", offset);
		values.put("days", 30);

		String response = NetConnector.getWithRedirect(buildUrl(query, values), false);
		DigestTrendsBean digestTrendsBean = jsonParser.parser(response, DigestTrendsBean.class);
		if (digestTrendsBean != null) {
			result.setSuccess(true);
			result.setResultBean(digestTrendsBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(digestTrendsBean);
		}
		return result;
	}

	/**
	 * 取得 APTG min
	 */
	public static String getAptgMinimum() {
		String query = "/api/mobile/aptg/1.0/min";
		return NetConnector.getWithRedirect("http://" + baseHost + query, false);
	}

	/**
	 * 取得 APTG ServiceId
	 */
	public Result getAptgServiceId() {
		// type=GT_LIFE is fixed, and no session values are sent. On failure the bean set is the
		// null parse result.
		Result result = new Result();
		String aptgServiceId = "/api/mobile/aptg/1.0/sid";
		String allPermissionUrl = "https://" + baseHost + aptgServiceId + "?type=GT_LIFE";
		String response = NetConnector.getWithRedirect(allPermissionUrl, false);
		APTGServiceIdAmountBean aptgServiceIdAmountBean = jsonParser.parser(response, APTGServiceIdAmountBean.class);
		if (aptgServiceIdAmountBean != null) {
			result.setSuccess(true);
			result.setResultBean(aptgServiceIdAmountBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(aptgServiceIdAmountBean);
		}
		return result;
	}

	/**
	 * 文章內容
	 */
	public Result getDigestArticle(String id) {
		// Sends only the auth values; the digest id is pasted into the path unencoded.
		Result result = new Result();
		String digest = "/api/mobile/digest/1.0/digest/{digestId}";
		digest = digest.replace("{digestId}", id);
		digest = "https://" + baseHost + digest;
		ContentValues values = buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token);
		String response = NetConnector.getWithRedirect(buildUrl(digest, values), false);
		DigestArticleBean digestArticleBean = jsonParser.parser(response, DigestArticleBean.class);
		if (digestArticleBean != null) {
			result.setSuccess(true);
			result.setResultBean(digestArticleBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(digestArticleBean);
		}
		return result;
	}

	/**
	 * 查詢書籍價格
	 */
	public Result getBookPrices(String[] productIds) {
		// Each id goes through Integer.valueOf, so ["12","34"] produces {"products":[12,34]}. A
		// non-numeric id throws NumberFormatException, which is not caught here and reaches the
		// caller. Only JSONException is caught, leaving the Result as constructed.
		Result result = new Result();
		String bookPrices = "/api/mobile/retail/4.0/bookprice";
		bookPrices = "https://" + baseHost + bookPrices;
		try {
			JSONArray productsArray = new JSONArray();
			for (String productId : productIds) {
				productsArray.put(Integer.valueOf(productId));
			}
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("products", productsArray);
			String response = NetConnector.postForm(bookPrices, jsonObject.toString(), null, "application/json;charset=UTF-8", null);
			DigestBookCardProductBean productBeans = jsonParser.parser(response, DigestBookCardProductBean.class);
			if (productBeans != null) {
				result.setSuccess(true);
				result.setResultBean(productBeans);
			} else {
				result.setSuccess(false);
				result.setResultBean(null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 取得吃到飽影音詳細資料
	 */
	public Result getMediaDetail(String productId) {
		// Same flow as the prisaria branch of getBookDetail, against the media route. The abstract
		// is set only when the bean parsed.
		Result result = new Result();
		String detail = "/api/mobile/prisaria/3.0/media/{productId}";
		detail = detail.replace("{productId}", productId);
		StringBuilder builder = new StringBuilder();
		builder.append("https://");
		builder.append(baseHost);
		builder.append(detail);
		builder.append("?validTime=");
		builder.append(SessionManager.validTime);

		builder.append("&token=");
		builder.append(SessionManager.token);
		detail = builder.toString();

		String response = NetConnector.getWithRedirect(detail, false);
		BookDetailBean bookDetailBean = jsonParser.parser(response, BookDetailBean.class);
		if (bookDetailBean != null) {
			bookDetailBean.setmAbstract(jsonParser.getAbstract(response));
		}
		if (bookDetailBean != null) {
			result.setSuccess(true);
			result.setResultBean(bookDetailBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 取得紙本商品編號；空回應時回傳 null
	 */
	public static String getPaperProductIds() {
		// An empty body is turned into null, so callers test for null rather than for an empty
		// string; any other body is returned unchanged.
		new Result();
		String query = "/api/mobile/retail/4.0/paperProductIds";
		String result = NetConnector.getWithRedirect("https://" + baseHost + query, false);
		if (result.equals("")) {
			result = null;
		}
		return result;
	}

	/**
	 * 更新 access token
	 */
	public Result renewAccessToken() {
		// An empty token fails at once without a request. Otherwise the current validTime and
		// token are sent and the reply is parsed into AccessTokenBean.
		String query = "/api/mobile/3.0/renew-access-token";
		query = "https://" + baseHost + query;
		Result result = new Result();
		if (SessionManager.token.equals("")) {
			result.setSuccess(false);
			result.setResultBean(null);
			return result;
		}
		StringBuilder builder = new StringBuilder();
		builder.append(query);
		builder.append("?validTime=");
		builder.append(SessionManager.validTime);

		builder.append("&token=");
		builder.append(SessionManager.token);
		query = builder.toString();

		String response = NetConnector.getWithRedirect(query, false);
		AccessTokenBean accessTokenBean = jsonParser.parser(response, AccessTokenBean.class);
		if (accessTokenBean != null) {
			result.setSuccess(true);
			result.setResultBean(accessTokenBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 取得 access token
	 */
	public Result fetchAccessToken() {
		// Sends no session values and passes true as getWithRedirect's flag, unlike
		// renewAccessToken. Any exception leaves the Result as constructed.
		String query = "/api/mobile/3.0/access-token";
		query = "https://" + baseHost + query;
		Result result = new Result();
		try {
			String response = NetConnector.getWithRedirect(query, true);
			AccessTokenBean accessTokenBean = jsonParser.parser(response, AccessTokenBean.class);
			if (accessTokenBean != null) {
				result.setSuccess(true);
				result.setResultBean(accessTokenBean);
			} else {
				result.setSuccess(false);
				result.setResultBean(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 取得伺服器時間；403/400 且重新登入成功時，於剩餘次數內重試
	 */
	public static String getServerTime() {
		String timeUrl = "https://" + baseHost + "/api/mobile/3.0/time";
		// Sets the shared cookie manager to accept all cookies and installs it as the process-wide
		// default CookieHandler, so every later URLConnection in the app uses it.
		NetConnector.cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
		CookieHandler.setDefault(NetConnector.cookieManager);
		// The URL actually requested is the one returned by ensureValidToken, not timeUrl itself,
		// and it is also the URL reused for the retry below.
		String requestUrl = NetConnector.ensureValidToken(timeUrl);
		String userAgent = NetConnector.userAgent(NetConnector.deviceName());
		String response = null;
		URLConnection connection = null;
		try {
			URL url = new URL(requestUrl);
			if (requestUrl.contains("https://")) {
				NetConnector.trustAllSsl();
				connection = NetConnector.openConnection(url);
				((HttpsURLConnection) connection).setRequestMethod("GET");
			} else {
				connection = NetConnector.openConnection(url);
				((HttpURLConnection) connection).setRequestMethod("GET");
			}
			// setFollowRedirects is static, so this changes the default for every
			// HttpURLConnection created afterwards, not just this one.
			HttpURLConnection.setFollowRedirects(true);
			// All request properties must be set above getContentEncoding, because reading a
			// response header sends the request, and setting a property after that throws
			// IllegalStateException.
			connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
			connection.setRequestProperty("User-Agent", userAgent);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			connection.setRequestProperty("Accept", "*/*");
			// Both the connect and read timeouts are 5000 ms, shorter than the 20000 and 30000
			// values passed elsewhere in this class.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			DebugUtils.ensureReady();
			DebugUtils.ensureReady();
			DebugUtils.ensureReady();
			// The Cookie header is sent only when AppState.currentChannelId is non-null, and it
			// carries that value as-is.
			String cookie = AppState.currentChannelId;
			if (cookie != null) {
				connection.setRequestProperty("Cookie", cookie);
			}
			String contentEncoding = connection.getContentEncoding();
			connection.connect();
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			int responseCode = httpConnection.getResponseCode();
			DebugUtils.ensureReady();
			// A 403 or 400 is retried once, only for a logged-in user; the shared maxRetries is read,
			// not spent. For a logged-out user, a 400 or 403 drops to the body
			// branches below, where getInputStream throws IOException for an error status and null
			// is returned.
			if ((responseCode == 403 || responseCode == 400) && LoginManager.getInstance().isLoggedIn(null)) {
				DebugUtils.ensureReady();
				int retries = NetConnector.maxRetries;
				if (retries > 0) {
					response = NetConnector.getWithRedirect(requestUrl, true);
				}
			} else if (responseCode == 302 || responseCode == 301) {
				// A 301 or 302 is followed one step by handing the Location header to
				// getWithRedirect with its flag set to true.
				response = NetConnector.getWithRedirect(httpConnection.getHeaderField("Location"), true);
			} else if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
				// A gzip body is inflated in 2048-byte reads into a byte buffer and decoded once
				// at the end with the platform default charset.
				InputStream stream = new GZIPInputStream(connection.getInputStream());
				try {
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					byte[] buffer = new byte[2048];
					int read;
					while ((read = stream.read(buffer)) != -1) {
						output.write(buffer, 0, read);
					}
					output.close();
					response = new String(output.toByteArray());
				} finally {
					stream.close();
				}
			} else {
				Objects.toString(connection.getURL());
				DebugUtils.ensureReady();
				connection.getUseCaches();
				DebugUtils.ensureReady();
				connection.getContentType();
				DebugUtils.ensureReady();
				// A body without gzip is read in 1024-byte chunks, and each chunk is decoded and
				// appended to response, which starts as null.
				InputStream stream = new BufferedInputStream(connection.getInputStream());
				try {
					byte[] buffer = new byte[1024];
					int read;
					while ((read = stream.read(buffer)) != -1) {
						response = (response != null ? response : "") + new String(buffer, 0, read);
					}
				} finally {
					stream.close();
				}
			}
		} catch (IOException e) {
			// An IOException is only printed, so the method returns whatever response held, which
			// is null if no body had been read.
			e.printStackTrace();
		} finally {
			// The cast used for disconnect is chosen by the URL scheme, matching the cast used
			// when the request method was set.
			if (connection != null) {
				if (requestUrl.contains("https://")) {
					((HttpsURLConnection) connection).disconnect();
				} else {
					((HttpURLConnection) connection).disconnect();
				}
			}
		}
		DebugUtils.ensureReady();
		return response;
	}

	/**
	 * 取得分類列表
	 */
	public Result getCategories() {
		// The bean class depends on type: type 2 gives CategoryListBean, and every other type
		// gives RetailCategoryListBean. Callers must cast accordingly. Neither branch sends
		// session values.
		Result result;
		switch (type) {
			case 2:
				result = new Result();
				String categoryUrl = "https://" + baseHost + "/api/mobile/prisaria/3.0/category";
				String response = NetConnector.getWithRedirect(categoryUrl, false);
				CategoryListBean categoryListBean = jsonParser.parser(response, CategoryListBean.class);
				if (categoryListBean != null) {
					result.setSuccess(true);
					result.setResultBean(categoryListBean);
				} else {
					result.setSuccess(false);
					result.setResultBean(null);
				}
				return result;
			default:
				result = new Result();
				categoryUrl = "https://" + baseHost + "/api/mobile/retail/4.0/category";
				response = NetConnector.getWithRedirect(categoryUrl, false);
				RetailCategoryListBean retailCategoryListBean = jsonParser.parser(response, RetailCategoryListBean.class);
				if (retailCategoryListBean != null) {
					result.setSuccess(true);
					result.setResultBean(retailCategoryListBean);
				} else {
					result.setSuccess(false);
					result.setResultBean(null);
				}
				return result;
		}
	}

	/**
	 * 取得零售分類下的書籍
	 */
	public static String getRetailCategoryBooks(int start, int offset, String categoryId) {
		// replace binds to the path literal before concatenation. No session values are sent, and
		// the raw body is returned.
		String url = "https://" + baseHost + "/api/mobile/retail/4.0/category/{categoryId}/book".replace("{categoryId}", categoryId)
			+ "?start=" + start + "&offset=" + offset;
		return NetConnector.getWithRedirect(url, false);
	}

	/**
	 * 取得圖書館分類下的書籍
	 */
	public String getLibraryCategoryBooks(int start, int offset, String appId, String categoryId) {
		// Returns the raw body; the Result created here is never used. appId is added only when
		// non-empty, before the session values.
		Result result = new Result();
		String libraryCategory = "/api/mobile/library/3.0/category/{categoryId}/book";
		libraryCategory = libraryCategory.replace("{categoryId}", categoryId);
		String url = "https://" + baseHost + libraryCategory + "?start=" + start;
		url += "&offset=" + offset;
		if (appId != null && appId.length() > 0) {
			url += "&appId=" + appId;
		}

		url += "&validTime=" + SessionManager.validTime;
		url += "&token=" + SessionManager.token;

		String response = NetConnector.getWithRedirect(url, false);
		return response;

	}

	/**
	 * 取得新書
	 */
	public Result getCategoryNewBooks(String appId, String categoryId) {
		// Type 2 rejects an empty body before parsing, but the library branch parses whatever
		// comes back. The library branch appends appId unconditionally, and neither branch sends
		// session values.
		Result result;
		switch (type) {
			case 2:
				result = new Result();
				String url = "https://" + baseHost + "/api/mobile/prisaria/3.0/book/categoryNewBooks?channelId=1&categoryId=" + categoryId;
				String response = NetConnector.getWithRedirect(url, false);
				QueryResultBean queryResultBean;
				if (TextUtils.isEmpty(response)) {
					result.setSuccess(false);
					result.setResultBean(null);
				} else {
					queryResultBean = jsonParser.parser(response, QueryResultBean.class);
					if (queryResultBean != null) {
						result.setSuccess(true);
						result.setResultBean(queryResultBean);
					} else {
						result.setSuccess(false);
						result.setResultBean(null);
					}
				}
				return result;
			default:
				result = new Result();
				url = "https://" + baseHost + "/api/mobile/library/3.0/book/categoryNewBooks?appId=" + appId + "&categoryId=" + categoryId;


				response = NetConnector.getWithRedirect(url, false);
				queryResultBean = jsonParser.parser(response, QueryResultBean.class);
				if (queryResultBean != null) {
					result.setSuccess(true);
					result.setResultBean(queryResultBean);
				} else {
					result.setSuccess(false);
					result.setResultBean(null);
				}
				return result;
		}
	}

	/**
	 * 取得綁定數量
	 */
	public Result getBindingAmount() {
		// Counts bindings of the fixed PRISARIA type, the same filter getBindingDeviceList
		// applies.
		Result result = new Result();

		StringBuilder builder = new StringBuilder();

		builder.append("https://");
		builder.append(baseHost);
		builder.append("/api/mobile/device/3.0/binding");

		builder.append("?validTime=");
		builder.append(SessionManager.validTime);

		builder.append("&token=");
		builder.append(SessionManager.token);
		builder.append("&type=PRISARIA");


		String url = builder.toString();
		String response = NetConnector.getWithRedirect(url, false);


		BindingAmountBean bindingAmountBean = jsonParser.parser(response, BindingAmountBean.class);
		if (bindingAmountBean != null) {
			result.setSuccess(true);
			result.setResultBean(bindingAmountBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 取得吃到飽書櫃
	 */
	public Result getBookcase() {
		// Uses getWithTimeout instead of getWithRedirect, the same as getPrisariaElements and
		// getLoanList.
		Result result = new Result();


		String bookCase = "/api/mobile/prisaria/3.0/element";
		String url = "https://" + baseHost + bookCase;

		StringBuilder builder = new StringBuilder();
		builder.append(url);
		builder.append("?validTime=");
		builder.append(SessionManager.validTime);

		builder.append("&token=");
		builder.append(SessionManager.token);
		url = builder.toString();


		String response = NetConnector.getWithTimeout(20000, url);
		BookcaseListBean bookcaseListBean = jsonParser.parser(response, BookcaseListBean.class);
		if (bookcaseListBean != null) {
			result.setSuccess(true);
			result.setResultBean(bookcaseListBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 依 productId 取得書櫃中的 Element
	 */
	public Result getElementsByProduct(String productId) {
		// Both branches parse the same BookcaseListBean and differ only in the route.
		// getPrisariaElements reaches the prisaria route regardless of type, using getWithTimeout.
		Result result;
		String url;
		String response;
		BookcaseListBean bookcaseListBean;
		switch (type) {
			case 2:
				result = new Result();
				url = "https://" + baseHost + "/api/mobile/prisaria/3.0/element?productId=" + productId
					+ "&validTime=" + SessionManager.validTime + "&token=" + SessionManager.token;
				response = NetConnector.getWithRedirect(url, false);
				bookcaseListBean = jsonParser.parser(response, BookcaseListBean.class);
				if (bookcaseListBean != null) {
					result.setSuccess(true);
					result.setResultBean(bookcaseListBean);
				} else {
					result.setSuccess(false);
					result.setResultBean(null);
				}
				return result;
			default:
				result = new Result();
				url = "https://" + baseHost + "/api/mobile/retail/4.0/element?productId=" + productId
					+ "&validTime=" + SessionManager.validTime + "&token=" + SessionManager.token;
				response = NetConnector.getWithRedirect(url, false);
				bookcaseListBean = jsonParser.parser(response, BookcaseListBean.class);
				if (bookcaseListBean != null) {
					result.setSuccess(true);
					result.setResultBean(bookcaseListBean);
				} else {
					result.setSuccess(false);
					result.setResultBean(null);
				}
				return result;
		}
	}

	/**
	 * 依 productId 取得吃到飽書櫃中的 Element
	 */
	public Result getPrisariaElements(String productId) {
		// Always targets the prisaria route, whatever the instance's type, and uses getWithTimeout
		// where getElementsByProduct uses getWithRedirect.
		Result result = new Result();
		String url = "https://" + baseHost + "/api/mobile/prisaria/3.0/element?productId=" + productId
			+ "&validTime=" + SessionManager.validTime + "&token=" + SessionManager.token;
		String response = NetConnector.getWithTimeout(20000, url);
		BookcaseListBean bookcaseListBean = jsonParser.parser(response, BookcaseListBean.class);
		if (bookcaseListBean != null) {
			result.setSuccess(true);
			result.setResultBean(bookcaseListBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 取得書籍的 like 列表
	 */
	public Result getBookLikes(int start, int offset, String productId) {
		// The retail branch delegates to getRetailBookLikes with an empty producttype, so no
		// producttype parameter is sent. Neither branch sends session values.
		Result result;
		String response;
		QueryResultBean queryResultBean;
		switch (type) {
			case 2:
				result = new Result();
				String bookLikes = "/api/mobile/prisaria/3.0/book/{productId}/like";
				String url = "https://" + baseHost + bookLikes.replace("{productId}", productId) + "?start=" + start + "&offset=" + offset;
				response = NetConnector.getWithRedirect(url, false);
				queryResultBean = jsonParser.parser(response, QueryResultBean.class);
				if (queryResultBean != null) {
					result.setSuccess(true);
					result.setResultBean(queryResultBean);
				} else {
					result.setSuccess(false);
					result.setResultBean(null);
				}
				return result;
			default:
				result = new Result();
				response = getRetailBookLikes(start, offset, productId, "");
				queryResultBean = jsonParser.parser(response, QueryResultBean.class);
				if (queryResultBean != null) {
					result.setSuccess(true);
					result.setResultBean(queryResultBean);
				} else {
					result.setSuccess(false);
					result.setResultBean(null);
				}
				return result;

		}

	}

	/**
	 * producttype must be non-null, since isEmpty is called on it; an empty value leaves the
	 * parameter out. replace binds to the path literal.
	 */
	public String getRetailBookLikes(int start, int offset, String productId, String producttype) {
		String url = "https://" + baseHost + "/api/mobile/retail/4.0/book/{productId}/like".replace("{productId}", productId) + "?start=" + start + "&offset="
			+ offset;
		if (!producttype.isEmpty()) {
			url = url + "&" + "producttype=" + producttype;
		}


		return NetConnector.getWithRedirect(url, false);
	}

	/**
	 * 取得高亮筆記列表；offset 大於 0 時才帶分頁參數
	 */
	public Result getHighlightList(int start, int offset, String productId) {
		// Paging is sent only when offset is positive. start 20 with offset 10 appends
		// &start=20&offset=10, while offset 0 sends no paging at all, whatever start is.
		Result result = new Result();
		String url = "https://" + baseHost + "/api/mobile/highlight/user/highlight/{productId}/list".replace("{productId}", productId);
		url += "?validTime=" + SessionManager.validTime;
		url += "&token=" + SessionManager.token;
		if (offset > 0) {
			url = url + "&start=" + start + "&offset=" + offset;
		}
		String response = NetConnector.getWithRedirect(url, false);
		BookHighLightListResultBean highLightListBean = jsonParser.parser(response, BookHighLightListResultBean.class);
		if (highLightListBean != null) {
			result.setSuccess(true);
			result.setResultBean(highLightListBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 申請 ticket 後送出對話
	 */
	public Result talkToChatGpt(String action, String language, String content) {
		// Runs two requests in order. The first POSTs an empty body to the applyTicket route and
		// parses a ticket; only a non-empty ticket code lets the second POST go to the talkTo
		// route.
		Result result = new Result();
		StringBuilder builder = new StringBuilder();
		builder.append("https://");
		builder.append(baseHost);
		builder.append("/api/mobile/stupidDuck/applyTicket");
		builder.append("?validTime=");
		builder.append(SessionManager.validTime);

		builder.append("&token=");
		builder.append(SessionManager.token);
		String ticketUrl = builder.toString();

		String ticketResponse = NetConnector.postForm(ticketUrl, "", null, "application/json;charset=UTF-8", new HashMap());
		ChatGPTTicketResultBean bean;
		try {
			bean = jsonParser.parser(ticketResponse, ChatGPTTicketResultBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		// Success requires the ticket code and then a talk result with a non-null resultBean; it
		// is the inner resultBean, not the wrapper, that is stored. An exception while parsing the
		// talk reply leaves the Result as constructed.
		if (bean != null && bean.code != null && !bean.code.isEmpty()) {
			HashMap params = new HashMap();
			JSONObject paramsJson = new JSONObject();

			try {
				paramsJson.put("action", action);
				paramsJson.put("language", language);
				paramsJson.put("content", content);
				paramsJson.put("ticket", bean.code);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			builder = new StringBuilder();
			builder.append("https://");
			builder.append(baseHost);
			builder.append("/api/mobile/stupidDuck/talkTo");
			builder.append("?validTime=");
			builder.append(SessionManager.validTime);

			builder.append("&token=");
			builder.append(SessionManager.token);
			String url = builder.toString();


			String response = NetConnector.postForm(url, paramsJson.toString(), null, "application/json;charset=UTF-8", params);
			try {
				ChatGPTTalkResultBean talkResult = jsonParser.parser(response, ChatGPTTalkResultBean.class);
				if (talkResult != null && talkResult.resultBean != null) {
					result.setSuccess(true);
					result.setResultBean(talkResult.resultBean);
				} else {
					result.setSuccess(false);
					result.setResultBean(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 以 productId 送出 Element
	 */
	public String getElementInfo(String elementId) {
		// Returns the raw POST reply in both branches; no bean is parsed.
		String response;
		HashMap params;
		switch (type) {
			case 2:
				params = new HashMap();
				// The argument is sent as the productId form field. Type 2 posts to the prisaria
				// route; any other type posts to retail.
				params.put("productId", elementId);
				params.put("token", SessionManager.token);
				params.put("validTime", String.valueOf(SessionManager.validTime));
				response = NetConnector.postForm("https://" + baseHost + "/api/mobile/prisaria/3.0/element", "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);
				return response;
			default:
				params = new HashMap();
				params.put("productId", elementId);
				params.put("token", SessionManager.token);
				params.put("validTime", String.valueOf(SessionManager.validTime));
				response = NetConnector.postForm("https://" + baseHost + "/api/mobile/retail/4.0/element", "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);
				return response;
		}
	}

	/**
	 * 取得雜誌系列
	 */
	public Result getMagazineSeries(String magazineSeries) {
		// An empty or null series fails in either branch without a request. The series is
		// URL-encoded, and an encoding exception leaves the Result as constructed.
		Result result;
		String encodedmagazineSeries;
		String response;
		QueryResultBean queryResultBean;
		switch (type) {
			case 2:
				result = new Result();
				if (TextUtils.isEmpty(magazineSeries)) {
					result.setSuccess(false);
					result.setResultBean(null);
					return result;
				} else {
					try {
						encodedmagazineSeries = URLEncoder.encode(magazineSeries, "UTF-8");
						String url = "https://" + baseHost + "/api/mobile/prisaria/3.0/book/magazine-series?magazineSeries=" + encodedmagazineSeries;
						response = NetConnector.getWithRedirect(url, false);
						queryResultBean = jsonParser.parser(response, QueryResultBean.class);
						if (queryResultBean != null) {
							result.setSuccess(true);
							result.setResultBean(queryResultBean);
						} else {
							result.setSuccess(false);
							result.setResultBean(null);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				return result;
			default:
				result = new Result();
				if (TextUtils.isEmpty(magazineSeries)) {
					result.setSuccess(false);
					result.setResultBean(null);
					return result;
				} else {
					try {
						encodedmagazineSeries = URLEncoder.encode(magazineSeries, "UTF-8");
						String url = "https://" + baseHost + "/api/mobile/retail/4.0/book/magazine-series?magazineSeries=" + encodedmagazineSeries;


						response = NetConnector.getWithRedirect(url, false);
						// Only the retail branch rejects an empty body before parsing; the
						// prisaria branch above passes any body straight to the parser.
						if (TextUtils.isEmpty(response)) {
							result.setSuccess(false);
							result.setResultBean(null);
							return result;
						}
						queryResultBean = jsonParser.parser(response, QueryResultBean.class);
						if (queryResultBean != null) {
							result.setSuccess(true);
							result.setResultBean(queryResultBean);
						} else {
							result.setSuccess(false);
							result.setResultBean(null);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				return result;

		}
	}

	/**
	 * 取得圖書館雜誌系列
	 */
	public Result getLibraryMagazineSeries(String magazineSeries) {

		// Unlike the other library calls, this method takes no appId parameter: the appId sent is
		// a constant string. Only magazineSeries decides whether a request is made.
		Result result = new Result();
		if (!TextUtils.isEmpty(magazineSeries) && !TextUtils.isEmpty("YOUR_LIBRARY_APP_ID")) {
			try {
				String encodedmagazineSeries = URLEncoder.encode(magazineSeries, "UTF-8");
				String url = "https://" + baseHost + "/api/mobile/library/3.0/book/magazine-series?magazineSeries=" + encodedmagazineSeries + "&appId=" + "YOUR_LIBRARY_APP_ID";


				String response = NetConnector.getWithRedirect(url, false);
				if (TextUtils.isEmpty(response)) {
					result.setSuccess(false);
					result.setResultBean(null);
					return result;
				} else {
					QueryResultBean queryResultBean = jsonParser.parser(response, QueryResultBean.class);
					if (queryResultBean != null) {
						result.setSuccess(true);
						result.setResultBean(queryResultBean);
					} else {
						result.setSuccess(false);
						result.setResultBean(null);
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}

		return result;
	}

	/**
	 * 取得雜誌期數
	 */
	public Result getMagazinePrograms(String magazineID) {
		// A null or empty id fails without a request. The id goes into the path unencoded, and no
		// session values are sent.
		Result result = new Result();
		String response;
		QueryResultBean queryResultBean;
		if (magazineID != null && !magazineID.isEmpty()) {
			String magazinePrograms = "/api/mobile/retail/4.0/magazine/{magazineId}/program";
			magazinePrograms = magazinePrograms.replace("{magazineId}", magazineID);
			String url = "https://" + baseHost + magazinePrograms;
			response = NetConnector.getWithRedirect(url, false);
			queryResultBean = jsonParser.parser(response, QueryResultBean.class);
			if (queryResultBean != null) {
				result.setSuccess(true);
				result.setResultBean(queryResultBean);
			} else {
				result.setSuccess(false);
				result.setResultBean(null);
			}
			return result;
		}
		result.setSuccess(false);
		result.setResultBean(null);
		return result;
	}

	/**
	 * 取得吃到飽 Element 下載網址
	 */
	public Result getPrisariaElementUrl(String elementId, String fileType) {
		// A null elementId fails before replace is reached. fileType must be non-null; an empty
		// value omits the type parameter, as in getElementDownloadUrl.
		Result result = new Result();
		if (elementId == null) {
			result.setSuccess(false);
			result.setResultBean(null);
			return result;
		}
		String elementDownloadUrl = "/api/mobile/prisaria/3.0/element/{elementId}/url";
		elementDownloadUrl = elementDownloadUrl.replace("{elementId}", elementId);
		StringBuilder builder = new StringBuilder();
		builder.append("https://");
		builder.append(baseHost);
		builder.append(elementDownloadUrl);
		builder.append("?validTime=");
		builder.append(SessionManager.validTime);

		builder.append("&token=");
		builder.append(SessionManager.token);

		builder.append("&split=true");
		builder.append("&encrypted=true");
		if (fileType.length() > 0) {
			builder.append("&type=");
			builder.append(fileType);
		}
		String url = builder.toString();


		String response = NetConnector.getWithRedirect(url, false);
		DownloadUrlBean downloadUrlBean = jsonParser.parser(response, DownloadUrlBean.class);
		if (downloadUrlBean != null) {
			result.setSuccess(true);
			result.setResultBean(downloadUrlBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 依出版社取得摘要
	 */
	public Result getPublisherDigest(int start, int offset, String publisher) {
		// publisher is placed in the path without encoding, so a name containing / or ? changes
		// the URL's structure.
		Result result = new Result();
		String bookCase = "/api/mobile/digest/1.0/publisher/{publisher}";
		bookCase = bookCase.replace("{publisher}", publisher);
		String url = "https://" + baseHost + bookCase;
		ContentValues values = buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token);
		values.put("start", start);
		values.put("offset", offset);
		String response = NetConnector.getWithRedirect(buildUrl(url, values), false);
		DigestTrendsBean digestTrendsBean = jsonParser.parser(response, DigestTrendsBean.class);
		if (digestTrendsBean != null) {
			result.setSuccess(true);
			result.setResultBean(digestTrendsBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 取得圖書館名稱
	 */
	public Result getLibraryName() {
		// A null or empty body fails before parsing, and a body that parses becomes a
		// LibraryDetail bean.
		Result result = new Result();
		String libraryName = "/api/mobile/library/3.0/name";
		StringBuilder builder = new StringBuilder();
		builder.append("https://");
		builder.append(baseHost);
		builder.append(libraryName);
		builder.append("?validTime=");
		builder.append(SessionManager.validTime);

		builder.append("&token=");
		builder.append(SessionManager.token);
		libraryName = builder.toString();


		String response = NetConnector.getWithRedirect(libraryName, false);
		if (response == null || response.length() <= 0) {
			result.setSuccess(false);
			result.setResultBean(null);
			return result;
		}
		LibraryDetail libraryDetail = jsonParser.parser(response, LibraryDetail.class);
		if (libraryDetail != null) {
			result.setSuccess(true);
			result.setResultBean(libraryDetail);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 以 DELETE 移除裝置綁定
	 */
	public static String bindDevice(String serialCode, String token) {
		// The second argument is sent as the type query value, not as the session token, which
		// comes from SessionManager. If encoding throws, the initial empty string is returned.
		String result = "";

		try {
			String serialCodeEnc = URLEncoder.encode(serialCode, "UTF-8");
			String url = "https://" + baseHost + "/api/mobile/device/3.0/binding/{deviceId}";
			url = url.replace("{deviceId}", serialCodeEnc);
			url += "?validTime=" + SessionManager.validTime;
			url += "&token=" + SessionManager.token;
			url += "&type=" + token;


			result = NetConnector.doDelete(url, null);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 解除裝置綁定
	 */
	public static String unbindDevice(String deviceId, String bindingType) {
		// deviceId and bindingType are concatenated without encoding. The DELETE reply is returned
		// raw.
		new ArrayList();
		String url = "https://" + baseHost + "/api/mobile/device/3.0/binding/" + deviceId + "?type=" + bindingType
			+ "&token=" + SessionManager.token + "&validTime=" + SessionManager.validTime;
		return NetConnector.doDelete(url, null);
	}

	/**
	 * 檢查推播 Token
	 */
	public static String checkNotifyToken(String token) {
		// deviceToken is appended unencoded, and no session values are sent. type and os match
		// registerNotifyToken.
		String url = "https://" + baseHost + "/api/mobile/device/3.0/checkNotifyToken";
		url += "?deviceToken=" + token;
		url += "&type=IPUBU";
		url += "&os=ANDROID";

		return NetConnector.getWithRedirect(url, false);
	}

	/**
	 * 加入追蹤
	 */
	public static String addTrack(String productId) {
		// Everything travels as form fields, including the session.
		String url = "https://" + baseHost + "/api/mobile/track/1.0/add";
		HashMap params = new HashMap();
		params.put("productId", productId);
		params.put("token", SessionManager.token);
		params.put("validTime", String.valueOf(SessionManager.validTime));


		return NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);
	}

	/**
	 * 加入追蹤商品
	 */
	public static String addTrackProduct(String productId, String price) {
		// The session travels in the query string, while productId and price go as form fields.
		HashMap params = new HashMap();
		params.put("productId", productId);
		params.put("price", price);
		StringBuilder builder = new StringBuilder();
		builder.append("https://");
		builder.append(baseHost);
		builder.append("/api/mobile/retail/4.0/track/product/add");

		builder.append("?validTime=");
		builder.append(SessionManager.validTime);

		builder.append("&token=");
		builder.append(SessionManager.token);
		String url = builder.toString();


		return NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);
	}

	/**
	 * 取得追蹤列表
	 */
	public Result getTrackList() {
		// A plain authenticated GET on the track list route, parsed into TrackListBean.
		Result result = new Result();

		StringBuilder sb = new StringBuilder();
		sb.append("https://");
		sb.append(baseHost);
		sb.append("/api/mobile/track/1.0/list");

		sb.append("?validTime=");
		sb.append(SessionManager.validTime);

		sb.append("&token=");
		sb.append(SessionManager.token);

		String url = sb.toString();

		String response = NetConnector.getWithRedirect(url, false);
		TrackListBean trackBean = jsonParser.parser(response, TrackListBean.class);
		if (trackBean != null) {
			result.setSuccess(true);
			result.setResultBean(trackBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 取得追蹤商品
	 */
	public Result getTrackProducts() {
		Result result = new Result();

		StringBuilder builder = new StringBuilder();
		builder.append("https://");
		builder.append(baseHost);
		builder.append("/api/mobile/retail/4.0/track/product/get");

		builder.append("?validTime=");
		builder.append(SessionManager.validTime);

		builder.append("&token=");
		builder.append(SessionManager.token);

		String url = builder.toString();

		String response = NetConnector.getWithRedirect(url, false);
		// This local Type variable hides the instance field type inside this method. The resulting
		// Result bean is a List of CollectionItemDetail rather than a bean class.
		Type type = TypeToken.getParameterized(List.class, CollectionItemDetail.class).getType();
		List collectionList = (List) jsonParser.parser(response, type);
		if (collectionList != null) {
			result.setSuccess(true);
			result.setResultBean(collectionList);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 取消預約
	 */
	public static String cancelReservation(String productId, String appId) {

		// The productId argument fills the reservationId slot of the path. appId is added only
		// when non-empty.
		String url = "https://" + baseHost + "/api/mobile/library/3.0/reservation/{reservationId}";
		url = url.replace("{reservationId}", productId);
		url += "?validTime=" + SessionManager.validTime;
		url += "&token=" + SessionManager.token;

		if (appId != null && appId.length() > 0) {
			url += "&appId=" + appId;
		}

		return NetConnector.doDelete(url, null);
	}

	/**
	 * 歸還借閱
	 */
	public static String returnLoan(String loanId, String appId) {
		// appId is appended on every call, unlike cancelReservation, which skips an empty value.
		String url = "https://" + baseHost + "/api/mobile/library/3.0/loan/{loanId}";
		url = url.replace("{loanId}", loanId);
		url += "?validTime=" + SessionManager.validTime;
		url += "&token=" + SessionManager.token;
		url += "&appId=" + appId;

		return NetConnector.doDelete(url, null);
	}

	/**
	 * 檢查圖書館書籍權限
	 */
	public static void checkLibraryBookPermission(String productId, String appId) {
		// The response is discarded; callers learn nothing from the return value.
		String url = "https://" + baseHost + "/api/mobile/library/3.0/book/{productId}/permission";
		url = url.replace("{productId}", productId);
		url += "?validTime=" + SessionManager.validTime;
		url += "&token=" + SessionManager.token;
		if (appId != null && appId.length() > 0) {
			url += "&appId=" + appId;
		}

		NetConnector.getWithRedirect(url, false);
	}

	/**
	 * 取得出版社書籍 (零售)
	 */
	public static String getRetailPublisherBooks(int start, int offset, String pbname, String ownerId) {
		// A null pbname or ownerId returns the empty string without a request; the local Result is
		// never returned. The single-argument URLEncoder.encode uses the platform default charset.
		Result result = new Result();
		if (pbname == null || ownerId == null) {
			result.setSuccess(false);
			result.setResultBean(null);
			return "";
		}
		StringBuilder builder = new StringBuilder();
		builder.append("https://");
		builder.append(baseHost);
		builder.append("/api/mobile/retail/4.0/book/publisher");
		builder.append("?publisher=");
		builder.append(URLEncoder.encode(pbname));
		builder.append("&ownerId=");
		builder.append(ownerId);
		builder.append("&start=");
		builder.append(start);
		builder.append("&offset=");
		builder.append(offset);
		String url = builder.toString();


		return NetConnector.getWithRedirect(url, false);

	}

	/**
	 * 取得 VIBO contract id
	 */
	public static String getContractId() {
		// No session values are sent; the raw body is returned.
		String url = "https://" + baseHost + "/api/mobile/vibo/1.0/contract-id";
		return NetConnector.getWithRedirect(url, false);
	}

	/**
	 * 取得出版社書籍 (吃到飽)
	 */
	public static String getPublisherBooks(int start, int offset, String pbname, String ownerId) {
		// Same guard and encoding as getRetailPublisherBooks, but against the prisaria route with
		// channelId=1 fixed and ownerId placed before publisher.
		Result result = new Result();
		if (pbname == null || ownerId == null) {
			result.setSuccess(false);
			result.setResultBean(null);
			return "";
		}
		StringBuilder builder = new StringBuilder();
		builder.append("https://");
		builder.append(baseHost);
		builder.append("/api/mobile/prisaria/3.0/book/publisher?channelId=1");
		builder.append("&ownerId=");
		builder.append(ownerId);
		builder.append("&publisher=");
		builder.append(URLEncoder.encode(pbname));
		builder.append("&start=");
		builder.append(start);
		builder.append("&offset=");
		builder.append(offset);
		String url = builder.toString();

		return NetConnector.getWithRedirect(url, false);

	}

	/**
	 * 取得出版社版型內容
	 */
	public PublisherTemplateBean getPublisherTemplate(String templateId) {
		// Returns null for a null or empty body, otherwise whatever the parser gives. templateId
		// is appended unencoded.
		String response = NetConnector.getWithRedirect("https://" + baseHost + "/api/mobile/publisherTemplate/1.0/content/" + templateId, false);
		if (response != null && !response.isEmpty()) {
			return jsonParser.parser(response, PublisherTemplateBean.class);
		}
		return null;
	}

	/**
	 * 驗證優惠碼
	 */
	public CouponBean validatePromoCode(JSONArray cartItems, String couponCode, String orderAmount) {
		// The session goes both into the query and into the form map, and the JSON body is the
		// actual payload. couponCode and orderAmount are included only when non-null. A null
		// cartItems is dropped by org.json's put. An empty reply returns null.
		new Result();
		String url = "https://" + baseHost + "/api/mobile/coupon/1.0/promocode-validate";
		url += "?validTime=" + SessionManager.validTime;
		url += "&token=" + SessionManager.token;
		HashMap params = new HashMap();
		params.put("token", SessionManager.token);
		params.put("validTime", String.valueOf(SessionManager.validTime));
		JSONObject paramsJson = new JSONObject();
		try {
			if (couponCode != null) {
				paramsJson.put("couponCode", couponCode);
			}
			if (orderAmount != null) {
				paramsJson.put("orderAmount", orderAmount);
			}
			paramsJson.put("cartItems", cartItems);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String response = NetConnector.postForm(url, paramsJson.toString(), null, "application/json;charset=UTF-8", params);
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		return jsonParser.parser(response, CouponBean.class);
	}

	/**
	 * VIBO 帳號整合；失敗時回傳 -1
	 */
	public static int integrateViboAccount(String account, String password, String min) {
		// The reply must be a bare integer. "0" returns 0, while a null reply or a non-numeric one
		// such as "abc" returns -1, because the NumberFormatException is caught.
		try {
			HashMap params = new HashMap();
			params.put("account", account);
			params.put("min", min);
			params.put("password", password);
			String url = "https://" + baseHost + "/api/mobile/vibo/1.0/account/integration";
			String response = NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);
			if (response == null) {
				return -1;
			}
			return Integer.parseInt(response);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * 取消追蹤
	 */
	public static String removeTrack(String productId) {
		// The session goes in the query string with token first; productId is placed in the path
		// unencoded.
		String url = "https://" + baseHost + "/api/mobile/track/1.0/remove/{productId}";
		url = url.replace("{productId}", productId);

		url += "?token=" + SessionManager.token;
		url += "&validTime=" + String.valueOf(SessionManager.validTime);
		return NetConnector.doDelete(url, null);
	}

	/**
	 * 刪除追蹤商品
	 */
	public static String deleteTrackProduct(String productId) {
		// productId fills the query slot in the literal before the session values are appended.
		StringBuilder sb = new StringBuilder();
		sb.append("https://");
		sb.append(baseHost);
		sb.append("/api/mobile/retail/4.0/track/product/delete?productId={productId}".replace("{productId}", productId));
		sb.append("&validTime=" + SessionManager.validTime);
		sb.append("&token=" + SessionManager.token);
		String url = sb.toString();
		return NetConnector.doDelete(url, null);
	}

	/**
	 * 取得書籍的圖書館資訊
	 */
	public Result getLibraryInfo(String productIds, String appId) {
		// The URL is built before the empty-token check, which then returns failure without a
		// request. Any exception, including a null token, also ends as failure.
		Result result = new Result();
		String url = "https://" + baseHost + "/api/mobile/library/3.0/bookLibraryInfo";
		try {
			url += "?productIds=" + productIds;
			if (appId != null && appId.length() > 0) {
				url += "&appId=" + appId;
			}

			url += "&validTime=" + SessionManager.validTime;
			url += "&token=" + SessionManager.token;
			if (SessionManager.token.isEmpty()) {
				result.setSuccess(false);
				result.setResultBean(null);
				return result;
			}
			String response = NetConnector.getWithRedirect(url, false);
			LibraryInfoListBean libraryInfo = jsonParser.parser(response, LibraryInfoListBean.class);
			if (libraryInfo != null) {
				result.setSuccess(true);
				result.setResultBean(libraryInfo);

			} else {
				result.setSuccess(false);
				result.setResultBean(null);
			}
		} catch (Exception e) {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 同步 ZiZi 課程列表
	 */
	public static String syncZiZiCourseList(String email) {
		// email is appended unencoded, no session values are sent, and the timeout passed is
		// 30000, not the 20000 used elsewhere.
		new Result();
		String syncZiZiCourseListUrl = "https://" + baseHost + "/api/mobile/zizi/syncCourseList";
		syncZiZiCourseListUrl += "?email=" + email;

		return NetConnector.getWithTimeout(30000, syncZiZiCourseListUrl);
	}

	/**
	 * 延長 gtlife 權限到期日
	 */
	public static String renewPermissionEndDate(String id) {
		// id is appended to the path as-is, and the raw body is returned.
		return NetConnector.getWithRedirect("https://" + baseHost + "/api/mobile/gtlife/renewPermissionEndDate/" + id, false);
	}

	/**
	 * 檢查裝置黑名單；編碼失敗時回傳空字串
	 */
	public static String checkDeviceBlacklist(String deviceId, String action) {
		// Only deviceId is URL-encoded; action is appended as given. If encoding throws, the empty
		// string is returned without a request.
		String result;
		try {
			String url = "https://" + baseHost + "/mobile/device/3.0/checkBlacklist/";
			url += "?deviceId=" + URLEncoder.encode(deviceId, "UTF-8");
			url += "&action=" + action;
			url += "&validTime=" + String.valueOf(SessionManager.validTime);
			url += "&token=" + SessionManager.token;
			result = NetConnector.getWithRedirect(url, true);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "";
		}

		return result;

	}

	/**
	 * 取得零售 Element 列表
	 */
	public static String getElementList(String producttype) {
		// producttype is added between validTime and token only when non-null.
		String url = "https://" + baseHost + "/api/mobile/retail/4.0/element";
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		sb.append("?validTime=");
		sb.append(SessionManager.validTime);
		if (producttype != null) {
			sb.append("&producttype=" + producttype);
		}
		sb.append("&token=");
		sb.append(SessionManager.token);

		url = sb.toString();

		return NetConnector.getWithTimeout(20000, url);

	}

	/**
	 * Converts recursively: a nested JSONArray becomes an ArrayList, a JSONObject becomes a
	 * HashMap, and any other value is kept as-is. For example, [1,[2],{"a":3}] becomes [1, [2],
	 * {a=3}].
	 */
	public static ArrayList<Object> jsonArrayToList(JSONArray array) throws JSONException {
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++) {
			Object value = array.get(i);
			if (value instanceof JSONArray) {
				value = jsonArrayToList((JSONArray) value);
			} else if (value instanceof JSONObject) {
				value = jsonObjectToMap((JSONObject) value);
			}
			list.add(value);
		}
		return list;
	}

	/**
	 * Any Throwable, such as a JSONException from get or from a nested array, is rethrown
	 * unchanged through sneakyThrow. Callers can therefore receive a checked exception this
	 * signature does not declare.
	 */
	public static HashMap jsonObjectToMap(JSONObject obj) {
		try {
			HashMap map = new HashMap();
			@SuppressWarnings("unchecked")
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = obj.get(key);
				if (value instanceof JSONArray) {
					value = jsonArrayToList((JSONArray) value);
				} else if (value instanceof JSONObject) {
					value = jsonObjectToMap((JSONObject) value);
				}
				map.put(key, value);
			}
			return map;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * The URL is built before the check. With an empty token or a validTime of 0, no DELETE is
	 * sent and the empty string is returned.
	 */
	public static String deleteElement(String elementId) {
		StringBuilder builder = new StringBuilder();
		String elementDetail = "/api/mobile/3.0/element/{elementId}";
		elementDetail = elementDetail.replace("{elementId}", elementId);
		builder.append("https://");
		builder.append(baseHost);
		builder.append(elementDetail);
		builder.append("?validTime=");
		builder.append(SessionManager.validTime);
		builder.append("&token=");
		builder.append(SessionManager.token);
		elementDetail = builder.toString();
		if (SessionManager.token.isEmpty() || SessionManager.validTime == 0L) {
			return "";
		}
		return NetConnector.doDelete(elementDetail, null);
	}

	/**
	 * 移除影音 Element；未登入時回傳空字串
	 */
	public static String deleteMediaElement(String elementId) {
		// replace binds to the path literal. The same empty-token and zero-validTime guard as
		// deleteElement returns the empty string without a request.
		String url = "https://" + baseHost + "/mobile/3.0/mediaelement/{elementId}".replace("{elementId}", elementId);
		url += "?validTime=" + SessionManager.validTime;
		url += "&token=" + SessionManager.token;
		if (SessionManager.token.isEmpty() || SessionManager.validTime == 0L) {
			return "";
		}
		return NetConnector.doDelete(url, null);
	}

	/**
	 * 檢查暱稱是否可用
	 */
	public static String checkNicknameAvailable(String nickname) {
		// nickname is URL-encoded. If encoding throws, the empty string is returned without a
		// request.
		String result;

		try {
			String url = "https://" + baseHost + "/api/mobile/3.0/nickname/available?nickname=" + URLEncoder.encode(nickname, "UTF-8");

			result = NetConnector.getWithRedirect(url, false);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = "";
		}

		return result;
	}

	/**
	 * Checks whether an email is free to register, the same way as checkNicknameAvailable.
	 */
	public static String checkEmailAvailable(String email) {
		try {
			return NetConnector.getWithRedirect("https://" + baseHost + "/api/mobile/3.0/email/available?email=" + URLEncoder.encode(email, "UTF-8"), false);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 帶 appId 登入
	 */
	public static String loginWithAppId(String name, String token, String appId) {
		// Same URL rules as login, plus appId as a form field when it is non-null and non-empty.
		HashMap params = new HashMap();
		params.put("name", name);
		params.put("pass", token);
		DebugUtils.ensureReady();
		if (appId != null && !appId.equals("")) {
			params.put("appId", appId);
		}

		String url = "https://" + baseHost + "/api/mobile/login";
		if (name.contains("8010100043")) {
			url += "?aptg4G=true";
		}

		if (name.contains("8010100081")) {
			url += "?gtLib=true";
		}

		return NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);
	}

	/**
	 * 取得暢銷書
	 */
	public static String getBestSellers(int offset, String categoryID) {
		// start is fixed at 0. categoryID is appended unencoded, and no session values are sent.
		String url = "https://" + baseHost + "/api/mobile/retail/4.0/book/best-seller" + "?start=0" + "&offset=" + offset + "&categoryId=" + categoryID;
		return NetConnector.getWithRedirect(url, false);
	}

	/**
	 * 取得借閱列表
	 */
	public Result getLoanList(String appId) {
		// appId is appended after the token only when non-empty. Every element of a list that
		// parses is marked with channel id library before being returned, whatever the server
		// sent.
		Result result = new Result();
		StringBuilder builder = new StringBuilder();
		builder.append("https://");
		builder.append(baseHost);
		builder.append("/api/mobile/library/3.0/loan");
		builder.append("?validTime=");
		builder.append(SessionManager.validTime);

		builder.append("&token=");
		builder.append(SessionManager.token);

		String url = builder.toString();

		if (appId != null && appId.length() > 0) {
			url += "&appId=" + appId;
		}

		String response = NetConnector.getWithTimeout(20000, url);
		BookcaseListBean bookcaseListBean = jsonParser.parser(response, BookcaseListBean.class);
		if (bookcaseListBean != null) {
			for (ElementDetail elementDetail : bookcaseListBean.getData()) {
				elementDetail.setChannelId("library");
			}
			result.setSuccess(true);
			result.setResultBean(bookcaseListBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 使用ZiZi Account登入
	 */
	public Result loginZiZi(String account, String pwd) {
		// The email goes into the query unencoded, and only the password is URL-encoded. Any
		// exception returns the Result as constructed.
		Result result = new Result();
		try {
			String loginUrl = "https://" + baseHost + "/api/mobile/zizi/memberLogin" + "?email=" + account + "&password=" + URLEncoder.encode(pwd, "UTF-8");

			String response = NetConnector.getWithRedirect(loginUrl, true);
			ZiZiLoginBean ziZiLoginBean = jsonParser.parser(response, ZiZiLoginBean.class);
			if (ziZiLoginBean != null) {
				result.setSuccess(true);
				result.setResultBean(ziZiLoginBean);
			} else {
				result.setSuccess(false);
				result.setResultBean(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
		return result;
	}

	/**
	 * 取得最後的吃到飽權限
	 */
	public Result getLastPermission() {
		// Sends only the auth values, and the reply is parsed into LastPermissionBean.
		String query = "https://" + baseHost + "/mobile/prisaria/3.0/lastPermission";
		ContentValues values = buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token);

		String response = NetConnector.getWithRedirect(buildUrl(query, values), false);
		LastPermissionBean digestTrendsBean = jsonParser.parser(response, LastPermissionBean.class);
		Result result = new Result();
		if (digestTrendsBean != null) {
			result.setSuccess(true);
			result.setResultBean(digestTrendsBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}

		return result;
	}

	/**
	 * 取得文件預覽網址
	 */
	public Result getDocumentPreviewUrl(String productId) {
		// The productId argument fills the documentId slot of the path.
		Result result = new Result();
		String user = "/api/mobile/3.0/document/{documentId}/preview-url";
		user = user.replace("{documentId}", productId);
		StringBuilder builder = new StringBuilder();
		builder.append("https://");
		builder.append(baseHost);
		builder.append(user);
		builder.append("?validTime=");
		builder.append(SessionManager.validTime);

		builder.append("&token=");
		builder.append(SessionManager.token);

		String url = builder.toString();


		String response = NetConnector.getWithRedirect(url, false);
		DownloadUrlBean downloadUrlBean = jsonParser.parser(response, DownloadUrlBean.class);
		if (downloadUrlBean != null) {
			result.setSuccess(true);
			result.setResultBean(downloadUrlBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 取得圖書館閱讀進度
	 */
	public Result getReadingProgress() {
		// start and offset are fixed at 0 and 2048, so no paging is done. The appId sent is a
		// constant string.
		Result result = new Result();
		String progress = "/api/mobile/library/3.0/readingProgress";
		progress = "https://" + baseHost + progress;
		progress += "?start=0";
		progress += "&offset=2048";
		progress += "&appId=" + "YOUR_LIBRARY_APP_ID";
		progress += "&validTime=" + SessionManager.validTime;
		progress += "&token=" + SessionManager.token;

		String response = NetConnector.getWithRedirect(progress, false);
		LibraryReadingProgressBean libraryReadingProgressBean = jsonParser.parser(response, LibraryReadingProgressBean.class);
		if (libraryReadingProgressBean != null) {
			result.setSuccess(true);
			result.setResultBean(libraryReadingProgressBean);
		} else {
			result.setSuccess(false);
			result.setResultBean(null);
		}
		return result;
	}

	/**
	 * 取得吃到飽推薦書籍
	 */
	public static String getRecommendedBooks() {
		// parentControl is always sent, as true or false depending on isAvailable(). Session
		// values are added only when hasCredentials() holds, so the call also works without login.
		StringBuilder sb = new StringBuilder();
		sb.append("https://");
		sb.append(baseHost);
		sb.append("/api/mobile/prisaria/3.0/book/recommended?channelId=1");
		sb.append("&start=0");
		sb.append("&offset=30");


		String url = sb.toString();
		if (isAvailable()) {
			url += "&parentControl=true";
		} else {
			url += "&parentControl=false";
		}

		if (hasCredentials()) {
			url += "&validTime=" + SessionManager.validTime;
			url += "&token=" + SessionManager.token;


		}

		return NetConnector.getWithRedirect(url, false);

	}

	/**
	 * 取得零售推薦書籍
	 */
	public static String getRetailRecommendedBooks(String productType) {
		// Same rules as getRecommendedBooks, on the retail route. productType is appended
		// unencoded.
		String url = "https://" + baseHost + "/api/mobile/retail/4.0/book/recommended?channelId=1&start=0&offset=30&producttype=" + productType;
		if (isAvailable()) {
			url += "&parentControl=true";
		} else {
			url += "&parentControl=false";
		}

		if (hasCredentials()) {
			url += "&validTime=" + SessionManager.validTime;
			url += "&token=" + SessionManager.token;
		}

		return NetConnector.getWithRedirect(url, false);
	}

	/**
	 * 取得收藏的摘要；有資料時寫入快取
	 */
	public Result getDigestCollection(int start, Context context, int offset) {
		// The auth values are built before the hasCredentials check, which then returns failure
		// without a request.
		Result result = new Result();
		String url = "https://" + baseHost + "/api/mobile/digest/1.0/listCollection";
		ContentValues values = buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token);
		if (!hasCredentials()) {
			result.setSuccess(false);
			result.setResultBean(null);
			return result;
		}
		values.put("start", start);
		values.put("offset", offset);
		String response = NetConnector.getWithRedirect(buildUrl(url, values), false);

		DigestTrendsBean digestTrendsBean = jsonParser.parser(response, DigestTrendsBean.class);
		if (digestTrendsBean != null) {
			// Only a non-empty page is cached. The raw response is written under a name made by
			// joining start and offset as text: start 0 with offset 20 gives "020". A write
			// failure is printed, and success still stands.
			if (digestTrendsBean.getData().size() != 0) {
				String cacheName = String.valueOf(start) + String.valueOf(offset);
				FileCacher<String> cacher = new FileCacher<String>(context, cacheName);
				FileCacher<String> useCache = !cacher.hasCache() ? new FileCacher<String>(context, cacheName) : cacher;
				try {
					useCache.writeCache(response);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			result.setSuccess(true);
			result.setResultBean(digestTrendsBean);

		} else {
			result.setSuccess(false);
			result.setResultBean(null);

		}
		return result;
	}

	/**
	 * 回報摘要瀏覽數
	 *
	 * @param items 每筆含 digestId 與 date
	 */
	public static String postDigestPageViews(ArrayList<DigestPageViewDetail> items) {
		// The session goes in the query string. The body has the form
		// {"pvs":[{"digestId":…,"date":…},…]}, and an empty list gives {"pvs":[]}. If a put throws
		// partway through, pvs is never attached and the body is {}.
		StringBuilder builder = new StringBuilder();
		builder.append("https://");
		builder.append(baseHost);
		builder.append("/api/mobile/digest/1.0/pv");

		builder.append("?validTime=");
		builder.append(SessionManager.validTime);

		builder.append("&token=");
		builder.append(SessionManager.token);

		String url = builder.toString();
		HashMap params = new HashMap();
		JSONArray pvItemsJson = new JSONArray();
		JSONObject paramsJson = new JSONObject();

		try {
			for (DigestPageViewDetail item : items) {
				JSONObject itemJson = new JSONObject();
				itemJson.put("digestId", item.getDigestId());
				itemJson.put("date", item.getDate());
				pvItemsJson.put(itemJson);
			}
			paramsJson.put("pvs", pvItemsJson);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return NetConnector.postForm(url, paramsJson.toString(), null, "application/json;charset=UTF-8", params);

	}


}
