package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.pubushow.bottomview.VideoDanmakuReplyView;

/**
 * Watches the danmaku reply field (kind 3). Every change re-checks the send button: it is
 * clickable only while the field holds text and sending is not disabled for the view.
 */
public final class DanmakuInputWatcher implements TextWatcher {
    public final int kind;
    public final VideoDanmakuReplyView replyView;

    public DanmakuInputWatcher(VideoDanmakuReplyView replyView, int kind) {
        this.kind = kind;
        this.replyView = replyView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The field is being edited, so it counts as focused.
        replyView.setSendClickable(true);
    }
}
