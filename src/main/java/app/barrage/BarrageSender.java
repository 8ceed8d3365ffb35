/*
 * Sends one barrage comment and reports whether it was accepted. run trims the text, then either
 * calls writebarrage with mid, content, time offset and nickname or parses the stored
 * MediaApi.resultJson, and finally posts a ViewUpdateTask with the outcome to the repository's
 * handler, so the callback runs on that handler's thread.
 */
package app.barrage;

import android.content.ContentValues;

import com.caldenor.prisaria.LambdaDispatch;
import com.caldenor.prisaria.ViewUpdateTask;
import com.caldenor.network.Result;
import com.caldenor.network.beans.PubuShowResult;

import app.bookcase.model.SessionManager;
import app.network.api.BaseApi;
import app.network.api.MediaApi;
import app.network.api.NetConnector;

import kotlin.jvm.internal.Intrinsics;

public final class BarrageSender implements Runnable {
	public final BarrageRepository loader;
	public final String mediaId;
	public final boolean writeRequest;
	public final String content;
	public final long timeOffset;
	public final String nickname;
	public final LambdaDispatch callback;

	/**
	 * All fields are fixed here; writeRequest chooses the network call over the stored response in
	 * run.
	 */
	public BarrageSender(BarrageRepository loader, String mediaId, boolean writeRequest, String content,
		long timeOffset, String nickname, LambdaDispatch callback) {
		this.loader = loader;
		this.mediaId = mediaId;
		this.writeRequest = writeRequest;
		this.content = content;
		this.timeOffset = timeOffset;
		this.nickname = nickname;
		this.callback = callback;
	}

	@Override
	public final void run() {
		BarrageRepository repository = this.loader;
		Intrinsics.checkNotNullParameter(repository, "this$0");
		String mid = this.mediaId;
		Intrinsics.checkNotNullParameter(mid, "$mid");
		String text = this.content;
		String nick = this.nickname;
		Intrinsics.checkNotNullParameter(nick, "$nickname");
		LambdaDispatch done = this.callback;
		// Barrage text is capped at 100 characters.
		if (text.length() >= 100) {
			CharSequence trimmed = text.subSequence(0, 100);
			text = trimmed.toString();
		}
		Result<PubuShowResult> result;
		boolean write = this.writeRequest;
		long offset = this.timeOffset;
		if (write) {
			BaseApi api = MediaApi.INSTANCE;
			// timeOffset is sent as its decimal string, e.g. 12500 becomes "12500".
			String offsetText = String.valueOf(offset);
			api.getClass();
			Intrinsics.checkNotNullParameter(text, "content");
			Intrinsics.checkNotNullParameter(offsetText, "timeoffset");
			String url = "https://" + BaseApi.baseHost + "/mobile/api/media/writebarrage";
			Intrinsics.checkNotNullParameter(url, "url");
			result = new Result<>();
			ContentValues values = BaseApi.buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token);
			values.put("mid", mid);
			values.put("content", text);
			values.put("timeoffset", offsetText);
			values.put("nickname", nick);
			// Blocking request on whichever thread runs this task.
			String response = NetConnector.getWithRedirect(BaseApi.buildUrl(url, values), false);
			PubuShowResult parsed = api.jsonParser.parser(response, PubuShowResult.class);
			if (parsed != null) {
				result.setSuccess(true);
				result.setResultBean(parsed);
			} else {
				result.setSuccess(false);
				result.setResultBean(null);
			}
		} else {
			BaseApi api = MediaApi.INSTANCE;
			String offsetText = String.valueOf(offset);
			api.getClass();
			Intrinsics.checkNotNullParameter(text, "content");
			Intrinsics.checkNotNullParameter(offsetText, "timeoffset");
			result = new Result<>();
			PubuShowResult parsed = api.jsonParser.parser(MediaApi.resultJson, PubuShowResult.class);
			if (parsed != null) {
				result.setSuccess(true);
				result.setResultBean(parsed);
			} else {
				result.setSuccess(false);
				result.setResultBean(null);
			}
		}
		boolean ok = false;
		// ok is true only when parsing succeeded and the result field equals the string "0"; any
		// other value, such as "1", reports failure.
		if (result.isSuccess() && result.getResultBean().getResult().equals("0")) {
			ok = true;
		}
		// Posting through the repository's handler moves the callback off this worker thread.
		repository.handler.post(new ViewUpdateTask(done, ok, 4));
	}
}
