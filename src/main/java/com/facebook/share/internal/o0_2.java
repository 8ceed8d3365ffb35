package com.facebook.share.internal;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.aichat.AiLanguage;

import com.facebook.internal.NativeAppCallAttachmentStore;
import com.facebook.share.model.ShareMedia;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.ShareVideo;

import java.util.UUID;

/**
 * Small helpers the app keeps here: the attachment for a shared photo or video, the file path of a
 * picked image, the orientation lock, the fee rows and the AI chat's language.
 */
public final class o0_2 {
    private o0_2() {
    }

    /** Attachment for the photo's bitmap or image URL, or the video's local URL; null when none. */
    public static NativeAppCallAttachmentStore.Attachment f(UUID callId, ShareMedia media) {
        Bitmap bitmap = null;
        Uri uri = null;
        if (media instanceof SharePhoto) {
            bitmap = ((SharePhoto) media).getBitmap();
            uri = ((SharePhoto) media).getImageUrl();
        } else if (media instanceof ShareVideo) {
            uri = ((ShareVideo) media).getLocalUrl();
        }
        if (bitmap != null) {
            return NativeAppCallAttachmentStore.createAttachment(callId, bitmap);
        }
        if (uri != null) {
            return NativeAppCallAttachmentStore.createAttachment(callId, uri);
        }
        return null;
    }

    /** Locks the activity to the given Configuration orientation (2 landscape, else portrait). */
    public static void A(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation == 2
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** File path of a picked image, or the URI's own path when the provider has no file column. */
    public static String s(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            if (cursor.moveToFirst() && cursor.getColumnIndex(projection[0]) >= 0) {
                String path = cursor.getString(cursor.getColumnIndex(projection[0]));
                if (path != null) {
                    return path;
                }
            }
            return uri.getPath();
        } finally {
            cursor.close();
        }
    }

    /** A fee row shows only for an amount above 0. */
    public static void h(int amount, View row) {
        row.setVisibility(amount > 0 ? View.VISIBLE : View.GONE);
    }

    /** The AI chat's language as last picked ("ai_chat_language"); Traditional Chinese until then. */
    public static AiLanguage k(Context context) {
        String code = context.getSharedPreferences("ai_chat_cache", Context.MODE_PRIVATE).getString("ai_chat_language", "");
        for (AiLanguage language : AiLanguage.values()) {
            if (language != AiLanguage.none && language.getCode().equals(code)) {
                return language;
            }
        }
        return AiLanguage.zhHant;
    }
}
