package menu;

/** Function row under a header. */
public final class MenuItem extends MenuEntry {
    public MenuItem(String title) {
        super(title);
    }
}
