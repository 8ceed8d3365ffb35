/*
 * Loads barrage comments and subtitle tracks for a media id and maps language codes to display
 * labels. fetchBarrages and fetchSubtitles follow the same path: call the server with the
 * session's auth values, or read a JSON string stored in MediaApi, parse it with Gson into a
 * Result, then turn each bean into a player model. fetchSubtitles calls getLanguageName to label
 * each track. BarrageSender posts its completion through this class's handler field.
 */
package app.barrage;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.support.v4.media.session.MediaSettings;

import com.example.pubushow.R;
import com.google.gson.Gson;
import com.caldenor.epubreader.epubReaderMVP.ReaderTaskRunnable;
import com.caldenor.network.Result;
import com.caldenor.network.beans.PubuShowBarrageInfoBean;
import com.caldenor.network.beans.PubuShowSRTInfoBean;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.player.DanmakuInfo;
import app.player.MediaSubtitleInfo;

import app.work.AppConfig;

import app.network.api.BaseApi;
import app.network.api.MediaApi;
import app.network.api.NetConnector;

import app.bookcase.model.SessionManager;

import kotlin.Pair;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class BarrageRepository {
	/**
	 * Handler() binds to the Looper of the thread that constructs the repository, so that thread
	 * must have one; callbacks posted here, such as BarrageSender's, run on that thread.
	 */
	public final Handler handler = new Handler();
	/**
	 * Codes compared by getLanguageName against the lowercased input; several languages come in
	 * both underscore and hyphen spellings that lead to the same label.
	 */
	public final String localeZhTw = "zh_tw";
	public final String localeZhTwHyphen = "zh-tw";
	public final String localeEn = "en";
	public final String localeZhCn = "zh_cn";
	public final String localeZhCnHyphen = "zh-cn";
	public final String localeZhHk = "zh-hk";
	public final String localeZhHkUnderscore = "zh_hk";
	public final String localeMy = "my";
	public final String localeEnMy = "en_my";
	public final String localeJa = "ja";
	public final String localeKo = "ko";
	public final String localeTh = "th";
	public final String localeEs = "es";
	public final String localeFr = "fr";
	public final String localeDe = "de";
	public final String localeDeCapital = "De";

	/**
	 * Blocking and static: with useNetwork it calls getbarrage with validTime, token and mid,
	 * otherwise it parses MediaApi.commentsJson. Returns Pair(Boolean success, list of
	 * DanmakuInfo); when parsing fails the Boolean is false and the list is empty.
	 */
	public static Pair fetchBarrages(String mid, boolean useNetwork) {
		int index = 0;
		Intrinsics.checkNotNullParameter(mid, "mid");
		Result<PubuShowBarrageInfoBean[]> result;
		if (useNetwork) {
			MediaApi.INSTANCE.getClass();
			String url = "https://" + BaseApi.baseHost + "/mobile/api/media/getbarrage";
			Intrinsics.checkNotNullParameter(url, "url");
			result = new Result<>();
			ContentValues values = BaseApi.buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token);
			values.put("mid", mid);
			String response = NetConnector.getWithRedirect(BaseApi.buildUrl(url, values), false);
			Gson gson = new Gson();
			PubuShowBarrageInfoBean[] beans;
			// A Gson exception is printed and treated like a null parse, and Gson also gives null
			// for a null or empty response, so both cases yield success false instead of an
			// exception.
			try {
				beans = gson.fromJson(response, PubuShowBarrageInfoBean[].class);
			} catch (Exception e) {
				e.printStackTrace();
				beans = null;
			}
			if (beans != null) {
				result.setSuccess(true);
				result.setResultBean(beans);
			} else {
				result.setSuccess(false);
				result.setResultBean(null);
			}
		} else {
			MediaApi.INSTANCE.getClass();
			result = new Result<>();
			String commentsJson = MediaApi.commentsJson;
			Gson gson = new Gson();
			PubuShowBarrageInfoBean[] beans;
			try {
				beans = gson.fromJson(commentsJson, PubuShowBarrageInfoBean[].class);
			} catch (Exception e) {
				e.printStackTrace();
				beans = null;
			}
			if (beans != null) {
				result.setSuccess(true);
				result.setResultBean(beans);
			} else {
				result.setSuccess(false);
				result.setResultBean(null);
			}
		}
		ArrayList list = new ArrayList<>();
		if (result.isSuccess()) {
			Object resultBean = result.getResultBean();
			Intrinsics.checkNotNullExpressionValue(resultBean, "result.resultBean");
			PubuShowBarrageInfoBean[] beans = (PubuShowBarrageInfoBean[]) resultBean;
			int length = beans.length;
			while (index < length) {
				PubuShowBarrageInfoBean bean = beans[index];
				String nickname = bean.getNickname();
				String nick;
				// Null nickname, image and content become empty strings, so DanmakuInfo gets ""
				// rather than null.
				if (nickname == null) {
					nick = "";
				} else {
					nick = bean.getNickname();
				}
				String avatar;
				if (bean.getUserImage() == null) {
					avatar = "";
				} else {
					avatar = bean.getUserImage();
				}
				String content;
				if (bean.getContent() == null) {
					content = "";
				} else {
					content = bean.getContent();
				}
				int offsettime = bean.getOffsettime();
				long created = bean.getCreated();
				Intrinsics.checkNotNull(nick);
				Intrinsics.checkNotNull(avatar);
				Intrinsics.checkNotNull(content);
				// The object is built before the filter below; a bean with null nickname and image
				// but content "hi" is kept, with nick and avatar set to "".
				DanmakuInfo info = new DanmakuInfo(nick, avatar, content, created, offsettime);
				// Entries with no nickname, image and content at all are skipped.
				if (bean.getNickname() != null || bean.getUserImage() != null || bean.getContent() != null) {
					list.add(info);
				}
				index++;
			}
		}
		// success reflects parsing only; an empty JSON array gives true with an empty list.
		Boolean success = result.isSuccess();
		return new Pair(success, list);
	}

	/**
	 * Compares the lowercased code against the locale fields and returns a string resource; any
	 * code not listed ends at BookLang0. language must be non-null because toLowerCase is called
	 * on it directly. Example: "zh-TW" becomes "zh-tw" and returns BookLang2.
	 */
	public final String getLanguageName(Context context, String language) {
		Intrinsics.checkNotNullParameter(context, "context");
		String lower = language.toLowerCase();
		Intrinsics.checkNotNullExpressionValue(lower, "this as java.lang.String).toLowerCase()");
		if (lower.equals(this.localeEn)) {
			String label = context.getString(R.string.BookLang1);
			Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.BookLang1)");
			return label;
		}
		boolean isZhTw = lower.equals(this.localeZhTw);
		boolean fallback = true;
		if (isZhTw ? true : lower.equals(this.localeZhTwHyphen)) {
			String label = context.getString(R.string.BookLang2);
			Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.BookLang2)");
			return label;
		}
		if (lower.equals(this.localeZhCn) ? true : lower.equals(this.localeZhCnHyphen)) {
			String label = context.getString(R.string.TransZH_s);
			Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.TransZH_s)");
			return label;
		}
		// Both "my" and "en_my" skip the inner block and return BookLang4 at the end; the value
		// set in fallback here does not affect that.
		if (lower.equals(this.localeMy)) {
			fallback = true;
		} else if (!lower.equals(this.localeEnMy)) {
			if (lower.equals(this.localeJa)) {
				String label = context.getString(R.string.BookLang5);
				Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.BookLang5)");
				return label;
			}
			if (lower.equals(this.localeKo)) {
				String label = context.getString(R.string.BookLang6);
				Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.BookLang6)");
				return label;
			}
			if (lower.equals(this.localeZhHk) ? true : lower.equals(this.localeZhHkUnderscore)) {
				String label = context.getString(R.string.BookLang7);
				Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.BookLang7)");
				return label;
			}
			if (lower.equals(this.localeTh)) {
				String label = context.getString(R.string.BookLang8);
				Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.BookLang8)");
				return label;
			}
			if (lower.equals(this.localeEs)) {
				String label = context.getString(R.string.BookLang9);
				Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.BookLang9)");
				return label;
			}
			if (lower.equals(this.localeFr)) {
				String label = context.getString(R.string.BookLang10);
				Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.BookLang10)");
				return label;
			}
			// Input "De" was lowercased to "de" above, so it matches this first test and fallback
			// stays true, giving BookLang11; for any other code fallback becomes false and
			// BookLang0 is returned.
			if (!lower.equals(this.localeDe)) {
				fallback = lower.equals(this.localeDeCapital);
			}
			if (fallback) {
				String label = context.getString(R.string.BookLang11);
				Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.BookLang11)");
				return label;
			}
			String label = context.getString(R.string.BookLang0);
			Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.BookLang0)");
			return label;
		}
		String label = context.getString(R.string.BookLang4);
		Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.BookLang4)");
		return label;
	}

	/**
	 * Blocking when serverMediaData is set. Returns an empty list in restricted mode and when
	 * parsing fails.
	 */
	public final ArrayList fetchSubtitles(Context context, String mid) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(mid, "mid");
		if (AppConfig.isRestrictedMode()) {
			return new ArrayList<>();
		}
		Result<PubuShowSRTInfoBean[]> srtResult;
		// When MediaSettings.serverMediaData is false, the stored MediaApi.captionJson is parsed instead of calling
		// getsrt.
		if (MediaSettings.serverMediaData) {
			MediaApi.INSTANCE.getClass();
			String url = "https://" + BaseApi.baseHost + "/mobile/api/media/getsrt";
			Intrinsics.checkNotNullParameter(url, "url");
			srtResult = new Result<>();
			ContentValues values = BaseApi.buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token);
			values.put("mid", mid);
			String response = NetConnector.getWithRedirect(BaseApi.buildUrl(url, values), false);
			// A null response throws here before parsing, whereas fetchBarrages hands a null
			// response to Gson.
			Intrinsics.checkNotNullExpressionValue(response, "response");
			Gson gson = new Gson();
			PubuShowSRTInfoBean[] beans;
			try {
				beans = gson.fromJson(response, PubuShowSRTInfoBean[].class);
			} catch (Exception e) {
				e.printStackTrace();
				beans = null;
			}
			if (beans != null) {
				srtResult.setSuccess(true);
				srtResult.setResultBean(beans);
			} else {
				srtResult.setSuccess(false);
				srtResult.setResultBean(null);
			}
		} else {
			MediaApi.INSTANCE.getClass();
			srtResult = new Result<>();
			String caption = MediaApi.captionJson;
			Gson gson = new Gson();
			PubuShowSRTInfoBean[] beans;
			try {
				beans = gson.fromJson(caption, PubuShowSRTInfoBean[].class);
			} catch (Exception e) {
				e.printStackTrace();
				beans = null;
			}
			if (beans != null) {
				srtResult.setSuccess(true);
				srtResult.setResultBean(beans);
			} else {
				srtResult.setSuccess(false);
				srtResult.setResultBean(null);
			}
		}
		ArrayList list = new ArrayList<>();
		if (srtResult.isSuccess()) {
			Object resultBean = srtResult.getResultBean();
			Intrinsics.checkNotNullExpressionValue(resultBean, "srtResult.resultBean");
			for (PubuShowSRTInfoBean bean : (PubuShowSRTInfoBean[]) resultBean) {
				// "Y" is matched case-sensitively (ignoreCase false): "Y" marks the default track,
				// while "y", "N" or null do not.
				boolean isDefault = bean.getDefault() != null && StringsKt.equals(bean.getDefault(), "Y", false);
				String url = bean.getUrl();
				// A bean without url or language makes checkNotNull throw, which ends the whole
				// call instead of skipping that track.
				Intrinsics.checkNotNull(url);
				String language = bean.getLanguage();
				Intrinsics.checkNotNull(language);
				String label = getLanguageName(context, language);
				list.add(new MediaSubtitleInfo(url, label, isDefault));
			}
		}
		return list;
	}

	/**
	 * Returns at once: each call creates its own single-thread executor, submits one
	 * ReaderTaskRunnable and calls shutdown, which lets that task finish and then lets the thread
	 * end.
	 */
	public final void fetchBarragesAsync(String mid, boolean useNetwork, Function2 callback) {
		Intrinsics.checkNotNullParameter(mid, "mid");
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(new ReaderTaskRunnable(this, mid, useNetwork, callback));
		executor.shutdown();
	}
}
