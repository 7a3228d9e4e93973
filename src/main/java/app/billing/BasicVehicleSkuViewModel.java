/*
 * Keeps an InAppRepository for ViewModelFactory type 1 and a shared map from five SKU ids to the
 * drawable shown for each.
 */
package app.billing;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;

import mx.com.garrevan.R;

import inapp.InAppRepository;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class BasicVehicleSkuViewModel extends ViewModel {
    public final InAppRepository repository;
    /**
     * This raw map links each SKU id to a drawable id and is filled once when the class loads.
     * ProductId's default constructor reads it, so a SKU not listed here, such as garrevan_matiz,
     * makes that constructor throw.
     */
    public static final HashMap iconMap = new HashMap();

    public BasicVehicleSkuViewModel(InAppRepository huaUitableInAppRepository) {
        Intrinsics.checkNotNullParameter(huaUitableInAppRepository, "iar");
        this.repository = huaUitableInAppRepository;

    }

    static {
        Reflection.getOrCreateKotlinClass(BasicVehicleSkuViewModel.class).getSimpleName();

        iconMap.put("garrevan_chevrolet_especifico", R.drawable.icon_chevrolet);
        iconMap.put("garrevan_chrysler_especifico", R.drawable.icon_chrysler);
        iconMap.put("garrevan_nissan_especifico", R.drawable.icon_nissan);
        iconMap.put("garrevan_preverifica", R.drawable.ic_pre_verifica);
        iconMap.put("garrevan_android_basic_1", R.drawable.icon_driver_funs);
    }

}
