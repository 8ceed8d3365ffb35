package app.support;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.dialog2.CancelListener;

/**
 * Stateless callback chosen by kind. In each switch, the default branch covers every kind not
 * listed.
 */
public final class TypedCallback
        implements OnFailureListener,
        OnSuccessListener,
        CancelListener {
    public final int kind;

    public TypedCallback(int kind) {
        this.kind = kind;
    }

    public static void checkBillingResult(BillingResult billingResult, String outToken) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailure(Exception e) {
        switch (kind) {
            case 0:
                Exception e2 = e;
                e2.getMessage();
                return;
            default:
                Exception e3 = e;
                e3.getMessage();
                return;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        switch (kind) {
            case 1:
                return;
            case 2:
                Void done = (Void) obj;
                return;
            case 3:
                Void completed = (Void) obj;
                return;
            default:
                String str = (String) obj;
                return;
        }
    }

    public TypedCallback(ChineseNumeralConverter chineseNumeralConverter) {
        this.kind = 1;
    }
}
