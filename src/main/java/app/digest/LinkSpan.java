package app.digest;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import account.ui.DigestUtils;

/**
 * 點選文件內的 URL, 執行外部動作
 * a). 開啟網頁 (不是 HTTP 的 URL , 也是執行 openLink)
 * b). retail-book: 開啟商店內的書籍
 * c). buffet-book: 開啟書店內的書籍
 * d). pubuLibrary-book: 開啟借閱書籍
 * e). buffet-digest: 在背景執行緒處理
 */
public final class LinkSpan extends ClickableSpan {

    public final DigestContentFragment host;
    public final String url;

    public LinkSpan(DigestContentFragment fragment, String link) {
        host = fragment;
        url = link;
    }

    @Override
    public void onClick(View widget) {
        // A null url ignores the click. Any other url is opened by DigestUtils.openLink.
        if (url != null) {
            DigestUtils.openLink(host.getActivity(), url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so only the underline is removed and the link colour is never
        // applied.
        ds.setUnderlineText(false);
    }
}
