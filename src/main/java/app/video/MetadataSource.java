package app.video;

import android.media.MediaMetadataRetriever;

/**
 * Points a MediaMetadataRetriever at a source of one kind.
 */
public interface MetadataSource {
    void setDataSource(MediaMetadataRetriever retriever, Object source);
}
