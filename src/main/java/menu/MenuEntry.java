package menu;

/** A row of DaewooSpecialFunctionsMenu's list: a section header or a function item. */
public abstract class MenuEntry {
    public final String title;

    protected MenuEntry(String title) {
        this.title = title;
    }
}
