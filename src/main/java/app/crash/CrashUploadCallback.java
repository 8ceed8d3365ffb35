/*
 * Completion callback for the crash report upload, which deletes each listed CrashLog's file once
 * the server answers with success true.
 */
package app.crash;

import com.facebook.internal.instrument.InstrumentUtility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import app.crash.shield.CrashLog;

public final class CrashUploadCallback implements GraphRequest.Callback {
	public final List files;

	public CrashUploadCallback(List files) {
		this.files = files;
	}

	@Override
	public final void onCompleted(GraphResponse response) {
		try {
			JSONObject json;
			// Files are kept on an error, a missing JSON body or success false; a missing success
			// key throws a JSONException, which is swallowed, so the files are kept then too.
			if (response.getError() == null && (json = response.getJSONObject()) != null) {
				boolean success = json.getBoolean("success");
				if (success) {
					for (CrashLog item : (List<CrashLog>) this.files) {
						InstrumentUtility.deleteFile(item.fileName);
					}
				}
			}
		} catch (JSONException e) {
		}
	}
}
