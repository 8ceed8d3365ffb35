/*
 * Keeps the reader's font catalogue and the download state of each font. getFontList reads a JSON
 * list from the "SP_FONT" preferences, falls back to an empty list on any failure (including no
 * stored value, since the null check then throws), and puts four built-in fonts with ids 0 to 3 in
 * front. findFontById searches that combined list. getFontStatus combines whether the font file
 * exists under AppConstants.FONT_PATH with the in-memory downloadStates map keyed by font id.
 * refreshFonts runs its work on a four-thread pool, while downloadFont runs on the caller's
 * thread.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caldenor.epubreader.view.SelectCustomFontView;
import com.caldenor.network.beans.FontInfo;

import app.prisaria.storage.AppConstants;
import app.bookdetail.ui.HomeContentUtils;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Provides the stored font list and the download state of each font.
 */
public final class FontManager {
    public static final HomeContentUtils lock = new HomeContentUtils(23);
    public static volatile FontManager instance;

    /**
     * Keyed by Integer font id. The presence of any entry, whatever its value, makes getFontStatus
     * report 2.
     */
    public final HashMap downloadStates = new HashMap();
    public final ExecutorService executor = Executors.newFixedThreadPool(4);
    public SelectCustomFontView fontView;

    public static FontManager getInstance() {
        return lock.getSingleton();
    }

    /** Fetches the font list on the executor and stores it; the callback follows. */
    public final void refreshFonts(Context context, kotlin.jvm.functions.Function0 callback) {
        executor.submit(new app.bookdetail.ui.TaskRunner(this, context, new com.caldenor.prisaria.Bounds(callback, 0)));
    }

    public final void downloadFont(FontInfo fontInfo) {
        // run() is invoked directly, so the download work blocks the calling thread rather than
        // using the executor.
        new app.bookdetail.ui.TaskRunner(2, fontInfo, this).run();
    }

    /**
     * Returns the first font in getFontList whose id matches. Because the built-ins come first,
     * ids 0 to 3 always resolve to them even if a stored entry shares the id. An unknown id yields
     * a new default font with id 0.
     */
    public static FontInfo findFontById(Context context, int fontId) {
        Intrinsics.checkNotNullParameter(context, "context");
        ArrayList fontList = getFontList(context);
        FontInfo result;
        Iterator iter = fontList.iterator();
        while (true) {
            boolean hasNext = iter.hasNext();
            if (hasNext) {
                Object item = iter.next();
                result = (FontInfo) item;

                int itemId = ((FontInfo) result).getId();
                if (fontId == itemId) {
                    break;
                }
            } else {
                result = new FontInfo(0, "Default", "", "KaiGenGothicTW-Normal.ttf", "", true);
                break;
            }
        }

        return result;
    }

    public static ArrayList getFontList(Context context) {
        Intrinsics.checkNotNullParameter(
                context, "context"
        );
        SharedPreferences sharedPre = context.getSharedPreferences(
                "SP_FONT", 0
        );
        Intrinsics.checkNotNullExpressionValue(
                sharedPre, "context.getSharedPrefere\u2026NT, Context.MODE_PRIVATE)"
        );
        String json = sharedPre.getString(
                "SP_FONT_LIST",
                (String) null
        );
        Gson gson = new Gson();
        Type type = TypeToken.getParameterized(ArrayList.class, FontInfo.class).getType();
        ArrayList result;
        try {
            Object object = gson.fromJson(
                    json,
                    type
            );
            Intrinsics.checkNotNullExpressionValue(
                    object, "gson.fromJson(json, type)"
            );
            result = (ArrayList) object;
        } catch (Exception ex) {
            result = new ArrayList();
        }

        FontInfo none = new FontInfo(-2, "", "", "", "", true);

        FontInfo kaiGen = new FontInfo(0, "Default", "KaiGenGothicTW", "KaiGenGothicTW-Normal.ttf", "", true);
        FontInfo dfPro = new FontInfo(1, "DFMing", "DFPMingLight-B5", "DFPT_M3_170605.ttf", "", true);
        FontInfo notoSerif = new FontInfo(2, "notoSerif", "NotoSerifTC-Regular", "NotoSerifTC-Regular.otf", "", true);

        FontInfo notoSans = new FontInfo(3, "notoSans", "NotoSansTC-Regular", "NotoSansTC-Regular.otf", "", true);

        // Inserting each font at index 0 in reverse order leaves kaiGen, dfPro, notoSerif,
        // notoSans at the front, followed by the stored fonts.
        result.add(0, notoSans);
        result.add(0, notoSerif);
        result.add(0, dfPro);
        result.add(0, kaiGen);

        return result;
    }

    /**
     * The result is 1 when the file is absent and there is no entry, 3 when the file exists and
     * there is no entry, and 2 whenever downloadStates has an entry, whether or not the file
     * exists. An exception while checking the file is swallowed, which leaves 1 unless an entry
     * exists.
     */
    public final int getFontStatus(FontInfo fontInfo) {
        int status = 1;
        HashMap map = this.downloadStates;
        String dirPath = AppConstants.FONT_PATH;

        String fileName = fontInfo.getFontFileName();
        // The directory and name are concatenated with no separator added, so FONT_PATH must end
        // with its own separator.
        String filePath = (dirPath + fileName);

        try {
            File font = new File(filePath);
            boolean exists = font.exists();
            if (exists) {
                int id = fontInfo.getId();
                Object key = Integer.valueOf(id);
                Object downloadStatus = map.get(key);
                if (downloadStatus == null) {
                    status = 3;
                }
            }
        } catch (Exception e) {
        }

        int id = fontInfo.getId();
        Object key2 = Integer.valueOf(id);
        Object downloadStatus = map.get(key2);
        if (downloadStatus != null) {
            status = 2;
        }

        return status;
    }
}
