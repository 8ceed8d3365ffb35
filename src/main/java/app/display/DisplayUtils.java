package app.display;

/**
 * Base type of SingleThreadHolder (the VR video manager); callers use only the subclass's members.
 */
public abstract class DisplayUtils {
}
