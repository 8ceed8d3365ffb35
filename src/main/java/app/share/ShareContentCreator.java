/*
 * Parcelable creator for the Facebook SDK's share models, chosen by the type given at
 * construction: 0 photo, 1 photo content, 2 story content, 3 video, and any other value video
 * content. createFromParcel delegates to that model's CREATOR, and newArray builds a typed array
 * of the same model.
 */
package app.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareStoryContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;

import kotlin.jvm.internal.Intrinsics;

public final class ShareContentCreator implements Parcelable.Creator {
    public final int type;

    public ShareContentCreator(int i) {
        this.type = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Type 1 and the default case check parcel for null through Intrinsics and throw before
        // reading; types 0, 2 and 3 pass it straight on.
        switch (this.type) {
            case 0:
                return SharePhoto.CREATOR.createFromParcel(parcel);
            case 1:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                return SharePhotoContent.CREATOR.createFromParcel(parcel);
            case 2:
                return ShareStoryContent.CREATOR.createFromParcel(parcel);
            case 3:
                return ShareVideo.CREATOR.createFromParcel(parcel);
            default:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                return ShareVideoContent.CREATOR.createFromParcel(parcel);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        // Any type outside 0 to 3, including negative ones, maps to ShareVideoContent, the same as
        // in createFromParcel.
        switch (this.type) {
            case 0:
                return new SharePhoto[i];
            case 1:
                return new SharePhotoContent[i];
            case 2:
                return new ShareStoryContent[i];
            case 3:
                return new ShareVideo[i];
            default:
                return new ShareVideoContent[i];
        }
    }
}
