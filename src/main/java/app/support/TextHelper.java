/*
 * Stateless static text helpers for the UI: locale-dependent separators, splitting and joining
 * comma lists, number and size formatting, input checks, choosing a cover address and highlighting
 * keywords in a TextView. The methods do not call one another. Every locale check reads
 * Locale.getDefault() on each call, so results follow a change of locale at runtime.
 */
package app.support;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.caldenor.library.R;
import com.caldenor.network.beans.BookDetailBean;

import app.crashreport.CrashReporter;
import app.network.api.BaseApi;
import app.work.AppConfig;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class TextHelper
{
    public static String stripSpacesForLocale(String input)
    {
        String country = Locale.getDefault().getCountry().toUpperCase(Locale.US);

        // Nothing is removed here: a space is appended for every country except TW and CN, so
        // "abc" becomes "abc " in the US and stays "abc" in TW.
        return !country.equals("TW") && !country.equals("CN") ?
               input + " " : input;
    }

    public static ArrayList splitCommaList(String str)
    {
        ArrayList list = null;
        // Null or empty input gives null, not an empty list; split drops trailing empty pieces, so
        // "a,,b," gives [a, , b].
        if ((str != null) && (!str.equals("")))
        {
            list = new ArrayList();
            for (String tag : str.split(",")) {
                list.add(tag);
            }
        }
        return list;
    }

    public static String joinCommaList(ArrayList al)
    {
        StringBuilder sb = new StringBuilder("");
        // Every element must be a String because of the cast. The length check means leading empty
        // elements add no comma: ["", "b"] gives "b", while ["a", "", "b"] gives "a,,b".
        if ((al != null) && (!al.isEmpty())) {
            for (int i = 0; i < al.size(); i++)
            {
                sb.append((String)al.get(i));
                if ((sb.length() > 0) && (i != al.size() - 1)) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    public static int getDisplayWidth(Editable editable)
    {
        // 遍歷字串中的每個字元
        int length = editable.length();
        int count = 0;
        // Each UTF-16 char is counted on its own, so "ab中" gives 4, an emoji made of two chars
        // gives 4, and a tab or newline counts 2.
        for (int i = 0; i < length; i++) {
            char c = editable.charAt(i);
            // 如果字元在ASCII範圍內(A-Z, 0-9 等)，則計算寬度為1
            if (c >= 32 && c <= 126) {
                count += 1;
            } else {
                // 其他非ASCII字元（如中文字），則計算寬度為2
                count += 2;
            }
        }
        return count;
    }

    public static String formatBookSize(BookDetailBean detail)
    {
        // A null size is treated as zero and yields "1MB"; a non-numeric size, or one beyond the
        // int range, throws NumberFormatException.
        String sizeInBytesStr = detail.getSize() == null  ? "0" : detail.getSize();
        int sizeInBytes = Integer.parseInt(sizeInBytesStr);

        if (sizeInBytes == 0) {
            return "1MB";
        }
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        // Rounding comes before formatting, so the result is always whole megabytes: 5767168 bytes
        // (5.5 MB) prints "6MB", and anything under 524288 bytes prints "0MB".
        return
        numberFormat.format
                (
                        Math.round (
                                    (double)sizeInBytes / 1024 / 1024
                                   )
                ) + "MB";
    }

    public static boolean isValidEmail(String emailId)
    {
        return
        Pattern.compile( "^([\\w-\\+\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([\\w-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$").
            matcher(emailId).
            matches()
        ;
    }

    public static boolean isNotPaddedWithWhitespace(String value)
    {
        int result = 0;
        try
        {
            for (char c : value.toCharArray())
                if (Character.isWhitespace(c)) {
                    result = 1;
                    break;
                }
            // Returns false only when both the first and the last char are whitespace: " a "
            // fails, while " a" and "a b" pass. An empty string passes, and a null value passes
            // because its exception is caught.
            if (
                (result != 0) && (Character.isWhitespace(value.toCharArray()[0]))
                && (Character.isWhitespace(value.toCharArray()[(value.length() - 1)]))
               ) {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    public static String getFileNameWithoutExtension(String fileName) {
        try {
            // Takes the text between the last '/' and the last '.', so "/books/story.v2.epub"
            // gives "story.v2". A name with no dot, or whose last dot comes before its last slash,
            // throws inside and yields "".
            return fileName.substring(fileName.lastIndexOf("/") + 1, fileName.lastIndexOf("."));
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static String joinLongs(long[] arry)
    {
        String ret = "";
        // {1, 2, 3} gives "1,2,3" and an empty array gives "".
        for (int i = 0; i < arry.length; i++)
        {
            ret += arry[i];
            if ((ret.length() > 0) && (i != arry.length - 1)) {
                ret += ",";
            }
        }
        return ret;
    }

    public static String normalizeKey(String key) {
        return key.replace("-", "").replace(" ", "").toLowerCase();
    }

    public static String maskTenDigitCode(String tenDigitCode)
    {
        String interval = tenDigitCode;
        // "1234567890" gives "1234-XXX-X90", keeping the first four and last two chars; any other
        // length gives "-1".
        if (tenDigitCode.length() == 10) {
            interval = tenDigitCode.substring(0, 4) + "-XXX-X" + tenDigitCode.substring(tenDigitCode.length() - 2, tenDigitCode.length());
        } else {
            interval = "-1";
        }
        return interval;
    }


    public static String getColonSeparator()
    {
        return !Locale.getDefault().getCountry().equals("TW") && !Locale.getDefault().getCountry().equals("CN") ?
               " :" : "：";
    }

    public static String getCoverUrl(String coverUrl, String bookId)
    {
        // When the cover API is on, coverUrl is ignored and an HTTPS address is built from
        // BaseApi.baseHost and bookId.
        return
            AppConfig.useCoverApi() ?
                    "https://" +
                    BaseApi.baseHost +
                    "/api/mobile/zizi/getCover/" +
                    bookId
                    :
                    coverUrl;
    }

    public static String formatIntWithCommas(int value) {
        // DecimalFormat takes its grouping symbol from the default locale: 1234567 prints
        // "1,234,567" in a US locale.
        return (new DecimalFormat("#,###")).format(value);
    }

    public static String formatLongWithCommas(long value) {
        return (new DecimalFormat("#,###")).format(value);
    }

    public static String truncateWithEllipsis(int length, String value) {
        // A value of exactly length chars still gets "..." appended: (3, "abc") gives "abc...".
        if (value.length() < length) {
            return value;
        }
        return value.substring(0, length) + "...";
    }

    public static boolean isInteger(String text) {
        try {
            // A leading sign is accepted, so "+5" passes, while "1.0", "" and null fail; each
            // failure is logged to CrashReporter and saved there.
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            CrashReporter.logMessage("catch exception!! " + text);
            CrashReporter.saveCrashLog(null, e);
        }
        return false;
    }

    public static boolean isLong(String text) {
        try {
            Long.parseLong(text);
            return true;
        } catch (NumberFormatException e) {
            CrashReporter.logMessage("catch exception!! " + text);
            CrashReporter.saveCrashLog(null, e);
        }
        return false;
    }

    public static String getSearchResultText(Context ctx,int count,String keyword)
    {
        // A count of zero puts the keyword into the not-found string; any other count goes into
        // the found string as text.
        return (count == 0 ?
                String.format(ctx.getString(R.string.SorryCantFindAnyResult),keyword)
                :
                String.format(ctx.getResources().getString(R.string.FoundXContentMatch),
                        String.valueOf(count))
               );
    }

    public static void highlightKeywords(final Context context,
                                         TextView txt,int color,int highlightColor,ArrayList<LinkSpan> myListData){
        // Nothing happens unless both colors are nonzero and the list is non-null. Each item names
        // its text by string resource id in position or by literal text, and the resource wins
        // when both are set.
        if(color != 0 && highlightColor != 0 && myListData != null){
            int startPos;
            int endPos;
            String textToSearch;
            // LinkMovementMethod lets the TextView pass clicks on to the ClickableSpans, and a
            // highlight color of 0 removes the press highlight.
            txt.setMovementMethod(LinkMovementMethod.getInstance());
            txt.setHighlightColor(0);
            Spannable WordtoSpan = new SpannableString(txt.getText());
            for (LinkSpan item : myListData) {
                if(item.position != 0 || item.text != null){
                    ForegroundColorSpan foregroundSpan;
                    if(item.position != 0){
                        textToSearch  = context.getResources().getString(item.position);
                    }else{
                        textToSearch = item.text;
                    }
                    txt.setTextColor(context.getResources().getColor(color));
                    // Only the first occurrence gets spans. Nothing is added when the text is not
                    // found, the item has no clickSpan or the search text is empty.
                    startPos = txt.getText().toString().indexOf(textToSearch);
                    endPos = startPos + textToSearch.length();

                    if(startPos != -1 && item.clickSpan != null){
                        if(startPos != endPos){
                            WordtoSpan.setSpan(item.clickSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // set Link Span Text foregroundColor
                            foregroundSpan = new
                                    ForegroundColorSpan(context.getResources().getColor(highlightColor));
                            WordtoSpan.setSpan(foregroundSpan,startPos,endPos,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            txt.setText(WordtoSpan);
        }
    }

    /**
     * True for a non-empty string of decimal digits only, so "12" passes and "", "-1" or "1.5" do
     * not.
     */
    public static boolean isNumeric(String str) {
        // Character.isDigit also accepts non-ASCII decimal digits, not only 0 to 9.
        if (str == null || str.isEmpty()) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
