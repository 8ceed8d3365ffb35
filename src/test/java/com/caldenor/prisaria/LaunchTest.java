package com.caldenor.prisaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Method;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The launch job, and the README's start command: the stand-in server (stubs/server) is started, then the
 * Application (MainApp), LauncherActivity through its lifecycle and each activity it starts. Each screen's
 * activity and the texts of its visible views are printed, and a PNG of it is written to target/start/.
 */
@RunWith(LaunchTest.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    /** Installs the manifest's content providers (Firebase's start-up provider) before Application.onCreate, as Android does. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
            environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }

    static final int HTTPS_PORT = 18443, HTTP_PORT = 18080;
    static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ProcessBuilder("python3", "stubs/server/server.py", "" + HTTPS_PORT, "" + HTTP_PORT).inheritIO().start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", HTTPS_PORT)) {
                break;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        System.setProperty("prisaria.host", "127.0.0.1:" + HTTPS_PORT);
        System.setProperty("firestore.host", "127.0.0.1:" + HTTPS_PORT);
        System.setProperty("javax.net.ssl.trustStore", "stubs/server/truststore.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + HTTP_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void launcherOpensMainActivityWithServedContent() throws Exception {
        assertEquals(MainApp.class, RuntimeEnvironment.getApplication().getClass());
        // frames run only as the test moves the clock: the splash keeps cancelling draws while the launcher loads
        ShadowChoreographer.setPaused(true);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        List<String> screens = new ArrayList<>();
        while (controller != null) {
            Activity screen = controller.get();
            Intent next = null;
            // a screen is shown once it starts the next activity, or once MainActivity shows served books (at most 30 s)
            for (int second = 0; second < 30 && next == null && !(screen instanceof MainActivity && showsServedBook(texts(screen))); second++) {
                next = settle(1);
            }
            show(screen, screens.size());
            screens.add(screen.getClass().getSimpleName());
            if (screen instanceof MainActivity) {
                assertTrue(texts(screen), showsServedBook(texts(screen)));
                break;
            }
            if (screen.isFinishing()) {
                controller.pause().stop().destroy();
            }
            controller = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        }
        assertEquals("LauncherActivity", screens.get(0));
        assertEquals("MainActivity", screens.get(screens.size() - 1));
    }

    /** Whether a text line is the title of a book that only the stand-in server's data holds. */
    static boolean showsServedBook(String texts) throws Exception {
        String books = new String(Files.readAllBytes(Paths.get("stubs/server/data/books.json")), "UTF-8");
        for (String line : texts.split("\n")) {
            if (line.length() > 3 && books.contains("\"title\": \"" + line + "\"")) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper and lets the background calls go on until the screen starts another of the app's activities, or for at most seconds. */
    static Intent settle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                System.out.println("-> " + next + " " + next.getExtras());
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    return next;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Prints the screen's activity and visible texts, and writes its PNG. */
    static void show(Activity screen, int index) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getName() + "\n" + texts(screen));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/start").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start/" + index + "-" + screen.getClass().getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts of the screen's visible views, one a line. */
    static String texts(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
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
}
