/*
 * Collects the parts of a photo share: a bitmap, an image Uri, a caption and a user-generated
 * flag, copied from an existing SharePhoto together with its parameters.
 */
package app.share;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.share.model.SharePhoto;

import e6.ShareBuilder;

public final class PhotoContentBuilder extends ShareBuilder {
    public Bitmap bitmap;
    public String caption;
    public Uri imageUri;
    public boolean userGenerated;

    /**
     * A null photo changes nothing. params must already hold a Bundle, and putAll overwrites keys
     * it already has with the photo's values.
     */
    public final void setPhoto(SharePhoto sharePhoto) {
        if (sharePhoto == null) {
            return;
        }
        Bundle bundle = new Bundle(sharePhoto.params);
        ((Bundle) this.params).putAll(bundle);
        this.bitmap = sharePhoto.bitmap;
        this.imageUri = sharePhoto.imageUrl;
        this.userGenerated = sharePhoto.userGenerated;
        this.caption = sharePhoto.caption;
    }

    public PhotoContentBuilder(int i) {
        super(i);
    }
}
