/*
 * Abstract Runnable that stores an int code and requires subclasses to implement onResult(String);
 * its own run only reads code.
 */
package app.download2;

public abstract class StringCallbackTask implements Runnable {

    public final int code;


    public StringCallbackTask(int code) {
        super();
        this.code = code;
    }

    private final void release() {}

    private final void reset() {}

    @Override
    public void run() {
        int code = this.code;
    }

    public abstract void onResult(String success);
}
