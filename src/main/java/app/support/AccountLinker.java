/*
 * Stores an account id. For a non-empty id it also derives a display label (the id followed by a
 * resource suffix) and a Base64-encoded token.
 */
package app.support;

import android.content.Context;

import com.caldenor.library.R;

import app.codec.Base64Util;

public final class AccountLinker {
    public String accountToken;
    public String accountId;
    public String displayLabel;

    public final void setAccount(Context context, String str) {
        this.accountId = str;
        // An empty id is still stored, but the label and token keep their earlier values; a null
        // id throws on length().
        if (str.length() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(new StringBuilder().append(str));
            sb.append(context.getResources().getString(R.string.t_star_accout));
            this.displayLabel = sb.toString();
            // Token is derived from the salted account id
            this.accountToken = Base64Util.encode("SALT_PLACEHOLDER,".concat(str));
        }
    }
}
