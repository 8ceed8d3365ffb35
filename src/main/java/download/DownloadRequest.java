package download;

/** The request handed to MultiRoleHolder's load callback; callers ask nothing of it beyond the type. */
public interface DownloadRequest {
}
