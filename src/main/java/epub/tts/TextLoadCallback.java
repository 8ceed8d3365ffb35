/*
 * Turns chapter text loaded for narration into the activity's ttsContent map of numbered lines.
 * Blank input posts TtsUiTask action 6, which shows an empty-text toast, and then calls
 * finishWithResult with an empty string. Otherwise the lines are stored and action 5 is posted on
 * the UI thread to build the sentence list. When the book reports isPreview, one extra line is
 * appended that announces the end of the preview with a purchase prompt. The presenter, book,
 * context and activity must already be set, or an uninitialized-property exception is thrown.
 */
package epub.tts;

import android.app.Activity;
import android.content.Context;

import app.support.ParamRunnable;

import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.epubreader.epubTtsMVP.view.EpubTTSActivity;
import com.caldenor.library.R;

import kotlin.text.StringsKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class TextLoadCallback extends ParamRunnable {
    public final EpubTTSActivity activity;

    public TextLoadCallback(EpubTTSActivity epubTTSActivity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(epubTTSActivity, "this$0");
        this.activity = epubTTSActivity;
    }

    @Override
    public final void onResult(Serializable serializable) {
        boolean contents;
        ArrayList originals;
        // The cast means the loader must deliver a String or null.
        String str = (String) serializable;
        EpubTTSActivity epubTTSActivity = this.activity;
        if (epubTTSActivity.presenter == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
        // True when the text consists only of line breaks and whitespace
        if (str != null && !str.equals("")) {
            Pattern compile = Pattern.compile("[\\n\\s]+");
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(compile, "compile(pattern)");
            // matches() needs the whole string to be whitespace, so "\n \n" counts as blank but
            // "\n a" does not. Null and "" skip the regex and are caught by the next test.
            contents = compile.matcher(str).matches();
        } else {
            contents = false;
        }
        if (!contents && !StringsKt.equals(str, "", false) && str != null) {
            epubTTSActivity.contentText = str;
            if (epubTTSActivity.presenter != null) {
                NAEpubbook nAEpubbook = epubTTSActivity.epubBook;
                Boolean valueOf = nAEpubbook != null ? nAEpubbook.isPreview() : null;
                NAEpubbook nAEpubbook2 = epubTTSActivity.epubBook;
                kotlin.jvm.internal.Intrinsics.checkNotNull(nAEpubbook2);
                String channelId = nAEpubbook2.getBookModel().getChannelId();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(channelId, "epubBook!!.bookModel.channelId");
                Context mContext = epubTTSActivity.getMContext();
                if (mContext != null) {
                    // Tabs are stripped first and the text is then split on newlines, so
                    // "A\n\n\tB\n" becomes "A\n\nB\n" and then ["A", "", "B", ""].
                    originals = (ArrayList) StringsKt.split(StringsKt.contains(str, "\t", false) ? StringsKt.replace(str, "\t", "", false) : str, new String[]{"\n"}, false, 0);
                    List asList = Arrays.asList(new String[]{"\n", "\t", ""});
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(asList, "asList(\"\\n\", \"\\t\", \"\")");
                    // removeAll drops every empty element, which leaves ["A", "B"] in that
                    // example. Lines holding only spaces are kept.
                    originals.removeAll(asList);
                    LinkedHashMap curEllipsisTtsContent = new LinkedHashMap();
                    int size = originals.size();
                    // Keys are consecutive Integers from 0, so readers of ttsContent can look a
                    // line up by paragraph index and bound it by the map size.
                    for (int i = 0; i < size; i++) {
                        curEllipsisTtsContent.put(i, originals.get(i));
                    }
                    String country = Locale.getDefault().getCountry();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(country, "getDefault().country");
                    Locale US = Locale.US;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(US, "US");
                    String upperCase = country.toUpperCase(US);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
                    // A country code containing TW or CN gets a full-width comma, and any other
                    // locale gets a comma and a space.
                    String str2 = StringsKt.contains(upperCase, "TW", false) || StringsKt.contains(upperCase, "CN", false) ? "，" : ", ";
                    kotlin.jvm.internal.Intrinsics.checkNotNull(valueOf);
                    if (valueOf.booleanValue()) {
                        // Channel id "0" selects the buy-full-edition text, and any other id
                        // selects the toolbar title string. With two lines, the notice goes in at
                        // key 2.
                        if (!channelId.equals("0")) {
                            curEllipsisTtsContent.put(curEllipsisTtsContent.size(), mContext.getString(R.string.BookPreviewIsEnd) + str2 + mContext.getString(R.string.buyToolBarTitle2));
                        } else {
                            curEllipsisTtsContent.put(curEllipsisTtsContent.size(), mContext.getString(R.string.BookPreviewIsEnd) + str2 + mContext.getString(R.string.BuyTheFullEditionNow));
                        }
                    }
                    epubTTSActivity.ttsContent = curEllipsisTtsContent;
                    Activity activity = epubTTSActivity.getMActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new TtsUiTask(epubTTSActivity, 5));
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                        throw null;
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("presenter");
                throw null;
            }
        } else {
            Activity activity2 = epubTTSActivity.getMActivity();
            if (activity2 != null) {
                activity2.runOnUiThread(new TtsUiTask(epubTTSActivity, 6));
                // finishWithResult runs right after the toast task is posted, so that task may
                // execute after finishing has begun.
                epubTTSActivity.finishWithResult("");
                return;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mActivity");
            throw null;
        }
    }
}
