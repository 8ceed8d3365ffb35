/*
 * A FileEncoder that also reports an int size computed from the given Options.
 */
package app.options;

public interface SizedFileEncoder extends FileEncoder {

    int getSize(Options options);
}
