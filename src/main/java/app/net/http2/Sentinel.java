/*
 * Holds two distinct, stateless marker instances: ENABLED and DISABLED.
 */
package app.net.http2;

public final class Sentinel {
    final public static Sentinel   ENABLED  = new  Sentinel();
    final public static Sentinel   DISABLED = new  Sentinel();
}
