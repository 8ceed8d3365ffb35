/*
 * Serializable holder for an index, video and image URLs, main text and an image size Pair. The
 * constructor rejects null for each of the four object arguments through Kotlin checks that throw
 * NullPointerException.
 */
package account.ui;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

public final class VideoInfo implements Serializable {
    public int id;
    public final String videoUrl;
    public final String imageUrl;
    public final String mainText;
    /**
     * Unlike the final string fields, id and imageSize can be reassigned after construction.
     */
    public Pair imageSize;

    public VideoInfo(int imageIndex, String videoUrl, String imageUrl, String mainString, Pair imageSize) {
        Intrinsics.checkNotNullParameter(videoUrl, "videoUrl");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        Intrinsics.checkNotNullParameter(mainString, "mainString");
        Intrinsics.checkNotNullParameter(imageSize, "imageSize");
        this.id = imageIndex;
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
        this.mainText = mainString;
        this.imageSize = imageSize;
    }
}
