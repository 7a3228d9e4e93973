package bindings;

import android.view.View;

/** View holder of fragment_menu_daewoo_sf (DaewooSpecialFunctionsMenu): root and its list. */
public final class ViewComponentBuilder {
    public final int layout;
    public final View root;
    public final View recyclerView;

    public ViewComponentBuilder(int layout, View root, View recyclerView) {
        this.layout = layout;
        this.root = root;
        this.recyclerView = recyclerView;
    }
}
