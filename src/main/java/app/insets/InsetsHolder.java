package app.insets;

/**
 * Keeps the left, top and right system window insets a view received; apply lays them out on the
 * view that holds them.
 */
public abstract class InsetsHolder {
    public int left;
    public int top;
    public int right;

    public abstract void apply();
}
