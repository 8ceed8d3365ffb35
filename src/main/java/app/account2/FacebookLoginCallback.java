/*
 * Handles the three outcomes of a Facebook login started for an AuthTask. On success with a
 * non-null token, the token and the task's AccountManager go to a BackgroundTask (code 17) on a
 * one-off single-thread executor. Cancel and error both send message 9586 to the Handler of the
 * LoginManager found at session.callback.target. Error first shows a login-failed toast.
 */
package app.account2;

import android.content.Context;
import android.os.Handler;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.caldenor.library.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.log.DebugUtils;
import app.support.MultiplexAdapter;
import app.support.ToastHelper;
import app.task.AuthTask;
import app.task2.BackgroundTask;

public final class FacebookLoginCallback implements FacebookCallback {

    public final AuthTask loginFlow;

    public FacebookLoginCallback(AuthTask authTask) {
        this.loginFlow = authTask;
    }

    @Override
    public final void onSuccess(Object result) {
        LoginResult loginResult = (LoginResult) result;
        // A null result or a null token ends the call without any task or handler message.
        if (loginResult != null) {
            String token = loginResult.getAccessToken().getToken();
            if (token != null) {
                AccountManager sessionConfig = this
                        .loginFlow.session;

                ExecutorService executor =
                        Executors.newSingleThreadExecutor();
                Runnable command =
                        new BackgroundTask(17, sessionConfig, token);
                executor.submit(command);
                // shutdown() after submit lets the submitted task finish, then ends the executor's
                // thread. Each success creates and discards its own executor.
                executor.shutdown();
            }
        }
    }

    @Override
    public final void onCancel() {
        DebugUtils.ensureReady();
        AccountManager sessionConfig = this
                .loginFlow.session;
        MultiplexAdapter adapter = sessionConfig.callback;
        if (adapter != null) {
            // The cast assumes the adapter's target is a LoginManager. Its handler is null until
            // LoginManager.init stores one.
            Handler handler = ((LoginManager)
                    adapter.target).handler;
            if (handler != null) {
                // The same code is used by onError, so the receiver cannot tell cancel from error
                // by the message code alone.
                handler.sendEmptyMessage(9586);
            }
        }

    }

    @Override
    public final void onError(FacebookException facebookException) {
        DebugUtils.ensureReady();
        AccountManager sessionConfig = this
                .loginFlow.session;
        Context ctx = sessionConfig.context;
        // The toast is skipped when the AccountManager has no context; the handler message is
        // still sent.
        if (ctx != null) {
            ToastHelper.showToast(ctx, 1,
                    ctx.getString(R.string.login_failed_please_check));
        }

        MultiplexAdapter adapter = sessionConfig.callback;
        if (adapter != null) {
            Handler handler = ((LoginManager)
                    adapter.target).handler;
            if (handler != null) {
                handler.sendEmptyMessage(9586);
            }
        }
    }
}
