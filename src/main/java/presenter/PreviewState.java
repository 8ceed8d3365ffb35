package presenter;

import android.content.Context;

import com.caldenor.prisaria.EsliteLoginActivity;

/**
 * The Eslite login screen's presenter: it keeps the screen and its context. The screen creates it
 * in onCreate and asks nothing more of it.
 */
public final class PreviewState {
    public final Context context;
    public final EsliteLoginActivity view;

    public PreviewState(Context context, EsliteLoginActivity view) {
        this.context = context;
        this.view = view;
    }
}
