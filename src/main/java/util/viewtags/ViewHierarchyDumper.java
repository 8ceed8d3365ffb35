package util.viewtags;

import android.view.View;

import com.facebook.internal.logging.dumpsys.AndroidRootResolver;
import com.facebook.internal.logging.dumpsys.EndToEndDumpsysHelper;
import com.facebook.internal.logging.dumpsys.WebViewDumpHelper;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The view hierarchy dump of "dumpsys activity ... e2e", done by the Facebook SDK's
 * EndToEndDumpsysHelper: roots lists the app's windows, dumpView writes one window's views and
 * extras holds the page HTML of the web views met on the way.
 */
public final class ViewHierarchyDumper {
    public static ViewHierarchyDumper instance;

    public final Roots roots = new Roots();
    public final WebViewDumpHelper extras;
    private final EndToEndDumpsysHelper helper = new EndToEndDumpsysHelper();

    public ViewHierarchyDumper() {
        WebViewDumpHelper webViews;
        try {
            Field field = EndToEndDumpsysHelper.class.getDeclaredField("webViewDumpHelper");
            field.setAccessible(true);
            webViews = (WebViewDumpHelper) field.get(helper);
        } catch (ReflectiveOperationException e) {
            webViews = new WebViewDumpHelper();
        }
        this.extras = webViews;
    }

    /** Writes view and its children, indented by prefix, through the helper's private dump. */
    public void dumpView(String prefix, PrintWriter pw, View view, int left, int top, boolean withWebView, boolean withProps) throws ReflectiveOperationException {
        Method dump = EndToEndDumpsysHelper.class.getDeclaredMethod("dumpViewHierarchy", String.class, PrintWriter.class, View.class, int.class, int.class, boolean.class, boolean.class);
        dump.setAccessible(true);
        dump.invoke(helper, prefix, pw, view, left, top, withWebView, withProps);
    }

    /** The app's windows, oldest first; null when they can't be read. */
    public static final class Roots {
        private final AndroidRootResolver resolver = new AndroidRootResolver();

        public List<WindowInfo> list() {
            List<AndroidRootResolver.Root> active = resolver.listActiveRoots();
            if (active == null) {
                return null;
            }
            ArrayList<WindowInfo> windows = new ArrayList<>();
            for (AndroidRootResolver.Root root : active) {
                windows.add(new WindowInfo(root.getView(), root.getParam()));
            }
            return windows;
        }
    }
}
