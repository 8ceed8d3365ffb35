package androidx.appcompat.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.caldenor.prisaria.PubuLoginActivity;

/** An editor-action listener whose action is chosen by kind; target is cast to the type each kind expects. */
public final class MultiActionEditorListener implements TextView.OnEditorActionListener {
    public final Object target;
    public final int kind;

    public MultiActionEditorListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (kind) {
            case 1:
                // Done on the password field (imeOptions actionDone) logs in, as the login button does.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((PubuLoginActivity) target).OnClickCommonLogin(v);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
