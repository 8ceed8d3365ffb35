/*
 * Contract for writing an object to a file under the given Options, reporting the outcome as a
 * boolean.
 */
package app.options;

import java.io.File;

public interface FileEncoder {
    boolean encode(Object object, File file, Options options);
}
