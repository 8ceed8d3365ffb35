package tasks;

import android.os.AsyncTask;

import com.caldenor.prisaria.ProductLoginClick;
import com.caldenor.prisaria.SubscribeTask;

/**
 * The carrier (TANWAN_STAR) login started from the VIBO product screen. Kind 2 logs in again with
 * the contract id and opens the subscribe screen, as SubscribeTask does for that screen, whose
 * steps it runs.
 */
public final class CarrierLoginTask extends AsyncTask {
    public final int kind;
    public final SubscribeTask login;

    public CarrierLoginTask(ProductLoginClick owner, int kind) {
        this.kind = kind;
        this.login = new SubscribeTask(owner);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        return login.doInBackground(params);
    }

    @Override
    public final void onPostExecute(Object result) {
        login.onPostExecute(result);
    }
}
