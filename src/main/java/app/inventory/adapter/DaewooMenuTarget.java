package app.inventory.adapter;

import mx.com.garrevan.DaewooSpecialFunctionsMenu;

/** The menu whose row MenuClickListener (kind 2 and up) handles. */
public final class DaewooMenuTarget {
    public final DaewooSpecialFunctionsMenu menu;

    public DaewooMenuTarget(DaewooSpecialFunctionsMenu menu) {
        this.menu = menu;
    }
}
