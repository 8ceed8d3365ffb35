/*
 * A one-argument Kotlin function whose behaviour is chosen by the type value given at
 * construction. Types 0 and 1 take a Number, pair it with an NAEpubWebview owner, and start that
 * webview's decrypted-content JS thread with a PageEvaluateCallback. Type 2 and every other value
 * take an ArrayList of entries. They read a Result out of a shared ObjectRef and post a
 * SectionLoadTask to the owning fragment's UI thread. The constructor used must match the type,
 * because invoke casts owner and extra without checking.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.digest.list.SectionLoadTask;
import app.digest2.DigestArticleFragment;
import app.epub.Annotation;
import com.caldenor.prisaria.fragment.bookcase.DigestFavoriteFragment;
import com.caldenor.network.Result;
import com.caldenor.network.beans.DigestTrendsBean;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.io.Serializable;
import java.util.ArrayList;

public final class DigestListCallback extends Lambda implements Function1 {
    public final int type;
    /**
     * Either a Fragment or an NAEpubWebview, depending on the constructor; invoke casts it to the
     * class its type expects.
     */
    public final Object owner;
    /**
     * Holds a String or an Annotation for the webview types, and an ObjectRef wrapping a Result
     * for the list types.
     */
    public final Serializable extra;
    /**
     * For the list types, a nonzero value in either flag marks that more entries are available.
     */
    public final int firstFlag;
    public final int secondFlag;

    /**
     * Used for type 2 and higher. The ObjectRef is not read here, so invoke sees whatever Result
     * has been stored in it by call time.
     */
    public DigestListCallback(Fragment fragment, ObjectRef resultRef, int i, int i2, int type) {
        super(1);
        this.type = type;
        this.owner = fragment;
        this.extra = resultRef;
        this.firstFlag = i;
        this.secondFlag = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            // The argument must be a Number. Here extra must be a String, and in type 1 an
            // Annotation. The last PageEvaluateCallback argument tells which of the two it
            // got.
            case 0: {
                int intValue = ((Number) obj).intValue();
                NAEpubWebview nAEpubWebview = (NAEpubWebview) this.owner;
                int i = this.firstFlag;
                int i2 = this.secondFlag;
                String str = (String) this.extra;
                nAEpubWebview.startDecryptedContentJSThread(i, new PageEvaluateCallback(nAEpubWebview, intValue, i, i2, str, 0));
                return Unit.INSTANCE;
            }
            case 1: {
                int intValue2 = ((Number) obj).intValue();
                NAEpubWebview nAEpubWebview2 = (NAEpubWebview) this.owner;
                int i = this.firstFlag;
                int i2 = this.secondFlag;
                Annotation annotation = (Annotation) this.extra;
                nAEpubWebview2.startDecryptedContentJSThread(i, new PageEvaluateCallback(nAEpubWebview2, intValue2, i, i2, annotation, 1));
                return Unit.INSTANCE;
            }
            case 2: {
                ArrayList dataList = (ArrayList) obj;
                DigestArticleFragment digestArticleFragment = (DigestArticleFragment) this.owner;
                Result result = (Result) ((ObjectRef) this.extra).element;
                boolean hasMore = false;
                // A missing result bean yields a total of 0 instead of failing the cast; the
                // Result itself must be present.
                int total = result.getResultBean() != null ? ((DigestTrendsBean) result.getResultBean()).getTotal() : 0;
                // For example, flags 0 and 3 give hasMore true; only 0 and 0 give false.
                if (this.firstFlag != 0 || this.secondFlag != 0) {
                    hasMore = true;
                }
                // A fragment with no activity has nothing to post to, so the loaded list is
                // dropped.
                if (digestArticleFragment.getActivity() != null) {
                    Activity activity = digestArticleFragment.getActivity();
                    activity.runOnUiThread(new SectionLoadTask(digestArticleFragment, dataList, hasMore, total));
                }
                return Unit.INSTANCE;
            }
            default: {
                ArrayList dataList2 = (ArrayList) obj;
                DigestFavoriteFragment digestFavoriteFragment = (DigestFavoriteFragment) this.owner;
                Object obj2 = ((ObjectRef) this.extra).element;
                Result result2 = (Result) obj2;
                boolean hasMore = false;
                int total2 = result2.getResultBean() != null ? ((DigestTrendsBean) result2.getResultBean()).getTotal() : 0;
                if (this.firstFlag != 0 || this.secondFlag != 0) {
                    hasMore = true;
                }
                if (digestFavoriteFragment.getActivity() != null) {
                    Activity activity2 = digestFavoriteFragment.getActivity();
                    // The argument order differs from type 2 to fit the SectionLoadTask
                    // constructor for this fragment type.
                    activity2.runOnUiThread(new SectionLoadTask(digestFavoriteFragment, total2, dataList2, hasMore));
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Used for types 0 and 1; the Serializable becomes extra and must be the String or Annotation
     * that type casts to.
     */
    public DigestListCallback(NAEpubWebview nAEpubWebview, int i, int i2, Serializable serializable, int type) {
        super(1);
        this.type = type;
        this.owner = nAEpubWebview;
        this.firstFlag = i;
        this.secondFlag = i2;
        this.extra = serializable;
    }
}
