/*
 * An empty interface that declares no methods for implementers to provide.
 */
package d8;

public interface OffsetProvider {
}
