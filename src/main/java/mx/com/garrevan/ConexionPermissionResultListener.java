/*
 * Receives a fragment result as a Kotlin two-argument function and returns Unit, so it fits where
 * a (String, Bundle) callback is expected.
 */
package mx.com.garrevan;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

// Fragment result listener; the permission flag is read but not used.
public final class ConexionPermissionResultListener implements Function2<Object, Object, Object> {
    public final ConexionFragment fragment;

    public ConexionPermissionResultListener(ConexionFragment conexionFragment) {
        this.fragment = conexionFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String str = (String) obj;
        Bundle bundle = (Bundle) obj2;
        // A null key or bundle throws before the bundle is read; an absent flag reads as false.
        Intrinsics.checkNotNullParameter(str, "<unused var>");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        bundle.getBoolean("isPermissionGranted", false);
        return Unit.INSTANCE;
    }
}
