package app.bookdetail.ui;

import app.account2.AccountManager;

/**
 * The click target of ViewActionListener kind 28: the account whose member-state change the click
 * announces to the app's screens.
 */
public final class MediaListHolder {
    public final AccountManager host;

    public MediaListHolder(AccountManager host) {
        this.host = host;
    }
}
