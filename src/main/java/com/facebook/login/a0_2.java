package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

/**
 * The activity a login is started from, as the app's handlers offer it (the SDK's own delegate
 * type is not public).
 */
public interface a0_2 {
    Activity u();

    void startActivityForResult(Intent intent, int requestCode);
}
