/*
 * Maps Android layout resource ids to data-binding objects for the app's bound layouts. The
 * layoutIds table turns a layout resource id into a local number from 1 to 48. getDataBinder
 * switches on that number, checks the root view's tag string against the expected tag, and either
 * builds the matching binding class or throws when the tag does not match. layoutIdsByTag works in
 * the other direction, from a root tag back to a layout id, so getLayoutId can recover the layout
 * from an inflated view's tag. collectDependencies adds the base-adapters mapper, and
 * convertBrIdToString resolves the single BR id held in brNames.
 */
package mx.com.garrevan;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mx.com.garrevan.adapters.MyCardView;

import app.databinding.ActionProgressBinding2;
import app.databinding.BindingMapper;
import app.databinding.ActionProgressBindingImpl;
import app.databinding.CheckCodesBinding;
import app.databinding.ChartDataBinding;
import app.databinding.DeviceListBinding;
import app.databinding.DeviceListBinding2;
import app.databinding.DiagnosticReportBindingImpl;
import app.databinding.DsfItemBinding;
import app.databinding.DtcDescriptionBinding;
import app.databinding.FragmentComprasBinding;
import app.databinding.FragmentConexionbtBinding;
import app.databinding.FragmentConfiguracionBinding;
import app.databinding.FragmentNissanBinding2;
import app.databinding.FragmentNissanajusteauto2Binding;
import app.databinding.DiagnosticReportBindingImplV2;
import app.databinding.FragmentPreverificacionXlargeBinding;
import app.databinding.FragmentVoltajeBinding;
import app.databinding.FuelConsumptionBinding;
import app.databinding.FuelPlotBinding;
import app.databinding.FullCodeListBinding;
import app.databinding.GraphInfoBinding;
import app.databinding.GraphListBinding;
import app.databinding.GraphPanelBinding;
import app.databinding.HeaderBinding;
import app.databinding.IfragmentNissanajusteautoBinding;
import app.databinding.InfoBinding;
import app.databinding.MainBinding;
import app.databinding.MainNavBinding;
import app.databinding.MainScreenBinding;
import app.databinding.MenuItemBinding;
import app.databinding.MessageProgressBinding;
import app.databinding.ModuleDialogBinding;
import app.databinding.PagerBinding;
import app.databinding.PlotBinding;
import app.databinding.ProductCardBindingImpl;
import app.databinding.ProfileListFragmentBinding;
import app.databinding.ProfileSelectBinding;
import app.databinding.PurchaseDialogBinding;
import app.databinding.PurchaseDialogBinding2;
import app.databinding.PurchaseItemBinding;
import app.databinding.RecyclerListBinding;
import app.databinding.RpmVelocityBinding;
import app.databinding.ScanListBinding;
import app.databinding.SearchBinding;
import app.databinding.StatsGridBindingImpl;
import app.databinding.VehicleFormBinding;
import app.databinding.VehicleSelectBinding;
import app.databinding.VelocityFormBinding;
import app.databinding.ViewPagerTabsBindingImpl;
import app.databinding.VinInputBinding;

/**
 * All lookup tables are static and filled in static initializers when the class loads, so every
 * method call reads the same shared tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The key is an R.layout resource id and the value is the local case number used by
   * getDataBinder's switch. SparseIntArray.get returns 0 for a missing key, and local numbers
   * start at 1, so 0 means the layout is not handled here. The initial capacity of 48 equals the
   * number of entries put below.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(48);

  static {
    // Each local number must match the case label in getDataBinder that builds this layout's
    // binding. If one side changes without the other, the wrong binding class is built or a valid
    // tag is rejected as invalid.
    layoutIds.put(R.layout.activity_main, 1);
    layoutIds.put(R.layout.device_list, 2);
    layoutIds.put(R.layout.fragment_ajuste_chevrolet, 3);
    layoutIds.put(R.layout.fragment_ajuste_chevrolet_parent, 4);
    layoutIds.put(R.layout.fragment_ajuste_chrysler, 5);
    layoutIds.put(R.layout.fragment_ajuste_chrysler_parent2, 6);
    layoutIds.put(R.layout.fragment_checar, 7);
    layoutIds.put(R.layout.fragment_chevrolet_dtc, 8);
    layoutIds.put(R.layout.fragment_chevrolet_select, 9);
    layoutIds.put(R.layout.fragment_chrysler_dtc, 10);
    layoutIds.put(R.layout.fragment_compras, 11);
    layoutIds.put(R.layout.fragment_conexionbt, 12);
    layoutIds.put(R.layout.fragment_configuracion, 13);
    layoutIds.put(R.layout.fragment_cuartomilla, 14);
    layoutIds.put(R.layout.fragment_datos, 15);
    layoutIds.put(R.layout.fragment_dtc, 16);
    layoutIds.put(R.layout.fragment_eficiencia, 17);
    layoutIds.put(R.layout.fragment_graficas, 18);
    layoutIds.put(R.layout.fragment_graficas_2, 19);
    layoutIds.put(R.layout.fragment_inicio_preverificacion, 20);
    layoutIds.put(R.layout.fragment_iniciocalibracion, 21);
    layoutIds.put(R.layout.fragment_main, 22);
    layoutIds.put(R.layout.fragment_make_purchase, 23);
    layoutIds.put(R.layout.fragment_menu_conductor, 24);
    layoutIds.put(R.layout.fragment_menu_diagnostico, 25);
    layoutIds.put(R.layout.fragment_modificarrelaciones, 26);
    layoutIds.put(R.layout.fragment_nissan, 27);
    layoutIds.put(R.layout.fragment_nissanajusteauto2, 28);
    layoutIds.put(R.layout.fragment_one_graph, 29);
    layoutIds.put(R.layout.fragment_potencia, 30);
    layoutIds.put(R.layout.fragment_preverificacion, 31);
    layoutIds.put(R.layout.fragment_pruebadatabase, 32);
    layoutIds.put(R.layout.fragment_relaciones, 33);
    layoutIds.put(R.layout.fragment_special_function_daewoo, 34);
    layoutIds.put(R.layout.fragment_tablerovirtual, 35);
    layoutIds.put(R.layout.fragment_two_graphs, 36);
    layoutIds.put(R.layout.fragment_verificacion, 37);
    layoutIds.put(R.layout.fragment_vin, 38);
    layoutIds.put(R.layout.fragment_voltaje, 39);
    layoutIds.put(R.layout.ifragment_nissanajusteauto, 40);
    layoutIds.put(R.layout.inventory_header, 41);
    layoutIds.put(R.layout.inventory_item, 42);
    layoutIds.put(R.layout.item_menu_conductor, 43);
    layoutIds.put(R.layout.item_menu_diagnostico, 44);
    layoutIds.put(R.layout.layout_dialogo_borrado, 45);
    layoutIds.put(R.layout.layout_dialogo_comprar, 46);
    layoutIds.put(R.layout.layout_dialogo_libreria, 47);
    layoutIds.put(R.layout.layout_dialogo_probar, 48);
  }

  /**
   * The framework also consults the returned mappers for layouts that are not listed in this
   * class.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The list is sized for exactly one entry, the base-adapters mapper from the androidx
    // data-binding library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view. Example: a view inflated from fragment_dtc has
   * layoutIds value 16 and tag "layout/fragment_dtc_0", so case 16 returns a new
   * DtcDescriptionBinding. A layout id missing from layoutIds gives 0, and the method returns null
   * without reading the tag. A listed layout with a null tag throws RuntimeException, and one with
   * any other tag throws IllegalArgumentException that names the layout. No case reads the
   * component argument.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown layout ids give 0 here because 0 is SparseIntArray.get's default, and 0 skips the
    // whole switch.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag combines the resource folder, the layout name and a _0 suffix. It is the only
      // input that tells which folder variant was inflated, which case 31 depends on.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case below compares the tag exactly with String.equals and then either returns a
      // binding or throws, so control never falls through to the next case.
      switch(localizedLayoutId) {
        case  1: {
          // Most cases follow this shape: one exact tag match and a constructor that takes only
          // the root view, otherwise an exception.
          if ("layout/activity_main_0".equals(tag)) {
            return new MainBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/device_list_0".equals(tag)) {
            return new DeviceListBinding(view);
          }
          throw new IllegalArgumentException("The tag for device_list is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_ajuste_chevrolet_0".equals(tag)) {
            // The binding class names do not follow the layout names, so find a layout's class by
            // its case number rather than by its name.
            return new ActionProgressBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_ajuste_chevrolet is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_ajuste_chevrolet_parent_0".equals(tag)) {
            return new ViewPagerTabsBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_ajuste_chevrolet_parent is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_ajuste_chrysler_0".equals(tag)) {
            // ActionProgressBinding2 is a separate class from case 3's ActionProgressBindingImpl,
            // even though both come from the same package.
            return new ActionProgressBinding2(view);
          }
          throw new IllegalArgumentException("The tag for fragment_ajuste_chrysler is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_ajuste_chrysler_parent2_0".equals(tag)) {
            return new PagerBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_ajuste_chrysler_parent2 is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_checar_0".equals(tag)) {
            return new GraphListBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_checar is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_chevrolet_dtc_0".equals(tag)) {
            return new CheckCodesBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_chevrolet_dtc is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_chevrolet_select_0".equals(tag)) {
            return new VehicleSelectBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_chevrolet_select is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_chrysler_dtc_0".equals(tag)) {
            return new FullCodeListBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_chrysler_dtc is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_compras_0".equals(tag)) {
            return new FragmentComprasBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_compras is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/fragment_conexionbt_0".equals(tag)) {
            return new FragmentConexionbtBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_conexionbt is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/fragment_configuracion_0".equals(tag)) {
            return new FragmentConfiguracionBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_configuracion is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/fragment_cuartomilla_0".equals(tag)) {
            return new FuelConsumptionBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_cuartomilla is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/fragment_datos_0".equals(tag)) {
            return new VehicleFormBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_datos is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/fragment_dtc_0".equals(tag)) {
            return new DtcDescriptionBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_dtc is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/fragment_eficiencia_0".equals(tag)) {
            return new StatsGridBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_eficiencia is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/fragment_graficas_0".equals(tag)) {
            return new GraphInfoBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_graficas is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/fragment_graficas_2_0".equals(tag)) {
            return new MainNavBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_graficas_2 is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/fragment_inicio_preverificacion_0".equals(tag)) {
            return new MessageProgressBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_inicio_preverificacion is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/fragment_iniciocalibracion_0".equals(tag)) {
            return new ProfileListFragmentBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_iniciocalibracion is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/fragment_main_0".equals(tag)) {
            // mapBindings walks the view tree and fills a 4-slot array at the positions given by
            // MainScreenBinding.sViewsWithIds. Slot 0 is cast to the RelativeLayout that is passed
            // as the root layout.
            Object[] bindings = BindingMapper.mapBindings(view, 4, MainScreenBinding.sViewsWithIds);
            RelativeLayout rootLayout = (RelativeLayout) bindings[0];
            // Each cast fails with ClassCastException if a slot holds a view of a different type
            // than the layout declares.
            ImageView image = (ImageView) bindings[2];
            ImageView otherImage = (ImageView) bindings[1];
            TextView label = (TextView) bindings[3];
            MainScreenBinding binding = new MainScreenBinding(view, rootLayout, image);
            // All dirty bits are set to -1L while the binding's views are being prepared.
            binding.mDirtyFlags = -1L;
            // Clears the tag on the binding's layout view, so that view no longer carries the
            // layout tag string.
            binding.layout.setTag(null);
            // Storing the binding under R.id.dataBinding on the root view lets
            // DataBindingUtil.getBinding find it from that view later.
            view.setTag(R.id.dataBinding, binding);
            // The write happens under the binding's own monitor and narrows the pending flags from
            // all bits to the single lowest bit before invalidateAll runs.
            synchronized (binding) {
              binding.mDirtyFlags = 1L;
            }
            // invalidateAll runs last, after the binding is fully attached to its root view, and
            // marks it for a full rebind.
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/fragment_make_purchase_0".equals(tag)) {
            return new RecyclerListBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_make_purchase is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/fragment_menu_conductor_0".equals(tag)) {
            // DeviceListBinding2 is a different class from the DeviceListBinding built in case 2.
            return new DeviceListBinding2(view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu_conductor is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/fragment_menu_diagnostico_0".equals(tag)) {
            return new ScanListBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu_diagnostico is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/fragment_modificarrelaciones_0".equals(tag)) {
            return new VelocityFormBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_modificarrelaciones is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/fragment_nissan_0".equals(tag)) {
            return new FragmentNissanBinding2(view);
          }
          throw new IllegalArgumentException("The tag for fragment_nissan is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/fragment_nissanajusteauto2_0".equals(tag)) {
            return new FragmentNissanajusteauto2Binding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_nissanajusteauto2 is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/fragment_one_graph_0".equals(tag)) {
            return new ChartDataBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_one_graph is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/fragment_potencia_0".equals(tag)) {
            return new FuelPlotBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_potencia is invalid. Received: " + tag);
        }
        case  31: {
          // Three folder variants of fragment_preverificacion share local number 31, and the tag's
          // folder prefix chooses the class. layout-large gives DiagnosticReportBindingImplV2,
          // layout gives DiagnosticReportBindingImpl, and layout-xlarge gives
          // FragmentPreverificacionXlargeBinding. Each check is an exact string match, so the
          // order of the checks does not change the result.
          if ("layout-large/fragment_preverificacion_0".equals(tag)) {
            return new DiagnosticReportBindingImplV2(view);
          }
          if ("layout/fragment_preverificacion_0".equals(tag)) {
            return new DiagnosticReportBindingImpl(view);
          }
          if ("layout-xlarge/fragment_preverificacion_0".equals(tag)) {
            return new FragmentPreverificacionXlargeBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_preverificacion is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/fragment_pruebadatabase_0".equals(tag)) {
            return new ProfileSelectBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_pruebadatabase is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/fragment_relaciones_0".equals(tag)) {
            return new PlotBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_relaciones is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/fragment_special_function_daewoo_0".equals(tag)) {
            return new DsfItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_special_function_daewoo is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/fragment_tablerovirtual_0".equals(tag)) {
            return new RpmVelocityBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_tablerovirtual is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/fragment_two_graphs_0".equals(tag)) {
            return new GraphPanelBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_two_graphs is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/fragment_verificacion_0".equals(tag)) {
            return new InfoBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_verificacion is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/fragment_vin_0".equals(tag)) {
            return new VinInputBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_vin is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/fragment_voltaje_0".equals(tag)) {
            // A 1-slot array with a null id table collects only the root, which is cast to
            // LinearLayout.
            LinearLayout rootLayout = (LinearLayout) BindingMapper.mapBindings(view, 1, null)[0];
            FragmentVoltajeBinding binding = new FragmentVoltajeBinding(view, rootLayout);
            // The set-up follows the same order as case 22: set all dirty bits, clear the
            // fvLVoltaje view's tag, register the binding under R.id.dataBinding, narrow the flags
            // to 1L, then invalidate.
            binding.mDirtyFlags = -1L;
            binding.fvLVoltaje.setTag(null);
            view.setTag(R.id.dataBinding, binding);
            synchronized (binding) {
              binding.mDirtyFlags = 1L;
            }
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_voltaje is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/ifragment_nissanajusteauto_0".equals(tag)) {
            return new IfragmentNissanajusteautoBinding(view);
          }
          throw new IllegalArgumentException("The tag for ifragment_nissanajusteauto is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/inventory_header_0".equals(tag)) {
            return new HeaderBinding(view);
          }
          throw new IllegalArgumentException("The tag for inventory_header is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/inventory_item_0".equals(tag)) {
            return new PurchaseItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for inventory_item is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/item_menu_conductor_0".equals(tag)) {
            // Fills 3 slots indexed by MenuItemBinding.sViewIds. Slot 0 holds the MyCardView, slot
            // 1 the TextView and slot 2 the ImageView. The constructor takes them in card, image,
            // label order, which differs from slot order.
            Object[] bindings = BindingMapper.mapBindings(view, 3, MenuItemBinding.sViewIds);
            MyCardView card = (MyCardView) bindings[0];
            ImageView image = (ImageView) bindings[2];
            TextView label = (TextView) bindings[1];
            MenuItemBinding binding = new MenuItemBinding(view, card, image, label);
            binding.mDirtyFlags = -1L;
            binding.cardView.setTag(null);
            view.setTag(R.id.dataBinding, binding);
            synchronized (binding) {
              // 32L leaves only bit 5 set (2^5 = 32), unlike the 1L used in cases 22 and 39.
              binding.mDirtyFlags = 32L;
            }
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_menu_conductor is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/item_menu_diagnostico_0".equals(tag)) {
            // Uses the same slot layout and set-up order as case 43, but through
            // ProductCardBindingImpl, whose fields are named dirtyFlags and card instead of
            // mDirtyFlags and cardView.
            Object[] bindings = BindingMapper.mapBindings(view, 3, ProductCardBindingImpl.viewIds);
            MyCardView card = (MyCardView) bindings[0];
            ImageView image = (ImageView) bindings[2];
            TextView label = (TextView) bindings[1];
            ProductCardBindingImpl binding = new ProductCardBindingImpl(view, card, image, label);
            binding.dirtyFlags = -1L;
            binding.card.setTag(null);
            view.setTag(R.id.dataBinding, binding);
            synchronized (binding) {
              binding.dirtyFlags = 32L;
            }
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_menu_diagnostico is invalid. Received: " + tag);
        }
        case  45: {
          if ("layout/layout_dialogo_borrado_0".equals(tag)) {
            return new ModuleDialogBinding(view);
          }
          throw new IllegalArgumentException("The tag for layout_dialogo_borrado is invalid. Received: " + tag);
        }
        case  46: {
          if ("layout/layout_dialogo_comprar_0".equals(tag)) {
            return new PurchaseDialogBinding(view);
          }
          throw new IllegalArgumentException("The tag for layout_dialogo_comprar is invalid. Received: " + tag);
        }
        case  47: {
          if ("layout/layout_dialogo_libreria_0".equals(tag)) {
            return new SearchBinding(view);
          }
          throw new IllegalArgumentException("The tag for layout_dialogo_libreria is invalid. Received: " + tag);
        }
        case  48: {
          if ("layout/layout_dialogo_probar_0".equals(tag)) {
            return new PurchaseDialogBinding2(view);
          }
          throw new IllegalArgumentException("The tag for layout_dialogo_probar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIds has no entry for layoutId, because every listed case either
    // returns or throws.
    return null;
  }

  /**
   * Handles layouts whose root is made of several views. An empty array returns null at once. For
   * a listed layout the method checks only that the first view has a tag and throws
   * RuntimeException if it does not. In either case the result is null, because no branch here
   * builds a binding from a view array.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views.length == 0) {
      return null;
    }
    // As in the single-view method, 0 means the layout is not listed, and the tag check is
    // skipped.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /** Root tag to layout id, for DataBindingUtil.bind(view), which finds the layout from the tag. */
  private static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(51);

  static {
    // Each key must match, character for character, the tag string compared in getDataBinder,
    // including the folder prefix and the _0 suffix. Any mismatch makes getLayoutId return 0 for
    // that view.
    layoutIdsByTag.put("layout/activity_main_0", R.layout.activity_main);
    layoutIdsByTag.put("layout/device_list_0", R.layout.device_list);
    layoutIdsByTag.put("layout/fragment_ajuste_chevrolet_0", R.layout.fragment_ajuste_chevrolet);
    layoutIdsByTag.put("layout/fragment_ajuste_chevrolet_parent_0", R.layout.fragment_ajuste_chevrolet_parent);
    layoutIdsByTag.put("layout/fragment_ajuste_chrysler_0", R.layout.fragment_ajuste_chrysler);
    layoutIdsByTag.put("layout/fragment_ajuste_chrysler_parent2_0", R.layout.fragment_ajuste_chrysler_parent2);
    layoutIdsByTag.put("layout/fragment_checar_0", R.layout.fragment_checar);
    layoutIdsByTag.put("layout/fragment_chevrolet_dtc_0", R.layout.fragment_chevrolet_dtc);
    layoutIdsByTag.put("layout/fragment_chevrolet_select_0", R.layout.fragment_chevrolet_select);
    layoutIdsByTag.put("layout/fragment_chrysler_dtc_0", R.layout.fragment_chrysler_dtc);
    layoutIdsByTag.put("layout/fragment_compras_0", R.layout.fragment_compras);
    layoutIdsByTag.put("layout/fragment_conexionbt_0", R.layout.fragment_conexionbt);
    layoutIdsByTag.put("layout/fragment_configuracion_0", R.layout.fragment_configuracion);
    layoutIdsByTag.put("layout/fragment_cuartomilla_0", R.layout.fragment_cuartomilla);
    layoutIdsByTag.put("layout/fragment_datos_0", R.layout.fragment_datos);
    layoutIdsByTag.put("layout/fragment_dtc_0", R.layout.fragment_dtc);
    layoutIdsByTag.put("layout/fragment_eficiencia_0", R.layout.fragment_eficiencia);
    layoutIdsByTag.put("layout/fragment_graficas_0", R.layout.fragment_graficas);
    layoutIdsByTag.put("layout/fragment_graficas_2_0", R.layout.fragment_graficas_2);
    layoutIdsByTag.put("layout/fragment_inicio_preverificacion_0", R.layout.fragment_inicio_preverificacion);
    layoutIdsByTag.put("layout/fragment_iniciocalibracion_0", R.layout.fragment_iniciocalibracion);
    layoutIdsByTag.put("layout/fragment_main_0", R.layout.fragment_main);
    layoutIdsByTag.put("layout/fragment_make_purchase_0", R.layout.fragment_make_purchase);
    layoutIdsByTag.put("layout/fragment_menu_conductor_0", R.layout.fragment_menu_conductor);
    layoutIdsByTag.put("layout/fragment_menu_diagnostico_0", R.layout.fragment_menu_diagnostico);
    layoutIdsByTag.put("layout/fragment_modificarrelaciones_0", R.layout.fragment_modificarrelaciones);
    layoutIdsByTag.put("layout/fragment_nissan_0", R.layout.fragment_nissan);
    layoutIdsByTag.put("layout/fragment_nissanajusteauto2_0", R.layout.fragment_nissanajusteauto2);
    layoutIdsByTag.put("layout/fragment_one_graph_0", R.layout.fragment_one_graph);
    layoutIdsByTag.put("layout/fragment_potencia_0", R.layout.fragment_potencia);
    // Three tags, one per resource folder, map to the same layout id. A root inflated from any of
    // these variants resolves to fragment_preverificacion, and getDataBinder then tells them apart
    // by tag.
    layoutIdsByTag.put("layout/fragment_preverificacion_0", R.layout.fragment_preverificacion);
    layoutIdsByTag.put("layout-large/fragment_preverificacion_0", R.layout.fragment_preverificacion);
    layoutIdsByTag.put("layout-xlarge/fragment_preverificacion_0", R.layout.fragment_preverificacion);
    layoutIdsByTag.put("layout/fragment_pruebadatabase_0", R.layout.fragment_pruebadatabase);
    layoutIdsByTag.put("layout/fragment_relaciones_0", R.layout.fragment_relaciones);
    layoutIdsByTag.put("layout/fragment_special_function_daewoo_0", R.layout.fragment_special_function_daewoo);
    layoutIdsByTag.put("layout/fragment_tablerovirtual_0", R.layout.fragment_tablerovirtual);
    layoutIdsByTag.put("layout/fragment_two_graphs_0", R.layout.fragment_two_graphs);
    layoutIdsByTag.put("layout/fragment_verificacion_0", R.layout.fragment_verificacion);
    layoutIdsByTag.put("layout/fragment_vin_0", R.layout.fragment_vin);
    layoutIdsByTag.put("layout/fragment_voltaje_0", R.layout.fragment_voltaje);
    layoutIdsByTag.put("layout/ifragment_nissanajusteauto_0", R.layout.ifragment_nissanajusteauto);
    layoutIdsByTag.put("layout/inventory_header_0", R.layout.inventory_header);
    layoutIdsByTag.put("layout/inventory_item_0", R.layout.inventory_item);
    layoutIdsByTag.put("layout/item_menu_conductor_0", R.layout.item_menu_conductor);
    layoutIdsByTag.put("layout/item_menu_diagnostico_0", R.layout.item_menu_diagnostico);
    layoutIdsByTag.put("layout/layout_dialogo_borrado_0", R.layout.layout_dialogo_borrado);
    layoutIdsByTag.put("layout/layout_dialogo_comprar_0", R.layout.layout_dialogo_comprar);
    layoutIdsByTag.put("layout/layout_dialogo_libreria_0", R.layout.layout_dialogo_libreria);
    layoutIdsByTag.put("layout/layout_dialogo_probar_0", R.layout.layout_dialogo_probar);
  }

  /**
   * Returns the layout id for a root tag, or 0 for a null tag or a tag missing from
   * layoutIdsByTag. Example: "layout-xlarge/fragment_preverificacion_0" gives
   * R.layout.fragment_preverificacion, while "layout/unknown_0" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    final Integer layoutId = layoutIdsByTag.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a missing key is turned into 0
    // before the return.
    return layoutId == null ? 0 : layoutId;
  }

  /** No layout declares a bound variable, so BR has only _all. */
  private static final SparseArray<String> brNames = new SparseArray<String>(1);

  static {
    // This is the only entry: BR._all maps to the name "_all".
    brNames.put(BR._all, "_all");
  }

  /**
   * SparseArray.get returns null for any id other than BR._all, because no other entry is stored.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return brNames.get(localId);
  }
}
