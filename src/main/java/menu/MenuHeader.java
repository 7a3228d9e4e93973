package menu;

/** Section header row (a vehicle family). */
public final class MenuHeader extends MenuEntry {
    public MenuHeader(String title) {
        super(title);
    }
}
