/*
 * An AsyncTask that posts a form to the device-binding endpoint in the background and handles the
 * reply on the UI thread. doInBackground gathers the device id, name and model, fixed type and os
 * values, and the session token and validity, then returns the reply from NetConnector.postForm.
 * onPostExecute dismisses the controller's loading dialog and parses the reply as an integer code.
 * Code 0 records status 2 and saves the name; code 1 records status 4, clears the name and offers
 * a member-centre dialog; code 3 records status 2 and reports an existing binding. Empty or
 * non-numeric replies show a failure dialog, and other codes show nothing.
 */
package app.dialog2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import app.account2.LoginManager;
import app.prisaria.storage.AppConstants;
import app.bookcase.model.DeviceUtils;
import app.bookcase.model.SessionManager;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.reader.ReaderCallbackAdapter;
import app.worker.BackgroundTask;
import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.library.R;
import com.caldenor.view.CommonDialogBuilder;

import java.io.File;
import java.util.HashMap;

public final class DeviceBindTask extends AsyncTask {
    public final BindingController controller;
    public final Context context;
    public final String deviceName;
    public final ReaderCallbackAdapter holder;
    public final BindCallback callback;

    public DeviceBindTask(BindingController controller,
                          Context context,
                          String deviceName,
                          ReaderCallbackAdapter holder,
                          BindCallback callback) {
        super();

        this.controller = controller;
        this.context = context;
        this.deviceName = deviceName;
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        ApiService.getInstanceOfType1();
        String deviceId = DeviceUtils.getDeviceId(this.context);
        String deviceModel = Build.DEVICE;
        boolean debugMode = SessionManager.debugMode;
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("deviceName", this.deviceName);
        params.put("deviceModel", deviceModel);
        params.put("type", "PRISARIA");
        params.put("os", "ANDROID");
        params.put("token", SessionManager.token);
        params.put("validTime", String.valueOf(SessionManager.validTime));
        // The host is read from BaseApi.baseHost each time the task runs.
        String url = "https://" + BaseApi.baseHost + "/api/mobile/device/3.0/binding";
        // The params map is sent as a form-encoded UTF-8 body.
        return NetConnector.postForm(url, "", null, "application/x-www-form-urlencoded;charset=UTF-8", params);
    }

    @Override
    public final void onPostExecute(Object result) {
        String results = (String) result;
        String deviceName1 = this.deviceName;
        super.onPostExecute(results);
        BindingController controller1 = this.controller;
        // The loading dialog is dismissed before any branch, so it closes on every outcome.
        controller1.loadingDialog.dismissDialog();
        Context context = this.context;
        int bindingCode;
        // An empty reply is treated as failure without parsing.
        if (!results.equals("")) {
            try {
                // A non-numeric reply throws NumberFormatException and ends in the failure dialog.
                bindingCode = Integer.parseInt(results);
            } catch (Exception e) {
                e.printStackTrace();
                BindingController.showResultDialog(controller1, context, context.getResources().getString(R.string.bindingfault), null);
                return;
            }

            ReaderCallbackAdapter holder1 = this.holder;
            switch (bindingCode) {
                case 0:
                    try {
                        LoginManager.getInstance().userState.setBindingStatus(2);
                        // The name goes both to the preferences editor and to a .devName file
                        // under the data root. A failed file write is only logged, and the commit
                        // and success dialog still follow.
                        SessionManager.prefsEditor.putString("deviceName", deviceName1);

                        try {
                            File file = new File(AppConstants.dataRoot, ".devName");
                            // The old file is deleted first so the write starts from an empty
                            // file.
                            file.delete();
                            DeviceUtils.writeStringFile(file, deviceName1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        SessionManager.prefsEditor.commit();
                        BindingController.showResultDialog(controller1, context, context.getResources().getString(R.string.bindingsuccess), context.getResources().getString(R.string.bindingsuccessmessage));
                        if (holder1 != null) {
                            // Casts the holder's target to BackgroundTask and its target to
                            // BookDetailActivity. If either cast fails, the catch below calls
                            // showResultDialog, which then shows nothing because the success
                            // dialog is already up.
                            BookDetailActivity.handleLibraryAction((BookDetailActivity) ((BackgroundTask) holder1.target).target);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BindingController.showResultDialog(controller1, context, context.getResources().getString(R.string.bindingfault), null);
                    }
                    return;
                case 1:
                    try {
                        LoginManager.getInstance().userState.setBindingStatus(4);
                        // Over the limit: the stored device name is cleared.
                        SessionManager.prefsEditor.putString("deviceName", "");
                        SessionManager.prefsEditor.commit();
                        CommonDialogBuilder builder = new CommonDialogBuilder(context);
                        builder.showTitle(context.getResources().getString(R.string.bindingfault));
                        builder.showMessage(context.getResources().getString(R.string.DeviceBindingFailedCauseOverLimit));
                        builder.showCancelButton(context.getResources().getString(R.string.Cancel), new BindingButtonListener(this, 0));
                        builder.showOkButton(context.getResources().getString(R.string.GoMemberCenter), new BindingButtonListener(this, 1));
                        // Stored in controller.dialog so BindingButtonListener can dismiss it, and
                        // so showResultDialog will not stack another dialog on top while it shows.
                        controller1.dialog = builder.show();
                        if (holder1 != null) {
                            BookDetailActivity.handleLibraryAction((BookDetailActivity) ((BackgroundTask) holder1.target).target);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BindingController.showResultDialog(controller1, context, context.getResources().getString(R.string.bindingfault), null);
                    }
                    return;
                case 3:
                    try {
                        LoginManager.getInstance().userState.setBindingStatus(2);
                        // Records the same status 2 as success but tells the user the device is
                        // already bound.
                        BindingController.showResultDialog(controller1, context, context.getResources().getString(R.string.bindingfault), context.getResources().getString(R.string.bindingexist));
                        if (holder1 != null) {
                            BookDetailActivity.handleLibraryAction((BookDetailActivity) ((BackgroundTask) holder1.target).target);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BindingController.showResultDialog(controller1, context, context.getResources().getString(R.string.bindingfault), null);
                    }
                // Code 3 falls through into this empty default; any other code, for example 2,
                // shows nothing and leaves the binding status unchanged.
                default:
            }
        } else {
            BindingController.showResultDialog(controller1, context, context.getResources().getString(R.string.bindingfault), null);
        }

    }
}
