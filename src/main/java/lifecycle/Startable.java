/*
 * Single-method interface for objects that can be started on demand.
 */
package lifecycle;

public interface Startable {
    void start();
}
