/*
 * Declares a content contract that adds no members beyond those ReaderCallback already requires.
 */
package app.base.contracts;

import com.caldenor.base.ReaderCallback;

public interface ContentContract extends ReaderCallback {
}
