/*
 * Sends the app's HTTP requests with HttpURLConnection: GET with retry and redirect handling, form
 * and multipart POST, PUT, DELETE, a multipart report upload and an access-token renewal. Apart
 * from uploadReport, the request methods open their connection through openConnection, add a user
 * agent from userAgent and deviceName, send the session cookie kept in AppState, and read the body
 * themselves, unzipping it when the server answers with gzip. Before a GET, POST, PUT or DELETE,
 * ensureValidToken checks SessionManager's token expiry; when needed it calls renewAccessToken and
 * rewrites the url through replaceToken, parseQuery and buildUrl. After POSTs and uploads,
 * syncCookies copies the JSESSIONID cookie from the shared cookieManager into AppState, where
 * later requests pick it up. The static fields lastResponseCode and networkError hold the outcome
 * of the latest request.
 */
package app.network.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.caldenor.prisaria.LauncherActivity;
import com.caldenor.network.Result;
import com.caldenor.network.beans.AccessTokenBean;
import com.caldenor.network.beans.SupportVersionBean;
import com.caldenor.network.parser.JsonParserWrapper;

import app.account2.LoginManager;
import app.prisaria.storage.AppConstants;
import app.bookcase.model.AppState;
import app.bookcase.model.DeviceUtils;
import app.bookcase.model.SessionManager;
import app.crashreport.CrashReporter;
import app.log.DebugUtils;
import app.player.LenientHostnameVerifier;
import app.player.TrustAllTrustManager;
import app.support.BrandingReader;
import app.work.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.NameValuePair;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * Abstract with only static members; it is used through its static methods and keeps all request
 * state in static fields.
 */
public abstract class NetConnector
{
	/**
	 * Shared cookie jar; requests install it as the process-wide CookieHandler so
	 * HttpURLConnection stores response cookies in it, and syncCookies reads the session cookie
	 * back out of it.
	 */
	public static CookieManager cookieManager;
	/**
	 * Default retry budget that getWithRedirect and getWithTimeout hand to doGetWithRetry.
	 */
	public static int maxRetries;
	/**
	 * Status of the latest response read here; the IOException handlers of uploadReport,
	 * doGetWithRetry and doPost reset it to -1, and logErrorStream includes it in its report.
	 */
	public static int lastResponseCode;
	/**
	 * Cleared once uploadReport, doGetWithRetry or doPost has opened its connection, and set true
	 * only by a SocketTimeoutException in those methods.
	 */
	public static boolean networkError;
	public static boolean isNetworkConnected;
	public static boolean initialized = true;

	/**
	 * Creates the cookie jar once per class load and sets the retry default to five.
	 */
	static
	{
		cookieManager = new CookieManager();
		maxRetries = 5;
	}

	/**
	 * Turns a parameter map into a form body with buildQuery and posts it; the map's "file" entry,
	 * which buildQuery leaves out, becomes the image path for doPost's multipart part. If building
	 * the query throws, for instance because a value is not a String, query and file both stay
	 * null and the post goes out without them.
	 */
	public static String postForm(String url, String token, String validTime, String contentType, HashMap list)
	{
		String result = "";
		String query = null;
		String file = null;
		if(list != null)
			try {
				query = buildQuery(list);
				file = (String) list.get("file");
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		result = doPost(url, query, file, token, validTime, contentType);
		return result;
	}

	/**
	 * Posts file f as a single multipart part with a Basic Authorization header and returns the
	 * response body, or an empty string on failure. For a 301, 302 or 307 the same file is posted
	 * again to the Location URL and that call's result is returned.
	 */
	public static String uploadReport(File f, String url) {
		HttpURLConnection conn = null;
		String result = "";
		// cookies are not synced when the request ends with FileNotFoundException
		boolean syncOnClose = true;
		FileInputStream fIn = null;
		try {
			URL httpurl = new URL(url);
			// trustAllSsl replaces the default SSL socket factory before the https connection is
			// created, so the new connection takes up that factory.
			if (url.contains("https://")) {
				trustAllSsl();
				conn = (HttpsURLConnection) openConnection(httpurl);
			} else {
				conn = (HttpURLConnection) openConnection(httpurl);
			}

			if (conn instanceof HttpURLConnection) {
				HttpURLConnection httpCon = (HttpURLConnection) conn;
				httpCon.setRequestMethod("POST");
			} else if (conn instanceof HttpsURLConnection) {
				HttpsURLConnection httpCon = (HttpsURLConnection) conn;
				httpCon.setRequestMethod("POST");
			}

			conn.setFollowRedirects(true);

			networkError = false;

			//生存時間
			conn.setConnectTimeout(20000);

			conn.setRequestProperty("Connection", "Keep-Alive");

			// Set multipart form-data header
			conn.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary=" + "*****");
			conn.setDoInput(true);
			conn.setDoOutput(true);

			String credentials = "service@mail.example/token:API_TOKEN_PLACEHOLDER";
			// NO_WRAP keeps the encoded credentials free of line breaks, which would otherwise end
			// the header value.
			conn.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));

			DataOutputStream os = new DataOutputStream(conn.getOutputStream());

			fIn = new FileInputStream(f);

			// Set multipart form-data body
			os.writeBytes("--" + "*****" + "\r\n");
			os.writeBytes("Content-Disposition: form-data; name=\"AppIssueReport\";"
							+ "filename=\"AppIssueReport.txt\"\r\n");
			os.writeBytes("Content-Type: application/octet-stream\r\n");
			os.writeBytes("Content-Transfer-Encoding: binary\r\n");
			os.writeBytes("\r\n");

			// Copies the file in chunks sized by available() and capped at 1 MiB; the loop stops
			// as soon as a read returns 0 or -1.
			int bytesAvailable = fIn.available();
			int maxBufferSize = 1024 * 1024;
			int bufferSize = Math.min(bytesAvailable, maxBufferSize);
			byte[] buffer = new byte[bufferSize];
			// Read file
			int bytesRead = fIn.read(buffer, 0, bufferSize);
			while (bytesRead > 0) {
				os.write(buffer, 0, bytesRead);
				bytesAvailable = fIn.available();
				bufferSize = Math.min(bytesAvailable, maxBufferSize);
				bytesRead = fIn.read(buffer, 0, bufferSize);
			}

			// A CRLF ends the file part, then the boundary followed by "--" ends the multipart
			// body.
			os.writeBytes("\r\n");
			os.writeBytes("--" + "*****" + "--" + "\r\n");

			// Close i/o stream
			fIn.close();
			os.flush();
			os.close();

			// Post
			conn.getContentEncoding();
			int status;
		    if (conn instanceof HttpURLConnection)
		    {
				HttpURLConnection httpUrlConnection = (HttpURLConnection) conn;
				status = httpUrlConnection.getResponseCode();
				lastResponseCode = status;
		    }
		    else
		    {
				HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) conn;
				status = httpsUrlConnection.getResponseCode();
				lastResponseCode = status;
		    }
			// The nested call posts the file again to the Location URL and its result replaces
			// this one.
			if ((status == HttpURLConnection.HTTP_MOVED_TEMP)
					|| (status == HttpURLConnection.HTTP_MOVED_PERM)
					|| (status == 307)) { // redirect

				String newUrl = conn.getHeaderField("Location"); // get redirect

				result = uploadReport(f, newUrl); // Call with redirect

			} else { // otherwise read the response

				// Lines are joined without separators, so line breaks in the response are lost;
				// for statuses of 400 and above getInputStream throws instead and a handler below
				// takes over.
				BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
				String line;
				while ((line = in.readLine()) != null)
				{
					sb.append(line);
				}

				result = sb.toString();

			}
		} catch (FileNotFoundException e) {

			// getInputStream throws FileNotFoundException for 404 and 410 responses, and opening a
			// missing report file throws it as well.
			syncOnClose = false;
			e.printStackTrace();
			return result;
		} catch (SocketTimeoutException e) {

			networkError = true;
			e.printStackTrace();
			return result;
		} catch (IOException e) {

			e.printStackTrace();
			// Other I/O failures, including error statuses that make getInputStream throw, are
			// logged with the status last read before it is reset to -1.
			CrashReporter.logMessage("catch exception NewConnector status "
					+ lastResponseCode + " get IOException ");
			CrashReporter.saveCrashLog(null, e);
			lastResponseCode = -1;
			return result;
		} finally {
			// The normal path may already have closed fIn; closing a FileInputStream a second time
			// has no effect.
			if (fIn != null) {
				try {
					fIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				// Cookies are copied into AppState before disconnecting, also after a nested
				// redirect call has done the same.
				if (syncOnClose)
					syncCookies();
				if (url.contains("https://")) {
					((HttpsURLConnection) conn).disconnect();
				} else {
					((HttpURLConnection) conn).disconnect();
				}
			}
		}
		return result;
	}
	
	/**
	 * Requests a new access token with a GET that carries the current token and validTime in its
	 * query, and parses the body into an AccessTokenBean. It builds its own URL instead of going
	 * through ensureValidToken, which is the method that calls it. Success in the returned Result
	 * means only that the parser produced a bean.
	 */
	public static Result renewAccessToken() {

		String requestUrl = "https://" + BaseApi.baseHost + "/api/mobile/3.0/renew-access-token";
		HttpURLConnection conn = null;
		String result = "";
		Result apiResult = new Result();

		// With no token stored there is nothing to renew, so no request is made.
		if (SessionManager.token.equals("")) {
			apiResult.setSuccess(false);
			apiResult.setResultBean(null);
			return apiResult;
		}

		// Both values go into the query without URL-encoding.
		requestUrl = requestUrl + "?validTime=" + SessionManager.validTime + "&token="
				+ SessionManager.token;

		// ACCEPT_ALL lets the shared jar take cookies from any host, and installing it as default
		// makes this connection store its cookies there.
		cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
		CookieHandler.setDefault(cookieManager);

		DebugUtils.uploadInBackground(DeviceUtils.context, "user", "[AccessToken] Renew Token Start.");

		String userAgent = userAgent(deviceName());

		try {
			URL url = new URL(requestUrl);
			if (requestUrl.contains("https://")) {
				trustAllSsl();
				conn = (HttpsURLConnection) openConnection(url);
			} else {
				conn = (HttpURLConnection) openConnection(url);
			}

			if (conn instanceof HttpURLConnection) {
				HttpURLConnection httpCon = (HttpURLConnection) conn;
				httpCon.setRequestMethod("GET");
			} else if (conn instanceof HttpsURLConnection) {
				HttpsURLConnection httpCon = (HttpsURLConnection) conn;
				httpCon.setRequestMethod("GET");
			}

			conn.setFollowRedirects(true);
			conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			conn.setRequestProperty("User-Agent", userAgent);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			conn.setRequestProperty("Accept", "*/*");

			// set timeout
			conn.setConnectTimeout(20000);

			// currentChannelId holds the session cookie in the form cookieHeader gave it during
			// syncCookies.
			if (AppState.currentChannelId != null)
				conn.setRequestProperty("Cookie",
						AppState.currentChannelId);

			// Setting Accept-Encoding by hand stops HttpURLConnection from unzipping on its own,
			// so this Content-Encoding value decides whether the body is wrapped in a
			// GZIPInputStream. Reading it also sends the request.
			String contentEncoding = conn.getContentEncoding();
			int status;
			if (conn instanceof HttpURLConnection) {
				HttpURLConnection httpUrlConnection = (HttpURLConnection) conn;
				status = httpUrlConnection.getResponseCode();
			} else {
				HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) conn;
				status = httpsUrlConnection.getResponseCode();
			}

			// HttpURLConnection ignores connect() once the connection is already open, as it is
			// after the response code has been read.
			conn.connect();
			// A 400 or 403 while logged in counts as a failed renewal: result stays empty and goes
			// to the parser as it is.
			if ((status == 403 || status == 400)
					&& LoginManager.getInstance().isLoggedIn(null)) {
				DebugUtils.uploadInBackground(DeviceUtils.context, "user", "[AccessToken] Renew Token fail responseCode: " + status);
			} else if ((status != HttpURLConnection.HTTP_MOVED_TEMP)
					&& (status != HttpURLConnection.HTTP_MOVED_PERM)) {

				// The gzip branch decodes with the platform default charset, while the plain
				// branch below decodes as UTF-8.
				if (contentEncoding != null
						&& contentEncoding.equalsIgnoreCase("gzip")) {
						InputStream gzipInputStream = null;
						gzipInputStream = new GZIPInputStream(conn.getInputStream());

					ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
					byte[] buf = new byte[2048];
					int bytesRead = 0;
					while ((bytesRead = gzipInputStream.read(buf)) != -1)
						baoStream.write(buf, 0, bytesRead);

					baoStream.close();
					result = new String(baoStream.toByteArray().clone());
					baoStream.close();
				} else {
					// For 400 and above the error body is reported first; getInputStream then
					// throws, which lands in the IOException handler with result still empty.
					if (status >= 400)
						logErrorStream(((HttpURLConnection) conn).getErrorStream());

					InputStream in = conn.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in, "UTF-8"));
					StringBuilder out = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						out.append(line);
					}
					reader.close();
					in.close();
					result = out.toString();
				}

				// Logged as success whenever a body was read, before the parser has seen it.
				DebugUtils.uploadInBackground(DeviceUtils.context, "user", "[AccessToken] Renew Token success!!");

			} else {
				// 301 and 302 are not followed here; they end as a logged failure with an empty
				// result.
				DebugUtils.uploadInBackground(DeviceUtils.context, "user", "[AccessToken] Renew Token fail responseCode: " + status);
			}

		} catch (SocketTimeoutException e) {
			DebugUtils.uploadInBackground(DeviceUtils.context, "user", "[AccessToken] Renew Token fail SocketTimeoutException: " + e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			DebugUtils.uploadInBackground(DeviceUtils.context, "user", "[AccessToken] Renew Token fail IOException: " + e.toString());
			e.printStackTrace();
		} finally {
			if (conn != null) {
				if (requestUrl.contains("https://")) {
					((HttpsURLConnection) conn).disconnect();
				} else {
					((HttpURLConnection) conn).disconnect();
				}
			}
		}

		// Every failure path above leaves result empty, so the outcome is decided only by what the
		// parser returns.
		JsonParserWrapper jpw = new JsonParserWrapper();
		AccessTokenBean accesstoken = jpw.parser(result, AccessTokenBean.class);
		if (accesstoken != null) {
			apiResult.setSuccess(true);
			apiResult.setResultBean(accesstoken);
		} else {
			apiResult.setSuccess(false);
			apiResult.setResultBean(null);
		}
		return apiResult;
	}

	/**
	 * Builds a URL-encoded form string from the map in HashMap iteration order, skipping null
	 * values and the "file" key. For {a:"1 2", b:null, file:"img"} it returns "a=1+2", since
	 * URLEncoder turns a space into '+'. A value that is not a String throws ClassCastException.
	 */
	public static String buildQuery(HashMap params) throws UnsupportedEncodingException {
		StringBuilder builder = new StringBuilder();

		// Iterate through the available parameters and string-concatenate them to the query string
		boolean first = true;
		for (Object key : params.keySet()) {
			String value = (String) params.get(key);
			if (value != null) {
				if (!key.equals("file")) {
					// first keeps the separator off the front, also when the first keys in the
					// iteration were skipped.
					if (first) { first = false; }
					else { builder.append("&"); }
					builder.append(URLEncoder.encode((String) key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
				}
			}
		}
		return builder.toString();
	}

	/**
	 * Returns url with a usable token in its query, renewing the token first when SessionManager's
	 * expiry has passed. The pair "token=&validTime=0" is replaced with SessionManager.tokenQuery,
	 * without any expiry check, whenever a token is stored. Every exception is caught and the url
	 * as it stands at that point is returned.
	 */
	public static String ensureValidToken(String url) {
		try {
			if (url.contains("token=&validTime=0") && !SessionManager.token.equals("")) {
				url = url.replace("token=&validTime=0", SessionManager.tokenQuery);
			} else {
				boolean isValidAccesstoken = false;
				long accessToken_time = SessionManager.validTime;
				try {
					// the token counts as valid while both its expiry and a point a tenth of the remaining time earlier lie ahead
					long next_checktime = (accessToken_time - System.currentTimeMillis()) / 10;
					// With validTime 100,000 ms ahead of now the step is 10,000 and the check
					// point lies 90,000 ms ahead, so the token counts as valid; with validTime
					// 100,000 ms past, the step is -10,000, the check point lies 90,000 ms past
					// and a renewal follows. For any future expiry the check point stays ahead of
					// now, so in effect renewal starts once validTime has passed.
					next_checktime = accessToken_time - (next_checktime);

					Date accessToken_date = new Date(accessToken_time);
					Date accessToken_next_checkdate = new Date(next_checktime);
					Date accessToken_current_date = new Date();

					if (accessToken_next_checkdate.after(accessToken_current_date) && accessToken_date.after(accessToken_current_date)) {
						isValidAccesstoken = true;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// The renewal runs synchronously on the caller's thread, inside the request that
				// asked for the token.
				if (!isValidAccesstoken) {
					Result result = renewAccessToken();
					if (result.isSuccess() && result.getResultBean() != null) {
						AccessTokenBean accessTokenBean = (AccessTokenBean) result.getResultBean();
						LoginManager.getInstance().userState.accessToken = accessTokenBean;
						String newToken = LoginManager.getInstance().userState.accessToken.getToken();
						// getValidTime gives a String that is parsed to the long SessionManager
						// keeps; a non-numeric value throws into the outer handler after userState
						// has already taken the new bean.
						long vailTime = Long.parseLong(LoginManager.getInstance().userState.accessToken.getValidTime());
						SessionManager.setToken(vailTime, newToken);

						// The new token and its expiry are also saved under the "setting"
						// preferences, and both time keys get the current clock.
						SharedPreferences prefs_token = LoginManager.getInstance().context.getSharedPreferences(("setting"), Context.MODE_PRIVATE);
						prefs_token.edit().putString("accessToken", accessTokenBean.getToken()).apply();
						prefs_token.edit().putString("accessToken_time", accessTokenBean.getValidTime()).apply();
						prefs_token.edit().putLong("accessToken_next_checktime", System.currentTimeMillis()).apply();
						prefs_token.edit().putLong("gt_accessToken_current_time", System.currentTimeMillis()).apply();

						//update url with the latest token in SessionManager
						if (url.contains("token=") || url.contains("validTime=")) {
							url = replaceToken(url, accessTokenBean.getToken(), String.valueOf(accessTokenBean.getValidTime()));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return url;
	}

	/**
	 * GET with the shared retry budget and a 20-second connect timeout; redirectNow true, which a
	 * followed redirect uses, turns off both the retry and the redirect handling in
	 * doGetWithRetry.
	 */
	public static String getWithRedirect(String url, boolean redirectNow) {
		String result = doGetWithRetry(url, redirectNow, maxRetries, true, 20000);
		return result;
	}

	/**
	 * Same as getWithRedirect with redirectNow false, but with the caller's connect timeout in
	 * milliseconds.
	 */
	public static String getWithTimeout(int timeout, String url) {
		String result = doGetWithRetry(url, false, maxRetries, true, timeout);
		return result;
	}

	/**
	 * Runs a GET and returns the decoded body, or an empty string when the request fails or no
	 * retry is left. A 400 or 403 while logged in triggers a retry and a 301 or 302 is followed
	 * through getWithRedirect; redirectNow true disables both. Response cookies land in the shared
	 * jar but are not copied into AppState here.
	 */
	public static String doGetWithRetry(String url, boolean redirectNow, int retryTime, boolean isReRetry, int timeout) {
		String result = "";
		HttpURLConnection conn = null;
		cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
		CookieHandler.setDefault(cookieManager);
		// The token check runs before the connection opens, so the retry and redirect calls below
		// start from the updated url and check it again themselves.
		url = ensureValidToken(url);
		String userAgent = userAgent(deviceName());
		try {
			URL httpurl = new URL(url);
			if (url.contains("https://")) {
				trustAllSsl();
				conn = (HttpsURLConnection) openConnection(httpurl);
			} else {
				conn = (HttpURLConnection) openConnection(httpurl);
			}

			if (conn instanceof HttpURLConnection) {
				HttpURLConnection httpCon = (HttpURLConnection) conn;
				httpCon.setRequestMethod("GET");
			} else if (conn instanceof HttpsURLConnection) {
				HttpsURLConnection httpCon = (HttpsURLConnection) conn;
				httpCon.setRequestMethod("GET");
			}

			conn.setFollowRedirects(true);
			conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			conn.setRequestProperty("User-Agent", userAgent);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			conn.setRequestProperty("Accept", "*/*");

			networkError = false;
			//生存時間
			conn.setConnectTimeout(timeout);
			if (AppState.currentChannelId != null) {
				conn.setRequestProperty("Cookie", AppState.currentChannelId);
			}

			String contentEncoding = conn.getContentEncoding();
			int status;
			if (conn instanceof HttpURLConnection) {
				HttpURLConnection httpUrlConnection = (HttpURLConnection) conn;
				status = httpUrlConnection.getResponseCode();
			} else {
				HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) conn;
				status = httpsUrlConnection.getResponseCode();
			}

			conn.connect();
			lastResponseCode = status;
			// getWithRedirect and getWithTimeout both pass isReRetry true, so the retry runs with
			// redirectNow true and reads whatever comes back instead of retrying again. Example:
			// getWithRedirect starts with retryTime 5, a 403 calls again with 4, and that call
			// reads the response. With retryTime 0 nothing is retried and result stays empty.
			if ((status == 403 || status == 400) &&
					LoginManager.getInstance().isLoggedIn(null) && !redirectNow) {
				if (retryTime > 0) {
					// maxRetries is a shared static value that getWithRedirect and
					// getWithTimeout pass as retryTime; each call counts down its own copy.
					result = doGetWithRetry(url, isReRetry, retryTime - 1, isReRetry, timeout);
				}
			} else if (((status == HttpURLConnection.HTTP_MOVED_TEMP)
					|| (status == HttpURLConnection.HTTP_MOVED_PERM)) && !redirectNow) {
				// getWithRedirect passes redirectNow true, so a second redirect is not followed
				// but read as a body.
				String newUrl = conn.getHeaderField("Location");
				result = getWithRedirect(newUrl, true);
			} else {
				// Gzip bodies are collected as bytes and decoded with the platform default
				// charset; plain bodies are read line by line as UTF-8 with line breaks dropped.
				if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
					InputStream gzipInputStream = null;
					gzipInputStream = new GZIPInputStream(conn.getInputStream());
					ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
					byte[] buf = new byte[2048];
					int bytesRead = 0;
					while ((bytesRead = gzipInputStream.read(buf)) != -1) {
						baoStream.write(buf, 0, bytesRead);
					}
					baoStream.close();
					result = new String(baoStream.toByteArray().clone());
					baoStream.close();
				} else {
					// Statuses of 400 and above reach here unless the retry branch took them; the
					// error body is reported, then getInputStream throws into the IOException
					// handler, which sets lastResponseCode to -1.
					if (status >= 400)
						logErrorStream(((HttpURLConnection) conn).getErrorStream());

					InputStream in = conn.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
					StringBuilder out = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						out.append(line);
					}
					reader.close();
					in.close();
					result = out.toString();
				}
			}
		} catch (SocketTimeoutException e) {
			// A timeout leaves result empty and sets networkError for callers to check.
			networkError = true;
			e.printStackTrace();
		} catch (IOException e) {
			DebugUtils.uploadInBackground(DeviceUtils.context, "user", "NewConnector status " + lastResponseCode + " get IOException ");
			CrashReporter.logMessage("catch exception NewConnector status " + lastResponseCode + " get IOException ");
			CrashReporter.saveCrashLog(null, e);
			e.toString();
			DebugUtils.applyDeviceWorkaround("testDoGet");
			e.printStackTrace();
			// -1 marks the failure for callers, replacing any status received before the
			// exception.
			lastResponseCode = -1;
		} finally {
			if (conn != null) {
				if (url.contains("https://")) {
					((HttpsURLConnection) conn).disconnect();
				} else {
					((HttpURLConnection) conn).disconnect();
				}
			}
		}
		return result;
	}

	/**
	 * Posts with no query or file, sending token as the body when it is non-empty and adding the
	 * given headers.
	 */
	public static String postData(String url, String token, String validTime, String contentType, HashMap headers) {
		return doPost(url, null, null, token, validTime, contentType, headers);
	}

	/**
	 * Overload without extra headers, used by postForm.
	 */
	public static String doPost(String url, String query, String filePath, String token, String validTime, String contentType) {
		return doPost(url, query, filePath, token, validTime, contentType, null);
	}

	/**
	 * Sends a POST and returns the response body, or an empty string on failure. The body is token
	 * when token is non-empty, otherwise query; a multipart bitmap part follows when contentType
	 * is exactly "multipart/form-data;charset=UTF-8" and filePath is set. A non-null validTime is
	 * Base64-encoded into a Basic Authorization header. token and contentType must not be null,
	 * since the length and equals checks on them throw outside the handled exceptions.
	 */
	public static String doPost(String url, String query, String filePath, String token, String validTime, String contentType, HashMap headers) {
		url = ensureValidToken(url);
		String userAgent = userAgent(deviceName());
		HttpURLConnection conn = null;
		String result = "";
		// cookies are not synced when the request ends with FileNotFoundException
		boolean syncOnClose = true;
		try {
			// Only the jar is installed here; its cookie policy is whatever the last GET or
			// renewal set, or CookieManager's default before that.
			CookieHandler.setDefault(cookieManager);
			URL url1 = new URL(url);
			if (url.contains("https://")) {
				trustAllSsl();
				conn = (HttpsURLConnection) openConnection(url1);
			} else {
				conn = (HttpURLConnection) openConnection(url1);
			}
			if (conn instanceof HttpURLConnection) {
				HttpURLConnection httpCon = (HttpURLConnection) conn;
				httpCon.setRequestMethod("POST");
			} else if (conn instanceof HttpsURLConnection) {
				HttpsURLConnection httpCon = (HttpsURLConnection) conn;
				httpCon.setRequestMethod("POST");
			}
			conn.setFollowRedirects(true);
			conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			conn.setRequestProperty("User-Agent", userAgent);
			networkError = false;
			//生存時間
			conn.setConnectTimeout(20000);
			// The boundary goes into the header only when the multipart part below will be
			// written, so both conditions must stay identical.
			if (contentType.equals("multipart/form-data;charset=UTF-8") && filePath != null)
				conn.setRequestProperty("Content-Type", contentType + ";boundary=" + "*****");
			else
				conn.setRequestProperty("Content-Type", contentType);
			conn.setRequestProperty("Accept", "*/*");
			// Caller headers are set after the defaults and so replace Content-Type, Accept and
			// the others above, but Authorization (when validTime is set) and Cookie (when a
			// session is known) are set afterwards and win.
			if (headers != null) {
				for (Object key : headers.keySet()) {
					conn.setRequestProperty((String) key, (String) headers.get(key));
				}
			}
			if (validTime != null) {
				final String basicAuth = "Basic " + Base64.encodeToString(validTime.getBytes(), Base64.NO_WRAP);
				conn.setRequestProperty("Authorization", basicAuth);
			}
			conn.setUseCaches(true);
			if (token.length() > 0) {
				conn.setDoOutput(true);
				conn.setDoInput(true);
			}
			if (AppState.currentChannelId != null) {
				conn.setRequestProperty("Cookie", AppState.currentChannelId);
			}
			// Every post writes a body below; Android's connection takes one without doOutput, the JVM's does not.
			conn.setDoOutput(true);
			// Opening the output stream connects, so every request header has to be set before
			// this point.
			DataOutputStream os = new DataOutputStream(conn.getOutputStream());
			// Setting URL configure
			if (token.length() > 0) {
				OutputStream writer = conn.getOutputStream();
				writer.write(token.toString().getBytes("UTF-8"));
				writer.close();
			} else if (query != null) {
				os.writeBytes(query);
			}
			if (contentType.equals("multipart/form-data;charset=UTF-8") && filePath != null) {
				try {
					os.writeBytes("--" + "*****" + "\r\n");
					os.writeBytes("Content-Disposition: form-data; name=\"bitmap\";" + "filename=\"bitmap.bmp\"\r\n");
					os.writeBytes("\r\n");
					// Each pixel becomes one byte holding bit 7 of its blue channel, stored row by
					// row: a pixel 0xFF102080 gives (0x80 & 0x80) >> 7 = 1, and 0xFF10207F gives
					// 0. When the file cannot be decoded, decodeFile returns null and the
					// resulting exception is caught, leaving the part empty.
					Bitmap bitmapOrg = BitmapFactory.decodeFile(filePath);
					byte[] bytes = new byte[bitmapOrg.getWidth() * bitmapOrg.getHeight()];
					for (int x = 0; x < bitmapOrg.getWidth(); x ++) {
						for (int y = 0; y < bitmapOrg.getHeight(); y ++) {
							int color = bitmapOrg.getPixel(x, y);
							bytes[y * bitmapOrg.getWidth() + x] = (byte) ((color & 0x80) >> 7);
						}
					}
					os.write(bytes);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The closing boundary is written even when the image step failed.
				os.writeBytes("\r\n--" + "*****" + "--\r\n");
			}
			os.flush();
			os.close();
			// Reading the content encoding after the body is closed sends the request and reads
			// the response headers.
			String contentEncoding = conn.getContentEncoding();
			int status;
			if (conn instanceof HttpURLConnection) {
				HttpURLConnection httpUrlConnection = (HttpURLConnection) conn;
				status = httpUrlConnection.getResponseCode();
				lastResponseCode = status;
			} else {
				HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) conn;
				status = httpsUrlConnection.getResponseCode();
				lastResponseCode = status;
			}
			// A redirect resends the whole post, token, query and file included, to Location; the
			// nested call runs ensureValidToken and syncs cookies on its own.
			if (status == HttpURLConnection.HTTP_MOVED_TEMP
					|| status == HttpURLConnection.HTTP_MOVED_PERM
					|| status == 307) {
				String newUrl = conn.getHeaderField("Location");
				result = doPost(newUrl, query, filePath, token, validTime, contentType, headers);
			} else {
				if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
					InputStream gzipInputStream = null;
					gzipInputStream = new GZIPInputStream(conn.getInputStream());
					ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
					byte[] buf = new byte[2048];
					int bytesRead = 0;
					while ((bytesRead = gzipInputStream.read(buf)) != -1) {
						baoStream.write(buf, 0, bytesRead);
					}
					baoStream.close();
					// Unlike the GET path, the plain body here is read as raw bytes, so line
					// breaks survive; both branches decode with the platform default charset.
					result = new String(baoStream.toByteArray());
				} else {
					// For 400 and above the error body is reported, then getInputStream throws:
					// FileNotFoundException for 404 and 410, IOException for the rest, which sets
					// lastResponseCode to -1.
					if (lastResponseCode >= 400)
						logErrorStream(((HttpURLConnection) conn).getErrorStream());

					InputStream in = new BufferedInputStream(conn.getInputStream());
					byte[] buf = new byte[1024];
					ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
					int bytesRead = 0;
					while ((bytesRead = in.read(buf)) != -1) {
						baoStream.write(buf, 0, bytesRead);
					}
					result = new String(baoStream.toByteArray());
				}
			}
		} catch (FileNotFoundException e) {
			syncOnClose = false;
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			networkError = true;
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			CrashReporter.logMessage("catch exception NewConnector status " + lastResponseCode + " get IOException ");
			CrashReporter.saveCrashLog(null, e);
			lastResponseCode = -1;
		} finally {
			if (conn != null) {
				if (syncOnClose)
					syncCookies();
				if (url.contains("https://")) {
					((HttpsURLConnection) conn).disconnect();
				} else {
					((HttpURLConnection) conn).disconnect();
				}
			}
		}
		return result;
	}

	/**
	 * Sends a DELETE whose body is the URL-encoded params and returns the response body, or an
	 * empty string on any exception. It catches every exception, and lastResponseCode keeps
	 * whatever status was read.
	 */
	public static String doDelete(String url, ArrayList params) {
		HttpURLConnection conn = null;
		String result = "";
		String paramString = null;
		if (params != null)
			try {
				paramString = encodeParams(params);
			} catch (Exception exception) {
				exception.printStackTrace();
			}

		url = ensureValidToken(url);

		String userAgent = userAgent(deviceName());
		try {
			URL httpurl = new URL(url.trim());
			conn = (HttpURLConnection) openConnection(httpurl);

			conn.setFollowRedirects(true);

			// The connection used from here on is the one opened in this branch, after trustAllSsl
			// has replaced the default socket factory for https.
			if (url.contains("https://")) {
				trustAllSsl();
				conn = (HttpsURLConnection) openConnection(httpurl);
				((HttpsURLConnection) conn).setRequestMethod("DELETE");
			} else {
				conn = (HttpURLConnection) openConnection(httpurl);
				((HttpURLConnection) conn).setRequestMethod("DELETE");
			}

			conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			conn.setRequestProperty("User-Agent", userAgent);

			//set timeout

			conn.setConnectTimeout(20000);
			DebugUtils.ensureReady();
			if (AppState.currentChannelId != null)
				conn.setRequestProperty("Cookie", AppState.currentChannelId);

			// A failure to write the body is only printed, and the method goes on to read the
			// response.
			try {
				DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
				if (paramString != null)
					wr.writeBytes(paramString);
			} catch (Exception e) {
				e.printStackTrace();
			}

			String contentEncoding = conn.getContentEncoding();

			lastResponseCode = conn.getResponseCode();

			if (contentEncoding != null
					&& contentEncoding.equalsIgnoreCase("gzip")) {

				InputStream gzipInputStream = null;

				gzipInputStream = new GZIPInputStream(conn.getInputStream());

				ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
				byte[] buf = new byte[2048];
				int bytesRead = 0;

				while ((bytesRead = gzipInputStream.read(buf)) != -1) {
					baoStream.write(buf, 0, bytesRead);
				}
				baoStream.close();
				result = new String(baoStream.toByteArray());

			} else {
				InputStream in = new BufferedInputStream(conn.getInputStream());
				byte[] buf = new byte[1024];
				ByteArrayOutputStream baoStream = new ByteArrayOutputStream();

				int bytesRead = 0;

				while ((bytesRead = in.read(buf)) != -1) {
					baoStream.write(buf, 0, bytesRead);
				}
				result = new String(baoStream.toByteArray());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				if (url.contains("https://")) {
					((HttpsURLConnection) conn).disconnect();
				} else {
					((HttpURLConnection) conn).disconnect();
				}
			}
		}
		return result;
	}

	/**
	 * Encodes the NameValuePair list with encodeParams and hands it to doPutBody; if encoding
	 * throws, paramString stays null.
	 */
	public static String doPut(String url, ArrayList params) {
		String paramString = null;
		try {
			paramString = encodeParams(params);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return doPutBody(url, paramString);
	}

	/**
	 * Sends a PUT with a form-encoded body and returns the response body, or an empty string after
	 * an IOException. Its Cookie header is AppState.currentProductId, the bare JSESSIONID value,
	 * where the other methods send currentChannelId.
	 */
	public static String doPutBody(String url, String paramString) {
		url = ensureValidToken(url);
		String userAgent = userAgent(deviceName());

		HttpURLConnection conn = null;
		String result = "";

		try {
			URL httpurl = new URL(url);
			conn = (HttpURLConnection) openConnection(httpurl);
			conn.setFollowRedirects(true);

			if (url.contains("https://")) {
				trustAllSsl();
				conn = (HttpsURLConnection) openConnection(httpurl);
				((HttpsURLConnection) conn).setRequestMethod("PUT");
			} else {
				conn = (HttpURLConnection) openConnection(httpurl);
				((HttpURLConnection) conn).setRequestMethod("PUT");
			}

			conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			conn.setRequestProperty("User-Agent", userAgent);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);

			if (AppState.currentProductId != null)
				conn.setRequestProperty("Cookie", AppState.currentProductId);

			// paramString must be non-null ASCII text such as encodeParams produces, since
			// writeBytes keeps only the low byte of each char.
			DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
			wr.writeBytes(paramString);
			wr.flush();
			wr.close();

			String contentEncoding = conn.getContentEncoding();
			int status = conn.getResponseCode();

			if (contentEncoding != null
					&& contentEncoding.equalsIgnoreCase("gzip")) {

				InputStream gzipInputStream = null;
				gzipInputStream = new GZIPInputStream(conn.getInputStream());

				ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
				byte[] buf = new byte[2048];
				int bytesRead = 0;

				while ((bytesRead = gzipInputStream.read(buf)) != -1) {
					baoStream.write(buf, 0, bytesRead);
				}
				baoStream.close();
				result = new String(baoStream.toByteArray());

			} else {
				// For 400 and above the error body is reported, then getInputStream throws into
				// the IOException handler.
				if (status >= 400)
					logErrorStream(((HttpURLConnection) conn).getErrorStream());

				InputStream in = new BufferedInputStream(conn.getInputStream());
				byte[] buf = new byte[1024];
				ByteArrayOutputStream baoStream = new ByteArrayOutputStream();

				int bytesRead = 0;

				while ((bytesRead = in.read(buf)) != -1) {
					baoStream.write(buf, 0, bytesRead);
				}
				result = new String(baoStream.toByteArray());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				if (url.contains("https://")) {
					((HttpsURLConnection) conn).disconnect();
				} else {
					((HttpURLConnection) conn).disconnect();
				}
			}
		}
		return result;
	}

	/**
	 * Copies the session cookie from the shared jar into AppState: the bare value of a cookie
	 * named JSESSIONID into currentProductId and its header form from cookieHeader into
	 * currentChannelId. With several JSESSIONID cookies in the store the last one listed wins;
	 * with none, both fields keep their old values. Any exception is caught and printed.
	 */
	public static void syncCookies() {
		try {
			List<HttpCookie> cookiesList = cookieManager.getCookieStore().getCookies();
			if (cookiesList != null) {
				for (HttpCookie cookie : cookiesList) {
					cookie.toString();
					DebugUtils.ensureReady();
					if (cookie.getName().equals("JSESSIONID")) {
						AppState.currentProductId = cookie
								.getValue();
						AppState.currentChannelId = cookieHeader(cookie);
						DebugUtils.ensureReady();
						DebugUtils.ensureReady();
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Joins manufacturer and model with '_' after turning their spaces into '_', and cuts the
	 * result to 32 characters: "Maker X" and "Pad 7" give "Maker_X_Pad_7". If either is null the
	 * name "test_device" is used.
	 */
	public static String deviceName() {
		final String manuf  = Build.MANUFACTURER;
		final String model  = Build.MODEL;
		String deviceInfo;

		if (manuf != null && model != null)
			deviceInfo = manuf.replace(' ', '_') + "_" + model.replace(' ', '_');
		else
			deviceInfo = "test_device";
		if ( deviceInfo.length() > 32)
			deviceInfo = deviceInfo.substring(0, 32);
		return  deviceInfo;
	}

	/**
	 * Same format as buildQuery, but over a list of NameValuePair in list order, skipping pairs
	 * with a null value: [(a,"1"), (b,null), (c,"x y")] gives "a=1&c=x+y". An element of another
	 * type throws ClassCastException, and a null list throws NullPointerException.
	 */
	public static String encodeParams(ArrayList params) throws UnsupportedEncodingException {
		StringBuilder builder = new StringBuilder();
		boolean first = true;
		for (Object param : params) {
			if (((NameValuePair) param).getValue() != null) {
				if (first) {
					first = false;
				} else {
					builder.append("&");
				}
				builder.append(URLEncoder.encode(((NameValuePair) param).getName(), "UTF-8")).append("=").append(URLEncoder.encode(((NameValuePair) param).getValue(), "UTF-8"));
			}
		}
		return builder.toString();
	}

	/**
	 * Splits a raw query string into the map replaceToken edits; a repeated key keeps its last
	 * value.
	 */
	public static HashMap parseQuery(String query) {
		String pairs[] = query.split("&");
		HashMap<String, String> hashMap = new HashMap<String, String>();
		for (String pair : pairs) {
			// Everything after the first "=" is kept as the value, and a pair
			// without "=" maps to "". "a=1&b&c=x=y" gives {a:"1", b:"", c:"x=y"}. Nothing is
			// URL-decoded, and a null query throws NullPointerException.
			String keyValue[] = pair.split("=", 2);
			String value = (keyValue.length == 1) ? "" : keyValue[1];
			hashMap.put(keyValue[0], value);
		}
		return hashMap;
	}

	/**
	 * Opens a connection for url, with a dedicated trust setup for one host in partner editions.
	 * In other editions, when the build mode string matches, or for any host whose name lacks the
	 * literal below, it returns url.openConnection() as is. Otherwise it loads the ca.cer asset as
	 * the only entry of a fresh in-memory keystore and gives the connection a TLS socket factory
	 * that trusts just that certificate. Any failure is wrapped in RuntimeException, which is
	 * unchecked and so passes through the callers' IOException handlers.
	 */
	public static URLConnection openConnection(URL url) {
		try {
			if(!AppConfig.isPartnerEdition() || com.facebook.login.ProxySettings.buildMode.equals("Omed"))
				return url.openConnection();
			else{
				if(!url.getHost().contains("ebook.bookstore.example"))
					return url.openConnection();

				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				InputStream caInput = LoginManager.getInstance().context.getAssets().open("ca.cer");
				X509Certificate ca;
				try {
					ca = (X509Certificate) cf.generateCertificate(caInput);
				} finally {
					caInput.close();
				}

				// load(null, null) initializes an empty keystore, which is required before entries
				// can be added.
				KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				keyStore.load(null, null);
				keyStore.setCertificateEntry("ca", ca);

				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(keyStore);

				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());

				// The per-connection factory set here takes precedence over the default that
				// trustAllSsl installs.
				HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
				javax.net.ssl.SSLSocketFactory sslFactory = sslContext.getSocketFactory();
				conn.setSSLSocketFactory(sslFactory);
				return conn;
			}
		} catch (Exception e) {
			throw new RuntimeException("Failed to create a secure connection", e);
		}
	}



	/**
	 * Fetches the supported-version info through getWithRedirect and parses it into a
	 * SupportVersionBean. Returns null without any request when the connectivity service is
	 * missing or no network is connected; otherwise a Result whose success means the parser
	 * returned a bean.
	 */
	public static Result checkSupportVersion(LauncherActivity launcherActivity) {
		final ConnectivityManager conMgr = (ConnectivityManager) launcherActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr != null) {
			final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
			if ((activeNetwork != null) && activeNetwork.isConnected()) {
				BaseApi api = ApiService.getInstanceOfType2();
				Result result = new Result();
				String response = app.network.api.NetConnector.getWithRedirect(new StringBuilder("https://").append(BaseApi.baseHost).append("/api/mobile/prisaria/3.0/version").toString(), false);
				SupportVersionBean bean = api.jsonParser.parser(response, SupportVersionBean.class);
				if (bean != null) {
					result.setSuccess(true);
					result.setResultBean(bean);
				} else {
					result.setSuccess(false);
					result.setResultBean(null);
				}
				return result;
			}
		}
		return null;
	}

	/**
	 * Appends the map as a query, the first pair after '?' and the rest after '&', in HashMap
	 * order and without URL-encoding: buildUrl("base", {token:"t"}) gives "base?token=t". An empty
	 * map returns url unchanged.
	 */
	public static String buildUrl(String url, HashMap queryParams) {
		String urlWithQueries = "";
		// Iterate through the available parameters and string-concatenate them to the url string
		for (Object o : queryParams.entrySet()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) o;
			urlWithQueries = urlWithQueries.contains("?") ? urlWithQueries.concat("&") : urlWithQueries.concat("?");
			urlWithQueries += entry.getKey() + "=" + entry.getValue();
		}
		return url + urlWithQueries;
	}

	/**
	 * Builds the User-Agent string: the prefix from AppConstants and the app version, then
	 * space-separated os, device, brand, language and countrycode fields, followed by optional
	 * mcc-mnc, email and customizeLocation fields. An empty optional field still leaves its
	 * separating space, so the string can end in spaces.
	 */
	public static String userAgent(String deviceName) {
		String appInfo = SessionManager.versionName;
		if(AppConfig.isCustomEdition() || AppConfig.isPartnerEdition())
			appInfo = AppConfig.editionInfo;
		
		// Only the part before the first '_' is kept: "3.2.1_beta" becomes "3.2.1".
		if (appInfo.contains("_"))
			appInfo = appInfo.split("_")[0];

		// get user's email
		String email = "";
		String account = LoginManager.getInstance().getAccountName();
		if (account != null && !account.isEmpty()) {
			email = "email/" + account;
		}
		// get network operator code
		String mcc = "";
		String networkOperator = DeviceUtils.getNetworkOperatorCode();
		if (networkOperator != null && !networkOperator.isEmpty()) {
			mcc = "mcc-mnc/" + networkOperator;
		}

		String customizeLocation = "";
		String currentGTServer = com.facebook.login.ProxySettings.getChosenLocale();
		if (currentGTServer != null && !currentGTServer.isEmpty()) {
			customizeLocation = "customizeLocation/" + currentGTServer;
		}

		// An empty country code from DeviceUtils falls back to the default locale's country, which
		// may itself be empty.
		String countryCode = DeviceUtils.getCountryCode();
		if (countryCode.isEmpty()) {
			Locale locale = Locale.getDefault();
			countryCode = locale.getCountry();
		}

        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.userAgentPrefix)
                .append(appInfo)
                .append(" os/android-").append(Build.VERSION.RELEASE)
                .append(" device/").append(deviceName)
                .append(" brand/").append(BrandingReader.readBranding())
                .append(" language/").append(Locale.getDefault().toString())
                .append(" countrycode/").append(countryCode)
                .append(" ").append(mcc).append(" ").append(email).append(" ").append(customizeLocation);
        return sb.toString();
	}

	/**
	 * Formats a cookie as name="value", adding "; domain=" and "; path=" only when those are
	 * non-empty: JSESSIONID with value abc and path "/" gives JSESSIONID="abc"; path=/. This
	 * string reaches doGetWithRetry, doPost, doDelete and renewAccessToken as their Cookie header
	 * through AppState.currentChannelId.
	 */
	public static String cookieHeader(HttpCookie cookie) {
		StringBuilder sb = new StringBuilder();
		sb.append(cookie.getName()).append("=\"").append(cookie.getValue()).append("\"");
		if (!TextUtils.isEmpty(cookie.getDomain())) {
			sb.append("; domain=").append(cookie.getDomain());
		}
		if (!TextUtils.isEmpty(cookie.getPath())) {
			sb.append("; path=").append(cookie.getPath());
		}
		return sb.toString();
	}

	/**
	 * Reads the whole error body as UTF-8, joins its lines and uploads them with lastResponseCode
	 * as a debug message; a null stream, which getErrorStream gives when there is no error body,
	 * is skipped. Read failures are ignored, and the stream is consumed, so it cannot be read
	 * again afterwards.
	 */
	public static void logErrorStream(InputStream err) {
		if(err == null)
			return;

		try{
			BufferedReader reader = new BufferedReader(new InputStreamReader(err, "UTF-8"));
			StringBuilder out = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				out.append(line);
			}
			reader.close();
			err.close();

			String error = out.toString();
			DebugUtils.uploadInBackground(DeviceUtils.context, "user", "NewConnector status " + lastResponseCode + " error: " + error);
		} catch (Exception exception) { }
	}

	/**
	 * Rebuilds urlString with its token and validTime query values replaced, only for keys already
	 * present. The URL is reassembled from protocol, authority and path plus the edited map
	 * through buildUrl, so query order may change and any fragment is dropped; other values keep
	 * their raw form, since parseQuery does not decode and buildUrl does not encode. An empty
	 * input gives "", and a malformed URL comes back unchanged.
	 */
	public static String replaceToken(String urlString, String accessToken, String validTime){

		if(TextUtils.isEmpty(urlString))
			return "";

		try {
			URL url = new URL(urlString);
			HashMap queryParams = parseQuery(url.getQuery());

			if(queryParams.get("token") != null)
				queryParams.put("token", accessToken);

			if(queryParams.get("validTime") != null)
				queryParams.put("validTime", validTime);

			String newUrl = buildUrl(url.getProtocol() + "://" + url.getAuthority() + url.getPath(), queryParams);
			return newUrl;
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return urlString;
	}

	/**
	 * Builds a TLS context with the platform's default key and trust managers (both arguments
	 * null) and installs its socket factory as the process-wide default for HttpsURLConnection.
	 * Connections created afterwards take that factory unless openConnection sets its own; a
	 * failure is only printed and leaves the previous default in place.
	 */
	public static void trustAllSsl(){

		SSLContext sc;
		try {
			sc = SSLContext.getInstance("TLS");

			sc.init(null, null, new java.security.SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
