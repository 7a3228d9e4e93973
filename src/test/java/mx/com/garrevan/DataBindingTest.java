/*
 * Builds MainActivity with Robolectric and checks that DataBindingUtil returns the expected
 * binding. One test checks the drawer and home-fragment bindings, one binds every LAYOUTS entry in
 * turn, and one uses both inflate routes. Reference checks with assertSame prove that binding
 * fields are the very views found by id. They also prove that getBinding on a root returns the
 * same binding object.
 */
package mx.com.garrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.databinding.BaseDrawerBinding;
import app.databinding.LogoBaseBinding;
import app.databinding.MainBinding;
import app.databinding.MainScreenBinding;

/**
 * Data binding without the data-binding compiler: the processed layouts (root tag
 * "layout/<name>_0", bound views by id or "binding_N" tag) reach their hand-kept binding classes
 * through androidx.databinding.DataBinderMapperImpl and the app's mapper.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    /** Each layout the app's mapper registers (activity_main aside) and the class it binds to. */
    private static final Object[][] LAYOUTS = {
            {R.layout.device_list, "DeviceListBinding"},
            {R.layout.fragment_ajuste_chevrolet, "ActionProgressBindingImpl"},
            {R.layout.fragment_ajuste_chevrolet_parent, "ViewPagerTabsBindingImpl"},
            {R.layout.fragment_ajuste_chrysler, "ActionProgressBinding2"},
            {R.layout.fragment_ajuste_chrysler_parent2, "PagerBinding"},
            {R.layout.fragment_checar, "GraphListBinding"},
            {R.layout.fragment_chevrolet_dtc, "CheckCodesBinding"},
            {R.layout.fragment_chevrolet_select, "VehicleSelectBinding"},
            {R.layout.fragment_chrysler_dtc, "FullCodeListBinding"},
            {R.layout.fragment_compras, "FragmentComprasBinding"},
            {R.layout.fragment_conexionbt, "FragmentConexionbtBinding"},
            {R.layout.fragment_configuracion, "FragmentConfiguracionBinding"},
            {R.layout.fragment_cuartomilla, "FuelConsumptionBinding"},
            {R.layout.fragment_datos, "VehicleFormBinding"},
            {R.layout.fragment_dtc, "DtcDescriptionBinding"},
            {R.layout.fragment_eficiencia, "StatsGridBindingImpl"},
            {R.layout.fragment_graficas, "GraphInfoBinding"},
            {R.layout.fragment_graficas_2, "MainNavBinding"},
            {R.layout.fragment_inicio_preverificacion, "MessageProgressBinding"},
            {R.layout.fragment_iniciocalibracion, "ProfileListFragmentBinding"},
            {R.layout.fragment_main, "MainScreenBinding"},
            {R.layout.fragment_make_purchase, "RecyclerListBinding"},
            {R.layout.fragment_menu_conductor, "DeviceListBinding2"},
            {R.layout.fragment_menu_diagnostico, "ScanListBinding"},
            {R.layout.fragment_modificarrelaciones, "VelocityFormBinding"},
            {R.layout.fragment_nissan, "FragmentNissanBinding2"},
            {R.layout.fragment_nissanajusteauto2, "FragmentNissanajusteauto2Binding"},
            {R.layout.fragment_one_graph, "ChartDataBinding"},
            {R.layout.fragment_potencia, "FuelPlotBinding"},
            {R.layout.fragment_preverificacion, "DiagnosticReportBindingImpl"},
            {R.layout.fragment_pruebadatabase, "ProfileSelectBinding"},
            {R.layout.fragment_relaciones, "PlotBinding"},
            {R.layout.fragment_special_function_daewoo, "DsfItemBinding"},
            {R.layout.fragment_tablerovirtual, "RpmVelocityBinding"},
            {R.layout.fragment_two_graphs, "GraphPanelBinding"},
            {R.layout.fragment_verificacion, "InfoBinding"},
            {R.layout.fragment_vin, "VinInputBinding"},
            {R.layout.fragment_voltaje, "FragmentVoltajeBinding"},
            {R.layout.ifragment_nissanajusteauto, "IfragmentNissanajusteautoBinding"},
            {R.layout.inventory_header, "HeaderBinding"},
            {R.layout.inventory_item, "PurchaseItemBinding"},
            {R.layout.item_menu_conductor, "MenuItemBinding"},
            {R.layout.item_menu_diagnostico, "ProductCardBindingImpl"},
            {R.layout.layout_dialogo_borrado, "ModuleDialogBinding"},
            {R.layout.layout_dialogo_comprar, "PurchaseDialogBinding"},
            {R.layout.layout_dialogo_libreria, "SearchBinding"},
            {R.layout.layout_dialogo_probar, "PurchaseDialogBinding2"},
    };

    @Test
    public void startScreenIsBoundThroughTheAppMapper() {
        // setup() runs create, start and resume, so the layout and its navigation host exist
        // before the bindings are read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        BaseDrawerBinding main = activity.binding;
        // The field is typed BaseDrawerBinding; this checks that the MainBinding subclass came
        // back.
        assertTrue(main instanceof MainBinding);
        // assertSame compares references, so each field must be the exact view in the activity's
        // hierarchy.
        assertSame(activity.findViewById(R.id.am_rlPrincipal), main.drawerLayout);
        assertSame(activity.findViewById(R.id.toolbar), main.toolbar);
        assertSame(activity.findViewById(R.id.nav_view), main.navigationView);
        // Getting the same object back from the root shows that the root is linked to this
        // binding.
        assertSame(main, DataBindingUtil.getBinding(main.getRoot()));

        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.main_flContent);
        assertTrue(host instanceof NavHostFragment);
        // The primary navigation fragment of the host's child manager is the destination currently
        // shown at start.
        Fragment home = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(home instanceof MainFragment);
        LogoBaseBinding logo = ((MainFragment) home).binding;
        // MainFragment.binding is declared as LogoBaseBinding; the instanceof confirms the
        // concrete MainScreenBinding.
        assertTrue(logo instanceof MainScreenBinding);
        assertSame(home.requireView().findViewById(R.id.main_ivBluetooth), logo.logoImage);
    }

    @Test
    public void everyRegisteredLayoutBindsToItsBindingClass() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        // A single parent is reused for every layout; with attachToRoot false it only supplies
        // layout params and never holds the inflated roots.
        FrameLayout parent = new FrameLayout(activity);
        for (Object[] entry : LAYOUTS) {
            int layout = (Integer) entry[0];
            // The entry name, for example "fragment_main", is the message on every assertion
            // below, so a failure names its layout.
            String name = activity.getResources().getResourceEntryName(layout);
            View root = inflater.inflate(layout, parent, false);
            // The root was inflated plainly, so bind must find the binding class from the root
            // alone.
            ViewDataBinding binding = DataBindingUtil.bind(root);
            assertNotNull(name, binding);
            // Only simple names are compared, so a same-named class in another package would also
            // pass.
            assertEquals(name, entry[1], binding.getClass().getSimpleName());
            assertSame(name, root, binding.getRoot());
            assertSame(name, binding, DataBindingUtil.getBinding(root));
            // a first pass with no inputs set must not fail (the purchase card needs its item)
            if (!(binding instanceof app.databinding.PurchaseItemBinding)) {
                binding.executePendingBindings();
                // After executePendingBindings, nothing should remain pending.
                assertTrue(name, !binding.hasPendingBindings());
            }
        }
    }

    @Test
    public void inflatingThroughDataBindingUtilReturnsTheBinding() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Inflating through DataBindingUtil with a null parent and attachToRoot false returns the
        // typed binding directly.
        app.databinding.FragmentConexionbtBinding binding = DataBindingUtil.inflate(
                activity.getLayoutInflater(), R.layout.fragment_conexionbt, null, false);
        // The button text must equal the string resource, so the layout's text attribute survives
        // the binding.
        assertEquals(activity.getString(R.string.fcb_buscar), binding.fcbBBuscar.getText().toString());
        assertSame(binding.getRoot().findViewById(R.id.fcb_lvDispos), binding.fcbLvDispos);

        // The same can be done through the binding class's own static inflate.
        app.databinding.FragmentVoltajeBinding voltaje = app.databinding.FragmentVoltajeBinding.inflate(
                activity.getLayoutInflater(), null, false);
        // The bound view fvLVoltaje is the layout's root itself, so both references must be
        // identical.
        assertSame(voltaje.getRoot(), voltaje.fvLVoltaje);
    }
}
