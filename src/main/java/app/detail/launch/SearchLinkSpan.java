/*
 * A clickable span that opens SearchActivity with a keyword and content type, started for a result
 * with request code 100.
 */
package app.detail.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.caldenor.prisaria.SearchActivity;
import com.caldenor.prisaria.base.BasePubuActivity;

import app.library.ContentType;

/**
 * click search name
 */
public final class SearchLinkSpan extends ClickableSpan {

    public final Context context;
    public final String keyword;
    public final int listType;
    public final ContentType searchType;
    public final BasePubuActivity activity;


    public SearchLinkSpan(Context context, String keyword, int listType,
                          ContentType searchType, BasePubuActivity activity) {
        this.context = context;
        this.keyword = keyword;
        this.listType = listType;
        this.searchType = searchType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View widget) {
        // The intent is built from context but launched through activity, so the result returns to
        // activity.
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        // Only list type 8 adds extras, bookListType 8 and channelId "library"; other types send
        // no bookListType at all.
        if (listType == 8) {
            intent.putExtra("bookListType", 8);
            intent.putExtra("channelId", "library");
        }
        intent.putExtra("searchContentType", searchType);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // Without a super call, the default link colour is not applied either.
        ds.setUnderlineText(false);
    }
}
