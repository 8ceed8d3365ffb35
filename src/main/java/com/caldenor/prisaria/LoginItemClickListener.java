/*
 * Passes a tap in a login-method list to the matching LoginTypeHandler, and rebuilds the handler
 * list on every tap. Type 0 builds the list from the login options stored by ProxySettings. Any
 * other type builds it from a one-entry list holding only "Google".
 */
package com.caldenor.prisaria;

import android.view.View;
import android.widget.AdapterView;

import com.facebook.login.ProxySettings;

import java.util.ArrayList;

public final class LoginItemClickListener implements AdapterView.OnItemClickListener {
    public final int type;
    public final PubuLoginActivity activity;

    public LoginItemClickListener(PubuLoginActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        PubuLoginActivity parentActivity = this.activity;
        switch (this.type) {
            case 0:
                ArrayList loginTypes = parentActivity.buildLoginTypes(ProxySettings.getLoginOptions(parentActivity));
                // Positions past the end of the rebuilt list are ignored, so a tap on a row with
                // no matching handler does nothing instead of throwing.
                if (i < loginTypes.size()) {
                    ((LoginTypeHandler) loginTypes.get(i)).handleLoginClick(view, ((LoginTypeHandler) loginTypes.get(i)).pendingValue);
                    break;
                }
                break;
            default:
                BookList bookList = new BookList();
                bookList.add("Google");
                ArrayList loginTypes2 = parentActivity.buildLoginTypes(bookList);
                ((LoginTypeHandler) loginTypes2.get(i)).handleLoginClick(view, ((LoginTypeHandler) loginTypes2.get(i)).pendingValue);
                break;
        }
    }
}
