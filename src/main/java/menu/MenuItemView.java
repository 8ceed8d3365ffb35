package menu;

public class MenuItemView {
}
