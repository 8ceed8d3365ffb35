package loading;

/** The fetch of a use case's file, kept on the use case once the file is ready; callers ask nothing of it beyond the type. */
public interface FileRequest {
}
