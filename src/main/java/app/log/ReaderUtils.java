/*
 * Helpers for an EPUB reader plus small unrelated utilities. loadNavToc parses a table-of-contents
 * XML file and passes every navPoint element to parseNavPoints. parseNavPoints appends one
 * UserInfo per point to an ItemList, with the chapter index found by NAEpubbook. findNcxPath picks
 * the navigation or NCX file name from the book's manifest data. The progress methods convert
 * between a fraction of the book and the book model's page totals.
 */
package app.log;

import android.os.Build;
import android.os.StrictMode;
import android.view.Display;
import android.view.MotionEvent;

import com.google.common.base.VerifyException;
import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.network.Result;

import app.cardboard.view.DisplayCutoutReflector;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.HttpUrl;
import okhttp3.internal.Util;
import kotlin.ranges.IntRange;
import app.support.MultiPurposeHolder;
import app.support.TextHelper;
import app.models2.ItemList;
import app.models2.UserInfo;
import app.util5.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class ReaderUtils {


    /**
     * Throws IllegalArgumentException unless radix 10 lies in the inclusive range 2 to 36.
     */
    public static final void verifyRadix() {
        if (!new IntRange(2, 36).contains(10)) {
            throw new IllegalArgumentException("radix 10 was not in valid range " + new IntRange(2, 36));
        }
    }

    /**
     * Returns -1, 0 or 1. NaN sorts above every number and equals itself, while 0.0 and -0.0
     * compare equal because == treats them so; compareDoubles(NaN, 1.0) reaches the
     * isNaN(secondNum) test and returns 1.
     */
    public static int compareDoubles(double firstNum, double secondNum) {
        if (firstNum < secondNum) {
            return -1;
        } else if (firstNum > secondNum) {
            return 1;
        } else if (firstNum == secondNum) {
            // Handle +0.0 vs -0.0
            return 0;
        } else if (!Double.isNaN(secondNum)) {
            // NaN > b
            return 1;
        } else if (!Double.isNaN(firstNum)) {
            // a < NaN
            return -1;
        } else {
            // NaN vs. NaN
            return 0;
        }
    }

    /**
     * Turns each navPoint node into a UserInfo appended to itemList.items, creating that list on
     * first use. src and token hold the raw content src, userName the navLabel text, and version
     * the chapter index. Other node names are skipped. A missing content, navLabel or text
     * element, or a non-integer playOrder, throws.
     */
    public static void parseNavPoints(ArrayList<Node> obj, ItemList itemList, NAEpubbook nAEpubbook) {
        obj.size();
        DebugUtils.ensureReady();
        if (obj.size() > 0) {
            for(int i=0; i<obj.size(); i++) {
                Node tmparray = obj.get(i);
                if ("navPoint".equals(tmparray.getNodeName())) {
                    Element navPoint = (Element) tmparray;
                    Integer.parseInt(navPoint.getAttribute("playOrder"));
                    Element content = (Element) navPoint.getElementsByTagName("content").item(0);
                    String src = content.getAttribute("src");
                    Element navLabel = (Element) navPoint.getElementsByTagName("navLabel").item(0);
                    Element text = (Element) navLabel.getElementsByTagName("text").item(0);
                    String contentString = text.getTextContent();
                    UserInfo itemsList2 = new UserInfo();
                    itemsList2.version = 0;
                    itemsList2.src = src;
                    itemsList2.token = src;
                    itemsList2.userName = contentString;

                    // The chapter lookup uses only the file name: Text/ch01.xhtml#part2 becomes
                    // ch01.xhtml#part2 after the last slash, then ch01.xhtml before the fragment.
                    String[] srcArray = src.split("/");
                    if (srcArray.length > 0) {
                        src = srcArray[srcArray.length - 1];
                    }
                    if (src.contains("#")) {
                        src = src.split("#")[0];
                    }
                    int chapterNum = nAEpubbook.findChapterIndexByFileName(src);
                    itemsList2.version = chapterNum;

                    if (itemList.items == null) {
                        itemList.items = new ArrayList();
                    }

                    itemList.items.add(itemsList2);
                    DebugUtils.ensureReady();
                    DebugUtils.ensureReady();
                    DebugUtils.ensureReady();

                }
            }
        }
    }

    /**
     * Builds an empty hidden DisplayInfo, has Display.getDisplayInfo fill it, and wraps its
     * displayCutout field. It returns null below Android P, when there is no cutout, when
     * DisplayCutoutReflector.CUTOUT_CLASS is null, or when any reflective step throws.
     */
    public static DisplayCutoutReflector getDisplayCutout(Display display) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        try {
            Class<?> displayInfoClass = Class.forName("android.view.DisplayInfo");
            Object displayInfo = displayInfoClass.getConstructor().newInstance();
            Class<?>[] typeArgs = new Class<?>[1];
            typeArgs[0] = displayInfoClass;
            Method getDisplayInfoMethod = Display.class.getDeclaredMethod("getDisplayInfo", typeArgs);
            getDisplayInfoMethod.invoke(display, displayInfo);
            Field displayCutoutField = displayInfoClass.getDeclaredField("displayCutout");
            displayCutoutField.setAccessible(true);
            Object cutout = displayCutoutField.get(displayInfo);
            if (cutout == null) {
                return null;
            }
            if (DisplayCutoutReflector.CUTOUT_CLASS == null) {
                return null;
            }
            return new DisplayCutoutReflector(cutout);
        } catch (Exception expt) {
            StringBuilder sb = new StringBuilder(String.valueOf(expt).length() + 44);
            return null;
        }
    }

    /**
     * Divides currTotal * perChapTotal by perChapTotal / totalChap in float, then floors: 0.5 with
     * 10 chapters and 200 pages gives 100 / 20 = 5. A quotient printing with .99999, such as
     * 2.9999998, is rounded up to 3. With perChapTotal 0 the division is 0/0, a NaN, and the int
     * cast gives 0.
     */
    public static int scaleProgress(float currTotal, int totalChap, int perChapTotal) {
        double newTotal = currTotal * (float) perChapTotal / ((float) perChapTotal / totalChap);
        int newTotalInt = (int) Math.floor(newTotal);
        if (String.valueOf(newTotal).contains(".99999")) {
            newTotalInt = (int) Math.ceil(newTotal);
        }
        return newTotalInt;
    }

    /**
     * The book model's total page is used only when it parses as an integer; otherwise 0 is
     * passed, which makes scaleProgress return 0.
     */
    public static int calculateChapterProgress(float progressPercentage, NAEpubbook epubbook) {

        int totalChap = epubbook.getTotalChapters();
        if (TextHelper.isInteger(epubbook.getBookmodel().getTotalPage())) {
            int totalPage = Integer.parseInt(epubbook.getBookmodel().getTotalPage());
            return scaleProgress(progressPercentage, totalChap, totalPage);
        } else {
            int total = 0;
            return scaleProgress(progressPercentage, totalChap, total);
        }

    }

    /**
     * Returns the position as a fraction of the book. perChapTotal falls back to 1 when the total
     * page is not an integer, and one page with one chapter returns 1. With 100 pages, 10
     * chapters, chapter 3, progress 0.5 and position 3, it gives (0.5 * 10 + 3 * 10) / 100 = 0.35.
     * Chapter 0 uses 1 in place of the progress.
     */
    public static double calculateReadProgress(NAEpubbook epubbook, double progressPercentage, int chapter, int position) {
        int perChapTotal = 1;
        if (TextHelper.isInteger(epubbook.getBookModel().getTotalPage())) {
            perChapTotal = Integer.parseInt(epubbook.getBookModel().getTotalPage());
        }

        int totalChap = epubbook.getTotalChapters();

        if (perChapTotal == 1 && totalChap == 1) {
            // single page doc
            return 1;
        } else {
            double pagePerChap = ((float) perChapTotal) / totalChap;
            double currTotal = chapter == 0 ? 1 : progressPercentage;
            currTotal = currTotal * pagePerChap;
            currTotal = currTotal + position * pagePerChap;
            double newTotal = currTotal / perChapTotal;
            return newTotal;
        }

    }

    /**
     * Both arguments must be non-null; tableName books and triggerType INSERT give
     * `room_table_modification_trigger_books_INSERT`, quoted with backticks.
     */
    public static String triggerTableName(String tableName, String triggerType) {
        Intrinsics.checkNotNullParameter(tableName, "tableName");
        Intrinsics.checkNotNullParameter(triggerType, "triggerType");
        return "`room_table_modification_trigger_" + tableName + '_' + triggerType + '`';
    }

    /**
     * True only when every bit of source is set in the event's source mask, so a multi-bit source
     * must match in full.
     */
    public static boolean hasSource(MotionEvent ev, int source) {
        return (ev.getSource() & source) == source;
    }
    
    /**
     * Does nothing when tocFile is missing. getElementsByTagName returns navPoint descendants in
     * document order, so nested points reach parseNavPoints as one flat list. Parse, read and
     * parseNavPoints errors are printed, not thrown, leaving itemList with whatever was added
     * before the failure.
     */
    public static void loadNavToc(String tocFile, ItemList itemList, NAEpubbook nAEpubbook) {
        DebugUtils.ensureReady();
        DebugUtils.ensureReady();
        File bookTocFileObj = new File(tocFile);
        if (bookTocFileObj.exists()) {
            try {

                DebugUtils.ensureReady();
                FileInputStream bookTocFileStream = new FileInputStream(tocFile);
                // Get
                // Document
                // builder
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Keep external entities out of the parsed table of contents
                try {
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                    // the parser does not support these features
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document bookTOCDoc = builder.parse(bookTocFileStream);
                Element tocRoot = bookTOCDoc.getDocumentElement();

                NodeList navMap = tocRoot.getElementsByTagName("navPoint");
                navMap.getLength();
                DebugUtils.ensureReady();
                ArrayList<Node> obj = new ArrayList<Node>();
                for (int i = 0; i < navMap.getLength(); i++) {
                    obj.add(navMap.item(i));
                }
                parseNavPoints(obj, itemList, nAEpubbook);
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static String getRequestPath(HttpUrl url) {
        int rangeStart = url.scheme().length() + "://".length();
        String str = url.toString();
        int pathStart = str.indexOf('/', rangeStart);
        String path = str.substring(pathStart, Util.delimiterOffset(str, "?#", pathStart, str.length()));
        String queryParam = url.encodedQuery();
        if (queryParam != null) {
            path = path + "?" + queryParam;
        }
        return path;
    }

    /**
     * An item whose properties contain nav replaces any collected candidates and ends the scan;
     * otherwise items whose href contains ncx are collected in HashMap iteration order. Each
     * candidate's href is resolved against _baseDir, and the first non-empty result is returned,
     * or the empty string.
     */
    public static String findNcxPath(NAEpubbook mInstance, String _baseDir) {
        HashMap<String, HashMap<String, String>> itemsHash = mInstance.getOpfItemData();
        ArrayList<HashMap<String, String>> itemList = new ArrayList();
        Iterator it = itemsHash.entrySet().iterator();
        String itemKey = "";
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            HashMap<String, String> pairData = (HashMap<String, String>) pair.getValue();
            String properties = pairData.get("properties");
            if (properties.contains("nav")) {
                itemList.clear();
                itemKey = pair.getKey().toString();
                itemList.add(itemsHash.get(itemKey));
                break;
            }
            if (pairData.get("href") != null && pairData.get("href").contains("ncx")) {
                itemKey = pair.getKey().toString();
                itemList.add(itemsHash.get(itemKey));
            }
        }
        String bookNcxFileName = "";
        if (itemList.size() != 0) {
            for (HashMap<String, String> tmpMap : itemList) {
                if (tmpMap.containsKey("href")) {
                    // Strips relative prefixes and keeps the last segment, so ../Text/toc.ncx
                    // becomes Text/toc.ncx and then toc.ncx; a name ending in a slash stays whole
                    // because pos equals its length.
                    String ncxNewName = tmpMap.get("href").replace("../", "").replace("./", "");
                    if (ncxNewName.contains("/")) {
                        int pos = ncxNewName.lastIndexOf("/");
                        pos = pos + 1;
                        if (pos > 0 && pos < ncxNewName.length() && !ncxNewName.isEmpty()) {
                            ncxNewName = ncxNewName.substring(pos);
                        }
                    }
                    bookNcxFileName = MultiPurposeHolder.getInstance().resolveName(_baseDir, ncxNewName);
                    if (!bookNcxFileName.equals("")) {
                        break;
                    }
                }
            }
        }
        return bookNcxFileName;
    }

    /**
     * Replaces only the current thread's StrictMode policy with one that permits everything.
     */
    public static void permitAllStrictMode() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When condition is false, throws VerifyException with a message built by
     * AppUtils.lenientFormat from the template and the single argument.
     */
    public static void verifyCondition(Object errorMessageArg, String errorMessageTemplate, boolean condition) {
        if (!condition) {
            throw new VerifyException(AppUtils.lenientFormat(errorMessageTemplate, new Object[]{errorMessageArg}));
        }
    }

    /**
     * Waits on task. An interruption cancels the task and returns a failure without a message; an
     * ExecutionException returns a failure carrying that exception's toString.
     */
    public static Result awaitResult(FutureTask task) {
        try {
            // Wait until handler is finished
            Result result = (Result) task.get();
            return result;
        } catch (InterruptedException | ExecutionException e) {
            Exception je = e;
            Result fail = new Result();
            fail.setSuccess(false);
            if (je instanceof InterruptedException) {
                task.cancel(true);
                return fail;
            } else {
                fail.setErrorMsg(je.toString());
                return fail;
            }
        }
    }
}
