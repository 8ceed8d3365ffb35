package app.listener;

/** Told when the picture-in-picture overlay is gone, so a screen can lay its floating button out again. */
public interface ActionListener {
    void onAction();
}
