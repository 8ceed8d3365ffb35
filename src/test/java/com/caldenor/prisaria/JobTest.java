package com.caldenor.prisaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Base of the job tests: each test class starts its own stand-in server (stubs/server) on free ports, and each test
 * starts the app as LaunchTest does (MainApp, LauncherActivity, up to MainActivity), then works it as a user would:
 * clicks, typing, list items, back, following each activity the app starts.
 */
@RunWith(LaunchTest.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class JobTest {
    static Process server;
    static int port;
    final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @BeforeClass
    public static void startServer() throws Exception {
        try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0)) {
            port = a.getLocalPort();
            server = new ProcessBuilder("python3", "stubs/server/server.py", "" + port, "" + b.getLocalPort()).inheritIO().start();
            System.setProperty("http.proxyPort", "" + b.getLocalPort());
        }
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        System.setProperty("prisaria.host", "127.0.0.1:" + port);
        System.setProperty("firestore.host", "127.0.0.1:" + port);
        System.setProperty("javax.net.ssl.trustStore", "stubs/server/truststore.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("http.proxyHost", "127.0.0.1");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @After
    public void closeScreens() {
        while (!stack.isEmpty()) {
            try {
                stack.pop().pause().stop().destroy();
            } catch (RuntimeException e) {
                System.out.println("closing: " + e);
            }
        }
    }

    /** Starts the app up to MainActivity's first screen and closes the update notice the served version raises. */
    protected MainActivity launch() throws Exception {
        ShadowChoreographer.setPaused(true);
        stack.push(Robolectric.buildActivity(LauncherActivity.class).setup());
        for (int i = 0; i < 6 && !(top() instanceof MainActivity); i++) {
            Intent next = null;
            for (int s = 0; s < 30 && next == null; s++) {
                next = settle(1);
            }
            if (next == null) {
                break;
            }
            open(next);
        }
        follow(5);
        View cancel = findAnywhere("Cancel");
        if (cancel != null) {
            click(cancel);
        }
        return (MainActivity) top();
    }

    /**
     * Signs the served user (stubs/server/data/users.json: reader@example.com, password reader-pass) in from
     * MainActivity through the app's own login screen: menu "Log in", account and password typed, the login button
     * tapped, followed until the login screen closes.
     */
    protected void signIn() throws Exception {
        openLogin();
        type("etAccount", "reader@example.com");
        type("etPassword", "reader-pass");
        clickId("btnLogin");
        for (int i = 0; i < 20 && top() instanceof PubuLoginActivity; i++) {
            follow(1);
        }
        if (top() instanceof PubuLoginActivity) {
            throw new AssertionError("sign-in did not close the login screen:\n" + texts());
        }
    }

    /** Opens the login screen from MainActivity's menu and closes the notice that Google sign-in can't connect here. */
    protected void openLogin() throws Exception {
        click("Log in");
        View notice = findAnywhere("OK");
        if (notice != null) {
            click(notice);
        }
    }

    /** Changes the stand-in server's data as only a test may (stubs/server/server.py, test_data). */
    protected static void serverData(String file, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://127.0.0.1:" + port + "/test/data/" + file).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            throw new IllegalStateException("test data " + file + ": " + connection.getResponseCode());
        }
    }

    protected Activity top() {
        return stack.peek().get();
    }

    /** Runs the main looper while background calls go on; returns an activity of the app that was started, if any. */
    protected static Intent settle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    protected void open(Intent next) throws Exception {
        System.out.println("-> open " + next.getComponent().getClassName() + " " + next.getExtras());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        stack.push(controller);
        controller.setup();
    }

    /** Waits the seconds, opening each activity that is started and closing each that finishes. */
    protected void follow(int seconds) throws Exception {
        for (Intent next = settle(seconds); next != null; next = settle(seconds)) {
            open(next);
        }
        while (stack.size() > 1 && top().isFinishing()) {
            stack.pop().pause().stop().destroy();
            stack.peek().resume();
            settle(1);
        }
    }

    /** Clicks the visible view with this text or description (or its clickable parent), then follows for 3 s. */
    protected void click(String text) throws Exception {
        View view = findAnywhere(text);
        if (view == null) {
            throw new AssertionError("no view \"" + text + "\" on " + top().getClass().getSimpleName() + ":\n" + texts());
        }
        click(view);
    }

    protected void click(View view) throws Exception {
        View clicked = view;
        while (!clicked.isClickable() && clicked.getParent() instanceof View) {
            clicked = (View) clicked.getParent();
        }
        (clicked.isClickable() ? clicked : view).performClick();
        follow(3);
    }

    protected void clickId(String id) throws Exception {
        click(byId(id));
    }

    protected void type(String id, String text) {
        ((EditText) byId(id)).setText(text);
    }

    protected void enter(String id) throws Exception {
        View view = byId(id);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        follow(3);
    }

    /** Clicks item index of a RecyclerView, ListView or plain ViewGroup. */
    protected void item(String listId, int index) throws Exception {
        View list = byId(listId);
        if (list instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(index);
            holder.itemView.performClick();
        } else if (list instanceof AdapterView) {
            AdapterView<?> adapter = (AdapterView<?>) list;
            adapter.performItemClick(adapter.getChildAt(index - adapter.getFirstVisiblePosition()), index, adapter.getItemIdAtPosition(index));
        } else {
            ((ViewGroup) list).getChildAt(index).performClick();
        }
        follow(3);
    }

    protected void back() throws Exception {
        top().onBackPressed();
        follow(2);
    }

    protected void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The view with this id in the top activity, or in another open window (dialog, popup). */
    protected View byId(String name) {
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        View view = id == 0 ? null : top().getWindow().getDecorView().findViewById(id);
        List<View> windows = roots();
        for (int i = windows.size() - 1; i >= 0 && view == null && id != 0; i--) {
            view = windows.get(i).findViewById(id);
        }
        if (view == null) {
            throw new AssertionError("no view id " + name + " on " + top().getClass().getSimpleName());
        }
        return view;
    }

    /** The visible texts of the top activity and of the open windows over it (dialogs, popups), one a line. */
    protected String texts() {
        List<View> screens = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : stack) {
            screens.add(controller.get().getWindow().getDecorView());
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(top().getWindow().getDecorView(), texts);
        for (View root : roots()) {
            if (!screens.contains(root)) {
                collectTexts(root, texts);
            }
        }
        return texts.toString();
    }

    static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    protected static List<View> roots() {
        List<View> views = new ArrayList<>();
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            for (String name : (String[]) global.getClass().getMethod("getViewRootNames").invoke(global)) {
                views.add((View) global.getClass().getMethod("getRootView", String.class).invoke(global, name));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return views;
    }

    /** The visible view with this text or description in the topmost window that has one. */
    protected View findAnywhere(String text) {
        List<View> windows = roots();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                || view.getContentDescription() != null && text.equals(view.getContentDescription().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
