package sharing;

import com.facebook.share.model.ShareMedia;

/** The name a shared medium's type goes under in a share request: "photo" or "video". */
public final class MediaTypes {
    private MediaTypes() {
    }

    public static String typeName(ShareMedia.Type type) {
        return type == ShareMedia.Type.VIDEO ? "video" : "photo";
    }
}
