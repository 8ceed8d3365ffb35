package loading;

import java.io.File;

/**
 * One on-device model use case from the server's model list: its name, where its asset and rules
 * files are, the version and thresholds. request, file and onReady are filled in once its file has
 * been fetched; onReady then runs.
 */
public final class UseCase {
    public final String name;
    public final String assetUri;
    public final String rulesUri;
    public final int versionId;
    public final float[] thresholds;
    public Object request;
    public File file;
    public Runnable onReady;

    public UseCase(String name, String assetUri, String rulesUri, int versionId, float[] thresholds) {
        this.name = name;
        this.assetUri = assetUri;
        this.rulesUri = rulesUri;
        this.versionId = versionId;
        this.thresholds = thresholds;
    }
}
