package app.dialog2;

/**
 * Called by BindingButtonListener when the user chooses to go to the member centre.
 */
public interface BindCallback {
    void onGoMemberCenter();
}
