/*
 * Extends DisplayUtils with one single-thread executor, so submitted tasks, such as VR quality
 * switches, run one at a time in submission order.
 */
package app.player;

import app.display.DisplayUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SingleThreadHolder extends DisplayUtils {

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public SingleThreadHolder() {
    }
}
