package fileready;

import java.io.File;

/** Told where a fetched file was stored once it is ready. */
public interface FileReadyListener {
    void onFileReady(File path);
}
