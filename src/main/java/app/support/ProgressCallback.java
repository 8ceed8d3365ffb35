package app.support;

/**
 * 進度回調介面
 */
public interface ProgressCallback {
    /**
     * 報告進度
     *
     * @param downloadedBytes 目前數量
     * @param totalBytes 總數量
     */
    void onProgress(long downloadedBytes, long totalBytes);
}
