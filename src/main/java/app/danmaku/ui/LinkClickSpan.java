/*
 * Clickable span, drawn without an underline, whose tap action depends on type. Type 0 treats
 * linkListener as a Function2 and calls it with keyword and the keywordLength value as a String.
 * Any other type treats linkListener as a Context and keywordLength as an Activity. It opens the
 * search screen for the keyword, then resets the MultiTaskHelper listeners to one BookcaseCallback
 * for that activity.
 */
package app.danmaku.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.library.ContentType;
import app.support.NoUnderlineClickableSpan;

import account.ui.BookcaseCallback;

import com.caldenor.prisaria.SearchActivity;

import fcmtoken.MultiTaskHelper;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class LinkClickSpan extends NoUnderlineClickableSpan {
    /**
     * Holds a Function2 for type 0 and a Context for any other type.
     */
    public final Object linkListener;
    public final String keyword;
    /**
     * Holds the String second argument for type 0 and the launching Activity for any other type.
     */
    public final Object keywordLength;
    public final int type;

    public LinkClickSpan(Object linkListener, String keyword, Object keywordLength, int type) {
        super();
        this.type = type;
        this.linkListener = linkListener;
        this.keyword = keyword;
        this.keywordLength = keywordLength;
    }

    @Override
    public final void onClick(View widget) {
        switch (this.type) {
            case 0:
                Intrinsics.checkNotNullParameter(widget, "widget");
                Function2 listener = (Function2) this.linkListener;
                // With a null listener, a type 0 tap does nothing.
                if (listener != null) {
                    listener.invoke(this.keyword, (String) this.keywordLength);
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(widget, "widget");
                Object linkListener = this.linkListener;
                Intent intent = new Intent((Context) linkListener, SearchActivity.class);
                // The search screen opens with the keyword and with BOOK_AND_MEDIA as the content
                // type to search.
                intent.putExtra("searchContentType", ContentType.BOOK_AND_MEDIA);
                intent.putExtra("keyword", this.keyword);
                Object keywordLength = this.keywordLength;
                ((Activity) keywordLength).startActivity(intent);
                BookcaseCallback callback = new BookcaseCallback((Activity) keywordLength, 1);
                ((ArrayList) MultiTaskHelper.getSharedInstance().listeners).clear();
                MultiTaskHelper.getSharedInstance().addCallback(callback);
                return;
        }
    }
}
