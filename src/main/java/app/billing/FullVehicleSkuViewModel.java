/*
 * Keeps the InAppRepository that ViewModelFactory passes in for any type other than 0 or 1.
 */
package app.billing;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;

import mx.com.garrevan.R;

import inapp.InAppRepository;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class FullVehicleSkuViewModel extends ViewModel {
    public final InAppRepository repository;

    public FullVehicleSkuViewModel(InAppRepository huaUitableInAppRepository) {
        Intrinsics.checkNotNullParameter(huaUitableInAppRepository, "iar");
        this.repository = huaUitableInAppRepository;
    }

    static {
        Reflection.getOrCreateKotlinClass(FullVehicleSkuViewModel.class).getSimpleName();
        // This local map links seven SKU ids, the five basic ones plus garrevan_spark_beat and
        // garrevan_matiz, to drawable ids. It is held in a local variable, not a field, so icon
        // lookups elsewhere go to BasicVehicleSkuViewModel.iconMap or VehicleSkuViewModel.iconMap.
        HashMap<String, Integer> hashMap = new HashMap<>();
        hashMap.put("garrevan_chevrolet_especifico", R.drawable.icon_chevrolet);
        hashMap.put("garrevan_chrysler_especifico", R.drawable.icon_chrysler);
        hashMap.put("garrevan_nissan_especifico", R.drawable.icon_nissan);
        hashMap.put("garrevan_preverifica", R.drawable.ic_pre_verifica);
        hashMap.put("garrevan_android_basic_1", R.drawable.icon_driver_funs);
        hashMap.put("garrevan_spark_beat", R.drawable.icon_spark_beat);
        hashMap.put("garrevan_matiz", R.drawable.icon_matiz);
    }
}
