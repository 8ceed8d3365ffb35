package app.crash;

import com.facebook.login.w_2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import request.ApiResponse;
import request.ResponseCallback;

import app.crash.shield.CrashReport;

public final class CrashUploadCallback implements ResponseCallback {
	public final List files;

	public CrashUploadCallback(List files) {
		this.files = files;
	}

	@Override
	public final void onCompleted(ApiResponse response) {
		try {
			JSONObject json;
			if (response.error == null && (json = response.jsonObject) != null) {
				boolean success = json.getBoolean("success");
				if (success) {
					for (CrashReport item : (List<CrashReport>) this.files) {
						w_2.e(item.fileName);
					}
				}
			}
		} catch (JSONException e) {
		}
	}
}
