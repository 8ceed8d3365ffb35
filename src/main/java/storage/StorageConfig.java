package storage;

/**
 * Where the app keeps its data. dataName is the data folder's name; deleting downloaded content
 * is offered only while that storage can be written.
 */
public final class StorageConfig {
    public static String dataName = "pubu_android_data";

    private StorageConfig() {
    }

    public static boolean isDeleteDisabled() {
        return !android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }
}
