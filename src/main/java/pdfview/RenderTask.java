/*
 * Unit of work whose only operation is execute; RenderThread.submit accepts these tasks.
 */
package pdfview;

public abstract class RenderTask {

    public abstract void execute();

}
