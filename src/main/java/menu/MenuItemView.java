package menu;

/**
 * Which page the main screen shows: fragmentCode is the code switchPage opens (0 home, 23 the
 * bookcase, -1 none chosen yet).
 */
public final class MenuItemView {
    public int fragmentCode = -1;
}
