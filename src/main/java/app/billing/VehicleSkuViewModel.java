/*
 * Keeps an InAppRepository for ViewModelFactory type 0 and a shared map from seven SKU ids to
 * drawable ids.
 */
package app.billing;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;

import mx.com.garrevan.R;

import inapp.InAppRepository;

import kotlin.jvm.internal.Intrinsics;

public final class VehicleSkuViewModel extends ViewModel {
    public final InAppRepository repository;
    /**
     * Filled once when the class loads. NavEntry's SKU constructor reads this map and throws
     * NullPointerException on any SKU not listed here.
     */
    public static final HashMap iconMap = new HashMap();

    public VehicleSkuViewModel(InAppRepository innAppRepository) {
        Intrinsics.checkNotNullParameter(innAppRepository, "iar");

        this.repository = innAppRepository;

    }

    static {
        iconMap.put("garrevan_chevrolet_especifico", R.drawable.icon_chevrolet);
        iconMap.put("garrevan_chrysler_especifico", R.drawable.icon_chrysler);
        iconMap.put("garrevan_nissan_especifico", R.drawable.icon_nissan);
        iconMap.put("garrevan_preverifica", R.drawable.ic_pre_verifica);
        iconMap.put("garrevan_android_basic_1", R.drawable.icon_driver_funs);
        iconMap.put("garrevan_spark_beat", R.drawable.icon_spark_beat);
        iconMap.put("garrevan_matiz", R.drawable.icon_matiz);
    }

}
