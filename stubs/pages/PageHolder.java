package pages;

/**
 * Stands in for the outside class that BackgroundTaskRunner's last kind (its default case) runs on,
 * as BackgroundTaskRunner names it: a holder whose controller's step l() the runnable calls. The
 * class is not identified in the served libraries and no file of the tree creates that kind, so
 * nothing makes one.
 */
public class PageHolder {
    public Controller controller;

    public static class Controller {
        public void l() {
        }
    }
}
