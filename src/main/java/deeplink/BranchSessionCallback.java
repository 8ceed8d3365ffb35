package deeplink;

import android.app.Activity;
import android.util.Log;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

/**
 * The Branch session callback of a screen that only starts the session: a failed start is
 * logged, and the referring parameters are not used there.
 */
public final class BranchSessionCallback implements Branch.BranchReferralInitListener {
    public final Activity activity;

    public BranchSessionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitFinished(JSONObject referringParams, BranchError error) {
        if (error != null) {
            Log.i("BRANCH SDK", error.getMessage());
        }
    }
}
