/*
 * Thread subclass that accepts RenderTask instances through submit; subclasses define how tasks
 * are handled.
 */
package pdfview;

public abstract class RenderThread extends Thread {

    public abstract void submit(RenderTask task);

}
